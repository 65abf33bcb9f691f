package org.dordenex.applications.COBrA.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog;
import org.dordenex.applications.COBrA.gui.CombinedAEDialog;

/**
 * This class extends NodeMouseMenu and provides a menu for the ontology trees
 * of type MAPPING ONTOLOGY
 * 
 */
public class MappingNodeMouseMenu extends NodeMouseMenu {

	DragAndDropTree tree;

	HashMap relationshipTypes;

	TreePath path;

	Vector config;

	ChooseFromTreeDialog mappingOntologyDialog;

	ChooseFromTreeDialog referenceOntologyDialog;

	/**
	 * Constructor
	 * 
	 * @param tree
	 *            The underlying ontology jtree for which this menu is meant
	 * @param mappingOntologyDialog
	 *            reference to the menu dialog for the appropriate mapping
	 *            ontology
	 * @param referenceOntologyDialog
	 *            reference to the menu dialog for the appropriate reference
	 *            ontology
	 * @param config
	 *            reference to the Vector that holds the list of ontologies to
	 *            be used for the mapping
	 * @param relationshipTypes
	 *            A mapping of Abbreviations of Relationship types to
	 *            GoRelationshipType objects
	 */
	public MappingNodeMouseMenu(DragAndDropTree tree,
			ChooseFromTreeDialog mappingOntologyDialog,
			ChooseFromTreeDialog referenceOntologyDialog, Vector config,
			HashMap relationshipTypes) {
		// Only stores the references. Items are built in setNode.
		this.tree = tree;
		this.mappingOntologyDialog = mappingOntologyDialog;
		this.referenceOntologyDialog = referenceOntologyDialog;
		this.config = config;
		this.relationshipTypes = relationshipTypes;
	}

	/**
	 * The process to create the menu
	 */
	private void createMenu() {
		JMenuItem item = new JMenuItem("ID : "
				+ ((GoTermNode) path.getLastPathComponent()).getNodeObject()
						.getRelative().getCompleteId());
		item.setEnabled(false);
		item
				.setIcon(((GoTermNode) path.getLastPathComponent())
						.getIcon());
		item
				.setDisabledIcon(((GoTermNode) path.getLastPathComponent())
						.getIcon());
		add(item);
		addSeparator();

		JMenuItem editNodeItem = new JMenuItem("Edit Term");
		editNodeItem.setToolTipText("Edit the attributes of the term");
		editNodeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GoTerm parent = ((GoTermNode) path.getLastPathComponent())
						.getNodeObject().getRelative();
				// only terms with a child relationship of type "^" can be edited
				boolean canEdit = false;
				// If relationshipTypes has no "^" entry, get returns null, no type equals it, and
				// the term is never editable. Clicking then does nothing.
				for (int i = 0; i < parent.getChildren().size(); i++) {
					if (parent.getChildren().getRelationship(i)
							.getRelationshipType().equals(
									(GoRelationshipType) relationshipTypes.get("^"))) {
						canEdit = true;
					}
				}
				if (canEdit) {
					showCombinedAEDialog(parent, false);
				}
			}
		});
		add(editNodeItem);

		JMenuItem rename = new JMenuItem("Rename Term");
		rename.setToolTipText("Rename the term");
		rename.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				TreeTools.renameNode(tree, path);
			}

		});
		add(rename);

		((GoTermNode) path.getLastPathComponent())
				.getNodeObject().getRelative();

		JMenuItem delete = new JMenuItem("Delete Term");
		delete.setToolTipText("Delete the selected term");
		delete.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				GoTerm parent = ((GoTermNode) path.getLastPathComponent())
						.getNodeObject().getRelative();

				// Deletion goes through the same dialog with the delete flag set. No confirmation
				// is asked here.
				showCombinedAEDialog(parent, true);

			}// actionPerformed()

		});

		add(delete);

	}
	public void setNode(TreePath path) {
		// The items are rebuilt and the node selected each time the menu opens on a node.
		removeAll();
		this.path = path;
		tree.setSelectionPath(this.path);
		createMenu();
	}

	public void showCombinedAEDialog(GoTerm parent, boolean delete) {
		CombinedAEDialog combinedAED = null;

		// A new dialog is built on every call.
		combinedAED = new CombinedAEDialog(mappingOntologyDialog,
				referenceOntologyDialog, parent, config, relationshipTypes,
				delete);

		combinedAED.setVisible(true);

	}
}
