package org.dordenex.applications.COBrA.obo;

/**
 * This class represents OBO text references.
 * The definition tag in OBO files is represented as:
 * def: "Command by which a material agent is disposed of, often through conversion into compounds more easily eliminated and excreted." [GOC:ceb]
 *
 */
public class OBOStringRef extends OBODataObject {

	String strng;
	OBODBXList dbxlist;

	public OBOStringRef(String strng, OBODBXList dbxlist) {
		this.strng = OBO.unescape(strng);
		this.dbxlist = dbxlist;
	}

	/**
	 * Parse a string and return an <code>OBOStringRef</code> object or <code>null</code>
	 * if the parsing failed.
	 */
	public static OBOStringRef parseString(String str) {
		StringBuffer buff = new StringBuffer(str);
		int quote1Index = OBO.firstNonEscapedChar(buff, 0, '"');
		// The second search starts just after the first quote. The guard below rejects a missing
		// opening quote and an unclosed text.
		int quote2Index = OBO.firstNonEscapedChar(buff, quote1Index+1, '"');
		if (quote1Index >= 0 && quote2Index > quote1Index) {
			int dbxListStartIndex = OBO.firstNonEscapedChar(buff, quote2Index+1, '[');
			int dbxListEndIndex = OBO.firstNonEscapedChar(buff, dbxListStartIndex+1, ']');
			// The bracketed list must follow the closing quote. Anything after its ']' is ignored.
			if (dbxListStartIndex > 0 && dbxListEndIndex > dbxListStartIndex) {
				String strng = buff.substring(quote1Index+1, quote2Index);
				OBODBXList dbxlist = OBODBXList.parseString(buff.substring(dbxListStartIndex+1, dbxListEndIndex));

				return new OBOStringRef(strng, dbxlist);
			}
		}
		// On failure this returns null. A caller such as OBOTerm.setDef then stores null.
		if (OBO.printWarnings)
			System.out.println("Warning: " + str + " cannot be parsed");
		return null;
	}

	/**
	 * Parse a string and return an <code>OBOStringRef</code> object.
	 * This method differs from the parseString method in that it can parse displayform
	 * strings in addition to OBO file formatted strings.
	 */
	public static OBOStringRef parseDisplay(String str) {
		StringBuffer buff = new StringBuffer(str);
		
		// Only the last unescaped "[...]" counts as the dbxref list. A '[' inside the text is
		// therefore kept in the text.
		int index = OBO.lastNonEscapedChar(buff, ']');
		int index2 = OBO.lastNonEscapedChar(buff, index-1, '[');

		boolean allspaces = true;
		int end = buff.length();
		if (index > 0 && index < end - 1) {
			for (int i=index+1; i<end; i++) {
				if (!Character.isWhitespace(buff.charAt(i)))
					allspaces = false;
			}
		}

		// The list is taken only when nothing but whitespace follows the final ']'.
		if (index2 >= 0 && index > index2 && allspaces == true) {
			int i=0;
			// This trims the text at both ends. For example, "  foo bar [GOC:vw]" gives "foo bar"
			// and "GOC:vw".
			while (Character.isWhitespace(buff.charAt(i)))
				i += 1;
			int j=index2-1;
			while (j >= i && Character.isWhitespace(buff.charAt(j)))
				j -= 1;

			String strng = buff.substring(i, j+1);
			OBODBXList dbxlist = OBODBXList.parseString(buff.substring(index2+1, index));

			return new OBOStringRef(strng, dbxlist);
		}

		// Without a trailing list, the whole input becomes the text with a list parsed from "".
		// This method never returns null.
		return new OBOStringRef(str, OBODBXList.parseString(""));
	}

	public String getStrng() {
		return strng;
	}

	/** Returns strng [dbxlist.toPrintform()] */
	public String toDisplayform() {
		// The display form has no quotes or escaping, matching what parseDisplay accepts.
		String result = strng + " " + dbxlist.toPrintform();
		return result;
	}

	/** Returns "strng" [dbxlist.toPrintform()] */
	public String toPrintform() {
		String result = "\"" + OBO.escape(strng) + "\" ";
		result += dbxlist.toPrintform();
		return result;
	}

	/** Returns "strng" [dbxlist.toString()] */
	public String toString() {
		String result = "\"" + strng + "\" ";
		result += dbxlist.toString();
		return result;
	}
}
