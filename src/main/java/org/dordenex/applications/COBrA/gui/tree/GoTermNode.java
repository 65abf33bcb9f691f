/*
 * A tree node whose user object is a GoRelationship, with a visibility flag and filtered views of
 * its children. Given a Vector of relationship types, getChildCount and getChildAt keep visible
 * children whose type is not in the vector. They also keep visible listed-type children that have
 * a visible non-listed node somewhere below, so listed-type branches with nothing else beneath
 * them drop out. Both methods apply the same test in the same order, so getChildAt indexes run
 * from 0 to getChildCount minus 1. A null vector falls back to the unfiltered
 * DefaultMutableTreeNode behaviour.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;

public class GoTermNode
    extends DefaultMutableTreeNode
{

    /**
     * Set to true by the constructor. An invisible child is left out of the filtered count and
     * index but stays in children.
     */
    boolean visible;

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Creates a tree node that has no parent and no children, but which
     * allows children.
     */
    public GoTermNode(GoRelationship goRel)
    {
        super(goRel);
        visible = true;
    }

    public Icon getIcon()
    {
        return getNodeObject().getIcon();
    }

    public String getToolTipText()
    {
        return getNodeObject().getRelative().getCompleteId();
    }

    public GoRelationship getNodeObject()
    {
        return (GoRelationship) getUserObject();
    }

    public void setNodeObject(GoRelationship goRel)
    {
        setUserObject(goRel);
    }

    public GoTermNode getChildAt(int childIndex, Vector goRelTypes)
        throws ArrayIndexOutOfBoundsException
    {
        if (goRelTypes == null)
            return (GoTermNode) super.getChildAt(childIndex);

        // children stays null until a first child is added, so with a filter a childless node
        // throws here, the same exception as for an index that is out of range.
        if (children == null)
        {
            throw new ArrayIndexOutOfBoundsException("node has no children");
        }
        // indexSkipped counts the kept children seen so far and index counts all children; both
        // start at -1, so the first increment gives 0. Example: children A kept, B invisible, C
        // kept, with childIndex 1: A gives (0,0), B gives index 1, C gives (1,2), so children[2],
        // which is C, is returned.
        int index = -1, indexSkipped = -1;
        GoTermNode that;
        for (Enumeration enumeration = children(); enumeration.hasMoreElements();)
        {
            that = (GoTermNode) enumeration.nextElement();
            if (that.isVisible())
            {

                // Is the current child node a not proper type?
                if (goRelTypes.contains(that.getNodeObject().getRelationshipType()))
                {
                    // Does it have children of proper type..?
                    if (hasChildsWithOtherRelationshipType(that, goRelTypes))
                    {
                        indexSkipped++;
                    }
                }
                else
                {
                    indexSkipped++;
                }
            }

            index++;

            // Wurde die skipped-Position erreicht?
            if (indexSkipped == childIndex)
            {
                return (GoTermNode) children.elementAt(index);
            }
        }
        // Reached when childIndex is at or beyond the filtered count.
        throw new ArrayIndexOutOfBoundsException("index unmatched");
    }


    public int getChildCount(Vector goRelTypes)
    {
        if (goRelTypes == null)
            return super.getChildCount();

        if (children == null)
        {
            return 0;
        }
        else
        {
            // Example: child A has a listed type and only listed-type children below it, so it is
            // not counted; child B has an unlisted type and is counted, so the count is 1.
            int count = 0;
            for (Enumeration enumeration = children(); enumeration.hasMoreElements();)
            {
                GoTermNode next = (GoTermNode) enumeration.nextElement();

                if (next.isVisible())
                {
                    // Is the current child node of interest?
                    if (goRelTypes.contains(next.getNodeObject().getRelationshipType()))
                    {
                        // then, does it have children of interest..?
                        if (hasChildsWithOtherRelationshipType(next, goRelTypes))
                        {
                            count++;
                        }
                    }
                    else
                    {
                        count++;
                    }
                }
            }

            return count;
        }
    }

    /**
     * True if a non-listed type is found among the direct children or, failing that, deeper
     * through recursion. The first loop skips invisible direct children.
     */
    protected boolean hasChildsWithOtherRelationshipType(GoTermNode node, Vector goRelTypes)
    {

        for (Enumeration ch = node.children(); ch.hasMoreElements();)
        {
            GoTermNode n = (GoTermNode) ch.nextElement();
            if (!n.isVisible())
                continue;

            if (!goRelTypes.contains((n.getNodeObject().getRelationshipType())))
            {
                return true;
            }
        }
        // This second pass runs only when no direct child matched. It visits every child,
        // invisible ones included, so a match beneath a hidden child still counts, and it can walk
        // the whole subtree.
        for (Enumeration en = node.children(); en.hasMoreElements();)
        {
            if (hasChildsWithOtherRelationshipType((GoTermNode) en.nextElement(), goRelTypes))
            {
                return true;
            }
        }
        return false;
    }
}
