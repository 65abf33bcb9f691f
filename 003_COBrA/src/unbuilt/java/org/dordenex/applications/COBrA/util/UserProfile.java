/*
 * Holds the settings for one user: a name, an ID prefix, a namespace and a padding count, each
 * with its own getter and setter. Both constructors set the same defaults and differ only in the
 * starting name.
 */
package org.dordenex.applications.COBrA.util;

import org.dordenex.applications.COBrA.io.Namespace;

public class UserProfile {
	/**
	 * This is public and not final, so changing it affects only profiles built afterwards;
	 * profiles that already exist keep the prefix they were given.
	 */
	public static String DEFAULT_PREFIX = "MAP";
	
	protected String userName;
	protected String idPrefix;
          protected String namespace;
	protected int padding;
	
	public UserProfile() {
		this.userName = "";
		this.idPrefix = UserProfile.DEFAULT_PREFIX;
          this.namespace = Namespace.DEFAULT_NAMESPACE;
          // Both constructors start with a padding of 7; setPadding takes any int unchecked.
          this.padding = 7;
	}
	
	public UserProfile(String userName) {
		// A null argument is stored as is, unlike the no-argument constructor, which starts the
		// name as an empty string.
		this.userName = userName;
		this.idPrefix = UserProfile.DEFAULT_PREFIX;
          this.namespace = Namespace.DEFAULT_NAMESPACE;
          this.padding = 7;
	}
	
	public void setName(String userName) {
		this.userName = userName;
	}
	
	public void setIDPrefix(String idPrefix) {
		this.idPrefix = idPrefix;
	}
        
        public void setPadding(int padding) {
            this.padding = padding;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }
        
	public String getName() {
		return this.userName;
	}
	
	public String getIDPrefix() {
		return this.idPrefix;
	}
          
        public int getPadding() {
            return this.padding;
        }
          
        public String getNamespace() {
            return this.namespace;
        }
}
