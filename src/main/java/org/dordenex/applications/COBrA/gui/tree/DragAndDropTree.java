/*
 * A JTree of GoTermNode nodes whose constructor sets up its own model, renderer, editor,
 * drag-and-drop handler and, for GO trees, a right-click menu. One DefaultTreeTransferHandler uses
 * this same tree as both drag source and drop target, and it calls autoscroll during a drag to
 * pull the view along near the edges. A MouseMenuHandler records the path under each mouse release
 * in currentPath and opens the menu on a right-click; setMenu swaps in a mapping menu by replacing
 * that listener. The tree also holds its own Clipboard, an isModified flag and a UserProfile for
 * other code to read.
 */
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog;
import org.dordenex.applications.COBrA.util.UserProfile;

public class DragAndDropTree extends JTree implements ClipboardOwner
{
    /**
     * Width in pixels of the border strip on each side of the visible area; a cursor inside this
     * strip makes autoscroll move the view.
     */
    Insets autoscrollInsets = new Insets(20, 20, 20, 20);

    protected NodeMouseMenu menu;
    protected Clipboard clipboard;
    protected UserProfile userProfile;
    protected TreePath currentPath = null;
    private MouseMenuHandler mmenuhandler;

    /**Flag, ob GoTree nachträglich modifiziert wurde, <br>
     * d.h. wenn neue GoRelationShips entfernt, bearbeitet oder hinzugefügt wurden.
     */
    boolean isModified = false;

    /**
     * isTreeGONode decides two things: whether drag-and-drop permits copy or move, and whether the
     * node menu and editing are set up. When it is false, menu and mmenuhandler stay null until
     * setMenu is called.
     */
    public DragAndDropTree(GoTermNode root, Vector goRelationTypes, boolean isTreeGONode)
    {
        super();
        setAutoscrolls(true);
        setModel(new GoTermTreeModel(this,
            root,
            null));
        setCellRenderer(new GoTermTreeCellRenderer());
        setCellEditor(new GoTermTreeCellEditor(this));

        setRootVisible(true);
        setShowsRootHandles(false);

        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // The handler is not kept in a field; its constructor registers it with a drag gesture
        // recognizer and a DropTarget on this tree.
        if (isTreeGONode)
        {
            new DefaultTreeTransferHandler(this,
                this,
                DnDConstants.ACTION_COPY_OR_MOVE);
        }
        else
        {
            new DefaultTreeTransferHandler(this,
                this,
                DnDConstants.ACTION_NONE);
        }

        if (isTreeGONode)
        {
            menu = new GoTermNodeMouseMenu(this, goRelationTypes);
            mmenuhandler = new MouseMenuHandler(this);
            addMouseListener(mmenuhandler);
            setEditable(true);
        }

        // An empty but non-null tool tip registers the tree with Swing's ToolTipManager, so
        // getToolTipText(MouseEvent) is asked for each node.
        setToolTipText("");
        clipboard = new Clipboard("TreeClipBoard");
    }

    public void setMenu(ChooseFromTreeDialog mappingTreeDialogSource,
                        ChooseFromTreeDialog mappingTreeDialogTarget,
                        Vector goRelationTypes,
                        HashMap hm)
    {
        // Removing the old listener first keeps it from also opening a menu. When the constructor
        // installed none, removeMouseListener ignores the null.
        removeMouseListener(mmenuhandler);
        menu = new MappingNodeMouseMenu(this, mappingTreeDialogSource, mappingTreeDialogTarget, goRelationTypes, hm);
        mmenuhandler = new MouseMenuHandler(this);
        addMouseListener(mmenuhandler);
        setEditable(true);
    }


    /**
     * Example: the visible rect is (0,0) 200x100 with insets of 20, so inner is (20,20) 160x60. A
     * cursor at (100,90) lies outside inner, so the rect (80,70) 40x40 is scrolled into view, and
     * the view moves down 10 pixels to reach y 110.
     */
    public void autoscroll(Point cursorLocn)
    {
        Insets insets = getAutoscrollInsets();
        Rectangle outer = getVisibleRect();
        Rectangle inner = new Rectangle(
            outer.x + insets.left,
            outer.y + insets.top,
            outer.width - (insets.left + insets.right),
            outer.height - (insets.top + insets.bottom));
        if (!inner.contains(cursorLocn))
        {
            Rectangle scrollRect = new Rectangle(
                cursorLocn.x - insets.left,
                cursorLocn.y - insets.top,
                insets.left + insets.right,
                insets.top + insets.bottom);
            scrollRectToVisible(scrollRect);
        }
    }

    public Insets getAutoscrollInsets()
    {
        return autoscrollInsets;
    }

    public Clipboard getClipBoard()
    {
        return clipboard;
    }

    /**
     * Off any row this returns null so no tooltip shows; the row check comes first, so currPath is
     * non-null when it is cast.
     */
    public String getToolTipText(MouseEvent event)
    {
        if (getRowForLocation(event.getX(), event.getY()) == -1)
        {
            return null;
        }
        TreePath currPath = getPathForLocation(
            event.getX(),
            event.getY());
        return ((GoTermNode) currPath.getLastPathComponent()).getToolTipText();
    }

    /** Returns a copy of a tree. Note, that you have to add this node into tree for visualization.
     * Example: <code>model.insertNodeInto(newParent, currentParent, position)</code><br>
     * or: <code>currentParent.insert(newParent, position)</code> followed
     * by <code>model.nodeStructureChanged(currentParent)</code><br> to insert a node into tree.
     * */
    public static GoTermNode makeDeepCopy(GoTermNode source)
    {
        // The copy shares the same GoRelationship object with the source; only the node structure
        // is new.
        GoTermNode newNode = new GoTermNode(source.getNodeObject());

        // Each child is copied recursively and appended with add, so the copy keeps sibling order;
        // the recursion uses one stack frame per tree level.
        for (Enumeration sources = source.children(); sources.hasMoreElements();)
            newNode.add(makeDeepCopy((GoTermNode) sources.nextElement()));

        return newNode;
    }

    /**
     * Called when other content replaces this tree's contents on a clipboard; it only prints a
     * message.
     */
    public void lostOwnership(Clipboard clip, Transferable content)
    {
        System.out.println("Lost ownership");
    }


    /**
     * A click on empty space opens no menu. Otherwise the menu is pointed at the clicked path
     * first and then shown at the click point in tree coordinates.
     */
    public void showMenu(Point point)
    {
        TreePath treePath = getPathForLocation((int) point.getX(), (int) point.getY());

        if (treePath == null)
            return;

        menu.setNode(treePath);

        menu.show(this, (int) point.getX(), (int) point.getY());
    }


    final static class MouseMenuHandler extends MouseAdapter
    {
        private final DragAndDropTree tree;

        MouseMenuHandler(DragAndDropTree tree)
        {
            this.tree = tree;
        }

        public void mouseReleased(MouseEvent event)
        {
            Point point = event.getPoint();

            // currentPath is set on every release, left or right, and becomes null over empty
            // space; getTreePath reads it later.
            tree.currentPath = tree.getPathForLocation((int) point.getX(), (int) point.getY());
            if (SwingUtilities.isRightMouseButton(event))
            {
                tree.showMenu(event.getPoint());
            }
        }
    }

    /**
     * Returns the path under the mouse at the last mouse release, or null if there was none.
     */
    public TreePath getTreePath()
    {
        return currentPath;
    }

    /**Flag, ob GoTree nachträglich modifiziert wurde, <br>
     * d.h. wenn neue GoRelationShips entfernt, bearbeitet oder hinzugefügt wurden.
     */
    public boolean getIsModified()
    {
        return isModified;
    }

    /**
     * Flag, ob GoTree nachträglich modifiziert wurde
     * @param b the new value of the flag
     */
    public void setIsModified(boolean b)
    {
        isModified = b;
    }

    public void setUserProfile(UserProfile userProfile)
    {
        this.userProfile = userProfile;
    }

    public UserProfile getUserProfile()
    {
        return userProfile;
    }
}
