/*
 * Shows a modeless dialog that lists the relationship types held in a map as icon labels, and lets
 * admins add a new type by name. The constructor builds the labels from the map values, then adds
 * an input row and an OK button that disposes the dialog. The Add button passes the typed text to
 * containsRelation. That method records a new black-on-white type in the same map the caller
 * passed in and returns it, so the button can append its label and repack.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.gui.util.GUITools;
import org.dordenex.applications.COBrA.io.Namespace;

public class ShowRelationshipTypesDialog extends JDialog {
    JTextField txtfield;
    JPanel relPanel;

    /**
     * Holds the caller's own map, not a copy, so types added here are visible to whoever owns that
     * map; keys are type names and values are GoRelationshipType objects.
     */
    HashMap relationshipTypes;

    public ShowRelationshipTypesDialog(JFrame parent, HashMap relTypes,
                                       boolean isAdmin) throws HeadlessException {
        super(parent, "Existing Relationship Types", false);

        relationshipTypes = relTypes;

        JPanel mainPanel = new JPanel(new BorderLayout());
        relPanel = new JPanel();
        relPanel.setLayout(new BoxLayout(relPanel, BoxLayout.Y_AXIS));
        // The HashMap's iteration order sets the label order, so apart from the pinned defaults
        // the order is not fixed.
        for (Map.Entry entry : (Set<Map.Entry>) relTypes.entrySet()) {
            GoRelationshipType type = (GoRelationshipType) entry.getValue();
            JLabel label = new JLabel(type.getRelationshipType(), type.getIcon(),
                                       JLabel.LEADING);

            // Labels matching one of these three strings are inserted at index 0, so each later
            // match lands above earlier ones and their mutual order also follows map order.
            if (type.getRelationshipType().equals("subClassOf") ||
                type.getRelationshipType().equals("partOf       ") ||
                type.getRelationshipType().equals("lineage     ")) {

                // Default relationship types go to the top of the list
                relPanel.add(label, 0);
            } else {
                relPanel.add(label);
            }
        }
        relPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel Panel = new JPanel(new BorderLayout());

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        });

        // txtfield is created only here, so it stays null in dialogs built for non-admins.
        if (isAdmin) {
            JPanel inputPanel = new JPanel();
            txtfield = new JTextField(20);
            JButton addButton = new JButton("Add");
            addButton.addActionListener(
                    new AbstractAction() {
                        public void actionPerformed(ActionEvent ae) {
                            String name = txtfield.getText();
                            // A null result means the name was empty, was already a key, or maps
                            // to an existing key; nothing is added and the text stays in the
                            // field.
                            GoRelationshipType goType = containsRelation(name);
                            if (goType != null) {
                                JLabel label = new JLabel(goType.getRelationshipType(), goType.getIcon(),
                                                           JLabel.LEADING);
                                relPanel.add(label);
                                txtfield.setText("");
                                // Repacking resizes the dialog to fit the appended label.
                                pack();
                            }
                        }
                    }
                    );
            inputPanel.add(txtfield);
            inputPanel.add(addButton);
            Panel.add(new JLabel("Enter name for new relationship:"), BorderLayout.NORTH);
            Panel.add(inputPanel, BorderLayout.CENTER);
        }
        Panel.add(okButton, BorderLayout.SOUTH);
        Panel.setBorder(BorderFactory.createEtchedBorder());

        mainPanel.add(relPanel, BorderLayout.CENTER);
        mainPanel.add(Panel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel);

        GUITools.centerJFrame(this);
        pack();
        setResizable(false);

    }

    /**
     * Adds the relation name to list of existing relationship types if it isn't in it
     */
    final GoRelationshipType containsRelation(String name) {

        GoRelationshipType goType = null;
        // For example, "foo" yields a new type stored under "foo" only if "foo" is not a key and
        // Namespace.getGORelation("foo") is null or not a key; otherwise null is returned.
        if (name != null && name.length() > 0) {
            if (!relationshipTypes.containsKey(name)) {
                // Checks the name's mapped form too, so a type already stored under that mapped
                // name stops its alias from being added.
                String defaultRelName = Namespace.getGORelation(name);
                if (defaultRelName == null ||
                    !relationshipTypes.containsKey(defaultRelName)) {

                    goType = new GoRelationshipType(name, Color.black, Color.white);
                    relationshipTypes.put(name, goType);

                }
            }
        }

        return goType;
    }

}
