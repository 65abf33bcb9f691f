package org.dordenex.applications.COBrA.gui.util;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;

/**
 * This is a custom renderer, which is used to show a combobox which contains the
 * different type of relationship between terms of the GO ontology.
 * @see org.dordenex.applications.COBrA.datamodels.GoRelationshipType
 */
public class IconJComboBoxRenderer extends JLabel implements ListCellRenderer {

    private Font   font;

    /**
     * Constructs a new instance of this class.
     */
    public IconJComboBoxRenderer() {
        // A JLabel is transparent by default; opacity is needed for the selection background set
        // per cell to be painted.
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }

    /**
     * Paints the selected item in the combobox.
     *
     * @param list JList
     * @param value Object
     * @param index int
     * @param isSelected boolean
     * @param cellHasFocus boolean
     * @return Component
     */
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
           // The same label serves every cell, so colours, icon, text and font are all reset on
           // each call.
           if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // Each item must be a GoRelationshipType; any other value throws ClassCastException and
        // null throws NullPointerException.
        setIcon(((GoRelationshipType)value).getIcon());
        setText(((GoRelationshipType)value).getRelationshipType());
        setFont(list.getFont());
        return this;
    }
}
