package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * Used to create a jtree with drag and drop capabilities. It also takes care of
 * creating an ontology tree and its menu.
 * 
 */
public class DragAndDropTree extends JTree implements ClipboardOwner {

	/**
	 * Width in pixels of the band inside each edge of the visible area; a drag point within 20 px
	 * of an edge makes autoscroll scroll the tree.
	 */
	Insets autoscrollInsets = new Insets(20, 20, 20, 20);

	protected NodeMouseMenu menu;

	protected Clipboard clipboard;

	protected UserProfile userProfile;

	protected TreePath currentPath = null;

	private MouseMenuHandler mmenuhandler;

	boolean isModified = false;

	public DragAndDropTree(GoTermNode node, HashMap relationshipTypes,
			boolean hasMenu) {
		// Turn on automatic scrolling.
		this.setAutoscrolls(true);

		GoTermTreeModel model = new GoTermTreeModel(this, node, null);

		this.setModel(model);

		this.setCellRenderer(new GoTermTreeCellRenderer());
		this.setCellEditor(new GoTermTreeCellEditor(this));

		this.setRootVisible(true);

		this.setShowsRootHandles(false);

		// set the selection model to allow only single selection
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		// The transfer handler is created in both cases; without a menu it gets ACTION_NONE, so
		// the tree offers no copy or move.
		if (hasMenu) {
			new DefaultTreeTransferHandler(this, this,
					DnDConstants.ACTION_COPY_OR_MOVE);
		} else {
			new DefaultTreeTransferHandler(this, this,
					DnDConstants.ACTION_NONE);
		}

		if (hasMenu) {
			menu = new GoTermNodeMouseMenu(this, relationshipTypes);
			mmenuhandler = new MouseMenuHandler(this);
			addMouseListener(mmenuhandler);
			this.setEditable(true);
		}

		// A non-null tool tip registers the tree with the tool tip manager, which then asks
		// getToolTipText(MouseEvent) for each node's text.
		this.setToolTipText("");

		clipboard = new Clipboard("TreeClipBoard");

	}

	/**
	 * This method is called after initial creation of the tree, to assign
	 * appropriate menu (The call specifies different menu items for mapping
	 * ontologies and reference ontologies)
	 */
	public void setMenu(ChooseFromTreeDialog mappingOntologyDialog,
			ChooseFromTreeDialog referenceOntologyDialog, Vector config,
			HashMap relationshipTypes) {
		// Drops the previous handler first so a right click opens only the new mapping menu. If
		// the tree was built without a menu, mmenuhandler is null and this call does nothing.
		this.removeMouseListener(mmenuhandler);
		menu = new MappingNodeMouseMenu(this, mappingOntologyDialog,
				referenceOntologyDialog, config, relationshipTypes);
		mmenuhandler = new MouseMenuHandler(this);
		addMouseListener(mmenuhandler);
		this.setEditable(true);
	}

	/**
	 * Scrolls the tree when the given point lies near the edge of the visible
	 * area.
	 */
	public void autoscroll(Point point) {
		Insets insets = this.getAutoscrollInsets();
		Rectangle outer = this.getVisibleRect();

		// Visible area minus the insets. For example, a 300x200 view at (0,0) gives an inner
		// rectangle (20,20,260,160).
		Rectangle inner = new Rectangle(outer.x + insets.left, outer.y
				+ insets.top, outer.width - (insets.left + insets.right),
				outer.height - (insets.top + insets.bottom));
		if (!inner.contains(point)) {
			// A 40x40 rectangle centred on the point is scrolled into view, so the tree moves just
			// enough to show the band around it.
			Rectangle scrollRect = new Rectangle(point.x - insets.left, point.y
					- insets.top, insets.left + insets.right, insets.top
					+ insets.bottom);
			this.scrollRectToVisible(scrollRect);
		}
	}

	/**
	 * Returns the insets that define the autoscroll region of the tree.
	 */
	public Insets getAutoscrollInsets() {
		return autoscrollInsets;
	}

	public Clipboard getClipBoard() {
		return clipboard;
	}

	/**
	 * Returns the tool tip of the node under the mouse, or null if there is
	 * none.
	 */
	public String getToolTipText(MouseEvent ev) {
		// -1 means no row under the mouse; returning null shows no tip.
		if (this.getRowForLocation(ev.getX(), ev.getY()) == -1) {
			return null;
		} else {
			return ((GoTermNode) this.getPathForLocation(ev.getX(), ev.getY())
					.getLastPathComponent()).getToolTipText();
		}
	}

	/**
	 * Returns a deep copy of the input GoTermNode
	 */
	public static GoTermNode makeDeepCopy(GoTermNode node) {
		// Only the tree nodes are new: each copy wraps the same GoRelationship objects. Children
		// are taken from the term's child relationships, not from this node's current child nodes.
		GoTermNode copyNode = new GoTermNode(node.getNodeObject());
		GoRelationshipVector relationships = node.getNodeObject().getRelative()
				.getChildren();
		for (int i = 0; i < relationships.size(); ++i) {
			copyNode.add(makeDeepCopy((GoRelationship) relationships
					.elementAt(i)));
		}
		return copyNode;
	}

	/**
	 * Returns a GoTermNode which is a deep copy of the input GoRelationship
	 */
	public static GoTermNode makeDeepCopy(GoRelationship relationship) {
		GoTermNode copyNode = new GoTermNode(relationship);
		GoRelationshipVector relationships = relationship.getRelative()
				.getChildren();
		for (int i = 0; i < relationships.size(); ++i) {
			copyNode.add(makeDeepCopy((GoRelationship) relationships
					.elementAt(i)));
		}
		return copyNode;
	}

	public void lostOwnership(Clipboard clip, Transferable transfer) {
		System.out.println("Lost ownership");
	}

	/**
	 * Shows the pop up menu for the node at the given point
	 */
	public void showMenu(Point pt) {
		TreePath path = getPathForLocation((int) pt.getX(), (int) pt.getY());
		// A click on empty space opens no menu.
		if (path == null) {
			return;
		}
		menu.setNode(path);
		menu.show(this, (int) pt.getX(), (int) pt.getY());
	}

	// Handler for jtree menu.
	static final class MouseMenuHandler extends MouseAdapter {
		private final DragAndDropTree tree;

		MouseMenuHandler(DragAndDropTree whichtree) {
			tree = whichtree;
		}

		public void mouseReleased(MouseEvent event) {
			Point pt = event.getPoint();
			// Recorded on every button release, and set to null when the release is over empty
			// space.
			tree.currentPath = tree.getPathForLocation((int) pt.getX(),
					(int) pt.getY());
			if (SwingUtilities.isRightMouseButton(event)) {
				tree.showMenu(event.getPoint());
			}
		}
	}

	public TreePath getTreePath() {
		return currentPath;
	}

	public boolean getIsModified() {
		return isModified;
	}

	public void setIsModified(boolean newval) {
		isModified = newval;
	}

	public void setUserProfile(UserProfile profile) {
		this.userProfile = profile;
	}

	public UserProfile getUserProfile() {
		return this.userProfile;
	}
}
