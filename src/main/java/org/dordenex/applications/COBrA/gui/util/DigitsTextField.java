/*
 * Filters every insertion into the field's document so that only digit characters reach it,
 * whether they are typed or pasted.
 */
package org.dordenex.applications.COBrA.gui.util;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field that takes digits only; other typed or pasted characters are dropped. */
public class DigitsTextField extends JTextField {

    public DigitsTextField(int columns) {
        super(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null) {
                    return;
                }
                StringBuffer digits = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    // Character.isDigit also accepts non-ASCII Unicode digits, so those pass the
                    // filter as well.
                    if (Character.isDigit(str.charAt(i))) {
                        digits.append(str.charAt(i));
                    }
                }
                // Pasting "a1b2" at offset 0 inserts "12". A string with no digits becomes an
                // empty insertion.
                super.insertString(offs, digits.toString(), a);
            }
        }, null, columns);
    }
}
