package org.dordenex.applications.COBrA.obo;

/**
 * This class can be classified as a <code>Stanza</code> as defined in the OBO file format:<br>
 * [Term]
 * id: GO:0000000
 * ...
 * ...<br>
 * [Typedef]
 * id: part_of
 * name: part of
 * ...
 * ...<br>
 *
 */
public abstract class OBOStanza {
	
	/**
	 * toPrintform gives the escaped text for an OBO file. toString gives the same layout
	 * unescaped.
	 */
	public abstract String toPrintform();
	public abstract String toString();
}
