/*
 * Supplies the drop rules and the drop action for the shared drag-and-drop handler.
 * canPerformAction looks up the tree path under the cursor and selects it when a copy or move may
 * land there, clearing the selection otherwise. executeDrop hands the node to TreeTools.pasteNode
 * with a copy flag. The base handler is built with drawIcon set to true, so a translucent drag
 * image is painted.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Point;
import java.awt.dnd.DnDConstants;

import javax.swing.tree.TreePath;

public class DefaultTreeTransferHandler extends AbstractTreeTransferHandler
{
    public DefaultTreeTransferHandler(DragAndDropTree sourceTree, DragAndDropTree targetTree, int action)
    {
        super(sourceTree, targetTree, action, true);
    }

    public boolean canPerformAction(DragAndDropTree target,
                                    GoTermNode draggedNode,
                                    int action,
                                    Point location)
    {
        TreePath pathTarget = target.getPathForLocation(location.x, location.y);

        if ((pathTarget == null))
        {
            target.setSelectionPath(null);
            return false;
        }
        else if (action == DnDConstants.ACTION_COPY)
        {
            target.setSelectionPath(pathTarget);
            return true;
        }
        else if (action == DnDConstants.ACTION_MOVE)
        {
            // A move is refused when the dragged node is the root, when the target is already its
            // parent, or when the target lies inside the dragged subtree; isNodeDescendant is also
            // true when the target is the dragged node itself, so a node cannot be dropped onto
            // itself.
            GoTermNode parent = (GoTermNode) pathTarget.getLastPathComponent();

            // Configure for drop mode.
            if ((draggedNode.isRoot()) || // Keine aufgezogenen Knoten bilden
                (parent == draggedNode.getParent()) || // Keine duplizierten Kinder
                (draggedNode.isNodeDescendant(parent)))
            {
                target.setSelectionPath(null);
                return false;
            }
            else if ((action & DnDConstants.ACTION_LINK) != 0)
            {
                target.setSelectionPath(pathTarget);

                return true;
            }
            else
            {
                target.setSelectionPath(pathTarget);
                return true;
            }
        }
        else
        {
            target.setSelectionPath(null);
            return false;
        }
    }

    public boolean executeDrop(DragAndDropTree tree,
                               GoTermNode draggedNode,
                               GoTermNode newParentNode,
                               int action)
    {
        // Only an exact COPY or MOVE reaches pasteNode, with true passed for a copy and false for
        // a move; any other action returns false, so drop rejects it.
        if (action == DnDConstants.ACTION_COPY)
        {
            TreeTools.pasteNode(tree, draggedNode, newParentNode, true);
            return true;
        }
        else if (action == DnDConstants.ACTION_MOVE)
        {
            TreeTools.pasteNode(tree, draggedNode, newParentNode, false);
            return true;
        }
        return false;
    }
}
