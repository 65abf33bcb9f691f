/*
 * Wraps a GoRelationship as a Swing tree node and gives a filtered view of its children. A child
 * is counted when it passes the visibility check, if one is requested, and either its relationship
 * type is not among the values of the given map, or hasChildsWithOtherRelationshipType finds a
 * visible descendant whose type is not in the map. getChildCount and getChildAt apply the same
 * test, so a logical index below the count always resolves to a child. The visible flag starts
 * from the wrapped term's is_visible value.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;

/**
 * This class extends the class DefaultMutableTreeNode, for use with jtree
 * 
 */
public class GoTermNode extends DefaultMutableTreeNode {
	/**
	 * Checked by the filtered child lookups and by the descendant search below, which skips nodes
	 * whose flag is false.
	 */
	boolean visible = true;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public GoTermNode(GoRelationship nodeobject) {
		super(nodeobject);
		visible = nodeobject.getRelative().is_visible();
	}

	/**
	 * Returns the icon of the node object
	 */
	public Icon getIcon() {
		return getNodeObject().getIcon();
	}

	public String getToolTipText() {
		return getNodeObject().getRelative().getCompleteId();
	}

	/**
	 * Returns the GoRelationship object contained in the node.
	 */
	public GoRelationship getNodeObject() {
		return ((GoRelationship) getUserObject());
	}

	// Sets the node object.
	public void setNodeObject(GoRelationship nodeobject) {
		this.setUserObject(nodeobject);
	}

	/**
	 * Returns the child at a particular index
	 */
	public GoTermNode getChildAt(int index, HashMap relationshipTypes,
			boolean onlyVisibleNodes) throws ArrayIndexOutOfBoundsException {
		if (children == null) {
			throw new ArrayIndexOutOfBoundsException("node has no children");
		}
		// realIndex follows the position in the real child list and logicalIndex counts only the
		// children that pass the filter. Example: children A (type in the map, no qualifying
		// descendants) and B (type not in the map) with index 0: A leaves logicalIndex at -1, B
		// raises it to 0 at realIndex 1, so B is returned.
		int realIndex = -1;
		int logicalIndex = -1;
		Enumeration enumeration = this.children();
		while (enumeration.hasMoreElements()) {
			GoTermNode node = (GoTermNode) enumeration.nextElement();
			if (onlyVisibleNodes) {
				if (node.isVisible()) {
					if (!relationshipTypes.containsValue(node.getNodeObject()
							.getRelationshipType())) {
						logicalIndex++;
					} else if (hasChildsWithOtherRelationshipType(node,
							relationshipTypes)) {
						logicalIndex++;
					}
				}

			} else if (!relationshipTypes.containsValue(node.getNodeObject()
					.getRelationshipType())) {
				logicalIndex++;
			} else if (hasChildsWithOtherRelationshipType(node,
					relationshipTypes)) {
				logicalIndex++;
			}
			// realIndex rises for every child, so elementAt(realIndex) is the node just examined.
			realIndex++;
			if (logicalIndex == index) {
				return (GoTermNode) children.elementAt(realIndex);
			}
		}
		// Reached when fewer than index+1 children pass the filter.
		throw new ArrayIndexOutOfBoundsException("index unmatched");
	}

	/**
	 * Returns the number of children nodes of the node.
	 */
	public int getChildCount(HashMap relationshipTypes, boolean onlyVisibleNodes) {
		if (children == null) {
			return 0;
		} else {
			int logicalIndex = 0;
			if (onlyVisibleNodes) {
				Enumeration enumeration = this.children();
				while (enumeration.hasMoreElements()) {
					GoTermNode node = (GoTermNode) enumeration.nextElement();
					if (node.isVisible()) {
						if (!relationshipTypes.containsValue(node
								.getNodeObject().getRelationshipType())) {
							logicalIndex++;
						} else if (hasChildsWithOtherRelationshipType(node,
								relationshipTypes)) {
							logicalIndex++;
						}

					}
				}
			} else {
				Enumeration enumeration = this.children();
				while (enumeration.hasMoreElements()) {
					GoTermNode node = (GoTermNode) enumeration.nextElement();
					if (!relationshipTypes.containsValue(node.getNodeObject()
							.getRelationshipType())) {
						logicalIndex++;
					} else if (hasChildsWithOtherRelationshipType(node,
							relationshipTypes)) {
						logicalIndex++;
					}
				}
			}

			return logicalIndex;
		}
	}

	/**
	 * True when any visible node at any depth below the given node has a type that is not a value
	 * of the map. Hidden nodes are still searched, so a visible grandchild under a hidden child
	 * counts.
	 */
	protected boolean hasChildsWithOtherRelationshipType(GoTermNode node,
			HashMap relationshipTypes) {
		// Direct children are checked first, in order. Hidden children are skipped in this pass.
		Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			GoTermNode child = (GoTermNode) enumeration.nextElement();
			if (!child.isVisible()) {
				continue;
			}
			if (!relationshipTypes.containsValue(child.getNodeObject()
					.getRelationshipType())) {
				return true;
			}
		}
		// The second pass recurses into every child, hidden ones included, after no direct child
		// matched.
		enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			if (hasChildsWithOtherRelationshipType(
					(GoTermNode) enumeration.nextElement(), relationshipTypes)) {
				return true;
			}
		}
		return false;
	}

}
