package org.dordenex.applications.COBrA.obo;

/**
 * OBO database cross reference
 */
public class OBODBX extends OBODataObject {
  boolean formatted;
  String first, second;
  
  public OBODBX(String s) {
    // Only the part after the database prefix is unescaped. The quoted text, when present, is
    // fully unescaped.
    first = OBO.unescapeID(s);
    second = null;
  }
  public OBODBX(String s,String t) {
    first = OBO.unescapeID(s);
    second = OBO.unescape(t);
  }

  /** Returns the database name from the first part, e.g. "PMID"
   * from "PMID:2345812"
   */
  public String getDBSymbol() {
    // Returns an empty string when first has no ':'. Because first is already unescaped, an
    // escaped colon also counts here.
    String s = "";
    int idx = first.indexOf(':');
    if(idx >= 0) s = first.substring(0,idx);
    return(s);
  }

  /**
   * Parse a DBX item, following the OBO specification. See if it is unformatted (just the
   * database and the identifier), or if it is formatted, contains the
   * format followed by a quoted string.
   * e.g. "unformatted: PMID:1619238"
   *      "formatted:GTP "GTP [goid true]""
   */
  public static OBODBX parseString(String s) {
    OBODBX result;
    StringBuffer t = new StringBuffer(s);
    // Leading whitespace is stripped. An empty or blank item, as before a leading comma in a
    // list, gives null.
    if(s.trim().length() == 0) return(null);
    while(Character.isWhitespace((char )t.charAt(0))) {
      t.deleteCharAt(0);
    }
    int i = OBO.firstNonEscapedChar(t,0,'"');
    if(i >= 0) {
      // Trims spaces before the opening quote so the identifier has no trailing blanks. i is moved
      // back to keep pointing at the quote.
      while(i > 0 && Character.isWhitespace((char )t.charAt(i-1))) {
        t.deleteCharAt(i-1);
        i--;
      }
      // there is a quote in the line
      int j = OBO.firstNonEscapedChar(t,i+1,'"');
      if(j >= 0) {            // points to second quote
        if(j > i+1) {
          result = new OBODBX(t.substring(0,i),
                              t.substring(i+1,j));
        } else {
          // Empty quotes give "" rather than null, so the printed form still shows a pair of
          // quotes.
          result = new OBODBX(t.substring(0,i),"");
        }
      } else {
        // there is no closing
        if(OBO.printWarnings) {
          System.out.println("Warning: DBX def " + s +
                             " cannot be parsed");
        }
        // An unclosed quote yields null rather than a partial item. Text after a closing quote is
        // ignored.
        return(null);
      }
    } else {
      // no quotes
      result = new OBODBX(t.toString());
    }
    return(result);
  }

  public String toDisplayform() {
    return(toString());
  }
  public String toPrintform() {
    String s = "";
    if(second != null) {
      // The print form is escaped for writing back to an OBO file. toString gives the raw values.
      s = OBO.escapeID(first) +  " \"" + OBO.escape(second)+ "\"";
    } else {
      s = OBO.escapeID(first);
    }
    return(s);
  }
  public String toString() {
    String s = first;
    if(second != null) {
      s += " \"" + second + "\"";
    }
    return(s);
  }
}
