package org.dordenex.applications.COBrA.util;

import org.dordenex.applications.COBrA.io.Namespace;

/**
 *  User Profile. Container for user profile data
 *
 *
 */
public class UserProfile{

    /**
     *  Default ID prefix for new objects
     */
    public static String DEFAULT_PREFIX = "MAP";

    /**
     *  User's (file) accepted namespaces
     */
    protected String namespace;

    /**
     *  User name
     */
    protected String userName;

    /**
     *  ID prefix for new objects
     */
    protected String idPrefix;

    /**
     *  instance_ID_padding
     */
    protected int padding;

    /**
     *  Constructor
     */
    public UserProfile(){
        // The property can be unset, so an empty name replaces null, and getName never returns
        // null after this constructor.
        String sysUser = System.getProperty("user.name");
        if (sysUser == null)
            sysUser = "";
        userName = sysUser;
        // DEFAULT_PREFIX is read at construction; since it is not final, changing it affects only
        // profiles built afterwards.
        idPrefix = DEFAULT_PREFIX;
        namespace = Namespace.DEFAULT_NAMESPACE;
        padding = 7;
    }

    /**
     *  Constructor
     *
     * @param  name  The user name
     */
    public UserProfile(String name){
        // This constructor leaves padding at 0, unlike the no-argument one which sets 7, and
        // stores a null name as given.
        userName = name;
        idPrefix = DEFAULT_PREFIX;
        namespace = Namespace.DEFAULT_NAMESPACE;
    }

    /**
     *  Sets the name
     *
     * @param  name  The new name
     */
    public void setName(String name){
        userName = name;
    }

    /**
     *  Sets the iDPrefix
     *
     * @param  prefix  The new iDPrefix
     */
    public void setIDPrefix(String prefix){
        idPrefix = prefix;
    }

    /**
     *  Sets the padding
     */
    public void setPadding(int val){
        padding = val;
    }

    /**
     *  Sets the namespace
     *
     * @param  ns  The new namespace
     */
    public void setNamespace(String ns){
        namespace = ns;
    }

    /**
     *  Gets the name
     *
     * @return    The name
     */
    public String getName(){
        return userName;
    }

    /**
     *  Gets the iDPrefix
     *
     * @return    The iDPrefix
     */
    public String getIDPrefix(){
        return idPrefix;
    }

    /**
     *  Gets the padding
     */
    public int getPadding(){
        return padding;
    }

    /**
     *  Gets the namespace
     *
     * @return    The namespace
     */
    public String getNamespace(){
        return namespace;
    }
}
