/*
 * Shows an ontology as an editable drag-and-drop tree with a Find panel below it. setOntology()
 * stores the ontology, and createTree() copies its relationship graph into GoTermNode objects. It
 * follows each term's children recursively and cuts cycles with relnStack, then installs a new
 * GoTermTreeModel and selects the root. Paste, namespace replacement and hidden relationship types
 * change the data or the model and then tell the model what changed. Requests from other views
 * arrive through searchForID(), setSearchRoot() and actionPerformed(), which move the tree
 * selection.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.gui.tree.TransferableTreeNode;
import org.dordenex.applications.COBrA.gui.tree.TreeTools;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * This panel is used to display the GoOntology internal structure
 *
 **/
public class OntologyTreePanel extends OntologyViewPanel
        implements ActionListener {

    /**
     * The displayed tree.
     */
    DragAndDropTree tree;
    /**
     * Problems found while building the tree are collected here; callers read them through
     * getMessages().
     */
    MessageVector messages = new MessageVector();
    /**
     * Relationships on the path from the root to the node currently being built; a fresh stack is
     * made for each createTree() call.
     */
    Stack relnStack;
    /**
     * Set from outside. getIsSaved() also consults the tree, so this flag alone does not mean
     * saved.
     */
    boolean isSaved = true;
    OntologySearchPanel searchPanel;
    TreeSelectionListener mappedtermlistener;

    /**
     * Starts with a single placeholder root term until setOntology() installs a real model. Hidden
     * relationship types and editability are handed to the tree.
     */
    public OntologyTreePanel(Vector hiddenRelationshipTypes, boolean editable) {
        super(new BorderLayout());
        tree = new DragAndDropTree(new GoTermNode(new GoRelationship(new GoTerm("Ontology", "0:0"),
                new GoRelationshipType(null, null, ""))), hiddenRelationshipTypes, editable);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // The search panel shares this tree and registers its reset listener on the tree's current
        // model.
        searchPanel = new OntologySearchPanel(tree);
        add(searchPanel, BorderLayout.SOUTH);
    }

    /**
     * Wraps an existing tree instead of building one.
     */
    public OntologyTreePanel(DragAndDropTree tree) {
        super(new BorderLayout());
        this.tree = tree;
        add(new JScrollPane(this.tree), BorderLayout.CENTER);
        searchPanel = new OntologySearchPanel(this.tree);
        add(searchPanel, BorderLayout.SOUTH);
    }

    public void searchForID(String id) {
        searchPanel.searchForID(id);
    }

    public void setSearchRoot(GoTermNode node) {
        searchPanel.setSearchRoot(node);
    }

    public void setOntology(GoOntology ont) {
        ontology = ont;
        if (!createTree()) {
            return;
        }
    }

    public DragAndDropTree getTree() {
        return tree;
    }

    public void setMenu(ChooseFromTreeDialog dlg, ChooseFromTreeDialog annotSynchDlg,
            Vector selectionVector, HashMap extViewerMap) {
        tree.setMenu(dlg, annotSynchDlg, selectionVector, extViewerMap);
    }

    /**
     * Marking the panel saved also clears the tree's modified flag, so getIsSaved() then returns
     * true. Marking it unsaved leaves the tree flag alone.
     */
    public void setIsSaved(boolean flag) {
        isSaved = flag;
        if (flag == true) {
            tree.setIsModified(false);
        }
    }

    public boolean getIsSaved() {
        // Return true only if no modifications were done
        // to the tree
        return isSaved && (!tree.getIsModified());
    }

    /**
     * Returns the node on the tree's clipboard as a new relationship: the term is cloned without
     * its relatives and keeps the original relationship type. Returns null when the clipboard is
     * empty, holds another data flavor or cannot be read, because read errors are dropped.
     */
    public GoRelationship getClipboardContents() {
        GoTermNode gtn = null;
        GoRelationship goTerm = null;
        Transferable t = tree.getClipBoard().getContents(this);

        if ((t != null) && (t.isDataFlavorSupported(
                TransferableTreeNode.NODE_FLAVOR))) {
            try {
                gtn = (GoTermNode) t.getTransferData(TransferableTreeNode.NODE_FLAVOR);
            } catch (Exception e) {
            }
        }

        if (gtn != null) {
            goTerm = new GoRelationship((GoTerm) gtn.getNodeObject().getRelative().cloneWithoutRelatives(),
                    gtn.getNodeObject().getRelationshipType());
        }
        return goTerm;
    }

    public Object getLastObject() {
        return tree.getLastSelectedPathComponent();
    }

    /**
     * Adds goReln under every node whose relationship equals the selected node's, so a term shown
     * in several places receives the pasted child at each of them. The selection ends on the last
     * node added. A null relationship does nothing, and with no selection the user is asked to
     * choose a destination.
     */
    public void pasteTerm(GoRelationship goReln) {
        TreePath selTreePath = tree.getTreePath();

        if (goReln != null) {
            if (selTreePath != null) {
                Enumeration allNodes =
                        ((GoTermNode) this.tree.getModel().getRoot()).depthFirstEnumeration();
                while (allNodes.hasMoreElements()) {
                    GoTermNode aNode = (GoTermNode) allNodes.nextElement();
                    if (aNode.getNodeObject().equals(((GoTermNode) selTreePath.getLastPathComponent()).getNodeObject())) {
                        GoTermNode newNode = new GoTermNode(goReln);
                        TreeTools.addNodeToParent(this.tree, newNode,
                                aNode,
                                goReln.getRelationshipType());
                        TreePath treePath = new TreePath(newNode.getPath());
                        tree.scrollPathToVisible(treePath);
                        tree.setSelectionPath(treePath);
                    }
                }

                ((GoTermTreeModel) this.tree.getModel()).nodeChanged((GoTermNode) selTreePath.getLastPathComponent());
            } else {
                JOptionPane.showMessageDialog(null,
                        "Select a destination for the copied term",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * A null new namespace leaves everything unchanged. The walk covers every term reachable from
     * the model's root through term children, but only the selected node is reported to the model
     * as changed.
     */
    public void replaceNamespace(String oldNameSpace, String nameSpace) {
        if (nameSpace == null) {
            return;
        }
        GoRelationship rootReln = ((GoTermNode) ((GoTermTreeModel) this.tree.getModel()).getRoot()).getNodeObject();
        replaceNamespace(rootReln, oldNameSpace, nameSpace);
        TreePath treePath = this.tree.getTreePath();
        if (treePath != null) {
            GoTermNode node =
                    (GoTermNode) treePath.getLastPathComponent();
            ((GoTermTreeModel) tree.getModel()).nodeChanged(node);
        }
    }

    protected void replaceNamespace(GoRelationship oGoReln, String oldNamespace,
            String namespace) {
        replaceNamespace(oGoReln, oldNamespace, namespace, new Stack());
    }

    /**
     * Walks the term graph depth first, with path holding the terms from the root down to the
     * current one. A term reachable through two parents is visited once per route; setting the
     * namespace twice gives the same result.
     */
    private void replaceNamespace(GoRelationship oGoReln, String oldNamespace,
            String namespace, Stack path) {
        GoTerm oGoTerm = oGoReln.getRelative();
        // a term already on the current path closes a cycle and is not walked again
        if (path.search(oGoTerm) != -1) {
            return;
        }
        path.push(oGoTerm);

        // With an old namespace given, only terms in that namespace change. With null, every term
        // reached gets the new namespace. Example: old "a" and new "b" turn a term in "a" into "b"
        // and leave a term in "c" alone.
        if ((oldNamespace != null) && oGoTerm.getNameSpace().equals(oldNamespace)) {
            oGoTerm.setNameSpace(namespace);
        } else if (oldNamespace == null) {
            oGoTerm.setNameSpace(namespace);
        }

        for (int i = 0; i < oGoTerm.getChildren().size(); i++) {
            replaceNamespace(oGoTerm.getChildren().getRelationship(i),
                    oldNamespace, namespace, path);
        }
        // Popping on the way out lets a term shared by sibling branches be walked again on the
        // next route; only repeats on the current path are cut.
        path.pop();
        return;
    }

    public void setUserProfile(UserProfile profile) {
        tree.setUserProfile(profile);
    }

    public UserProfile getUserProfile() {
        return tree.getUserProfile();
    }

    public MessageVector getMessages() {
        return messages;
    }

    /**
     * Returns false and records a message when no ontology is set. Otherwise it replaces the whole
     * model, so earlier expansion and selection are lost and the root is selected.
     */
    protected boolean createTree() {
        if (ontology == null) {
            messages.addMessage(new Message("The ontology for the panel was not set.",
                    2));
            return false;
        }
        relnStack = new Stack();
        GoTerm goRoot = ontology.getRootTerm();
        // The root has no parent, so it gets an empty relationship type. Pushing it first means a
        // child relationship equal to it counts as a cycle.
        GoRelationship rootReln = new GoRelationship(goRoot, new GoRelationshipType(null, null, ""));
        relnStack.push(rootReln);
        GoTermNode root = new GoTermNode(rootReln);
        for (int i = 0; i < goRoot.getChildren().size(); i++) {
            addChildren(root, goRoot.getChildren().getRelationship(i));
        }

        tree.setModel(new GoTermTreeModel(tree, root, null));
        tree.setSelectionPath(new TreePath(((GoTermNode) ((GoTermTreeModel) tree.getModel()).getRoot()).getPath()));
        return true;
    }

    /**
     * Builds the subtree for one relationship: a node for goReln under tNode, then one child per
     * relationship of its term. A relationship already on relnStack closes a cycle. It is reported
     * on standard output, and neither it nor its subtree is added, so the tree stays finite.
     */
    protected void addChildren(GoTermNode tNode, GoRelationship goReln) {
        // relnStack holds the relationships on the current path, so a repeat means a cycle
        if ((ontology != null) && (relnStack.search(goReln) == -1)) {
            relnStack.push(goReln);
            GoTermNode dNode = new GoTermNode(goReln);
            tNode.add(dNode);
            for (int i = 0; i < goReln.getRelative().getChildren().size(); i++) {
                addChildren(dNode, goReln.getRelative().getChildren().getRelationship(i));
            }
            // Popping keeps relnStack equal to the current path, so a term shared by two branches
            // is built under both.
            relnStack.pop();
        } else {
            System.out.println("Ontology contains a cycle: " + goReln.toString());
        }
    }

    /**
     * Registers the type with the model and reloads it so the view is rebuilt with that type
     * hidden; null is ignored.
     */
    public void addHiddenRelationshipType(GoRelationshipType rtype) {
        if (rtype != null){
            ((GoTermTreeModel) tree.getModel()).addHiddenRelationshipTypes(rtype);
            ((GoTermTreeModel) tree.getModel()).reload();
        }
    }

    /**
     * The reverse of addHiddenRelationshipType: the type is removed from the model and the view is
     * rebuilt.
     */
    public void removeHiddenRelationshipType(GoRelationshipType rtype) {
        if (rtype != null){
            ((GoTermTreeModel) tree.getModel()).removeHiddenRelationshipTypes(rtype);
            ((GoTermTreeModel) tree.getModel()).reload();
        }
    }

    /**
     *
     * Selects a term in the tree when the event source is a vector
     * holding a label ("Children :" or "Parents :") and a GoRelationship.
     *
     * @param e An ActionEvent object
     *
     */
    public void actionPerformed(ActionEvent e) {
        // Events from other views carry a two-element Vector as their source. Any other source,
        // size or element type is ignored.
        if (e.getSource() instanceof Vector) {
            Vector v = (Vector) e.getSource();
            if (v.size() != 2) {
                return;
            }

            // Look to see if the term is at all present in the tree
            // If it is, select it. Otherwise do nothing.

            if (!(v.get(0) instanceof String) || (!(v.get(1) instanceof GoRelationship))) {
                return;
            }

            String source = (String) v.get(0);
            GoRelationship term = (GoRelationship) v.get(1);

            GoTermTreeModel treeModel = (GoTermTreeModel) tree.getModel();

            // For "Children :" the term is looked up among the visible children of the selected
            // node, using the root when nothing is selected. The first child with an equal
            // relationship is selected.
            if (source.equals("Children :")) {
                if (tree.getSelectionPath() == null) {
                    TreePath path = new TreePath(((GoTermNode) tree.getModel().getRoot()).getPath());
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                }
                GoTermNode startNode = (GoTermNode) tree.getSelectionPath().getLastPathComponent();
                // The child count and the index both skip hidden relationship types, so i runs
                // over the visible children only.
                for (int i = 0; i < startNode.getChildCount(treeModel.getHiddenRelationshipTypes()); i++) {
                    if (startNode.getChildAt(i, treeModel.getHiddenRelationshipTypes()).getNodeObject().equals(term)) {
                        TreePath path = new TreePath(startNode.getChildAt(i, treeModel.getHiddenRelationshipTypes()).getPath());
                        tree.setSelectionPath(path);
                        tree.scrollPathToVisible(path);
                        return;
                    }
                }

            } else if (source.equals("Parents :")) {
                // If the relationship type is in the hidden relationship
                // type list, do not do anything.

                if (treeModel.containsHiddenRelationshipeTypes(term.getRelationshipType())) {
                    return;
                }

                // For "Parents :" the model locates a path for the relationship anywhere in the
                // tree. A null result leaves the selection unchanged.
                TreePath path = treeModel.findNodeForGoTerm(term);
                if (path != null) {
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                }
            }
        }
    }

    public void addTreeSelectionListener(TreeSelectionListener tsl) {
        tree.addTreeSelectionListener(tsl);
    }

    public void removeTreeSelectionListener(TreeSelectionListener tsl) {
        tree.removeTreeSelectionListener(tsl);
    }

    /**
     * Disabling the panel also turns off editing in the tree.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        tree.setEditable(flag);
    }

    /**
     * Opens a stand-alone frame; an IOException from it is printed.
     */
    public static void main(String[] args) {
        try {
            new MyFrame("Ontology Tree Frame");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
