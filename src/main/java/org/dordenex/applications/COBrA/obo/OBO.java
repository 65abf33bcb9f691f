package org.dordenex.applications.COBrA.obo;

import java.io.File;
import java.util.Vector;

/**
 * Open Biomedical Ontologies (OBO) file representation.
 * OBO files are made up of a header, and a list of OBO objects.
 * By default, warnings are printed to STDOUT for non-fatal parsing issues.
 */
public class OBO {
  /** The version header of this OBO file */
  public OBOHeader header;
  /** A vector of OBO components, probably instances of OBOTerm and OBOTypedef */
  public Vector stanzas = new Vector();
  /** Print warnings to STDOUT on non-fatal parsing problems */
  public static boolean printWarnings = true;
  /** Escape/unescape reserved characters when reading/printing the OBO file */
  public static boolean escapeChars = true;

  public static String stanza = "stanza";
  public static String error = "error";

  public static String term = "[Term]";
  public static String typedef = "[Typedef]";
  public static String exclaim = "!";

  public static String format_version = "format-version";
  public static String typeref = "typeref";
  public static String version = "version";
  public static String date = "date";
  public static String saved_by = "saved-by";
  public static String auto_generated_by = "auto-generated-by";
  public static String default_namespace = "default-namespace";
  public static String remark = "remark";
  public static String subsetdef = "subsetdef";

  public static String id = "id";
  public static String name = "name";
  public static String alt_id = "alt_id";
  public static String namespace = "namespace";
  public static String def = "def";
  public static String comment = "comment";
  public static String subset = "subset";
  public static String synonym = "synonym";
  public static String related_synonym = "related_synonym";
  public static String exact_synonym = "exact_synonym";
  public static String broad_synonym = "broad_synonym";
  public static String narrow_synonym = "narrow_synonym";
  public static String xref_analog = "xref_analog";
  public static String xref_unknown = "xref_unknown";
  public static String is_a = "is_a";
  public static String relationship = "relationship";
  public static String is_obsolete = "is_obsolete";
  public static String use_term = "use_term";
  public static String domain = "domain";
  public static String range = "range";
  public static String is_cyclic = "is_cyclic";
  public static String is_transitive = "is_transitive";
  public static String is_symmetric = "is_symmetric";

  /**
   * Open the OBO file located at the given file path and parse it.
   */
  public OBO(String path) {
    buildOBO(Utility.tokeniseString(Utility.getFileContent(new File(path))),
             stanzas);
    // This relies on buildOBO storing the header first. Removing it leaves only the term and
    // typedef stanzas.
    header = (OBOHeader )stanzas.elementAt(0);
    stanzas.removeElementAt(0);
  }

  /**
   * Parse an OBO file and return a vector of OBO objects.
   */
  public static Vector readOBO(String path) {
    // Unlike the constructor, this keeps the header as element 0 of the result.
    Vector result = new Vector();
    buildOBO(Utility.tokeniseString(Utility.getFileContent(new File(path))),
             result);
    return result;
  }

  /**
   * temp[0] holds the tags and temp[1] the matching values, index for index. Nothing is added
   * unless the first tag is format-version, and its value starts the header. Each finished stanza
   * is stored as a clone, so st can be dropped and rebuilt.
   */
  public static void buildOBO(String[][] temp, Vector stanzas) {
    if(temp[0][0].equals(format_version)) {
      OBOStanza st = new OBOHeader(temp[1][0]);
      // Starts at 1 because index 0 was used for the header. A stanza tag in the last slot is
      // ignored, since no id could follow it.
      for(int i=1;i<temp[0].length;i++) {
        if(temp[0][i].equals(stanza) && (i+1) < temp[0].length) {
          // we have found a new stanza tag
          if(st instanceof OBOHeader) {
            // The header is stored as soon as the first stanza tag is seen. This is what puts it
            // at index 0 of the vector.
            stanzas.addElement(((OBOHeader )st).clone());
          } else if(st instanceof OBOTerm) {
            stanzas.addElement(((OBOTerm )st).clone());
          } else if(st instanceof OBOTypedef) {
            stanzas.addElement(((OBOTypedef )st).clone());
          }
          // Only [Term] or [Typedef] immediately followed by an id tag starts a new object. Any
          // other stanza leaves st null, so its tags are skipped.
          st = null; // make a new st, but don't create, just wait for the following id tag
          if(temp[1][i].equals(term) && temp[0][i+1].equals(id)) {
            // ++i reads the id value. The loop's i++ then moves to the tag after id, which is
            // handled from the top in the next pass.
            st = new OBOTerm(temp[1][++i]);
            continue;
          } else if(temp[1][i].equals(typedef) && temp[0][i+1].equals(id)) {
            st = new OBOTypedef(temp[1][++i]);
            continue;
          }
        }
        // Tags that belong to no recognised stanza are dropped. Unknown tags inside a stanza also
        // fall through all branches and are ignored.
        if(st == null) continue;
        if(st instanceof OBOHeader) {
          if(temp[0][i].equals(typeref)) {
            ((OBOHeader )st).setTyperef(temp[1][i]);
          } else if(temp[0][i].equals(version)) {
            ((OBOHeader )st).setVersion(temp[1][i]);
          } else if(temp[0][i].equals(exclaim)) {
            ((OBOHeader )st).setExclaim(temp[1][i]);
          } else if(temp[0][i].equals(date)) {
            ((OBOHeader )st).setDate(temp[1][i]);
          } else if(temp[0][i].equals(saved_by)) {
            ((OBOHeader )st).setSaved_by(temp[1][i]);
          } else if(temp[0][i].equals(auto_generated_by)) {
            ((OBOHeader )st).setAuto_generated_by(temp[1][i]);
          } else if(temp[0][i].equals(default_namespace)) {
            ((OBOHeader )st).setDefault_namespace(temp[1][i]);
          } else if(temp[0][i].equals(remark)) {
            ((OBOHeader )st).setRemark(temp[1][i]);
          } else if(temp[0][i].equals(subsetdef)) {
            ((OBOHeader )st).setSubsetdef(temp[1][i]);
          }
        } else if(st instanceof OBOTerm) {
          // check for all the standard tags for an OBOTerm
          if(temp[0][i].equals(name)) {
            ((OBOTerm )st).setName(temp[1][i]);
          } else if(temp[0][i].equals(alt_id)) {
            ((OBOTerm )st).addAlt_id(temp[1][i]);
          } else if(temp[0][i].equals(namespace)) {
            ((OBOTerm )st).setNamespace(temp[1][i]);
          } else if(temp[0][i].equals(def)) {
            ((OBOTerm )st).setDef(temp[1][i]);
          } else if(temp[0][i].equals(comment)) {
            ((OBOTerm )st).setComment(temp[1][i]);
          } else if(temp[0][i].equals(subset)) {
            ((OBOTerm )st).addSubset(temp[1][i]);
          } else if(temp[0][i].equals(synonym)) {
            ((OBOTerm )st).addSynonym(temp[1][i]);
          } else if(temp[0][i].equals(related_synonym)) {
            ((OBOTerm )st).addRelated_synonym(temp[1][i]);
          } else if(temp[0][i].equals(exact_synonym)) {
            ((OBOTerm )st).addExact_synonym(temp[1][i]);
          } else if(temp[0][i].equals(broad_synonym)) {
            ((OBOTerm )st).addBroad_synonym(temp[1][i]);
          } else if(temp[0][i].equals(narrow_synonym)) {
            ((OBOTerm )st).addNarrow_synonym(temp[1][i]);
          } else if(temp[0][i].equals(xref_analog)) {
            ((OBOTerm )st).addXref_analog(temp[1][i]);
          } else if(temp[0][i].equals(xref_unknown)) {
            ((OBOTerm )st).addXref_unknown(temp[1][i]);
          } else if(temp[0][i].equals(is_a)) {
            ((OBOTerm )st).addIs_a(temp[1][i]);
          } else if(temp[0][i].equals(relationship)) {
            ((OBOTerm )st).addRelationship(temp[1][i]);
          } else if(temp[0][i].equals(is_obsolete)) {
            ((OBOTerm )st).setIs_obsolete(temp[1][i]);
          } else if(temp[0][i].equals(use_term)) {
            ((OBOTerm )st).addUse_term(temp[1][i]);
          } else if(temp[0][i].equals(domain)) {
            ((OBOTerm )st).setDomain(temp[1][i]);
          } else if(temp[0][i].equals(range)) {
            ((OBOTerm )st).setRange(temp[1][i]);
          } else if(temp[0][i].equals(is_cyclic)) {
            ((OBOTerm )st).setIs_cyclic(temp[1][i]);
          } else if(temp[0][i].equals(is_transitive)) {
            ((OBOTerm )st).setIs_transitive(temp[1][i]);
          } else if(temp[0][i].equals(is_symmetric)) {
            ((OBOTerm )st).setIs_symmetric(temp[1][i]);
          }
        } else if(st instanceof OBOTypedef) {
          // check for all the standard tags for an OBOTypedef
          if(temp[0][i].equals(name)) {
            ((OBOTypedef )st).setName(temp[1][i]);
          } else if(temp[0][i].equals(alt_id)) {
            ((OBOTypedef )st).addAlt_id(temp[1][i]);
          } else if(temp[0][i].equals(namespace)) {
            ((OBOTypedef )st).setNamespace(temp[1][i]);
          } else if(temp[0][i].equals(def)) {
            ((OBOTypedef )st).setDef(temp[1][i]);
          } else if(temp[0][i].equals(comment)) {
            ((OBOTypedef )st).setComment(temp[1][i]);
          } else if(temp[0][i].equals(subset)) {
            ((OBOTypedef )st).addSubset(temp[1][i]);
          } else if(temp[0][i].equals(synonym)) {
            ((OBOTypedef )st).addSynonym(temp[1][i]);
          } else if(temp[0][i].equals(related_synonym)) {
            ((OBOTypedef )st).addRelated_synonym(temp[1][i]);
          } else if(temp[0][i].equals(exact_synonym)) {
            ((OBOTypedef )st).addExact_synonym(temp[1][i]);
          } else if(temp[0][i].equals(broad_synonym)) {
            ((OBOTypedef )st).addBroad_synonym(temp[1][i]);
          } else if(temp[0][i].equals(narrow_synonym)) {
            ((OBOTypedef )st).addNarrow_synonym(temp[1][i]);
          } else if(temp[0][i].equals(xref_analog)) {
            ((OBOTypedef )st).addXref_analog(temp[1][i]);
          } else if(temp[0][i].equals(xref_unknown)) {
            ((OBOTypedef )st).addXref_unknown(temp[1][i]);
          } else if(temp[0][i].equals(is_a)) {
            ((OBOTypedef )st).addIs_a(temp[1][i]);
          } else if(temp[0][i].equals(relationship)) {
            ((OBOTypedef )st).addRelationship(temp[1][i]);
          } else if(temp[0][i].equals(is_obsolete)) {
            ((OBOTypedef )st).setIs_obsolete(temp[1][i]);
          } else if(temp[0][i].equals(use_term)) {
            ((OBOTypedef )st).addUse_term(temp[1][i]);
          } else if(temp[0][i].equals(domain)) {
            ((OBOTypedef )st).setDomain(temp[1][i]);
          } else if(temp[0][i].equals(range)) {
            ((OBOTypedef )st).setRange(temp[1][i]);
          } else if(temp[0][i].equals(is_cyclic)) {
            ((OBOTypedef )st).setIs_cyclic(temp[1][i]);
          } else if(temp[0][i].equals(is_transitive)) {
            ((OBOTypedef )st).setIs_transitive(temp[1][i]);
          } else if(temp[0][i].equals(is_symmetric)) {
            ((OBOTypedef )st).setIs_symmetric(temp[1][i]);
          }
        }
      }
      // add the final stanza
      if(st instanceof OBOHeader) {
        // The last stanza has no following stanza tag to trigger its storage, so it is stored
        // here.
        stanzas.addElement(((OBOHeader )st).clone());
      } else if(st instanceof OBOTerm) {
        stanzas.addElement(((OBOTerm )st).clone());
      } else if(st instanceof OBOTypedef) {
        stanzas.addElement(((OBOTypedef )st).clone());
      }
    }
  }
  /**
   * Find the next occurrence of a character in a string that is not
   * escaped with a backslash.
   * @param s the string to search
   * @param startpos the position to start the search
   * @param sc the character to search for
   * @return the index of the first non-escaped c, or -1 if not found
   */
  public static int firstNonEscapedChar(StringBuffer s,int startpos,char sc) {
    int i = startpos, l = s.length();
    while(i<l) {
      // A backslash skips both itself and the character it escapes. The character after that pair
      // is then tested.
      if(s.charAt(i) == '\\') {
        // With a backslash in the last two positions, no character remains after the escaped pair.
        // For example, length 5 with a backslash at 3 gives -1.
        if(i >= l-2) {
          return(-1);
        }
        i += 2;
        continue;
      }
      if(s.charAt(i) == sc) {
        return(i);
      }
      i++;
    }
    return(-1);
  }

  /**
   * Find the last occurrence of a character in a string that is not
   * escaped with a backslash.
   * @param s the string to search
   * @param startpos the position to start the search
   * @param sc the character to search for
   * @return the index of the last non-escaped c, or -1 if not found
   */
  public static int lastNonEscapedChar(StringBuffer s,int startpos,char sc) {
    // A start outside the buffer gives -1 rather than an exception.
    if((startpos < 0) || (startpos > s.length()-1)) return(-1);
    int i = startpos;
    while(i>=0) {
      if(s.charAt(i) == sc) {
        // A match preceded by a backslash is escaped. The extra decrement steps over that
        // backslash as well.
        if((i-1 < 0) || (s.charAt(i-1) != '\\')) {
          return(i);
        }
        i--;
      }
      i--;
    }
    return(-1);
  }

  /** Find the last occurrence of a character in a string that is not
   * escaped with a backslash.
   * @param s the string to search
   * @param sc the character to search for
   * @return the index of the last non-escaped c, or -1 if not found
   */
  public static int lastNonEscapedChar(StringBuffer s,char sc) {
    for(int i=s.length()-1;i>=0;i--) {
      if(s.charAt(i) == sc) {
        if((i-1 < 0) || (s.charAt(i-1) != '\\')) {
          return(i);
        }
        // Together with the loop decrement, this skips the backslash before an escaped match.
        i--;
      }
    }
    return(-1);
  }

  /**
   * Remove the escape characters (back-slashes) from an OBO string.
   */
  public static String unescape(String s) {
    if(s == null) return(null);
    if(!escapeChars) return(s);
    StringBuffer t = new StringBuffer(s);
    int i = t.length()-1;
    // A lone trailing backslash escapes nothing and is dropped first.
    if((i >= 0) && t.charAt(i) == '\\') t.deleteCharAt(i);
    // With fewer than two characters there is no escape pair left, so the string is returned as
    // it stands.
    if(t.length() < 2) return(t.toString());
    // Scans right to left, so deleting at i+1 never shifts characters that have not been scanned
    // yet.
    i = t.length()-2;
    while(i>=0) {
      if(t.charAt(i) == '\\') {
        // \n, \W and \t become newline, space and tab. For example, "x\Wy" becomes "x y".
        // A backslash that is itself escaped leaves a following n, W or t as it is.
        boolean esc = escapeStartsAt(t,i);
        if(esc && t.charAt(i+1) == 'n') {
          t.deleteCharAt(i+1);
          t.setCharAt(i,'\n');
        } else if(esc && t.charAt(i+1) == 'W') {
          t.deleteCharAt(i+1);
          t.setCharAt(i,' ');
        } else if(esc && t.charAt(i+1) == 't') {
          t.deleteCharAt(i+1);
          t.setCharAt(i,'\t');
        } else {
          // For "\\", the pair collapses to a single backslash and the scan jumps past it. Any
          // other escape just loses its backslash, so "a\,b" becomes "a,b".
          if((i > 0) && (t.charAt(i-1) == '\\')) {
            i--;
          }
          t.deleteCharAt(i);
        }
      }
      i--;
    }
    return(t.toString());
  }

  /** True when the backslash at i ends an odd run of backslashes, so it starts an escape. */
  private static boolean escapeStartsAt(StringBuffer t, int i) {
    int k = 0;
    while((i-k >= 0) && (t.charAt(i-k) == '\\')) k++;
    return((k % 2) == 1);
  }

  /** Add the escape characters (back-slashes) to an OBO string.
   * @param s the string to be marked
   * @return returns the input String, marked so the special characters
   * in the OBO file are correctly escaped
   */
  public static String escape(String s) {
    if(!escapeChars || (s==null)) return(s);
    StringBuffer t = new StringBuffer(s);
    int i = 0;
    while(i<t.length()) {
      String c = escapedChar(t.charAt(i));
      if(c != null) {
        t.replace(i,i+1,c);
        // Skips the inserted backslash so it is not escaped again. For example, "a:b" becomes
        // "a\:b", which is one character longer.
        i++;
      }
      i++;
    }
    return(t.toString());
  }

  /**
   * Remove the escape characters (back-slashes) from an OBO identifier,
   * leaving the part up to the first non-escaped ':' untouched.
   */
  public static String unescapeID(String s) {
    if(s == null) return(null);
    if(!escapeChars) return(s);
    StringBuffer t = new StringBuffer(s);
    int i = t.length()-1;
    if((i >= 0) && t.charAt(i) == '\\') t.deleteCharAt(i);
    // Everything up to and including the first unescaped ':' is left as it is. Without such a
    // colon, the input is returned unchanged.
    int i2 = firstNonEscapedChar(t,0,':');
    if((i2 < 0) || (t.length() < 2)) return(s.toString());
    i = t.length()-2;
    // Stops at the colon, so the database prefix keeps its backslashes.
    while(i>i2) {
      if(t.charAt(i) == '\\') {
        if(t.charAt(i+1) == 'n') {
          t.deleteCharAt(i+1);
          t.setCharAt(i,'\n');
        } else if(t.charAt(i+1) == 'W') {
          t.deleteCharAt(i+1);
          t.setCharAt(i,' ');
        } else if(t.charAt(i+1) == 't') {
          t.deleteCharAt(i+1);
          t.setCharAt(i,'\t');
        } else {
          if((i > 0) && (t.charAt(i-1) == '\\')) {
            i--;
          }
          t.deleteCharAt(i);
        }
      }
      i--;
    }
    return(t.toString());
  }

  /** Add the escape characters (back-slashes) to an OBO string that is
   * in the format of an identifier. This means that the characters up to
   * and including the first ':' are left as they are.
   * @param s the string to be marked
   * @return returns the input String, marked so the special characters
   * in the OBO file are correctly escaped
   */
  public static String escapeID(String s) {
    if(!escapeChars || (s==null)) return(s);
    StringBuffer t = new StringBuffer(s);
    // Here the prefix ends at the first colon not preceded by a backslash, found by firstColon
    // rather than firstNonEscapedChar.
    int idx = firstColon(t);
    if(idx < 0) return(t.toString());

    int i = idx+1;
    while(i<t.length()) {
      String c = escapedChar(t.charAt(i));
      if(c != null) {
        t.replace(i,i+1,c);
        i++;
      }
      i++;
    }
    return(t.toString());
  }

  /**
   * A colon at position 0 counts. Later colons count only when the previous character is not a
   * backslash.
   */
  public static int firstColon(StringBuffer t) {
    if(t.length() == 0) return(-1);
    if(t.charAt(0) == ':') return(0);
    for(int i=1;i<t.length();i++) {
      if((t.charAt(i) == ':') && (t.charAt(i-1) != '\\')) {
        return(i);
      }
    }
    return(-1);
  }

  /**
   * @param c a character
   * @return returns the representation of the escaped character
   */
  public static String escapedChar(char c) {
    if(c == '\n') {
      return("\\n");
    } else if(c == '\t') {
      return("\\t");
    } else if(c == ':') {
      return("\\:");
    } else if(c == ',') {
      return("\\,");
    } else if(c == '"') {
      return("\\\"");
    } else if(c == '\\') {
      return("\\\\");
    } else if(c == '[') {
      return("\\[");
    } else if(c == ']') {
      return("\\]");
    } else if(c == '{') {
      return("\\{");
    } else if(c == '}') {
      return("\\}");
    }
    return(null);
  }

  /**
   * @return An OBO file representation of this object, made up of all of
   * the OBOStanza.toString()'s joined with carriage returns, and the OBOHeader.toString().
   */
  public String toString() {
    // The header comes first, and each stanza is followed by a newline.
    String s = header.toString() + "\n";
    for(int i=0;i<stanzas.size();i++) {
      s += ((OBOStanza )stanzas.elementAt(i)).toString() + "\n";
    }
    return(s);
  }

  /**
   * @return A printable representation of this object, made up of all of
   * the OBOStanza.toPrintform()'s joined with carriage returns, and the
   * OBOHeader.toString().
   */
  public String toPrintform() {
    String s = header.toString() + "\n";
    for(int i=0;i<stanzas.size();i++) {
      s += ((OBOStanza )stanzas.elementAt(i)).toPrintform() + "\n";
    }
    return(s);
  }

  /** Load an OBO file and print it in a printable way to STDOUT.
  */
  public static void main(String[] args) {
    if(args.length == 1) {
      OBO obo = new OBO(args[0]);
      System.out.println("completed reading file: " + args[0]);
      System.out.println(obo.header.toPrintform() + "\n");
      Utility.printvec(obo.stanzas);
    } else {
      System.out.println("usage: java OBO <obo-file>");
      // With no single file argument, an escape round trip is run on a sample string.
      String testString = "abc\\ndef\\tqwe\\,\\:\\\\rty\\as\\\ndfg\\\"aaaa\\\"\\{bbb\\}\\";
      System.out.println("test:" + testString);
      System.out.println("escaped:" + unescape(testString));
      System.out.println("escaped/unescapded:" +escape(unescape(testString)));
    }
  }
}
