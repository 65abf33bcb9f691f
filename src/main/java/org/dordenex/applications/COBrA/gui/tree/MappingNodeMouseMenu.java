package org.dordenex.applications.COBrA.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.AnnotationEditorDialog;
import org.dordenex.applications.COBrA.gui.AnnotationEditorSimpleDialog;
import org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog;

/** An implementation of <code>NodeMouseMenu</code> for the tree used to
 * represent the ontology to which the user can map entites to the reference
 * ontology.
 *
 * @see DragAndDropTree
 * @see RefOntologyNodeMouseMenu */
public class MappingNodeMouseMenu extends NodeMouseMenu {

    DragAndDropTree tree;
    HashMap relationshipTypes;

    TreePath   path;

    Vector config;

    ChooseFromTreeDialog mappingOntologyDialog;
    ChooseFromTreeDialog referenceOntologyDialog;

    /** Creates a new <code>MappingNodeMouseMenu</code>.
     * @param tree A reference to the tree to which this menu is attached.
     * @param mappingOntologyDialog AnnotationBrowser A chooser dialog
     * @param referenceOntologyDialog A chooser dialog
     * representing the ontology showed up by the tree to which this menu
     * is attached to.
     * @param config The config parameters.
     * @param relationshipTypes A HashMap containing the relationships. */
    public MappingNodeMouseMenu(DragAndDropTree tree,
                                ChooseFromTreeDialog mappingOntologyDialog,
                                ChooseFromTreeDialog referenceOntologyDialog,
                                Vector config,
                                HashMap relationshipTypes) {
        // No items are created here; the menu stays empty until setNode supplies a path.
        this.tree = tree;
        this.mappingOntologyDialog = mappingOntologyDialog;
        this.referenceOntologyDialog = referenceOntologyDialog;
        this.config = config;
        this.relationshipTypes = relationshipTypes;
    }

    /**
     * Builds the items for the node at path. The last path component must be a GoTermNode,
     * otherwise each cast here throws ClassCastException.
     */
    private void createMenu() {

        JMenuItem lblTitle = new JMenuItem("ID : " + ((GoTermNode) path.getLastPathComponent()).getNodeObject().getRelative().getCompleteId());
        // Disabled so the ID line acts as a heading; the disabled icon is set as well so the node
        // icon still shows.
        lblTitle.setEnabled(false);
        lblTitle.setIcon(((GoTermNode) path.getLastPathComponent()).getIcon());
        lblTitle.setDisabledIcon(((GoTermNode) path.getLastPathComponent()).getIcon());

        add(lblTitle);
        addSeparator();
        JMenuItem mnuEdit = new JMenuItem("Edit Term");
        mnuEdit.setToolTipText("Edit the attributes of the term");
        mnuEdit.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // Reads path when clicked, so the action works on the node given to the last
                    // setNode call.
                    GoTerm term = ((GoTermNode) path.getLastPathComponent())
                        .getNodeObject().getRelative();
                    boolean isReference = false;
                    // The term counts as a reference term if any child relationship has the type
                    // stored under the key "#".
                    for (int i = 0; i < term.getChildren().size(); i++) {
                        if (term.getChildren().getRelationship(i).getRelationshipType()
                            .equals((GoRelationshipType) relationshipTypes.get("#"))) {
                            isReference = true;
                        }
                    }
                    // Reference terms get the full editor with both choosers and the config; other
                    // terms get the simple editor without config.
                    if (isReference) {
                        new AnnotationEditorDialog (mappingOntologyDialog, referenceOntologyDialog, term, config, relationshipTypes, false).setVisible(true);
                    } else {
                        new AnnotationEditorSimpleDialog(mappingOntologyDialog, term, null, relationshipTypes, false).setVisible(true);
                    }
                }
            });
        add(mnuEdit);
        JMenuItem mnuRename = new JMenuItem("Rename Term");
        mnuRename.setToolTipText("Rename the term");
        mnuRename.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    TreeTools.renameNode(tree, path);
                }
            });
        add(mnuRename);
        GoTerm term = ((GoTermNode) path.getLastPathComponent()).getNodeObject().getRelative();
        JMenuItem mnuDeleteMapping = new JMenuItem("Delete Term");
        mnuDeleteMapping.setToolTipText("Delete the selected term");
        mnuDeleteMapping.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    GoTerm term = ((GoTermNode) path.getLastPathComponent())
                        .getNodeObject().getRelative();
                    // Same simple dialog as for editing, but with the config passed and the final
                    // flag set to true.
                    AnnotationEditorSimpleDialog dialog = new
                        AnnotationEditorSimpleDialog(mappingOntologyDialog, term, config,
                                                     relationshipTypes, true);
                }
            });
        add(mnuDeleteMapping);
    }

    /** Sets the node for which a menu should be opened.
     * @param path TreePath. */
    public void setNode(TreePath path) {
        // Clears the previous node's items first, otherwise each opening would append another full
        // set. path must be assigned before createMenu, which reads it.
        removeAll();
        this.path = path;
        tree.setSelectionPath(this.path);
        createMenu();
    }

}
