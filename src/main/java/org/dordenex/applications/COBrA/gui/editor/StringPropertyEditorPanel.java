/*
 * Edits one string value with a label and a text field laid out side by side. An empty field reads
 * as null from getData, and setData accepts only String input.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class StringPropertyEditorPanel extends PropertyEditorPanel {
    JTextField value;

    public StringPropertyEditorPanel(String label) {
        this("", label);
    }

    public StringPropertyEditorPanel(Object o, String label) {
        super(new GridLayout(1, 2));
        JLabel jl1 = new JLabel(label);
        value = new JTextField();

        setData(o);

        add(jl1);
        add(value);

        // Sizes the panel to the wider of the label and the field, at the label's height; before
        // layout, both widths may still be zero.
        this
            .setSize(
                (jl1.getWidth() > value.getWidth()) ? jl1.getWidth() : value
                    .getWidth(), jl1.getHeight());
    }

    public Object getData() {
        if (value.getText().equals("")) {
            return null;
        } else {
            return value.getText();
        }
    }

    public boolean setData(Object o) {
        if (o instanceof String) {
            this.value.setText((String) o);

            return true;
        }

        return false;
    }

    public String getMessage() {

        // The same text in every state, which matches the only case getData rejects: an empty
        // field.
        return "The value field can't be empty. Please fill the field.";
    }

    public void emptyFields() {
        value.setText("");
    }
}
