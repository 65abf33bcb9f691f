/*
 * Modal dialog that collects the namespace to replace and the one to put in its place. The caller
 * shows it, which blocks until OK or Cancel, and then reads the two getters. OK stores both
 * fields, while Cancel stores nothing. The stored values are not cleared between showings, so
 * after a Cancel the getters still return what an earlier OK stored.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.gui.util.GUITools;

/**
 * Asks for the namespace to search for and the one to put in its place. An empty old namespace
 * means every term; after Cancel the new namespace is null, so nothing is replaced.
 */
public class NamespaceDialog extends JDialog {

    JTextField oldField = new JTextField(30);

    JTextField newField = new JTextField(30);

    String oldNamespace = null;

    String newNamespace = null;

    public NamespaceDialog(Frame owner) {
        super(owner, "Replace namespace", true);
        JPanel fields = new JPanel(new GridLayout(2, 2));
        fields.add(new JLabel("Old namespace (empty for all terms) : "));
        fields.add(oldField);
        fields.add(new JLabel("New namespace : "));
        fields.add(newField);
        JPanel buttons = new JPanel(new FlowLayout());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty old field is stored as null, which replaceNamespace treats as every
                // term. The new field is stored as typed, so an empty one gives "" rather than
                // null.
                oldNamespace = oldField.getText().equals("") ? null : oldField.getText();
                newNamespace = newField.getText();
                setVisible(false);
            }
        });
        buttons.add(cancel);
        buttons.add(ok);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack() sets the size before centering, so the centering uses the final dimensions.
        pack();
        GUITools.centerJFrame(this);
    }

    public String getOldNamespace() {
        return oldNamespace;
    }

    /**
     * Null until OK is first pressed; replaceNamespace ignores a null new namespace.
     */
    public String getNewNamespace() {
        return newNamespace;
    }
}
