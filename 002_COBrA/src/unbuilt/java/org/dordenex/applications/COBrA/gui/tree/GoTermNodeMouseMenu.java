/*
 * A popup menu for reference-ontology trees that is rebuilt for each node. setNode clears the old
 * items, stores the path, selects it in the tree and builds new items. Their listeners read the
 * path field when clicked. Creating, editing, renaming, deleting and changing the obsolete mark go
 * through TreeTools. Delete Sub-Tree calls the tree model directly. Copy puts a
 * TransferableTreeNode on the tree's own clipboard, and Paste reads it back.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.SwingWorker;

/**
 * This class extends NodeMouseMenu and provides a menu for the ontology trees
 * of type REFERENCE ONTOLOGY
 * 
 */
public class GoTermNodeMouseMenu extends NodeMouseMenu {

	DragAndDropTree tree;

	HashMap relationshipTypes;

	/**
	 * Set only by setNode. Every listener reads it when fired, so it acts on the node last given
	 * to setNode.
	 */
	TreePath path;

	/**
	 * Read when the menu is built. It picks the label of the obsolete toggle and is passed to
	 * obsoleteNode as the current state.
	 */
	boolean is_obsolete;

	/**
	 * Constructor
	 * 
	 * @param tree
	 *            The underlying ontology jtree for which this menu is meant
	 * @param relationshipTypes
	 *            A mapping of Abbreviations of Relationship types to
	 *            GoRelationshipType objects
	 */
	public GoTermNodeMouseMenu(DragAndDropTree tree, HashMap relationshipTypes) {
		this.tree = tree;
		this.relationshipTypes = relationshipTypes;
	}

	/**
	 * The process to create the menu
	 */
	private void createMenu() {
		is_obsolete = ((GoTermNode) path.getLastPathComponent()).getNodeObject()
				.getRelative().is_obsolete();
		JMenuItem item = new JMenuItem("ID : "
				+ ((GoTermNode) path.getLastPathComponent()).getNodeObject()
						.getRelative().getCompleteId());
		// Disabled so the ID line is a header and not a command. The disabled icon is set as well
		// so the icon still shows.
		item.setEnabled(false);
		item
				.setIcon(((GoTermNode) path.getLastPathComponent())
						.getIcon());
		item
				.setDisabledIcon(((GoTermNode) path.getLastPathComponent())
						.getIcon());
		add(item);
		addSeparator();

		JMenuItem addNodeItem = new JMenuItem("Create Term");
		addNodeItem.setToolTipText("Add a new child term to the selected term");
		addNodeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GoTermNode parentNode = ((GoTermNode) path.getLastPathComponent());
				TreeTools.addNode(tree, parentNode, relationshipTypes);
			}
		});
		add(addNodeItem);
		addSeparator();

		JMenuItem editNodeItem = new JMenuItem("Edit Term");
		editNodeItem.setToolTipText("Edit the attributes of the term");
		editNodeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GoTermNode node = (GoTermNode) path.getLastPathComponent();
				TreeTools.editNode(tree, node, (GoTermNode)node.getParent(),
						relationshipTypes);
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

		((GoTermNode) path.getLastPathComponent()).getNodeObject()
				.getRelative();

		JMenuItem delete = new JMenuItem("Delete Term");
		delete.setToolTipText("Delete the selected term");

		delete.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// A throwaway frame is the dialog's owner and is disposed once setVisible returns.
				// Deletion goes ahead only if getAccepted reports true.
				JFrame owner = new javax.swing.JFrame();
				NodeInfoDialog dialog = new NodeInfoDialog(
						owner,
						"Term to be deleted is ",((GoTermNode) path
						.getLastPathComponent()));
				dialog.setVisible(true);
				owner.dispose();
				if (!dialog.getAccepted())
				{
					return;
				}
				GoTermNode currentParent = (GoTermNode) path
						.getLastPathComponent();
				// The parent is read before deletion, so nodeChanged can refresh it afterwards.
				GoTermNode parent = (GoTermNode) currentParent.getParent();
				TreeTools.deleteNode(tree, currentParent);
				tree.setIsModified(true);
				((DefaultTreeModel) tree.getModel()).nodeChanged(parent);
			}// actionPerformed()
		});

		add(delete);

		JMenuItem deleteSubTree = new JMenuItem("Delete Sub-Tree");
		deleteSubTree
				.setToolTipText("Remove the link from this term to its parent, and all dependent terms. Warning: IRREVERSIBLE");
		deleteSubTree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame owner = new javax.swing.JFrame();
				NodeInfoDialog dialog = new NodeInfoDialog(
						owner,
						"Term to be deleted is ",((GoTermNode) path
						.getLastPathComponent()));
				dialog.setVisible(true);
				owner.dispose();
				if (!dialog.getAccepted())
				{
					return;
				}
				GoTermNode removeNode = (GoTermNode) path
						.getLastPathComponent();

				// first save the parent of this node.
				GoTermNode parent = (GoTermNode) removeNode.getParent();

				// Nothing is removed for a node without a parent, such as the root, or for one
				// without a term. In that case the modified flag stays unchanged.
				if (parent != null && removeNode.getNodeObject().getRelative() != null) {
					DefaultTreeModel model = (DefaultTreeModel) GoTermNodeMouseMenu.this.tree
							.getModel();
					// Detaches the node together with its whole subtree and fires the model's
					// removal event.
					model.removeNodeFromParent(removeNode);
					model.nodeChanged(parent);
					tree.setIsModified(true);
				}// if
			}// actionPerformed()
		});
		add(deleteSubTree);

		JMenuItem mark_as_obsolete = new JMenuItem("Mark Term as Obsolete");
		mark_as_obsolete.setToolTipText("Mark the selected term as obsolete");
		// Replaces the item with a new one labelled for clearing the mark. The item made above is
		// discarded.
		if (is_obsolete) {
			mark_as_obsolete = new JMenuItem("Clear Obsolete Mark");
			mark_as_obsolete
					.setToolTipText("Clear the obsolete mark from the selected term");
		}

		mark_as_obsolete.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// construct runs outside the event thread while the top-level frame, cast to
				// JFrame, shows a wait cursor. finished restores the default cursor.
				new SwingWorker() {
					public Object construct() {
						((JFrame) GoTermNodeMouseMenu.this.tree
								.getTopLevelAncestor()).setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
						GoTermNode node = (GoTermNode) path
								.getLastPathComponent();
						TreeTools.obsoleteNode(tree, node, is_obsolete);
						return null;
					}

					public void finished() {
						((JFrame) GoTermNodeMouseMenu.this.tree
								.getTopLevelAncestor()).setCursor(Cursor
								.getDefaultCursor());
					}
				}.start();
			}
		});
		add(mark_as_obsolete);

		// copy/paste options
		addSeparator();

		// COPY
		JMenuItem copyNodeItem = new JMenuItem("Copy Term");
		copyNodeItem.setToolTipText("Copy the selected term");
		copyNodeItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				TransferableTreeNode transferableNode = new TransferableTreeNode(
						(GoTermNode) path.getLastPathComponent());
				// The copied flag is read back on paste and passed to pasteNode as its last
				// argument.
				transferableNode.setCopied(true);
				// The tree is given as clipboard owner, so lostOwnership is called on it when the
				// contents are replaced.
				GoTermNodeMouseMenu.this.tree.getClipBoard().setContents(
						transferableNode, GoTermNodeMouseMenu.this.tree);
				((GoTermNode) path.getLastPathComponent()).getNodeObject().getRelative();
				GoTermNodeMouseMenu.this.tree.getModel().getRoot().toString();

			}

		});
		add(copyNodeItem);

		// PASTE
		JMenuItem pasteNodeItem = new JMenuItem("Paste Term");
		pasteNodeItem.setToolTipText("Paste a copied term to a new parent.");
		pasteNodeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Transferable tr = tree.getClipBoard().getContents(this);
				// Pasting does nothing when the clipboard is empty or holds another flavor.
				if (tr != null
						&& tr
								.isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR)) {
					try {
						GoTermNode TransferedNode = (GoTermNode) tr
								.getTransferData(TransferableTreeNode.NODE_FLAVOR);

						GoTermNode pasteOntoTreeNode = (GoTermNode) path
								.getLastPathComponent();
						
						TreeTools.pasteNode(tree, TransferedNode,
								pasteOntoTreeNode, ((TransferableTreeNode) tr)
										.isCopied());
						((GoTermNode) path
								.getLastPathComponent()).getNodeObject()
								.getRelative();
						TransferedNode.getNodeObject()
								.getRelative();
						tree.getModel().getRoot().toString();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		add(pasteNodeItem);

	}

	public void setNode(TreePath path) {
		// Old items are removed first so that items do not pile up across calls. path must be set
		// before createMenu, which reads it.
		removeAll();
		this.path = path;
		tree.setSelectionPath(this.path);
		createMenu();
	}
}
