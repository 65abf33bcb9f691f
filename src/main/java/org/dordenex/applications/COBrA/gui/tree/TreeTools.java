/*
 * Tree-editing operations for an ontology shown in a DragAndDropTree, where each tree node wraps a
 * GoRelationship and the same term can sit under several parents. Every structural change goes
 * through removeNodeFromParent and addNodeToParent, which update the term's parent and child
 * relationship vectors together with the Swing tree model. The higher-level operations (editNode,
 * deleteNode, isolateNode, pasteNode) walk the whole tree to repeat a change at every place a term
 * or parent occurs, and ask the user through JOptionPane dialogs. After editing or copying,
 * checkIntegrity walks the tree and the data model side by side to confirm they still match.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog;
import org.dordenex.applications.COBrA.gui.OntologyTreePanel;
import org.dordenex.applications.COBrA.gui.editor.GoTermEditorDialog;

/**
 * All members are static and keep no state between calls; each call works on the model currently
 * held by the DragAndDropTree it is given.
 */
public class TreeTools {
    /**
     * When true, the add, remove and edit paths print trace lines to standard output;
     * checkChildren prints whatever this flag holds.
     */
    static boolean DEBUG = false;

    /**
     * Not to be used publicly. Use DragAndDropTree class member functions instead.
     */
    protected static GoRelationshipType removeNodeFromParent(DragAndDropTree tree, GoTermNode treeNode) {
        // The node must have a parent whose object is also a GoRelationship, because the parent's
        // object is read on the next line.
        GoRelationship node = (GoRelationship) treeNode.getNodeObject();
        GoRelationship parentNode = (GoRelationship) ((GoTermNode) treeNode.getParent()).getNodeObject();

        // now remove the corresponding data model relns.
        if (DEBUG) System.out.println("remNodeParent=" + node.toString() + "-->" + parentNode.toString());
        // The link is stored twice: the child term lists the parent among its parents, and the
        // parent term lists the child among its children. Both sides are removed, and the two
        // results are only logged.
        boolean reln1 = node.getRelative().getParents().removeRelationshipForRelative(parentNode.getRelative());
        boolean reln2 = parentNode.getRelative().getChildren().removeRelationshipForRelative(node.getRelative());
        if (DEBUG) System.out.println("data reln existed: " + reln1 + " " + reln2);

        // remove the corresponding tree node
        ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(treeNode);

        // The caller gets back the relationship type the removed link had, so it can reattach the
        // node elsewhere with the same type. deleteNode does this when moving children to a new
        // parent.
        return node.getRelationshipType();
    }

    /**
     * Links treeNode under treeParentNode with relnType, both in the data model and in the tree
     * model; the tree node is appended after the parent's existing children.
     */
    public static void addNodeToParent(DragAndDropTree tree, GoTermNode treeNode, GoTermNode treeParentNode, GoRelationshipType relnType) {
        GoRelationship node = (GoRelationship) treeNode.getNodeObject();
        GoRelationship parentNode = (GoRelationship) treeParentNode.getNodeObject();

        if (DEBUG) {
            System.out.println("addNodeParent=" + node.toString() + "-->" + parentNode.toString());
        }

        // now add the corresponding data model relns.
        if (DEBUG) System.out.println("rel type:" + relnType.toString());
        // Fresh GoRelationship objects are built for each direction, so the parent vector and the
        // child vector hold separate relationship instances for the same link.
        node.getRelative().getParents().addRelationship(new GoRelationship(parentNode.getRelative(), relnType));
        parentNode.getRelative().getChildren().addRelationship(new GoRelationship(node.getRelative(), relnType));

        // and add the corresponding tree node
        ((GoTermTreeModel) tree.getModel()).insertNodeInto(treeNode, treeParentNode, treeParentNode.getChildCount());
    }

    /**
     * Removes treeNode from under treeNewParentNode and puts treeNewNode in its place, in the same
     * child position, linked with relnType.
     */
    public static void replaceNodeAtParent(DragAndDropTree tree, GoTermNode treeNode, GoTermNode treeNewNode, GoTermNode treeNewParentNode, GoRelationshipType relnType) {
        GoRelationship node = (GoRelationship) treeNewNode.getNodeObject();
        GoRelationship parentNode = (GoRelationship) treeNewParentNode.getNodeObject();
        // The index is read before the removal below, because afterwards treeNode is no longer a
        // child and the position would be lost.
        int n = ((GoTermTreeModel) tree.getModel()).getIndexOfChild(treeNewParentNode, treeNode);

        if (DEBUG) {
            System.out.println("replaceNodeAtParent=" + node.toString() + "-" + "(" + n + ")" + "->" + parentNode.toString());
        }

        // first remove node
        removeNodeFromParent(tree, treeNode);

        // now add the corresponding data model relns.
        if (DEBUG) System.out.println("rel type:" + relnType.toString());
        // The data links are built from treeNewNode's relationship, while removeNodeFromParent
        // above cut the links of treeNode's relationship.
        node.getRelative().getParents().addRelationship(new GoRelationship(parentNode.getRelative(), relnType));
        parentNode.getRelative().getChildren().addRelationship(new GoRelationship(node.getRelative(), relnType));

        // and add the corresponding tree node. try to preserve position in children of its parent
        ((GoTermTreeModel) tree.getModel()).insertNodeInto(treeNewNode, treeNewParentNode, n);
    }

    /**
     * Interface for adding the specified node as a child of the selected node.
     * Brings up a dialog enabling selection of editing a node.
     */
    public static void addNode(DragAndDropTree tree, GoTermNode selectedNode, Vector allRelationships) {
        // A null node with editing false makes editNode open the dialog in creation mode for a new
        // child of selectedNode.
        editNode(tree, null, selectedNode, allRelationships, false);
    }

    /**
     * Interface for editing the specified node. Brings up a dialog
     * enabling selction of editing a node.
     */
    public static void editNode(DragAndDropTree tree, GoTermNode node, GoTermNode parentNode, Vector allRelationships) {
        editNode(tree, node, parentNode, allRelationships, true);
    }

    /**
     * Interface for adding or editing the specified node. Brings up a dialog
     * enabling selection of editing a node.
     */
    public static void editNode(DragAndDropTree tree, GoTermNode node, GoTermNode parentNode, Vector allRelationships, boolean editing) {
        String oldName = tree.getModel().getRoot().toString();
        GoTermEditorDialog t;
        if (editing) {
            t = new GoTermEditorDialog((GoRelationship) node.getNodeObject(), tree, allRelationships, null);
        } else {
            t = new GoTermEditorDialog(tree, allRelationships, parentNode);
        }

        // The dialog's result is read as soon as setVisible returns; a null relationship skips
        // every change below, and only the integrity check at the end still runs.
        t.setVisible(true);

        GoRelationship rel = t.getRelationship();
        // A non-null relationship is the term as the user left it, including the parent list
        // chosen in the dialog.
        if (rel != null) {
            // Modified. Therefore modifications will be saved on save.
            tree.setIsModified(true);

            if (rel.getRelationshipType() != null) {
                if (DEBUG) {
                    System.out.println("child type:" + rel.getRelationshipType().toString());
                } else {
                    if (DEBUG) System.out.println("child type is null");
                }
            }

            // The old and new parent lists are compared with strictEquals and split three ways.
            // For example, old parents {P1, P2} and new parents {P2, P3} give add {P3}, remove
            // {P1} and replace {P2}.
            Vector parentsToAdd = new Vector();
            Vector parentsToRemove = new Vector();
            Vector parentsToReplace = new Vector();

            // Decide if parents should be added for all occurrences in the tree
            if (editing == true) {
                GoTerm nodeToEdit = ((GoRelationship) node.getNodeObject()).getRelative();
                GoTerm editedNode = rel.getRelative();

                // A new parent of the edited term that matches none of the old parents with
                // strictEquals is queued for adding.
                for (int i = 0; i < editedNode.getParents().size(); i++) {
                    boolean match = false;
                    for (int j = 0; j < nodeToEdit.getParents().size(); j++) {
                        if (editedNode.getParents().getRelationship(i).strictEquals(nodeToEdit.getParents().getRelationship(j))) {
                            match = true;
                            break;
                        }
                    }
                    if (match == false) {
                        parentsToAdd.addElement(editedNode.getParents().getRelationship(i));
                    }
                }
            } else {
                // When creating a node there are no old parents, so every parent chosen in the
                // dialog is queued for adding.
                GoTerm editedNode = rel.getRelative();
                for (int i = 0; i < editedNode.getParents().size(); i++) {
                    parentsToAdd.addElement(editedNode.getParents().getRelationship(i));
                }
            }

            // Decide if parents should be considered for removal, replacement for all occurrences of edited relationship in the tree
            if (editing == true) {
                GoTerm nodeToEdit = ((GoRelationship) node.getNodeObject()).getRelative();
                GoTerm editedNode = rel.getRelative();

                // Consider for removal
                for (int i = 0; i < nodeToEdit.getParents().size(); i++) {
                    boolean match = false;
                    for (int j = 0; j < editedNode.getParents().size(); j++) {
                        if (nodeToEdit.getParents().getRelationship(i).strictEquals(editedNode.getParents().getRelationship(j))) {
                            match = true;
                            break;
                        }
                    }
                    if (match == false) {
                        parentsToRemove.addElement(nodeToEdit.getParents().getRelationship(i));
                    }
                }

                // Consider for replacement
                for (int i = 0; i < editedNode.getParents().size(); i++) {
                    boolean match = false;
                    for (int j = 0; j < nodeToEdit.getParents().size(); j++) {
                        GoRelationship e = editedNode.getParents().getRelationship(i);
                        if (nodeToEdit.getParents().getRelationship(j).strictEquals(e)) {
                            match = true;
                            break;
                        }
                    }
                    if (match == true) {
                        parentsToReplace.addElement(editedNode.getParents().getRelationship(i));
                    }
                }
            }

            // For each occurrence in the tree, decide if new relateionships are to be added or not
            GoTermNode treeNode = null;
            // Each node in the tree is visited, so a change is repeated wherever a matching parent
            // or the edited term appears. treeNode keeps the last node inserted, and it is
            // revealed at the end.
            Enumeration e = ((GoTermNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                GoTermNode nodeChild = (GoTermNode) e.nextElement();

                // Add
                if (editing == true) {
                    // Under every tree occurrence of a newly added parent, a deep copy of the
                    // edited subtree is attached. Its object is a clone of rel with that parent's
                    // relationship type.
                    for (int i = 0; i < parentsToAdd.size(); i++) {
                        if (nodeChild.getNodeObject().equals((GoRelationship) parentsToAdd.elementAt(i))) {
                            GoTermNode copy = DragAndDropTree.makeDeepCopy(node);
                            // rel is changed in place before cloning, so each copy carries the
                            // type of the parent it is attached to.
                            rel.setRelationshipType(((GoRelationship) parentsToAdd.elementAt(i)).getRelationshipType());
                            copy.setNodeObject((GoRelationship) rel.clone());
                            addNodeToParent(tree, copy, nodeChild, ((GoRelationship) parentsToAdd.elementAt(i)).getRelationshipType());
                            treeNode = copy;
                        }
                    }

                    // Each tree occurrence of the edited term whose parent is one of the removed
                    // parents is detached, together with its data links.
                    if (nodeChild.getNodeObject().equals(node.getNodeObject())) {
                        GoTermNode parent = (GoTermNode) nodeChild.getParent();
                        for (int i = 0; i < parentsToRemove.size(); i++) {
                            if (parent != null) {
                                if (parent.getNodeObject().equals(parentsToRemove.elementAt(i))) {
                                    removeNodeFromParent(tree, nodeChild);
                                }
                            }
                        }
                    }

                    // Each tree occurrence of the edited term under a kept parent is swapped for a
                    // new deep copy. replaceNodeAtParent keeps the copy at the old child position.
                    if (nodeChild.getNodeObject().equals(node.getNodeObject())) {
                        GoTermNode parent = (GoTermNode) nodeChild.getParent();
                        boolean done = false;

                        for (int i = 0; i < parentsToReplace.size(); i++) {
                            if (parent != null) {
                                if (parent.getNodeObject().equals((GoRelationship) parentsToReplace.elementAt(i))) {
                                    GoTermNode copy = DragAndDropTree.makeDeepCopy(node);
                                    rel.setRelationshipType(((GoRelationship) parentsToReplace.elementAt(i)).getRelationshipType());
                                    copy.setNodeObject((GoRelationship) rel.clone());
                                    if (node.getParent() != null && node.getParent().equals(parent)) {
                                        treeNode = copy;
                                        done = true;
                                    }
                                    if (done == false) {
                                        treeNode = copy;
                                    }
                                    replaceNodeAtParent(tree, nodeChild, copy, parent, ((GoRelationship) parentsToReplace.elementAt(i)).getRelationshipType());
                                }
                            }
                        }
                    }
                } else {
                    // Add only
                    GoTermNode copy = null;
                    // In creation mode, a new node holding rel itself is added under every tree
                    // occurrence of each chosen parent.
                    for (int i = 0; i < parentsToAdd.size(); i++) {
                        if (nodeChild.getNodeObject().equals((GoRelationship) parentsToAdd.elementAt(i))) {
                            copy = new GoTermNode(rel);
                            addNodeToParent(tree, copy, nodeChild, ((GoRelationship) parentsToAdd.elementAt(i)).getRelationshipType());
                            treeNode = copy;
                        }
                    }
                }
            }

            // Modify the display root if required (editing = true and current node to edit = root)
            if (editing == true && rel.equals(((GoTermNode) tree.getModel().getRoot()).getNodeObject())) {
                ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().setName(rel.getRelative().getName());
                ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().setDefinition(rel.getRelative().getDefinition());
                ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().setCreator(rel.getRelative().getCreator());
                ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().setDate(rel.getRelative().getDate());
                ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().setNameSpace(rel.getRelative().getNameSpace());
                ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().setRDFType(rel.getRelative().getRDFType());
                // The edited term's name, definition, creator, date, namespace and RDF type are
                // copied into the root's term. A new root node is then built around the same
                // relationship object, and the old root's children are moved onto it.
                GoTermNode realNewRoot = new GoTermNode(((GoTermNode) tree.getModel().getRoot()).getNodeObject());
                // The outer loop runs once for each data-model child of the root term. On each
                // pass, the tree children whose object equals that data child are moved to the new
                // root with their existing relationship type.
                for (int i = 0; i < ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().getChildren().size(); i++) {
                    Enumeration f = ((GoTermNode) tree.getModel().getRoot()).children();
                    while (f.hasMoreElements()) {
                        GoTermNode child = (GoTermNode) f.nextElement();
                        if (child.getNodeObject().equals(((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().getChildren().getRelationship(i))) {
                            removeNodeFromParent(tree, child);
                            addNodeToParent(tree, child, realNewRoot, child.getNodeObject().getRelationshipType());
                        }
                    }
                }
                // Installing a new model makes the tree show the rebuilt root. The root node is
                // then the one scrolled to and selected.
                tree.setModel(new GoTermTreeModel(tree, realNewRoot, null));
                treeNode = (GoTermNode) tree.getModel().getRoot();
            }

            // Scroll to the last occurrence inserted
            if (treeNode != null) {
                // The path is built from the node's current position, so it must be taken after
                // all the inserts and the possible root rebuild.
                TreePath tp = new TreePath(treeNode.getPath());
                tree.scrollPathToVisible(tp);
                tree.setSelectionPath(tp);
                ((GoTermTreeModel) tree.getModel()).nodeChanged(treeNode);
            }
       }
        // The integrity check runs whether or not the dialog produced a change.
        checkIntegrity(tree);
    }

    /**
     * Interface for renaming the specified node. To bring the ability to
     * rename a node, there is no canned interface. The node property is
     * really just the node name, so here we rename to name provided.
     *
     * Note that this method differs from the editNode method in that the
     * primary ID of the node NOT changed, by definition
     */
    public static boolean renameNode(DragAndDropTree tree, JTextField nameField, GoRelationship terminfo) {
        // Modified. Therefore modifications will be saved on save.
        tree.setIsModified(true);
        // Receives the text of nameField only when the user confirms a rename.
        String modifiedOntologyName;

        // Check whether another term with the new (nameField) name exists

        String oldName = ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().getName();
        String nodeName;
        // The search below covers every node reachable from the current root, in breadth-first
        // order.
        GoTermNode ontologyRoot = (GoTermNode) tree.getModel().getRoot();
        boolean found = false;


        Enumeration e = ontologyRoot.breadthFirstEnumeration();
        int count = 0;
        while (e.hasMoreElements()) {
            GoTermNode node = (GoTermNode) e.nextElement();
            // Each node is compared by the string form of its user object against the text typed
            // into nameField.
            nodeName = node.getUserObject().toString();
            if (nodeName.equals(nameField.getText())) {
                // This means another node already has this name
                // Check to see if we are talking about a node which simply
                // has the same name, or one that is truly a duplicate.
                if (!terminfo.getRelative().getCompleteId().equals(node.getNodeObject().getRelative().getCompleteId())) {
                    // A different term already uses the name, so the user must confirm before two
                    // terms share it.
                    int choice = JOptionPane.showConfirmDialog(tree.getParent(), "A term named '" + nameField.getText() + "' already exists. Continue ?", "Edit", JOptionPane.OK_CANCEL_OPTION);
                    if (choice != JOptionPane.OK_OPTION) {
                        // On cancel the field is reset to the relationship's string form, and
                        // false is returned.
                        nameField.setText(terminfo.toString());
                        found = false;

                    } else {
                        // Here, we give the GoTerm a new name and
                        // leave well enough alone. A duplicate node in the
                        // ontology shouldn't be a tree problem.
                        modifiedOntologyName = nameField.getText();
                        // On confirm only the term's name is changed. Its complete ID stays as it
                        // was, so the two terms can still be told apart.
                        terminfo.getRelative().setName(modifiedOntologyName);
                        found = true;

                    }
                    // The first clash with a different term ends the search, whatever the user
                    // chose.
                    break; // either way, once we hit the point that the name matches,
                // we should finish
                }
            }
        }
        // Returns true only when a clash was found and the user confirmed the rename. If no other
        // term has the name, the result is false and nothing is renamed here.
        return found;
    }


    /**
     * Delete a node and its children nodes.
     *
     * Note also that to uphold our ontology standards, the referenced
     * nodes will be removed from its parents. If the relationship types
     * exist from child to ancestor nodes, they will be deleted.
     */
    public static void deleteNode(DragAndDropTree tree, GoTermNode treeNode, Vector allRelationships, boolean viewRootAfter) {
        // The tree is flagged as modified even if the call returns early below.
        tree.setIsModified(true);

        String oldName = ((GoTermNode) tree.getModel().getRoot()).getNodeObject().getRelative().getName();
        GoTermNode parentNode;

        parentNode = (GoTermNode) treeNode.getParent();
        // A node with no parent is the root, and the root is never deleted.
        if (parentNode == null) {
            // There is no node above this one, nothing to do
            return;
        }

        if (DEBUG) System.out.println("deleteNode: selected node =" + ((GoRelationship) treeNode.getNodeObject()).toString());
        if (DEBUG) System.out.println("deleteNode: parentNode =" + parentNode.toString());


        // A leaf can be dropped directly. A node with children first needs a decision about what
        // happens to them.
        if (treeNode.isLeaf()) {
            // if this node has more than one parent, remove all instances
            // of the node from the tree
            if (((GoRelationship) treeNode.getNodeObject()).getRelative().getParents().size() > 1) {
                // Multiple occurences of the node exist in the tree. All of them are removed.
                GoTermNode selection = (GoTermNode) tree.getModel().getRoot();
                // Matches are collected first and removed in a second loop, so the depth-first
                // enumeration is not walking a tree that changes under it.
                Enumeration e = selection.depthFirstEnumeration();
                Vector nodesToRemove = new Vector();
                while (e.hasMoreElements()) {
                    selection = (GoTermNode) e.nextElement();
                    GoTerm selectionGoTerm = ((GoRelationship) selection.getNodeObject()).getRelative();

                    if (selectionGoTerm.equals(((GoRelationship) treeNode.getNodeObject()).getRelative())) {
                        nodesToRemove.add(selection);
                    }
                }
                for (int i = 0; i < nodesToRemove.size(); i++) {
                    removeNodeFromParent(tree, (GoTermNode) nodesToRemove.elementAt(i));
                    GoTermNode parent = (GoTermNode) selection.getParent();
                    if (parent != null) {
                        ((GoTermTreeModel) tree.getModel()).nodeChanged(parent);
                    }
                }
            }
            else {
                // With a single parent, only this tree node and its one data link are removed.
                removeNodeFromParent(tree, treeNode);
                GoTermNode parent = (GoTermNode) treeNode.getParent();
                if (parent != null) {
                    ((GoTermTreeModel) tree.getModel()).nodeChanged(parent);
                }
            }

            // When asked, the selection moves to the root, so the deleted node is no longer the
            // selected one.
            if (viewRootAfter)
                tree.setSelectionPath(new TreePath(((GoTermNode) tree.getModel().getRoot()).getPath()));
        } // end if (treeNode.isLeaf())

        else {
            // The order of the choices matters: the code below compares the returned string with
            // choices[0], choices[1] and choices[2].
            final String choices[] = {"Cancel delete action", "Remove links from " + treeNode.toString() + " to child terms", "Select a new parent for the child terms"};
            String summary = "The term " + treeNode.toString() + " has children.\nChoose an action to cope with the children.";
            Object selected = JOptionPane.showInputDialog(tree.getParent(), summary, "Delete", JOptionPane.INFORMATION_MESSAGE, null, choices, choices[0]);
            // showInputDialog returns null when the dialog is closed without a choice.
            if (selected == null) {
                // cancel in JOP selector causes NPE
                return;
            }
            if (((String) selected).equals(choices[0])) {
                return;
            } else {
                if (((String) selected).equals(choices[1])) {
                    // removeNode detaches the children with isolateNode, then calls deleteNode
                    // again. On that second call the node is a leaf and is removed directly.
                    removeNode(tree, treeNode);
                } else {
                    if (((String) selected).equals(choices[2])) {
                        // The picker hides the node being deleted, so the node cannot be chosen as
                        // its children's new parent; a null result means the user cancelled.
                        GoTermNode newParent = selectNode(tree, treeNode, "Select new parent term", allRelationships, true);
                        if (newParent == null) { // cancel
                            return;
                        }
                        // The loop always takes child 0, because each removal shifts the remaining
                        // children down. It ends when none are left.
                        while (treeNode.getChildCount() > 0) {
                            GoTermNode child = (GoTermNode) treeNode.getChildAt(0);
                            // removeNodeFromParent returns the type of the link it cut, and that
                            // type is reused for the new link to newParent.
                            addNodeToParent(tree, child, newParent, removeNodeFromParent(tree, child));
                        }
                        // With its children moved, the now childless node is removed.
                        removeNode(tree, treeNode);
                    } else {
                        return;
                    }
                }
            }

            if (viewRootAfter)
                tree.setSelectionPath(new TreePath(((GoTermNode) tree.getModel().getRoot()).getPath()));
        }
    }

    /**
     * Delete treeNode and isolate its children from the tree (delete, reparent)
     */
    public static void removeNode(DragAndDropTree tree, GoTermNode treeNode) {
        // The order is needed: the node must be a leaf before deleteNode will remove it without
        // prompting. The null relationship list is never read on that leaf path.
        isolateNode(tree, treeNode);
        deleteNode(tree, treeNode, null, true);
    }

    /**
     * Isolate the children of treeNode from the tree (delete, reparent)
     */
    public static void isolateNode(DragAndDropTree tree, GoTermNode treeNode) {
        if (DEBUG) System.out.println("iso:" + treeNode.toString());
        Vector nodesToRemove = new Vector();

        // Children are only queued during this loop and removed afterwards, so getChildAt(z) still
        // sees the original order while it runs.
        for (int z = 0; z < treeNode.getChildCount(); z++) {
            GoTermNode child = (GoTermNode) treeNode.getChildAt(z);
            // if the node to be removed has other parents, simply remove the link between the node and its child, else remove the child and its subtree
            if (((GoRelationship) child.getNodeObject()).getRelative().getParents().size() > 1) {
                // Every other tree node holding the same relationship as the child loses
                // treeNode's relationship from its term's parent list, and is redrawn.
                Enumeration e = ((GoTermNode) tree.getModel().getRoot()).depthFirstEnumeration();
                while (e.hasMoreElements()) {
                    GoTermNode node = (GoTermNode) e.nextElement();
                    if (node.getNodeObject().equals(child.getNodeObject()) && !node.equals(child)) {
                        // Remove parent node
                        ((GoRelationship) node.getNodeObject()).getRelative().getParents().removeRelationship((GoRelationship) treeNode.getNodeObject());
                        // Update tree
                        ((GoTermTreeModel) tree.getModel()).nodeChanged(node);
                    }
                }
                // The link from treeNode to the child is cut by removeNodeFromParent in the second
                // loop. Other occurrences of the child stay in the tree.
                nodesToRemove.add(child);
            } else {
                nodesToRemove.add(child);
                // The recursion empties the child's subtree before the child itself is detached
                // from treeNode.
                isolateNode(tree, child);
            }
        }

        // Each removal also drops the data links between the child and treeNode, and the parent,
        // if still set, is redrawn.
        for (int z = 0; z < nodesToRemove.size(); z++) {
            removeNodeFromParent(tree, (GoTermNode) nodesToRemove.elementAt(z));
            GoTermNode parent = (GoTermNode) ((GoTermNode) nodesToRemove.elementAt(z)).getParent();
            if (parent != null) {
                ((GoTermTreeModel) tree.getModel()).nodeChanged(parent);
            }
        }
    }

    /**
     * Starts in-place editing of the node at the given path.
     */
    public static void renameNode(DragAndDropTree tree, TreePath tp) {
        // Starts the tree's in-place editor on the node at the given path.
        tree.startEditingAtPath(tp);
        tree.startEditingAtPath(tp);
    }

    /** Brings up a dialog prompting for a node selection. Node selection is
     * in the form of a modal dialog with a JTree embedded in it. Use of this
     * dialog does not affect the current selection of the tree.
     */
    public static GoTermNode selectNode(DragAndDropTree tree, GoTermNode nodeToHide, String title, Vector allRelationships, boolean showRootFirst) {
        GoTermNode treeNode = null;
        // The picker gets its own DragAndDropTree built from this tree's root node, so the
        // selection in the main tree is left alone.
        DragAndDropTree treeCopy = new DragAndDropTree((GoTermNode) tree.getModel().getRoot(), allRelationships, false);
        // The node to hide is hidden only when showRootFirst is true. The copy's model is reloaded
        // so the picker is drawn without it, and visibility is restored before returning.
        if (showRootFirst) {
            // Hide the selected node
            nodeToHide.setVisible(false);
            ((DefaultTreeModel) treeCopy.getModel()).reload();
        }

        ChooseFromTreeDialog selector = null;

        // The dialog needs the tree's top-level window as owner. Without a JFrame or JDialog
        // ancestor, no picker is shown and null is returned.
        if (tree.getTopLevelAncestor() instanceof JFrame) {
            selector = new ChooseFromTreeDialog((JFrame) tree.getTopLevelAncestor(), title, new OntologyTreePanel(treeCopy));
            selector.setVisible(true);

        } else if (tree.getTopLevelAncestor() instanceof JDialog) {
            selector = new ChooseFromTreeDialog((JDialog) tree.getTopLevelAncestor(), title, new OntologyTreePanel(treeCopy));
            selector.setVisible(true);
        }
        else {
            if (showRootFirst) {
                nodeToHide.setVisible(true);
            }
            return null;
        }

        //Show the selected node
        if (showRootFirst) {
            if (nodeToHide != null) {
                nodeToHide.setVisible(true);
            }
        }

        // The chosen node is read once setVisible has returned, and the dialog is then disposed. A
        // null result is treated by callers as a cancel.
        treeNode = selector.getSelectedNode();

        selector.dispose();
        return treeNode;
    }

    /**
     * Copies a node to another node in the tree. The copied node is the selected
     * or dragged one.
     */
    public static void pasteNode(DragAndDropTree tree, GoTermNode treeNode, GoTermNode treeSelectedNode, boolean isCopy) {
        // Modified. Therefore modifications will be saved on save.
        tree.setIsModified(true);

        // Pasting a node onto a node with an equal relationship does nothing.
        if (treeNode.getNodeObject().equals(treeSelectedNode.getNodeObject()))
            return;
        // If the target is already one of the term's parents, the paste would duplicate an
        // existing link, so it returns silently.
        for (int i = 0; i < ((GoRelationship) treeNode.getNodeObject()).getRelative().getParents().size(); i++) {
            if (((GoRelationship) treeNode.getNodeObject()).getRelative().getParents().getRelationship(i).equals((GoRelationship) treeSelectedNode.getNodeObject())) {
                return;
            }
        }

        // Check to prevent 'infinite' depth ontologies (cycles)
        boolean cont = checkParents((GoRelationship) treeNode.getNodeObject(), (GoRelationship) treeSelectedNode.getNodeObject());
        // checkParents returns false when the target, or any of its ancestors, strictEquals the
        // pasted relationship. Linking under it would then make the term its own ancestor.
        if (cont == false) {
            JOptionPane.showMessageDialog(null, "This copy operation is not permitted as\n it will create a cycle in the ontology", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Check or multiple definitions as a result of new relationship
        cont = checkParentsGraph((GoRelationship) treeNode.getNodeObject(), (GoRelationship) treeSelectedNode.getNodeObject());
        // checkParentsGraph runs the same ancestor walk with equals. A false result here only
        // warns, and the user may go on.
        if (cont == false) {
            // Option 0 is the YES button of a YES_NO dialog.
            cont = (JOptionPane.showOptionDialog(null, "This copy operation will create a cycle in the graph\nContinue ?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == 0) ? true : false;
            if (cont == false) {
                return;
            }
        }

        // Nodes are always copied, whatever the caller asked for
        isCopy = true;
        String verb = (isCopy == true) ? "Copy" : "Paste";
        // A final confirmation names both terms; anything but YES leaves the tree unchanged.
        int selection = JOptionPane.showConfirmDialog(null, verb + " '" + ((GoRelationship) treeNode.getNodeObject()).toString() + "' to '" + ((GoRelationship) treeSelectedNode.getNodeObject()).toString() + "' ?", "Confirm", JOptionPane.YES_NO_OPTION);
        if (selection != JOptionPane.YES_OPTION)
            return;

        if (isCopy == true) {
            GoTermNode copy = null;
            GoTermNode selectedCopy = null;
            // A separate deep copy of the pasted subtree is attached under every tree occurrence
            // of the target relationship. Each copy keeps the relationship type stored in the
            // pasted node's own object.
            Enumeration e = ((GoTermNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                GoTermNode nodeChild = (GoTermNode) e.nextElement();
                if (nodeChild.getNodeObject().equals(treeSelectedNode.getNodeObject())) {
                    copy = DragAndDropTree.makeDeepCopy(treeNode);
                    addNodeToParent(tree, copy, nodeChild, ((GoRelationship) copy.getNodeObject()).getRelationshipType());
                    // The copy made under the exact node the user chose is remembered, so that it
                    // is the one scrolled to and selected.
                    if (nodeChild.equals(treeSelectedNode)) {
                        selectedCopy = copy;
                    }
                }
            }
            TreePath tp = new TreePath(selectedCopy.getPath());
            tree.scrollPathToVisible(tp);
            tree.setSelectionPath(tp);
            ((GoTermTreeModel) tree.getModel()).nodeChanged(treeNode);
            ((GoTermTreeModel) tree.getModel()).nodeChanged(copy);
            // After copying, the whole tree is checked against the data model.
            checkIntegrity(tree);

        } else {
            GoTermNode copy = null;
            Enumeration e = ((GoTermNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                GoTermNode nodeChild = (GoTermNode) e.nextElement();
                if (nodeChild.getNodeObject().equals(treeSelectedNode.getNodeObject())) {
                    copy = DragAndDropTree.makeDeepCopy(treeNode);
                    addNodeToParent(tree, copy, nodeChild, ((GoRelationship) copy.getNodeObject()).getRelationshipType());
                }
            }

            TreePath tp = new TreePath(copy.getPath());
            tree.scrollPathToVisible(tp);
            tree.setSelectionPath(tp);
            ((GoTermTreeModel) tree.getModel()).nodeChanged(treeNode);
            ((GoTermTreeModel) tree.getModel()).nodeChanged(copy);
            removeNode(tree, treeNode);
        }
    }

    /**
     * Walks up from goParent through every parent path. Returns false as soon as an ancestor
     * strictEquals term. For example, with term C, target B, B's parent A and A's parent C, the
     * calls go (C,B), (C,A), (C,C) and return false.
     */
    public static boolean checkParents(GoRelationship term, GoRelationship goParent) {
        // The walk ends at terms with no parents, which return true.
        boolean cont = (!term.strictEquals(goParent)) ? true : false;
        if (cont == true) {
            for (int j = 0; j < goParent.getRelative().getParents().size(); j++) {
                cont = checkParents(term, goParent.getRelative().getParents().getRelationship(j));
                if (cont == false)
                    break;
            }
        }
        return cont;
    }

    /**
     * Same upward walk as checkParents, but it compares with equals instead of strictEquals.
     */
    public static boolean checkParentsGraph(GoRelationship term, GoRelationship goParent) {
        boolean cont = (!term.equals(goParent)) ? true : false;
        if (cont == true) {
            for (int j = 0; j < goParent.getRelative().getParents().size(); j++) {
                cont = checkParentsGraph(term, goParent.getRelative().getParents().getRelationship(j));
                if (cont == false)
                    break;
            }
        }
        return cont;
    }

    // Consistency checks
    public static void checkIntegrity(DragAndDropTree tree) {
        // Compares the displayed tree with the data model, starting from the root node and the
        // root's own term.
        GoTermNode root = (GoTermNode) tree.getModel().getRoot();
        if (checkChildren(root, root.getNodeObject().getRelative()) == true)
            System.out.println(" Ontology and tree integrity established");
        else
            JOptionPane.showMessageDialog(null, "Bug Detected: Display integrity lost\nPlease discontinue use", "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }

    /**
     * Returns true only if treeNode holds rel and its tree children match rel's data-model
     * children one to one, using strictEquals, recursively all the way down.
     */
    public static boolean checkChildren(GoTermNode treeNode, GoTerm rel) {
        System.out.println("checking: " + rel.toString());
        if (treeNode.getNodeObject().getRelative().equals(rel) == false)
            return false;

        GoRelationshipVector goChildVector = rel.getChildren();

        // Slot i records which tree child has been matched to data child i, so no data child is
        // claimed twice.
        GoTermNode mappingNodes[] = new GoTermNode[goChildVector.size()];

        Enumeration e = treeNode.children();
        boolean ok = false;

        // check relationships
        while (e.hasMoreElements()) {
            ok = false;
            GoTermNode nodeChild = (GoTermNode) e.nextElement();
            // A tree child takes the first unclaimed data child it strictEquals. For example, two
            // tree children A and A against a single data child A fail: the second A finds slot 0
            // already taken.
            for (int i = 0; i < goChildVector.size(); i++) {
                if (((GoRelationship) goChildVector.elementAt(i)).strictEquals(nodeChild.getNodeObject())) {
                    if (mappingNodes[i] == null) {
                        mappingNodes[i] = nodeChild;
                        ok = true;
                        break;
                    }
                }
            }
            // A tree child with no free matching data child means the tree shows a link the data
            // model lacks.
            if (ok == false)
                return false;
        }

        // check total
        for (int i = 0; i < goChildVector.size(); i++) {
            // Every data child must have a matching tree node, and that node's subtree must match
            // in turn. For example, data children [A, B] with only tree child A leave slot 1 null,
            // print the pairing and fail.
            if (mappingNodes[i] == null ||
                    checkChildren(mappingNodes[i], ((GoRelationship) goChildVector.elementAt(i)).getRelative()) == false) {
                for (int k = 0; k < goChildVector.size(); k++) {
                    if (mappingNodes[k] == null)
                        System.out.print(">> null");
                    else
                        System.out.print(">> " + mappingNodes[k].getNodeObject().getRelative().toString());
                    System.out.println(" -- " + ((GoRelationship) goChildVector.elementAt(k)).getRelative().toString());
                }
                return false;
            }
        }

        treeNode = null;
        rel = null;
        return true;
    }

}
