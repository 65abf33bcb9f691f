package org.dordenex.applications.COBrA.util;

import java.util.Vector;

import org.dordenex.applications.COBrA.obo.OBOStringRef;

/** A vector of strings,
 * either regular strings or 2-elements string arrays, in which
 * the first element is a code specifying the type of the string
 * 
*/
public class StringVector extends Vector {

  public StringVector() {
    super();
  }

  public StringVector(int cap) {
    super(cap);
  }

  /**
   * Returns the text of a plain string or the second slot of a pair, e.g. {"t","x"} gives "x"; any
   * other entry gives null.
   */
  public String getString(int index) throws ArrayIndexOutOfBoundsException {
    Object entry = this.get(index);
    if (entry instanceof String) {
      return (String) entry;
    }
    else if (entry instanceof String[]) {
      return ((String[]) entry)[1];
    }
    else {
      return null;
    }
  }

  //a code in a 2-elements string array
  public String getType(int index) throws ArrayIndexOutOfBoundsException {
    Object entry = this.get(index);
    if (entry instanceof String) {
      return null;
    }
    else if (entry instanceof String[]) {
      return ((String[]) entry)[0];
    }
    else {
      return null;
    }
  }

  //IGNORE EVIDENCE CODES
  //In case the vector contains one of the
  //strings rather than a proper 2-element
  //array of strings, ignore the EVCODE
  
  public String getGoString(int index) throws ArrayIndexOutOfBoundsException {
    Object entry = this.get(index);
    if (entry instanceof String) {
      return OBOStringRef.parseDisplay((String) entry).getStrng();
    }
    else if (entry instanceof String[]) {
      return OBOStringRef.parseDisplay(((String[]) entry)[1]).getStrng();
    }
    else {
      return null;
    }
  }

  //Check against duplicates
  
  public void addString(String item) {
  // Only plain strings are compared, so a pair holding the same text does not block adding it
  // again.
  for (int i = 0; i < this.size(); i++) {
    Object entry = this.get(i);
    if (entry instanceof String &&
        ((String) entry).equals(item)) {
      return;
    }
  }
  this.add(item);
  }

  //Check against duplicates
  //DUPLICATES
  //2-elements vectors are not allowed
  //to avoid duplication, regardless of their
  //type.
  
  public void addString(String type, String item) {
  // The text of every entry is compared, plain or pair, so the same text under another type is
  // rejected.
  for (int i = 0; i < this.size(); i++) { //Don't use check on type
    String existing = getString(i);
    if (existing != null && existing.equals(item)) {
      return;
    }
  }
  String[] pair = new String[2];
  pair[0] = type;
  pair[1] = item;
  this.add(pair);
  }

  public String toString() {
    String str = "";
    for (int i = 0; i < this.size(); i++) {
      // No separator: "a" and {"t","b"} give "ab"; entries of other types add "null".
      str += getString(i);
    }
    return str;
  }

}
