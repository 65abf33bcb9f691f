package org.dordenex.applications.COBrA.gui.tree;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;

/**
 * One object is gesture listener and drag source for sourceTree and drop target for targetTree.
 * Subclasses decide where a drop is allowed (canPerformAction) and carry it out (executeDrop).
 */
public abstract class AbstractTreeTransferHandler
    implements
        DragGestureListener,
        DragSourceListener,
        DropTargetListener
{
    protected DragAndDropTree sourceTree;
    protected DragAndDropTree targetTree;

    protected DragSource dragSource;
    protected DropTarget dropTarget;

    /**
     * Static, so all handlers share it. The drop side checks the node picked by whichever handler
     * started the drag. Set in dragGestureRecognized.
     */
    protected static GoTermNode draggedNode;
    protected GoTermNode draggedNodeParent;

    /**
     * Static and shared as well. It holds the ghost image of the latest drag that drew one, and
     * stays null until one does.
     */
    protected static BufferedImage image = null;
    /**
     * Tree area covered by the last ghost image. It is repainted to erase the image before the
     * next draw. It starts empty, so the first erase repaints nothing.
     */
    protected Rectangle rect2D = new Rectangle();

    protected boolean drawImage;

    /**
     * Registers this object on the source tree as the gesture listener and on the target tree as
     * the drop target. action limits the drag and drop actions both of them accept.
     */
    protected AbstractTreeTransferHandler(DragAndDropTree sourceTree,
                                          DragAndDropTree targetTree, int action, boolean drawIcon)
    {
        this.sourceTree = sourceTree; // Instanciation aller attribute...
        this.targetTree = targetTree;
        this.drawImage = drawIcon;

        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(this.sourceTree, action, this); // Event ereugt, wenn im tree gedragt wird.
        dropTarget = new DropTarget(this.targetTree, action, this); // Ziel, welches mit Maus gedropt wird.
    }

    // DRAG SOURCE LISTENER INTERFACE METHODS //

    public void dragDropEnd(DragSourceDropEvent event)
    {
        // Only a successful move needs work here. The old parent is told its structure changed so
        // the source tree redraws it without the moved node. The node's path is then expanded at
        // its new place. The parent is null only when the root was dragged.
        if (event.getDropSuccess())
        {
            switch (event.getDropAction())
            {
                case DnDConstants.ACTION_MOVE: // Move

                    if (draggedNodeParent != null)
                    {
                        ((DefaultTreeModel) sourceTree.getModel()).nodeStructureChanged(draggedNodeParent);
                        sourceTree.expandPath(new TreePath(draggedNode.getPath()));
                    }

                    break;
            }
        }
    }

    /**
     * Cursor feedback for the action under the cursor. Unknown actions get the no-drop cursor.
     */
    public final void dragEnter(DragSourceDragEvent event)
    {
        int action = event.getDropAction();

        if (action == DnDConstants.ACTION_COPY)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
        else if (action == DnDConstants.ACTION_MOVE)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        }
        else if (action == DnDConstants.ACTION_LINK)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
        }
        else
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
        }
    }

    /**
     * Unlike dragEnter and dropActionChanged, there is no link case here, so a link action shows
     * the no-drop cursor.
     */
    public final void dragOver(DragSourceDragEvent event)
    {
        int action = event.getDropAction();

        if (action == DnDConstants.ACTION_COPY)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
        else if (action == DnDConstants.ACTION_MOVE)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        }
        else
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
        }
    }

    public final void dropActionChanged(DragSourceDragEvent event)
    {
        int action = event.getDropAction();

        if (action == DnDConstants.ACTION_COPY)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
        else if (action == DnDConstants.ACTION_MOVE)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        }
        else if (action == DnDConstants.ACTION_LINK)
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
        }
        else
        {
            event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
        }
    }

    /**
     * Leaving a drop target always shows the no-drop cursor.
     */
    public final void dragExit(DragSourceEvent event)
    {
        event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
    }

    // DRAG GESTURE LISTENER INTERFACE METHOD //

    public final void dragGestureRecognized(DragGestureEvent event)
    {
        // The drag starts from the current selection, not from the gesture point. With nothing
        // selected, no drag starts.
        TreePath path = sourceTree.getSelectionPath();

        if (path != null)
        {
            draggedNode = (GoTermNode) path.getLastPathComponent();
            // Null for the root, which has no parent.
            draggedNodeParent = (GoTermNode) draggedNode.getParent();

            // The root node has no parent to report
            if (TaskGenerator.isStarted() && draggedNodeParent != null)
                LoggerCreator.getLogger().info("Dragged node [" +
                    draggedNode.getNodeObject().getRelative().getCompleteId() +
                    "]" + " '" + draggedNode.getNodeObject().getRelative().getName() + "'" +
                    " from the parent node [" +
                    draggedNodeParent.getNodeObject().getRelative().getCompleteId() +
                    "]" + " '" + draggedNodeParent.getNodeObject().getRelative().getName() +
                    "' in the ontology '" + draggedNode.getRoot().toString() + "'.");

            if (drawImage)
            {
                Rectangle pathBounds = sourceTree.getPathBounds(path);

                // Rendered as unselected, collapsed-or-expanded as in the tree, row 0, without
                // focus. The image shows the plain label.
                JComponent c = (JComponent) sourceTree.getCellRenderer().getTreeCellRendererComponent(
                    sourceTree,
                    draggedNode,
                    false,
                    sourceTree.isExpanded(path),
                    ((DefaultTreeModel) sourceTree.getModel()).isLeaf(path.getLastPathComponent()),
                    0,
                    false);

                // Sizes the renderer component to the row, which fixes the ghost image size.
                c.setBounds(pathBounds);

                // Get a buffered image of the selection for dragging a ghost image
                image = new BufferedImage(c.getWidth(), c.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB_PRE);

                Graphics2D g2 = image.createGraphics();

                // ~50% transparent
                AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

                g2.setComposite(alpha);
                // Without this the renderer fills its background and the ghost becomes an opaque
                // block.
                c.setOpaque(false);
                c.paint(g2);
                g2.dispose();
            }

            // Start the Drag!
            dragSource.startDrag(event,
                DragSource.DefaultMoveNoDrop,
                image,
                new Point(0, 0),
                new TransferableTreeNode(draggedNode),
                this);
        }
    }

    // DROP TARGET LISTENER INTERFACE METHODS //

    public final void dragEnter(DropTargetDragEvent event)
    {
        // canPerformAction also moves the target selection to highlight the row under the cursor.
        Point point = event.getLocation();
        int action = event.getDropAction();

        if (drawImage)
            paintImage(point);
        if (canPerformAction(targetTree, draggedNode, action, point))
        {
            event.acceptDrag(action);
        }
        else
        {
            event.rejectDrag();
        }
    }

    public final void dragExit(DropTargetEvent event)
    {
        if (drawImage)
            clearImage();
    }

    public final void dragOver(DropTargetDragEvent event)
    {
        // Called the moment the cursor moves over a tree
        // while a dragging operation is occurring.

        // Set the cursor location. Needed in order to
        // determine the border region for autoscrolling.
        Point point = event.getLocation();
        // autoscroll runs before painting, so the ghost is drawn after any scrolling.
        int action = event.getDropAction();

        // Scroll the tree during a drag operation if the cursor
        // is at the tree's boundary.
        targetTree.autoscroll(point);

        // Deal with drawing the drag image.
        if (drawImage)
            paintImage(point);

        // Determine whether this is a valid drop target.
        // If so, highlight that path; set the drop action;
        // and finally signal that the drop will succeed.
        if (canPerformAction(targetTree, draggedNode, action, point))
        {
            event.acceptDrag(action);
        }
        else
        {
            event.rejectDrag();
        }
    }

    public final void dropActionChanged(DropTargetDragEvent event)
    {
        Point point = event.getLocation();
        int action = event.getDropAction();

        if (drawImage)
            paintImage(point);
        if (canPerformAction(targetTree, draggedNode, action, point))
        {
            event.acceptDrag(action);
        }
        else
        {
            event.rejectDrag();
        }
    }

    /** Drop.
     *  Accept the drop only if it provides the ability to
     *  perform a supported operation on the data,
     *  correct data flavor, and, in the case of a move operation,
     *  the ability to drop in a valid location.
     */
    public final void drop(DropTargetDropEvent event)
    {
        try
        {
            // Erases the ghost first, whatever the outcome of the drop.
            if (drawImage)
                clearImage();

            int action = event.getDropAction();

            Transferable tr = event.getTransferable();

            Point point = event.getLocation();

            // If the drop has data of the correct data flavor,
            // insert the dragged node or copy, and signal
            // a success it if is a valid drop target for the data,
            // or reject it if not.
            if (tr.isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR) &&
                canPerformAction(targetTree, draggedNode, action, point))
            {
                // Not null because canPerformAction just returned true for this point. The default
                // implementation does so only when a row lies under it.
                TreePath pathTarget = targetTree.getPathForLocation(point.x, point.y);
                // The dragged node used for the validity check is the static one. The node taken
                // from the transferable is the one that gets dropped.
                GoTermNode nodeSource = (GoTermNode) tr.getTransferData(
                    TransferableTreeNode.NODE_FLAVOR);

                GoTermNode nodeTarget = (GoTermNode) pathTarget.getLastPathComponent();

                if (executeDrop(targetTree, nodeSource, nodeTarget, action))
                {
                    event.acceptDrop(action);
                    event.dropComplete(true);
                    return;
                }
                else
                {
                    event.rejectDrop();
                    event.dropComplete(false);
                }
            }
            else
            {
                event.rejectDrop();
                event.dropComplete(false);
            }
        }
        catch (Exception e)
        {
            // Any exception, including a failed data transfer, rejects the drop and ends it as
            // failed.
            System.err.println(e);
            event.rejectDrop();
            event.dropComplete(false);
        }
    }

    /**
     * Draws directly on the tree's graphics, outside normal painting, so any repaint removes it.
     * The previous area is repainted immediately first, so only one ghost shows.
     */
    private final void paintImage(Point point)
    {
        targetTree.paintImmediately(rect2D.getBounds());
        rect2D.setRect((int) point.getX(),
                       (int) point.getY(),
                       image.getWidth(),
                       image.getHeight());

        targetTree.getGraphics().drawImage(image,
                                           (int) point.getX(),
                                           (int) point.getY(),
                                           targetTree);
    }

    private final void clearImage()
    {
        targetTree.paintImmediately(rect2D.getBounds());
    }


    // EXPLICIT ABSTRACT INTERFACE //

    /** Determine whether the cursor is over a valid drop target and
     *  for this application, deselect all the objects in the tree and
     *  select/highlight (and return true for) the object at the given location.
     */
    public abstract boolean canPerformAction(DragAndDropTree target,
                                             GoTermNode draggedNode,
                                             int action,
                                             Point location);

    /** Once the drag of 'draggedNode' has succeeded,
     *  perform the appropriate move or copy.
     */
    public abstract boolean executeDrop(DragAndDropTree tree,
                                        GoTermNode draggedNode,
                                        GoTermNode newParentNode,
                                        int action);
}
