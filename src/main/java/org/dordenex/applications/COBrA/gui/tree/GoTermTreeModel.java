package org.dordenex.applications.COBrA.gui.tree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;

/**
 * 
 * This class is the model for the GoTermTree. Providing
 * the necessary interface to the <code>DragAndDropTree</code>.
 * This class is a representation of the underlying
 * ontologies. Controls the hiding/showing of the 
 * relationship types.
 */
public class GoTermTreeModel
    extends DefaultTreeModel {

  /**
   * Relationship types whose links are left out of child counts and lookups. It is never null
   * after construction.
   */
  Vector hiddenRelationshipe;
  DragAndDropTree tree;

  /**
   * Constructs the tree model by allowing
   * all possible interactions with the <code>DragAndDropTree</code>.
   * @param tree the tree wich uses the current model
   * @param root the current root node of the tree(s)
   * @param hiddenRelationshipe a vector with the hidden relationship types
   */
  public GoTermTreeModel(DragAndDropTree tree, TreeNode root,
                         Vector hiddenRelationshipe) {
    this(tree, root, hiddenRelationshipe, true);
  }

  /**
   * Constructs the tree model by allowing
   * all possible interactions with the <code>DragAndDropTree</code>.
   * @param tree the tree wich uses the current model
   * @param root the current root node of the tree(s)
   * @param hiddenRelationshipe a vector with the hidden relationship types
   * @param asksAllowsChildren passed on to the <code>DefaultTreeModel</code>
   */
  public GoTermTreeModel(DragAndDropTree tree, TreeNode root,
                         Vector hiddenRelationshipe, boolean asksAllowsChildren) {
    super(root, asksAllowsChildren);
    // A given vector is kept, not copied, so later changes by the caller affect this model.
    if (hiddenRelationshipe == null) {
      this.hiddenRelationshipe = new Vector();
    }
    else {
      this.hiddenRelationshipe = hiddenRelationshipe;
    }
    this.tree = tree;

  }

  /**
   * Hides the desired relationship type
   * @param hiddenRelationshype the relationship type to hide
   */
  public void addHiddenRelationshipTypes(GoRelationshipType
                                         hiddenRelationshype) {
    // Null and duplicates are ignored. After hiding, the selection moves to the root. No model
    // event is fired here.
    if (hiddenRelationshype != null &&
        !hiddenRelationshipe.contains(hiddenRelationshype)) {
      hiddenRelationshipe.add(hiddenRelationshype);
      tree.setSelectionPath(new TreePath( ( (GoTermNode) getRoot()).getPath()));
    }
  }

  /**
   * Displays the desired relationship type
   * @param hiddenRelationshype the relationship type to show
   */
  public void removeHiddenRelationshipTypes(GoRelationshipType
                                            hiddenRelationshype) {
    // Null and types not hidden are ignored.
    if (hiddenRelationshype != null &&
        hiddenRelationshipe.contains(hiddenRelationshype)) {
      hiddenRelationshipe.remove(hiddenRelationshype);
    }
  }

  /**
   * Displays all hidden relationship types
   *
   */
  public void removeAllHiddenRelationshipTypes() {
    hiddenRelationshipe.removeAllElements();
  }

  /**
   * Gets the desired child for the desired parent node 
   * @param parent the parent to search for child
   * @param index the index of the child
   * @return the desired child
   */
  public Object getChild(Object parent, int index)
      throws ArrayIndexOutOfBoundsException {
    // A parent with no visible children yields null rather than an exception.
    if (this.getChildCount(parent) > 0) {
      return ( (GoTermNode) parent).getChildAt(index, hiddenRelationshipe);
    }
    else {
      return null;
    }
  }

  /**
   * Determines if the current node is leaf or not
   * @param node the node to get information about
   * @return <b>true</b> if the node is leaf, <b>false</b> otherwise
   */
  public boolean isLeaf(Object node) {
    boolean ans = false;
    // Only visible children count, so a node whose links are all hidden is shown as a leaf.
    if (this.getChildCount(node) == 0) {
      ans = true;
    }
    return ans;
  }

  /**
   * Gets the number of children of the desired node
   * @param parent the parent node
   * @return the number of children of the desired node
   */
  public int getChildCount(Object parent) {
    int ans = 0;
    ans = ( (GoTermNode) parent).getChildCount(hiddenRelationshipe);
    return ans;
  }

  /**
   * Forces the tree to reload the model
   */
  public void reload() {
    reload(root);
  }

  /**
   * Forces the tree model to reload from the selected node
   * @param node the node where the reloading will begin
   */
  public void reload(TreeNode node) {
    if (node != null) {
      // Null child indices and children report that the whole subtree under node changed. A null
      // node is ignored.
      fireTreeStructureChanged(this, getPathToRoot(node), null, null);
    }
  }

  /**
   * The hiding/showing policy used by the GoTermTree
   * @param hiddenRelationship the relationship type to hide/show
   * @return <b>true</b> if the relationship shall be hidden,
   * <b>false</b> otherwise
   */
  public boolean containsHiddenRelationshipeTypes(GoRelationshipType
      hiddenRelationship) {
    return hiddenRelationshipe.contains(hiddenRelationship);
  }

  /**
   * Returns all relationship types that are hidden in the tree
   * @return the hidden relationship types
   */
  public Vector getHiddenRelationshipTypes() {
    // Returns the live vector; changes to it change what is hidden.
    return hiddenRelationshipe;
  }

  /**
   * Finds the corresponding node for the desired
   * GoRelationship object, searching the tree breadth first.
   * @param termItem the item to search the tree for
   * @return the path of the first matching node, or <b>null</b> if none matches
   */
  public TreePath findNodeForGoTerm(GoRelationship termItem) {
    // Breadth first, so the shallowest match wins. termItem must not be null.
    Enumeration enumeration = ( (GoTermNode) getRoot()).
        breadthFirstEnumeration();
    while (enumeration.hasMoreElements()) {
      GoTermNode node = (GoTermNode) enumeration.nextElement();
      // Nodes match on their related terms, so any node for the same term matches.
      if (node.getNodeObject().getRelative().equals(termItem.getRelative())) {
        return new TreePath(node.getPath());
      }
    }
    return null;
  }


}
