package org.dordenex.applications.COBrA.gui.tree;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/** An abstract implementation of <code>JPopupMenu</code> used as the popup
 * menu of tree nodes.
 *
 * @see DragAndDropTree
 * @see RefOntologyNodeMouseMenu
 * @see MappingNodeMouseMenu
 *
 */
public abstract class NodeMouseMenu extends JPopupMenu {

    /**
     * Sets the node for which a menu should be opened.
     * @param path TreePath
     */
    public void setNode(TreePath path) {}
}
