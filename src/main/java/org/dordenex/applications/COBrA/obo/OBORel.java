package org.dordenex.applications.COBrA.obo;

/**
 * This class represents OBO relationships.
 * It also handles IS_A relationships; if IS_A is passed in as a relation
 * name, the ID number is stored as the element is represented
 * in OBO file format as GO_ID: GO:#######
 *
 */
public class OBORel extends OBODataObject {

	String relationName;
	String argument;
	boolean isa = false;

	public OBORel(String relationName, String argument) {
		this.relationName = OBO.unescape(relationName);
		this.argument = OBO.unescapeID(argument);
		// The flag is set after unescaping, so an escaped relation name still matches OBO.is_a.
		// Both print methods rely on this flag.
		if (this.relationName.equals(OBO.is_a))
			isa = true;
	}

	/**
	 * Parse a string and return a <code>OBORel</code> object or <code>null</code>
	 * if the parsing failed.
	 */
	public static OBORel parseString(String str) {
		StringBuffer buff = new StringBuffer(str);
		// Leading whitespace is removed first. An empty or all-whitespace input runs off the end
		// of the buffer and throws from charAt.
		while (Character.isWhitespace(buff.charAt(0)))
			buff.deleteCharAt(0);

		int divider = OBO.firstNonEscapedChar(buff, 0, ' ');
		if (divider >= 0) {
			// This deletes the dividing space and any whitespace just before it. Extra spaces
			// after the divider stay with the argument. For example, "part_of GO:0001" gives
			// "part_of" and "GO:0001".
			while (Character.isWhitespace(buff.charAt(divider))) {
				buff.deleteCharAt(divider);
				divider -= 1;
			}
			String relationName = buff.substring(0, divider+1);
			String argument = buff.substring(divider+1);
			return new OBORel(relationName, argument);
		} else
			return null;
	}

	/** Returns toString() */
	public String toDisplayform() {
		return toString();
	}

	/** Returns IS_A (if applicable) and escapes appropriately. */
	public String toPrintform() {
		String result;
		// An is_a link prints as "is_a: GO:…". Every other relation gets the "relationship: "
		// prefix below.
		if (isa)
			result = relationName + ": " + OBO.escapeID(argument);
		else
			result = OBO.escape(relationName) + " " + OBO.escapeID(argument);
		if (!isa)
			result = "relationship: " + result;
		return result;
	}

	/** Returns IS_A (if applicable) string. */
	public String toString() {
		String result;
		if (isa)
			result = relationName + ": " + argument;
		else
			result = relationName + " " + argument;
		if (!isa)
			result = "relationship: " + result;
		return result;
	}
}
