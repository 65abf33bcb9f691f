package org.dordenex.applications.COBrA.obo;

/**
 * A quoted string followed by a DBXList. Can be strictly parsed (the parseString
 * method) or less strictly parsed (the parseDisplay method).
 * Example: <code>"CAS:50010" [CAS:50010]</code>
 *
 */

public class OBOStringRef extends OBODataObject {

	/**
	 * Contains the string itself
	 */

	String strng;

	/**
	 * Contains the optional DBXList
	 */

	OBODBXList dbxlist;

	/**
	 * Initialize the OBOStringRef object
	 */

	public OBOStringRef(String s, OBODBXList dbxlist) {
		// strng is kept unescaped; toPrintform escapes and quotes it again.
		strng = OBO.unescape(s);
		this.dbxlist = dbxlist;
	}

	/**
	 * Parse string into a strict string followed by a DBXList.
	 * Format:dbref ::= '"' reference-string '"' WS '[' DBXList ']'
	 */
	public static OBOStringRef parseString(String s) {
		StringBuffer buf = new StringBuffer(s);
		int i = OBO.firstNonEscapedChar(buf, 0, '"');
		// When no opening quote is found, i is -1, so this search starts at 0 and the i >= 0 test
		// rejects the result.
		int j = OBO.firstNonEscapedChar(buf, i + 1, '"');
		if (i >= 0 && j > i) {
			int k = OBO.firstNonEscapedChar(buf, j + 1, '[');
			int l = OBO.firstNonEscapedChar(buf, k + 1, ']');
			// "\"CAS:50010\" [CAS:50010]" gives strng CAS:50010 and list text CAS:50010. Any
			// failure returns null.
			if (k > 0 && l > k) {
				String refString = buf.substring(i + 1, j);
				OBODBXList obodbxlist = OBODBXList.parseString(buf.substring(k + 1, l));
				return new OBOStringRef(refString, obodbxlist);
			}
		}

		// Warn and return null

		if (OBO.printWarnings) {
			System.out.println("Warning: " + s + " cannot be parsed");
		}

		return null;
	}
	/**
	 * Parses a string into a not-specific string followed by a DBXList.
	 * Format:dbxref ::= WS? non-quoted-string non-quoted-string WS* '[' DBXList ']' WS*
	 * WS ::= whitespace
	 */
	public static OBOStringRef parseDisplay(String s) {
		int i, j, k, l, m;
		Boolean bl;
		StringBuffer sb = new StringBuffer(s);

		// Locate the last bracketed DBXList and check that only
		// whitespace follows the closing bracket

		j = OBO.lastNonEscapedChar(sb, ']');
		// The '[' must come before the last ']'.
		i = OBO.lastNonEscapedChar(sb, j - 1, '[');
		bl = true;
		m = sb.length();

		if (j > 0 && j < m - 1) {
			for (k = j + 1; k < m; k++) {
				if (!Character.isWhitespace(sb.charAt(k))) bl = false;
			}
		}

		// Check to see if this is a non-legal format
		// (the check could be more restrictive, but don't want to fail to much)

		if (i >= 0 && j > i && bl) {

			// Parse string

			for (k = 0; Character.isWhitespace(sb.charAt(k)); k++) ;

			// l ends on the last non-whitespace character before '['.
			for (l = i - 1; (l >= 0 && Character.isWhitespace(sb.charAt(l))); l--) ;
			if (l < k) {
				// Nothing but whitespace before the bracket gives an empty string. "cell part
				// [GO:1]" gives "cell part".
				return new OBOStringRef("", OBODBXList.parseString(sb.substring(i + 1, j)));
			} else {
				return new OBOStringRef(sb.substring(k, l + 1), OBODBXList.parseString(sb.substring(i + 1, j)));
			}

		} else {

			// Use the whole string with an empty DBXList

			return new OBOStringRef(s, OBODBXList.parseString(""));

		}
	}

	/**
	 * Returns the value of the strng field
	 */

	public String getStrng() {
		return strng;
	}

	/**
	 * Return the string reference as a string for display
	 */

	public String toDisplayform() {
		String s = strng;
		// dbxlist is used without a null check; the strng is not quoted in this form.
		s += " " + dbxlist.toPrintform();
		return s;
	}

	/**
	 * Return the string reference as a string in printform
	 */

	public String toPrintform() {
		String s = "\"" + OBO.escape(strng) + "\" ";
		s += dbxlist.toPrintform();
		return s;
	}

	/**
	 * Return the string reference as a string for printing
	 */

	public String toString() {
		String s = "\"" + strng + "\" ";
		s += dbxlist.toString();
		return s;
	}
}
