package org.dordenex.applications.COBrA.obo;

import java.util.Vector;

/**
 * OBO database cross references, listed
 */
public class OBODBXList extends OBODataObject {
 Vector dbxlist = new Vector();

  public void add(OBODBX dbx) {
    dbxlist.add(dbx);
  }

  public void add(String l) {
    dbxlist.add(new OBODBX(l));
  }

  public void add(String l,String r) {
    dbxlist.add(new OBODBX(l,r));
  }

  /**
   * Parse a DBX list of items, following the OBO specification.
   * The list should consist of dbx items separated by commas.  Commas
   * that are embedded in a dbx item must be escaped with a backslash.
   */
  public static OBODBXList parseString(String s) {
    OBODBXList result = new OBODBXList();
    StringBuffer t = new StringBuffer(s);
    // An empty string gives an empty list, not one empty item.
    if(t.length() == 0) return(result);
    int last = 0;
    int i = OBO.firstNonEscapedChar(t,last,',');
    while(i>=0) {
      // Whitespace before each comma is trimmed, and i follows the comma back. Escaped commas stay
      // inside their item.
      while(i>last && Character.isWhitespace((char )t.charAt(i-1))) {
        t.deleteCharAt(i-1);
        i--;
      }
      // A null from OBODBX.parseString (an empty item or an unclosed quote) is left out of the
      // list.
      OBODBX dbx = OBODBX.parseString(t.substring(last,i));
      if(dbx != null) result.add(dbx);
      last = i+1;
      i = OBO.firstNonEscapedChar(t,last,',');
    }
    // The text after the last comma, or the whole string when there is no comma, is the final
    // item.
    OBODBX dbx = OBODBX.parseString(t.substring(last));
    if(dbx != null) result.add(dbx);
    return(result);
  }

  public String toDisplayform() {
    return(toString());
  }
  public String toPrintform() {
    String s = "";
    for(int i=0;i<dbxlist.size();i++) {
      OBODBX dbx = (OBODBX )dbxlist.elementAt(i);
      s += dbx.toPrintform() + ", ";
    }
    int len = s.length();
    // Removes the trailing ", ". An empty list prints as "[]".
    if(len>2) s = s.substring(0,len-2);
    return("[" + s + "]");
  }
  public String toString() {
    String s = "";
    for(int i=0;i<dbxlist.size();i++) {
      OBODBX dbx = (OBODBX )dbxlist.elementAt(i);
      s += dbx.toString() + ", ";
    }
    int len = s.length();
    if(len>2) s = s.substring(0,len-2);
    return("[" + s + "]");
  }
}
