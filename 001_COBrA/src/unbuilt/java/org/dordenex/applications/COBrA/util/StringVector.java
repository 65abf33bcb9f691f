package org.dordenex.applications.COBrA.util;

import java.util.Vector;

import org.dordenex.applications.COBrA.obo.OBOStringRef;

/**
 *  Vector holding strings
 */
public class StringVector extends Vector {
    public StringVector() {
        super();
    }
    public StringVector(int n){
        super(n);
    }

    /**
     *  Gets the element at the given index if it is a String
     *
     * @param  i          The index
     * @return            The string value, or null if the element is not a String
     * @exception  ArrayIndexOutOfBoundsException  If the index is out of range
     */
    public String getString(int i)
             throws ArrayIndexOutOfBoundsException {
        // A null return only means the element is not a String, which includes a stored null.
        Object oStr = get(i);
        if (oStr instanceof String) {
            return (String) oStr;
        }
        return null;
    }

    /**
     *  Gets the element at the given index parsed as a display reference
     *
     * @param  i          The index
     * @return            The referenced string, or null if the element is not a String
     * @exception  ArrayIndexOutOfBoundsException  If the index is out of range
     */
    public String getGoString(int i)
             throws ArrayIndexOutOfBoundsException {
        Object oStr = get(i);
        if (oStr instanceof String) {
            OBOStringRef ref = OBOStringRef.parseDisplay((String) oStr);
            return ref.getStrng();
        }
        return null;
    }


    /**
     *  Adds the string unless an equal element is already present
     *
     * @param  str  The string to add
     */
    public void addString(String str) {
        for (int i = 0; i < size(); i++) {
            // The duplicate check scans every element, so each add takes time proportional to
            // size. It uses the stored element's equals, so any stored element equal to str blocks
            // the add.
            if (get(i).equals(str)) {
                return;
            }
        }
        add(str);
    }

    /**
     *  Concatenates all elements
     *
     * @return    The concatenated elements
     */
    public String toString() {
        String outStr = "";
        // Elements are joined with no separator, so ["a","bc"] and ["ab","c"] both give "abc"; an
        // empty vector gives "".
        for (int i = 0; i < size(); i++) {
            outStr += (get(i));
        }
        return outStr;
    }
}
