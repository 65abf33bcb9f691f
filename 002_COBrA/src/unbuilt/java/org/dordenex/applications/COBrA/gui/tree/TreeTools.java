/*
 * Keeps a Swing tree of GoTermNode objects and the parent and child relationship lists of the
 * GoTerm objects they show in step, as static helpers called with a DragAndDropTree. Each edit
 * changes both sides by hand: removeNodeFromParent and addNodeToParent unlink or link the two
 * terms in both directions and also move the node in the DefaultTreeModel, and the larger
 * operations (editNode, deleteNode, isolateNode, pasteNode) are built from these pieces. One term
 * can be shown by several nodes, so many steps walk the whole tree depth-first and act on every
 * node whose relationship equals the target. Modal JOptionPane and editor dialogs decide whether
 * an edit goes ahead, and checkIntegrity then compares the tree against the term data from the
 * root down.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Cursor;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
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
 * TreeTools for editing an ontology tree together with the underlying
 * term relationships.
 * 
 * NOTE: where both a tree change and a term change are needed, both are
 * done manually.
 */
public class TreeTools {       
    /**
     * Guards every console trace in this class; it is static and not final, so one switch turns
     * tracing on for all calls.
     */
    static boolean DEBUG = false;
    
    /**
     * Unlinks a node from its tree parent in both the term data and the model, and returns the
     * node's relationship type so a caller can relink it elsewhere with the same type, as
     * deleteNode does when moving children. The node must have a tree parent, because that
     * parent's relationship is read before anything is removed.
     */
    protected static GoRelationshipType removeNodeFromParent(
            final DragAndDropTree tree,
            final GoTermNode node) {
        final GoRelationship selectedRel = 
            (GoRelationship) node.getNodeObject();
        final GoRelationship parentRel = 
            (GoRelationship) 
                    ((GoTermNode) node.getParent()).getNodeObject();
        
        if(DEBUG) 
            System.out.println("remNodeParent="+selectedRel.toString()+
                    "-->"+parentRel.toString());
        // The child term drops the parent term from its parent list; the boolean says whether such
        // a link existed and is only printed.
        boolean b1 = selectedRel.getRelative().getParents().
                removeRelationshipForRelative(parentRel.getRelative());
        // The mirror step: the parent term drops the child term from its children, so both
        // directions of the link go away together.
        boolean b2 = parentRel.getRelative().getChildren().
                removeRelationshipForRelative(selectedRel.getRelative()); 
        if(DEBUG)
            System.out.println("data reln existed: "+ b1 + " " + b2);
        ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
        // The node's own relationship object holds the type of its link to the tree parent, which
        // is what a move needs to keep.
        return (GoRelationshipType) 
        selectedRel.getRelationshipType();
    }
    
    /**
     * Links a child node under a parent node, both as a relationship in each term (with the given
     * type, as two separate new GoRelationship objects) and as a tree node appended under the
     * parent.
     */
    public static void addNodeToParent(
            final DragAndDropTree tree,
            final GoTermNode childNode, 
            final GoTermNode parentNode,
            final GoRelationshipType type) {
        
        final GoRelationship childRel = 
            (GoRelationship) childNode.getNodeObject();
        final GoRelationship parentRel = 
            (GoRelationship) parentNode.getNodeObject();
        
        if(DEBUG)
            System.out.println("addNodeParent="+childRel.toString()+
                    "-->"+parentRel.toString());
        if(DEBUG)
            System.out.println("rel type:"+type.toString());
        childRel.getRelative().getParents().addRelationship(
                new GoRelationship(parentRel.getRelative(),type));
        parentRel.getRelative().getChildren().addRelationship(
                new GoRelationship(childRel.getRelative(),type));
        // The insert index is the parent's child count under the model's current
        // hidden-relationship filter, so the node is appended after the children that count
        // includes.
        GoTermTreeModel inmodel = (GoTermTreeModel) tree.getModel();
        // Important to add the node into the given parent
        ((DefaultTreeModel) tree.getModel()).insertNodeInto(
                childNode,
                parentNode,
                ((GoTermNode) parentNode).getChildCount(
                        inmodel.hiddenRelationships,
                        inmodel.isActivatedFilter()));
    }
    
    /**
     * Swaps one child node for another at the same position under a parent: the old term is
     * unlinked from the parent term, the new term is linked with the given type, and the new node
     * takes the old node's slot.
     */
    public static void replaceNodeAtParent(
            final DragAndDropTree tree,
            final GoTermNode oldNode,
            final GoTermNode newNode,
            final GoTermNode parentNode,
            final GoRelationshipType type) {
        
        final GoRelationship childRel = 
            (GoRelationship) newNode.getNodeObject();
        final GoRelationship parentRel = 
            (GoRelationship) parentNode.getNodeObject();
        
        // The index has to be taken before the removal below, because once oldNode is detached it
        // is no longer a child of parentNode and its old slot can no longer be looked up.
        final int index = ((GoTermTreeModel) tree.getModel()).
                getIndexOfChild(parentNode,oldNode);
        if(DEBUG) 
            System.out.println("replaceNodeAtParent="+childRel.toString()+
                    "-"+"("+index+")"+"->"+parentRel.toString());
        // This also removes the old term's data link to the parent, so only the new term ends up
        // related to the parent.
        removeNodeFromParent(tree,(GoTermNode) oldNode);
        if(DEBUG)
            System.out.println("rel type:"+type.toString());
        childRel.getRelative().getParents().addRelationship(
                new GoRelationship(parentRel.getRelative(),type));
        parentRel.getRelative().getChildren().addRelationship(
                new GoRelationship(childRel.getRelative(),type));
        ((GoTermTreeModel) tree.getModel()).insertNodeInto(newNode,parentNode,index);
    }
    
    /**
     * Add mode: no existing child node, and the dialog is opened for a new term under parentNode.
     */
    public static void addNode(
            final DragAndDropTree tree,
            final GoTermNode parentNode,
            final HashMap trdList) {
        editNode(tree,null,parentNode,trdList,false);
    }
    
    /**
     * Edit mode for an existing node.
     */
    public static void editNode(
            final DragAndDropTree tree,
            final GoTermNode childNode,
            final GoTermNode parentNode,
            final HashMap trdList) {
        editNode(tree,childNode,parentNode,trdList,true);
    }
    
    /**
     * Runs the term editor dialog and then carries its result into the term data and the tree. In
     * edit mode the term's parent list before and after the dialog is compared, the parents that
     * were dropped lose the child and the ones that were added gain it; in add mode every parent
     * of the new term gains it, plus parentNode. Tree nodes are then found, removed or added to
     * match, the root is rebuilt if it was the edited term, and the handled node is selected;
     * checkIntegrity runs at the end, even when the dialog returned nothing.
     */
    public static void editNode(
            final DragAndDropTree tree,
            GoTermNode childNode,
            final GoTermNode parentNode,
            final HashMap trdList,
            final boolean isEdit) {
        // A copy of the parent list is taken before the dialog opens, so the comparison below sees
        // the parents as they were even though the term object is the one being edited.
        Vector oldParentRels = null;
        
        if(isEdit)
            oldParentRels = new Vector((Vector) childNode.getNodeObject().
                    getRelative().getParents());
        
        tree.getModel().getRoot().toString();
        
        GoTermEditorDialog gced = null;
        if(isEdit)
            gced = new GoTermEditorDialog(
                    (GoRelationship) childNode.getNodeObject(),
                    tree,trdList, null);
        else
            gced = new GoTermEditorDialog(tree,trdList,parentNode);
        // The relationship is read as soon as setVisible returns; a null result skips every change
        // below and goes straight to checkIntegrity.
        gced.setVisible(true);
        GoRelationship childRel = gced.getRelationship();
        
        // Parent relationships whose tree nodes must gain the child; the tree walk below looks for
        // nodes equal to these.
        Vector creationCheckRelns = new Vector();
        // Parent relationships the child no longer has; nodes equal to these must lose their copy
        // of the child.
        Vector goneCheckRelns  = new Vector();
        
        if(childRel != null){
            
            // The tree is marked modified only when the dialog produced a relationship.
            tree.setIsModified(true);
            
            GoTerm childTerm = (GoTerm) childRel.getRelative();
            
            // Relationships used when adding the new child nodes; each entry's type becomes the
            // type of the child node created under a matching parent node.
            Vector newRevisedRels = new Vector();
            
            final GoRelationshipType rt = childRel.getRelationshipType();
            
            if(rt != null){
                if(DEBUG) System.out.println("child type:"+childRel.getRelationshipType().toString());
                else if(DEBUG) System.out.println("child type is null");
            }
            
            // Example: old parents {A, B}, new parents {A, C}; B fails every strictEquals test and
            // goes to goneCheckRelns, while C goes to creationCheckRelns and newRevisedRels. A
            // parent that compares unequal under strictEquals in the new list is treated as
            // removed and then added again.
            if(isEdit) {
                // Set up old_parent relationships to be deleted
                // TODO: may need to consider relationship type
                for (int i1=0; i1<oldParentRels.size();i1++) {
                    boolean match = false;
                    final GoRelationship oparrel = (GoRelationship)
                    oldParentRels.elementAt(i1);
                    for(int i=0; i<childTerm.getParents().size(); i++){
                        if(oparrel.strictEquals(
                                childTerm.getParents().
                                getRelationship(i))) {
                            match = true;
                            break;
                        }
                    }
                    
                    
                    // Only the parent's side is unlinked here; the child's parent list already
                    // reflects the dialog's result.
                    if(!match) {
                        GoRelationship prel =
                            oparrel;
                        prel.getRelative(). //get parent GoTerm
                        getChildren().      //get parents children
                        removeRelationshipForRelative(
                                childTerm);     //remove this relationship
                        
                        // The parent relationship itself is recorded, so the tree walk can find
                        // every node showing that parent.
                        goneCheckRelns.addElement(prel);
                        
                    }
                }
                // Set up new_parent relationships to be created 
                // TODO: may need to consider relationship type
                for(int i=0; i<childTerm.getParents().size(); i++){
                    // Second pass: each current parent missing from the old snapshot is new and
                    // gets a child link typed as that parent relationship.
                    GoRelationship prel = 
                            childTerm.getParents().
                            getRelationship(i);
                    
                    boolean match = false;
                    GoRelationship oxparrel = null;
                    for (int i1=0; i1<oldParentRels.size();i1++) {
                        if(prel.strictEquals((GoRelationship) oldParentRels.
                                elementAt(i1))){
                            match = true;
                            break;
                        }
                    }
                    
                    if(!match) {
                        // add this child relationship to parent
                        prel.getRelative().getChildren().
                                addRelationship(
                                new GoRelationship(childRel.getRelative(),
                                prel.getRelationshipType()));
                        
                        //need to check create an add to gui below
                        creationCheckRelns.addElement(prel);
                        newRevisedRels.addElement(prel);
                        
                    }
                }
            } else { // ADD
                
                // Sets up relationships for other parents of the this node
                //add this to each parents child list
                for(int i=0; i<childTerm.getParents().size(); i++){
                    // Add mode: every parent the dialog gave the new term gets the term as a
                    // child, typed as that parent link.
                    GoRelationship prel = 
                            childTerm.getParents().
                            getRelationship(i);
                    prel.getRelative().getChildren().
                            addRelationship(
                            new GoRelationship(childRel.getRelative(),
                            prel.getRelationshipType()));
                    
                    //need to check and add to gui below
                    creationCheckRelns.addElement(prel);
                    newRevisedRels.addElement(prel);
                }
                // Set up relationship for the parent used to call addNode
                // add parent to this child list
                // TODO: may need to consider relationship type
                GoRelationship prel = new GoRelationship(
                        parentNode.getNodeObject().getRelative(),
                        childRel.getRelationshipType());
                // The parent the add was started from is linked in both directions with the type
                // the dialog chose for the child.
                childRel.getRelative().getParents().
                        addRelationship(prel);
                parentNode.getNodeObject().getRelative().getChildren().
                        addRelationship(
                        new GoRelationship(childRel.getRelative(),
                        childRel.getRelationshipType()));
                
                //need to check and add to gui below
                creationCheckRelns.addElement(parentNode.getNodeObject());
                // creationCheckRelns holds parentNode's own relationship so the walk finds every
                // node showing that parent, while newRevisedRels holds the new link, whose type is
                // used for the child node.
                newRevisedRels.addElement(prel);
            }
            
            // Nodes are only collected during the depth-first walk and changed after it, so the
            // walk does not pass over nodes that are being removed or inserted.
            Vector oldNodesToDelete = new Vector();
            Vector oldNodesToUpdate = new Vector();
            Enumeration depthFirstEnum = ((GoTermNode) tree.getModel().getRoot()).
                    depthFirstEnumeration();
            
            // find the old nodes needing displayable relationships updated
            // or deletion
            
            while(depthFirstEnum.hasMoreElements()){
                GoTermNode oldNode =
                    (GoTermNode) depthFirstEnum.nextElement();
                for(int i2=0; i2 < 
                    goneCheckRelns.size() ; i2++){ //for old reln's
                    
                    GoRelationship prel = (GoRelationship) 
                    goneCheckRelns.elementAt(i2);	// get that relationship
                    // A node that shows a dropped parent loses each child node equal to the edited
                    // relationship.
                    if(oldNode.getNodeObject().equals(prel)){	// if this node == parent, then remove child
                        Enumeration e0 = ((GoTermNode) oldNode).
                                children(); // this node children
                        while(e0.hasMoreElements()){
                            GoTermNode node = (GoTermNode) e0.nextElement(); // child node
                            GoRelationship nodeRel = (GoRelationship)
                            node.getNodeObject();
                            
                            if(nodeRel.equals(childRel)){ // if the child changed
                                oldNodesToDelete.addElement(node);
                            }
                        }
                    }
                }
                
                
                for(int i3=0; i3 < 
                    creationCheckRelns.size() ; i3++){
                    GoRelationship prel = (GoRelationship) creationCheckRelns.
                            elementAt(i3);
                    
                    // Every node showing a new parent is collected, so a parent term shown in
                    // several places gets the child under each copy.
                    if(oldNode.getNodeObject().equals((GoRelationship) prel )){
                        oldNodesToUpdate.addElement(oldNode);
                    }
                }
            }
            
            // The walk above also visits the root; these checks only decide whether the root needs
            // a structure refresh at the end.
            boolean structureChanged = false;
            GoTermNode oldRootNode = (GoTermNode)
                    tree.getModel().getRoot();
            // if an old children is now orphaned
            for(int i2=0; i2 < 
                goneCheckRelns.size() ; i2++){ //for old reln's
                
                GoRelationship prel = (GoRelationship) 
                goneCheckRelns.elementAt(i2);	// get that relationship
                if(oldRootNode.getNodeObject().equals(prel)){	// if this node == parent, then remove child
                    Enumeration e0 = ((GoTermNode) oldRootNode).
                            children(); // this node children
                    while(e0.hasMoreElements()){
                        GoTermNode node = (GoTermNode) e0.nextElement(); // child node
                        GoRelationship nodeRel = (GoRelationship)
                        node.getNodeObject();
                        
                        // Example: if the root shows a dropped parent and one of its children
                        // strictEquals the edited relationship, the flag is set and the root is
                        // refreshed after the other changes.
                        if(nodeRel.strictEquals(childRel)){ // if the child changed
                            // the root structure is refreshed after all
                            // referenced nodes have been handled
                            structureChanged = true;
                        }
                    }
                }
            }
            for(int i3=0; i3 < 
                creationCheckRelns.size() ; i3++){
                GoRelationship prel = (GoRelationship) creationCheckRelns.
                        elementAt(i3);
                
                // A new parent that is the root's own relationship also means the root's child
                // list changes.
                if(oldRootNode.getNodeObject().equals((GoRelationship) prel )){
                    // the root structure is refreshed after all
                    // referenced nodes have been handled
                    structureChanged = true;
                }
            }
            
            //remove nodes from gui
            GoTermNode nprev = null;
            // The term data was already unlinked in the edit pass, so only the tree model is
            // changed here; the whole model is reloaded after each removal.
            for(int i4=0; i4 < 
                oldNodesToDelete.size() ; i4++){ // for old reln's
                GoTermNode prel = (GoTermNode) oldNodesToDelete.
                        elementAt(i4);
                nprev = (GoTermNode) prel.getParent(); //parent node
                // A node with no parent is skipped by both steps, so a node listed twice is
                // removed only once.
                if(nprev != null){
                    ((DefaultTreeModel) tree.getModel()).
                    removeNodeFromParent(prel);
                    }
                if(nprev != null){
                    ((GoTermTreeModel) tree.getModel()).reload();
                    }
                
            }
            
            // node to select once the tree is updated
            GoTermNode previouslyHandledNode = childNode;
            // In add mode a node is built here only so the structure refresh near the end has a
            // node to pass; it is not itself put into the tree.
            if(childNode == null)
                childNode = new GoTermNode(childRel);
            
            //Add nodes to gui
            for(int i4=0; i4 < 
                newRevisedRels.size() ; i4++){ //for new reln's
                
                GoTermNode oldnprev = null;
                for(int i5=0; i5 < 
                    oldNodesToUpdate.size() ; i5++){ //all old_nodes
                    
                    oldnprev = (GoTermNode) oldNodesToUpdate.elementAt(i5);
                    final GoRelationship e = (GoRelationship)
                    newRevisedRels.elementAt(i4);
                    
                    if(e.equals((GoRelationship) oldnprev.getNodeObject())){
                        // this old node is a parent
                        
                        // get the updated relationship for the child
                        GoRelationshipType newChildRelType = e.getRelationshipType();
                        
                        GoRelationship newChildRel = 
                                new GoRelationship(childRel.getRelative(),
                                newChildRelType);
                        
                        // Need to avoid replicating duplicates when adding new child to
                        // old parent(s). This occur when editing a child has another
                        // parent in common with this parent
                        int exists = 0;
                        Enumeration e4 = oldnprev.children();
                        while(e4.hasMoreElements()) {
                            GoTermNode currChildNode = (GoTermNode) 
                            e4.nextElement();
                            GoRelationship currChildRel = (GoRelationship)
                            currChildNode.getNodeObject();
                            if(currChildRel.strictEquals(newChildRel)) {
                                exists = 1;
                                break;
                            }
                        }
                        if(exists == 0)
                        {
                            // Add it
                            GoTermNode newNodeCopy = (GoTermNode) DragAndDropTree.
                                    makeDeepCopy(new GoTermNode(newChildRel));
                            // The type is set on the copy's own relationship object, so the copy
                            // shows the type of the link to this parent.
                            newNodeCopy.getNodeObject().
                                    setRelationshipType(newChildRelType);
                            
                            // Appended at the filtered child count, the same way addNodeToParent
                            // places nodes.
                            GoTermTreeModel inmodel = (GoTermTreeModel) tree.getModel();
                            // Important to add the node into the given parent
                            ((DefaultTreeModel) tree.getModel()).insertNodeInto(
                                    newNodeCopy,
                                    oldnprev,
                                    ((GoTermNode) oldnprev).getChildCount(
                                    inmodel.hiddenRelationships,
                                    inmodel.isActivatedFilter()));
                            // notify tree of update
                            ((GoTermTreeModel) tree.getModel()).
                                    nodeStructureChanged(oldnprev);
                            // The last copy inserted becomes the node that is selected when the
                            // edit is finished.
                            previouslyHandledNode  = newNodeCopy;
                        }
                    }
                }
            }
            
            // When the edited term is the root, rebuild the root node with
            // the edited values and move its children under it
            
            if(isEdit &&  
                    childRel.equals(((GoTermNode) tree.getModel().getRoot()).getNodeObject())) {
                
                // Tidily set the new remote changes in there
                ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().
                        setName(childRel.getRelative().getName());
                ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().
                        setDefinition(childRel.getRelative().getDefinition());
                ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().
                        setCreator(childRel.getRelative().getCreator());
                ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().
                        setDate(childRel.getRelative().getDate());
                ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().
                        setNameSpace(childRel.getRelative().getNameSpace());
                ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().
                        setRDFAboutVector(childRel.getRelative().
                        getRDFAboutVector());
                
                // The new root wraps the same relationship object as the old root, so term links
                // removed from the old root and added to the new root land on the same term.
                GoTermNode newRoot = new GoTermNode(
                        (GoRelationship) 
                        ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject());
                
                // move the children
                
                final Vector rootChildRels = new Vector((Vector)
                    ((GoTermNode) tree.getModel().getRoot()).
                        getNodeObject().getRelative().getChildren());
                for(int i=0; i< 
                    rootChildRels.size(); i++){
                    
                    // The root's children are copied into a list before each pass, so detaching
                    // nodes from the root does not disturb the enumeration.
                    Enumeration depthFirstN = Collections.enumeration(
                            Collections.list(((GoTermNode) tree.
                            getModel().getRoot()).
                            children()));
                    while(depthFirstN.hasMoreElements()) {
                        
                        GoTermNode copyNode = (GoTermNode)
                        depthFirstN.nextElement();
                        
                        // Find corresponding tree fragment
                        if(copyNode.getNodeObject().equals((GoRelationship) 
                                rootChildRels.elementAt(i))) {
                            
                            // The node is detached first, which also drops its term link, and then
                            // relinked under the new root with its own type, so the link ends up
                            // present once.
                            removeNodeFromParent(tree,copyNode);
                            addNodeToParent(tree,copyNode,newRoot, copyNode.getNodeObject().
                                    getRelationshipType());
                            
                        }
                    }
                }
                
                // The old model is replaced, so the old root node is no longer shown and the new
                // root becomes the node to select.
                tree.setModel(new GoTermTreeModel(tree, newRoot, null));
                previouslyHandledNode = (GoTermNode) tree.getModel().getRoot();
            }
            
            
            // The root is refreshed only after every other node has been handled, as the flag set
            // above requires.
            if(structureChanged)
                ((GoTermTreeModel) tree.getModel()).nodeStructureChanged(
                        (GoTermNode) oldRootNode);
            
            ((GoTermTreeModel) tree.getModel()).nodeStructureChanged(
                    (GoTermNode) childNode);
            
            TreePath treePath;
            // Errors while building the path or selecting are printed and ignored, so a failed
            // selection does not stop the checkIntegrity call below.
            try {
                if(previouslyHandledNode != null) {
                    treePath =
                        new TreePath(
                            ((GoTermNode) previouslyHandledNode).getPath());
                    tree.scrollPathToVisible(treePath);
                    tree.setSelectionPath(treePath);
                    ((GoTermTreeModel) tree.getModel()).nodeChanged(
                            (GoTermNode)previouslyHandledNode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every call, including a cancelled dialog, and shows an error dialog if tree
        // and term data disagree.
        checkIntegrity(tree);
    }
    
    // the name is only written to the term when another term already has
    // that name and the user chooses to continue
    public static boolean renameNode(
            final DragAndDropTree tree,
            final JTextField editor,
            final GoRelationship grel) {
        // The modified flag is set before any check, so a call that changes nothing still marks
        // the tree modified.
        tree.setIsModified(true);
        
        ((GoTermNode) tree.getModel().getRoot()).getNodeObject().
                getRelative().getName();
        // Stays false when no other term shows the typed text; in that case this method does not
        // write the name itself.
        boolean ret = false;
        
        // Every node is compared in breadth-first order; nodes of the same term, found by
        // comparing complete ids, are skipped, so renaming a term shown in several places does not
        // count as a clash with itself.
        final Enumeration breadthFirstEn =
            ((GoTermNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while(breadthFirstEn.hasMoreElements()){
            GoTermNode tmp = (GoTermNode) breadthFirstEn.nextElement();
            if(
                    tmp.getUserObject().toString().
                    equals(editor.getText()) &&
                    !grel.getRelative().
                    getCompleteId().
                    equals(tmp.getNodeObject().
                    getRelative().getCompleteId())){
                if(JOptionPane.showConfirmDialog(
                        tree.getParent(),
                        "A term named '"+editor.getText()+"' already exists." +
                        " Continue ?",
                        "Edit",
                        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION){
                    // On cancel the editor text is put back to the relationship's current text.
                    editor.setText(grel.toString()); //Ignore
                    ret = false;
                } else { // save change in the gui
                    ret = true;
                    grel.getRelative().setName(editor.getText());
                }
                // Only the first clash is handled, so the user sees at most one prompt per call.
                break;
            }
        }
        return ret;
    }
    
    // mark a term obsolete (hidden) or make it visible again
    public static void obsoleteNode(
            final DragAndDropTree tree,
            final GoTermNode node,
            final boolean obsolete) {
        // Passing false marks the term obsolete and hides it, and passing true makes it visible
        // again. Hiding is allowed only for a leaf node whose term has exactly one parent
        // relationship; other cases get an error message and nothing changes.
        if(!obsolete) {
            if(
                    node.isLeaf()
                    && node.getNodeObject().getRelative().getParents().size() == 1) {
                
                // The tree parent is used to find every node showing the parent term, so those
                // nodes can be refreshed once the child is hidden.
                GoTermNode parent = (GoTermNode) node.getParent();
                
                // need to do a deep search to find it
                final GoTermNode oldRootNode = (GoTermNode) tree.getModel().getRoot();
                
                // find every copy of this term and of its parent
                
                Vector v = new Vector();
                Vector parentsToNotify = new Vector();
                final Enumeration en = oldRootNode.depthFirstEnumeration();
                
                // One depth-first walk collects both the nodes showing this term and the nodes
                // showing its parent; a node can be in both lists.
                while(en.hasMoreElements()){
                    GoTermNode node1 = (GoTermNode) en.nextElement();
                    GoTermNode parentNode = node1;
                    if(parentNode.getNodeObject().equals(
                            node.getNodeObject())) {
                        v.addElement(parentNode);
                    }
                    if(parentNode.getNodeObject().equals(
                            parent.getNodeObject())) {
                        parentsToNotify.addElement(parentNode);
                    }
                }
                
                for(int i=0;i<v.size();i++) {
                    GoTermNode node1 = (GoTermNode) v.elementAt(i);
                    // The term data is marked obsolete and not visible, and each node showing it
                    // is hidden too, so every copy of the term disappears.
                    node1.getNodeObject().getRelative().setIs_obsolete(true);
                    
                    node1.getNodeObject().getRelative().setIs_visible(false);
                    node1.setVisible(false);
                }
                
                // Only the parent nodes get a structure refresh, since it is their visible child
                // list that changes.
                for(int i=0;i<parentsToNotify.size();i++) {
                    GoTermNode node1 = (GoTermNode) parentsToNotify.elementAt(i);
                    ((GoTermTreeModel) tree.getModel()).
                            nodeStructureChanged((GoTermNode)
                            node1);
                }
            } else {
                // A leaf here means the term has more or fewer than one parent relationship; a
                // non-leaf is refused whatever its parents.
                if(node.isLeaf()) {
                    JOptionPane.showMessageDialog(null,
                            "This term can only be made obsolete by removing\n" +
                            "all but one relationships to parent terms.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null,
                            "This term can only be made obsolete by removing" +
                            "\n" +
                            "the relationships to child terms.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {// make visible again
            // Making a term visible again has no leaf or parent-count condition; every node
            // showing the term is restored.
            GoTermNode parent = (GoTermNode) node.getParent();
            
            // need to do a deep search to find it
            final GoTermNode oldRootNode = (GoTermNode) tree.getModel().getRoot();
            
            // find every copy of this term and of its parent
            
            Vector v = new Vector();
            Vector parentsToNotify = new Vector();
            final Enumeration en = oldRootNode.depthFirstEnumeration();
            
            while(en.hasMoreElements()){
                GoTermNode node1 = (GoTermNode) en.nextElement();
                GoTermNode parentNode = node1;
                if(parentNode.getNodeObject().equals(
                        node.getNodeObject())) {
                    v.addElement(parentNode);
                }
                if(parentNode.getNodeObject().equals(
                        parent.getNodeObject())) {
                    parentsToNotify.addElement(parentNode);
                }
            }
            
            // Reverses the hiding step: the obsolete flag is cleared and each node and its term
            // become visible again.
            for(int i=0;i<v.size();i++) {
                GoTermNode node1 = (GoTermNode) v.elementAt(i);
                node1.getNodeObject().getRelative().setIs_obsolete(false);
                
                node1.getNodeObject().getRelative().setIs_visible(true);
                node1.setVisible(true);
            }
            
            for(int i=0;i<parentsToNotify.size();i++) {
                GoTermNode node1 = (GoTermNode) parentsToNotify.elementAt(i);
                ((GoTermTreeModel) tree.getModel()).
                        nodeStructureChanged((GoTermNode)
                        node1);
            }
        }
    }
    
    /**
     * Deletes a node. A root node (no parent) is left alone. A leaf is removed: if its term has
     * more than one parent, every node in the tree showing the same term is removed. A node with
     * children first asks the user whether to cancel, remove the whole branch, or move the
     * children to a chosen parent. autoUpdateTree selects the root afterwards.
     */
    public static void deleteNode(
            final DragAndDropTree tree,
            final GoTermNode selectedNode,
            final HashMap trdList,
            final boolean autoUpdateTree) {
        // The modified flag is set before the root check, so a call on the root still marks the
        // tree modified.
        tree.setIsModified(true);

        ((GoTermNode)
                tree.getModel().getRoot()).getNodeObject().getRelative().
                getName();
        
        GoTermNode parentNode =
            (GoTermNode) selectedNode.getParent();
        if(parentNode != null) { // if not the root node
            if(DEBUG) System.out.println("deleteNode: selected node ="+
                    ((GoRelationship) selectedNode.getNodeObject()).toString());
            if(DEBUG) System.out.println("deleteNode: parentNode ="+ 
                    parentNode.toString());
            // if we are deleting a child, just remove it
            
            if(selectedNode.isLeaf()) {
                // a term with more than one parent has every copy of it removed
                if(
                        ((GoRelationship)
                        selectedNode.getNodeObject()).
                        getRelative().getParents().size() > 1) {
                    
                    // need to do a deep search to find it
                    final GoTermNode oldRootNode = (GoTermNode) tree.getModel().getRoot();
                    
                    // All matching nodes are collected before any is removed, so the depth-first
                    // walk is not disturbed by the removals.
                    final Enumeration en = oldRootNode.depthFirstEnumeration();
                    Vector nodesToDelete = new Vector();
                    while(en.hasMoreElements()){
                        // Nodes are matched on the term alone, so copies shown under different
                        // parents are all removed.
                        GoTermNode node = (GoTermNode) en.nextElement();
                        if(
                                node.getNodeObject().getRelative().equals(
                                selectedNode.getNodeObject().getRelative())) {
                            //delete it
                            nodesToDelete.add(node);
                        }
                    }
                    for(int i=0; i < nodesToDelete.size(); i++) {
                        GoTermNode node = (GoTermNode)
                        nodesToDelete.elementAt(i);
                        // Each removal also unlinks the term from that copy's tree parent, so the
                        // term loses one parent link for each copy removed.
                        removeNodeFromParent(tree,node);
                        GoTermNode par = (GoTermNode)
                        node.getParent();
                        if(par != null) // because it might be root
                           ((GoTermTreeModel) tree.getModel()).
                                    nodeChanged((GoTermNode)
                                    par);   	//notify tree of update

                    }                        
                    
                } else {
                    // The term has at most one parent, so only this node goes and its single
                    // parent link is unlinked.
                    removeNodeFromParent(tree,selectedNode);
                    GoTermNode par = (GoTermNode)
                    selectedNode.getParent();
                    if(par != null) // because it might be root
                       ((GoTermTreeModel) tree.getModel()).
                                nodeChanged((GoTermNode)
                                par);   	//notify tree of update
                }
                // Selecting the root gives the tree a valid selection after the selected node has
                // gone.
                if(autoUpdateTree){
                    tree.setSelectionPath(
                            new TreePath(
                                ((GoTermNode) tree.getModel().getRoot()).getPath()));
                }
            }
            // else show dialogue saying that it has some children
            else {
                String [] options = 
                {
                    "Cancel delete action",
                    "Remove links from "+selectedNode.toString()+" to child terms",
                    "Select a new parent for the child terms"
                };
                // Returns the chosen option string, or null when the dialog is closed without a
                // choice.
                String ret = (String)
                JOptionPane.showInputDialog(
                        tree.getParent(),
                        "The term "+selectedNode.toString()+" has children." +
                        "\n" +
                        "Choose an action to cope with the children.","Delete",
                        JOptionPane.INFORMATION_MESSAGE,
                        null, options,
                        options[0]);
                
                if(ret == null) {
                    return;
                } else if(ret.equals(options[0])) {
                    return;
                } else if(ret.equals(options[1])) {
                    // Removes the branch: the children are unlinked or deleted by isolateNode and
                    // the then-childless node is deleted.
                    removeNode(tree, selectedNode);
                } else if(ret.equals(options[2])) {
                    // Select a node to attach all of the
                    // children to. Remove this node
                    
                    GoTermNode toNode = selectNode(tree, selectedNode,
                            "Select new parent term",
                            trdList,
                            true); // true == isolate
                    
                    // A null choice, such as from a closed chooser or an owner window that is
                    // neither a frame nor a dialog, abandons the move with nothing changed.
                    if(toNode == null) return;
                    // The first child is always taken, because each move detaches it and the next
                    // child moves up to index zero; the loop ends when no children remain.
                    while(true) {                        
                        if(selectedNode.getChildCount() > 0) {
                            GoTermNode moveNode =
                                (GoTermNode)  (GoTermNode)selectedNode.getChildAt(0);
                            
                            // The returned type keeps each moved child's link type when it is
                            // relinked under the chosen parent.
                            final GoRelationshipType grt =
                                removeNodeFromParent(tree,moveNode);
                            addNodeToParent(tree,moveNode,toNode,grt);
                        } else {
                            break;
                        }
                    }
                     
                    // no more children
                    removeNode(tree, selectedNode);
                } else {
                    return;
                }
                if(autoUpdateTree) {
                    tree.setSelectionPath(
                            new TreePath(
                                ((GoTermNode) tree.getModel().getRoot()).getPath()));
                }
            }
        }
               
    }
    
    // remove a node and all its children from the data model
    // check if the parent has other children first though
    public static void removeNode(
            final DragAndDropTree tree,
            final GoTermNode currentSelectedNode) {
        // Isolation must come first: after it the node has no children, so deleteNode takes its
        // leaf branch, which does not use the null term list passed here.
        isolateNode(tree, currentSelectedNode); // remove links
        deleteNode(tree, currentSelectedNode, null, true); // now delete the isolated node
    }
    
    /**
     * Detaches every child of a node. A child whose term has more than one parent only loses its
     * link to this node, and the other nodes showing the same term drop this node's relationship
     * from their term's parent list. A child with one parent is first isolated recursively, so its
     * whole branch is taken apart from the bottom up. The children are detached in a second loop,
     * after the loop over child indices has finished.
     */
    public static void isolateNode(
            final DragAndDropTree tree,
            final GoTermNode currentSelectedNode) {
        final GoTermNode selectedNode = currentSelectedNode;
        if(DEBUG) System.out.println("iso:"+selectedNode.toString());
        
        // this node needs to be removed, but the children need to be
        // checked to see if it is their last parent, and if they eg other
        // parents they only are unlinked to this node
        
        // for each child
        //      if parent>1 then delete the link to this parent
        //      otherwise isolate that node and 'delete it'
        
        final Vector nodesToDetach = new Vector();
        // Children are only collected here; removing them inside this loop would shift the indices
        // the loop depends on.
        for(int i1=0; i1 < selectedNode.getChildCount(); i1++) {
            GoTermNode moveNode =
                (GoTermNode)  (GoTermNode) selectedNode.getChildAt(i1);
            if(
                    moveNode.getNodeObject().getRelative().
                    getParents().
                    size() > 1){
                // child has multipe parent, just unlink child - dont remove it
                
                // need to do a deep search to find the other copies
                final GoTermNode oldRootNode = (GoTermNode) tree.getModel().getRoot();
                
                // Every other node in the tree that shows the same relationship as this child (but
                // is not this node) is refreshed after this node's relationship is removed from
                // its term's parent list.
                final Enumeration en = oldRootNode.depthFirstEnumeration();
                while(en.hasMoreElements()){
                    GoTermNode node = (GoTermNode) en.nextElement();
                    if(
                            node.getNodeObject().
                            equals(moveNode.getNodeObject()) && 
                            !node.equals(moveNode)) {
                        // matching child node
                        // delete link
                        node.getNodeObject().getRelative().getParents().
                                removeRelationship(selectedNode.getNodeObject());
                        ((GoTermTreeModel) tree.getModel()).nodeChanged(node);
                    }
                    
                }
                
                //	delete link between child and 'this parent'
                nodesToDetach.addElement(moveNode);
            } else {
                // there is only one parent of child, so this parent
                // should be recursively isolated
                nodesToDetach.addElement(moveNode);
                // The recursion runs before this child is detached, so its subtree is emptied
                // before the child itself is unlinked from this node.
                isolateNode(tree,moveNode);
            }
        }
        for(int i1=0; i1 < nodesToDetach.size(); i1++) {
            final GoTermNode dNode =
                (GoTermNode)  
                nodesToDetach.elementAt(i1);

            // Each removal also unlinks the child term from this node's term.
            removeNodeFromParent(tree,dNode);
            GoTermNode parNode = (GoTermNode)
            ((GoTermNode) nodesToDetach.
                    elementAt(i1)).getParent();
            if(parNode != null) // null for ex the root orphan
               ((GoTermTreeModel) tree.getModel()).
                        nodeChanged((GoTermNode)
                        parNode);	//notify tree of update
        }
    }
    
    public static void renameNode(
            final DragAndDropTree tree,
            final TreePath currentSelection) {
        // Starts in-place editing of the tree cell at the given path.
        tree.startEditingAtPath(currentSelection);
        tree.startEditingAtPath(currentSelection);
    }
    
    // select a node from a Visible instance of the tree
    // isolate/hide a node from the selection list
    public static GoTermNode selectNode(
            final DragAndDropTree fromTree,
            final GoTermNode isolatForThisNode,
            final String msg,
            final HashMap trdList,
            final boolean isolate) {
        // create a temporary Visible tree for the dialogue
            final DragAndDropTree tree =
            new DragAndDropTree((GoTermNode)
            fromTree.getModel().getRoot(),trdList, false);
        // The chooser tree is built over the same root node, so hiding the node here also hides it
        // in the caller's tree until it is made visible again below.
        if(isolate) {
            isolatForThisNode.setVisible(false);
            ((DefaultTreeModel) tree.getModel()).reload();
        }
        
        ChooseFromTreeDialog chooseDialog = null;
        // The dialog is owned by the caller's frame or dialog; any other top-level ancestor makes
        // the method return null with no dialog shown.
        if(fromTree.getTopLevelAncestor() instanceof JFrame) {
            chooseDialog =
                new ChooseFromTreeDialog((JFrame)
                fromTree.getTopLevelAncestor(),
                msg,
                new OntologyTreePanel(tree));
            chooseDialog.setVisible(true);
        } else if(fromTree.getTopLevelAncestor() instanceof JDialog) {
            chooseDialog =
                new ChooseFromTreeDialog((JDialog)
                fromTree.getTopLevelAncestor(),
                msg,
                new OntologyTreePanel(tree));
            chooseDialog.setVisible(true);
        } else {
            return null;
        }
        // Visibility is restored only after the dialog has closed.
        if(isolate && isolatForThisNode != null) {
            isolatForThisNode.setVisible(true);
        }
        // The selection is read after the dialog closes and before it is disposed; it is null if
        // nothing was chosen.
        GoTermNode selectedNode =
            chooseDialog.getSelectedNode();
        chooseDialog.dispose();
        return selectedNode;
    }
    
    // copy a node and its children under every copy of the target term
    // do not allow a term to be copied into itself or one of its ancestors
    public static void pasteNode(
            final DragAndDropTree tree,
            final GoTermNode copyNode,
            final GoTermNode pasteToLocationNode,
            final boolean copyMode) {
        // The modified flag is set before the checks below, so a refused paste still marks the
        // tree modified.
        tree.setIsModified(true);
        
        // Pasting a term onto a node showing the same relationship does nothing.
        if(copyNode.getNodeObject().equals(pasteToLocationNode.getNodeObject())) {
            return;
        }
        
        // If the copied term already lists the target as a parent, the paste is dropped silently
        // rather than adding a second link.
        for(int i=0; i<copyNode.getNodeObject().getRelative().getParents().
                size(); i++) {
            if(
                    copyNode.getNodeObject().getRelative().getParents().
                    getRelationship(i).
                    equals(
                    (GoRelationship)
                    pasteToLocationNode.getNodeObject())) {
                return;
            }
        }
        
        
        // A strict ancestor match is a hard refusal; the looser check below only asks the user.
        if(!checkParents(
                (GoRelationship) copyNode.getNodeObject(),
                (GoRelationship) pasteToLocationNode.getNodeObject())) { // strict equals
            JOptionPane.showMessageDialog(
                    null,
                    "This copy operation is not permitted as\n it will create" +
                    " a cycle in the ontology",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // checkParentsGraph uses equals instead of strictEquals, so it can find a match the strict
        // check did not; the user may still go ahead.
        if(!checkParentsGraph(
                (GoRelationship) copyNode.getNodeObject(),
                (GoRelationship) pasteToLocationNode.getNodeObject())) {
            if(
                    JOptionPane.showOptionDialog(
                    null,
                    "This copy operation will create a cycle in the graph" +
                    "\n" +
                    "Continue ?",
                    "Warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, null, null) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        
        // copy is always performed, whatever copyMode says
        boolean copy = true;
        
        String oper = null;
        if(copy) oper = "Copy";
        else oper = "Paste";
        
        if(
                JOptionPane.showConfirmDialog(
                null,
                oper+" '"+
                ((GoRelationship) copyNode.getNodeObject()).toString()+
                "' to '"+
                ((GoRelationship) pasteToLocationNode.getNodeObject()).toString()+
                "' ?",
                "Confirm",
                JOptionPane.YES_NO_OPTION) !=
                    JOptionPane.YES_OPTION) {
            return;
        }
        
        if(copy) { //copy
            
            GoTermNode movedNode = null;
            GoTermNode selectNode = null;
            
            // Every node showing the target gets its own deep copy of the pasted branch, each
            // linked with the copy's own relationship type.
            final Enumeration en = ((GoTermNode) tree.getModel().getRoot()).
                    depthFirstEnumeration();
            while(en.hasMoreElements()){
                GoTermNode node =
                    (GoTermNode) en.nextElement();
                if(node.getNodeObject().equals(pasteToLocationNode.getNodeObject())) {
                    movedNode = DragAndDropTree.makeDeepCopy(copyNode);
                    addNodeToParent(tree,movedNode, node, 
                            ((GoRelationship) 
                    movedNode.getNodeObject()).getRelationshipType() );
                    // The copy under the exact node the user dropped onto is the one selected
                    // afterwards.
                    if(node.equals(pasteToLocationNode)) {
                        selectNode = movedNode;
                    }
                }
            }	
            TreePath treePath =
                new TreePath(
                    ((GoTermNode) selectNode).getPath());
            tree.scrollPathToVisible(treePath);
            tree.setSelectionPath(treePath);
            
            ((GoTermTreeModel) tree.getModel()).nodeChanged(copyNode);
            ((GoTermTreeModel) tree.getModel()).nodeChanged(movedNode);
            // The copy path ends with a full integrity check of tree against term data.
            checkIntegrity(tree);
        }
        else{ // paste mode
            GoTermNode movedNode = null;
            final Enumeration en = ((GoTermNode) tree.getModel().getRoot()).
                    depthFirstEnumeration();
            while(en.hasMoreElements()){
                GoTermNode node =
                    (GoTermNode) en.nextElement();
                if(node.getNodeObject().equals(pasteToLocationNode.getNodeObject())) {
                    movedNode = DragAndDropTree.makeDeepCopy(copyNode);
                    addNodeToParent(tree,movedNode, node,
                            ((GoRelationship) 
                        movedNode.getNodeObject()).getRelationshipType() );
                }
            }
            TreePath treePath =
                new TreePath(
                    ((GoTermNode) movedNode).getPath());
            tree.scrollPathToVisible(treePath);
            tree.setSelectionPath(treePath);
            
            ((GoTermTreeModel) tree.getModel()).nodeChanged(copyNode);
            ((GoTermTreeModel) tree.getModel()).nodeChanged(movedNode);
            removeNode(tree, copyNode);
        }
    }
    
    
    // recursively check the ancestors of the drop target to ensure that they
    // don't include the dropped relationship (relationship type included)
    // eg if drop A into A we cannot drop but if drop A into B then ok if A is
    //    not an ancestor of B
    public static boolean checkParents(
            final GoRelationship transplantNode,
            final GoRelationship dropOntoNode) {
        // keep checking until we reach a node that equals the dropped
        // if no more parents then return true
        if(
                !transplantNode.strictEquals(dropOntoNode)) {
            // Example: dropping A onto B, where B's parent is C and C's parent strictEquals A,
            // gives false at C and that false passes back up. With no parents left the branch
            // gives true. The recursion has no visited set, so it ends only when every upward path
            // reaches a term with no parents, and a shared ancestor is checked once per path.
            for(int i=0; i<dropOntoNode.getRelative().getParents().size(); i++) {
                
                if(!checkParents(
                        transplantNode,
                        dropOntoNode.getRelative().getParents().
                        getRelationship(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    
    // as above but does not check relationship type
    public static boolean checkParentsGraph(
            final GoRelationship transplantNode,
            final GoRelationship dropOntoNode) {
        // keep checking until we reach a node that equals the dropped
        // if no more parents then return true
        if(
                !transplantNode.equals(
                dropOntoNode)) {
            // Same walk as checkParents, with equals in place of strictEquals at each step.
            for(int i=0; i<
                dropOntoNode.getRelative().getParents().size(); i++) {
                
                if(!
                    checkParentsGraph(
                        transplantNode,
                        dropOntoNode.getRelative().getParents().
                        getRelationship(i))) {
                    return false;
                }
            }
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Checks that the tree from the root down matches the terms' child relationships, with a wait
     * cursor while it runs. Success is only printed; failure puts up an error dialog.
     */
    public static void checkIntegrity(final DragAndDropTree tree){
        // for the root node and view tree structure, ensure that all
        // tree children match the term child relationships
        tree.setCursor(
                Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));
        
        final GoTermNode rootNode = (GoTermNode)
        tree.getModel().getRoot();
        boolean i = checkChildren(rootNode,rootNode.getNodeObject().getRelative());
        if(i) {
            System.out.println(" Ontology and tree integrity established");
        } else {
            // The cursor is reset before the dialog so the wait cursor is not shown while the
            // message is open.
            tree.setCursor(Cursor.getDefaultCursor());
            JOptionPane.showMessageDialog(null,
                    "Operation failed:" +
                    "\n" +
                    "Try un-doing the last edit," +
                    "\n" +
                    "but if you have seen this message before" +
                    "\n" +
                    "please save all files, quit and restart COBrA",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        tree.setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Returns true only when the node shows the given term and its tree children map one-to-one
     * onto the term's child relationships by strictEquals, and each pair matches the same way all
     * the way down.
     */
    public static boolean checkChildren(final GoTermNode ancestor, final GoTerm ancestorTerm) {
        if(
                !ancestor.getNodeObject().getRelative().equals(ancestorTerm)) {
            
            return false;
        }
        else {
            // the roots are the same
            // ensure that each child node maps to exactly one of the
            // ancestor term's child relationships, then check recursively
            
            GoRelationshipVector ancestorRels = ancestorTerm.getChildren();
            // One slot per child relationship of the term; a tree child fills the first empty slot
            // whose relationship strictEquals its own.
            final GoTermNode[] orderedNodes = new GoTermNode[ancestorRels.size()];
            
            final Enumeration et1 = ancestor.children();
            
            while(et1.hasMoreElements()) {
                boolean ok = false;
                GoTermNode childNode = (GoTermNode) et1.nextElement();
                
                for(int j=0; j < ancestorRels.size(); j++) {
                    
                    final GoRelationship rel = (GoRelationship) ancestorRels.elementAt(j);
                    
                    // Example: relationships [X, Y] and tree children [Y, X] fill the slots as
                    // [X-node, Y-node]; a third child showing X finds slot zero taken and fails.
                    // Duplicate relationships therefore each need their own node.
                    if((
                            (GoRelationship) 
                    rel).strictEquals(
                            (GoRelationship)
                            childNode.getNodeObject()) && orderedNodes[j] == null){
                        
                        orderedNodes[j] = childNode;
                        ok = true;
                        break;
                    }
                }
                // A tree child with no free matching slot means the tree shows a link the term
                // does not have.
                if(!ok) {
                    return false;
                }
            }
            for(int j=0; j< ancestorRels.size(); j++) {
                // An empty slot means the term has a child relationship that the tree does not
                // show; otherwise the check goes down one level with that slot's term.
                if(orderedNodes[j]==null ||
                        !checkChildren(orderedNodes[j],
                            ((GoRelationship)
                            ancestorRels.elementAt(j)).getRelative())){
                    // print the mapping that failed
                    for(int k=0; k< ancestorRels.size(); k++) {
                        final GoTermNode t2 = orderedNodes[k];
                        if(t2 == null) {
                            System.out.print(">> null");
                        } else {
                            System.out.print(
                                    ">> "+
                                    t2.getNodeObject().
                                    getRelative().
                                    toString());
                        }
                        System.out.println(
                                " -- "+
                                ((GoRelationship)ancestorRels.elementAt(k)).
                                getRelative().
                                toString());
                        
                    }
                    return false;
                }
            }
            
            return true;
        }
    }
}
