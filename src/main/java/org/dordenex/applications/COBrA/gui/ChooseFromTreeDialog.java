package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.util.GUITools;

/**
 * A dialog around an OntologyTreePanel. It shows the mapping and the reference ontology, and lets
 * the user pick a node (OK) or leave without one (Cancel). Modal unless setModal(false) is called.
 */
public class ChooseFromTreeDialog extends JDialog {

    OntologyTreePanel treePanel;

    GoTermNode selectedNode = null;

    public ChooseFromTreeDialog(Frame owner, String title, OntologyTreePanel treePanel) {
        super(owner, title, true);
        init(treePanel);
    }

    public ChooseFromTreeDialog(Dialog owner, String title, OntologyTreePanel treePanel) {
        super(owner, title, true);
        init(treePanel);
    }

    private void init(OntologyTreePanel panel) {
        this.treePanel = panel;
        getContentPane().add(treePanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedNode = null;
                setVisible(false);
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedNode = (GoTermNode) getTree().getLastSelectedPathComponent();
                setVisible(false);
            }
        });
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(400, 500);
        GUITools.centerJFrame(this);
    }

    /**
     * Gives the tree the mapping menu: edit, rename and delete a mapping term, with the reference
     * ontology's dialog and the mapping types.
     */
    public void setMenu(ChooseFromTreeDialog referenceDialog, Vector config, HashMap relationshipTypes) {
        treePanel.setMenu(this, referenceDialog, config, relationshipTypes);
    }

    public DragAndDropTree getTree() {
        return treePanel.getTree();
    }

    /** The node chosen with OK, or null after Cancel or closing the window. */
    public GoTermNode getSelectedNode() {
        return selectedNode;
    }

    public boolean getIsSaved() {
        return treePanel.getIsSaved();
    }

    public void setIsSaved(boolean flag) {
        treePanel.setIsSaved(flag);
    }
}
