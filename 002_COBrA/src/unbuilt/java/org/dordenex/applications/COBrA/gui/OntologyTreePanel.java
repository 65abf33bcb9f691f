/*
 * Shows an ontology as a filtered drag-and-drop tree inside a scroll pane, with a search panel
 * below that works on the same tree. setOntology stores the ontology, and createTree rebuilds the
 * node tree by depth-first recursion through addChildren. That recursion uses relnStack for the
 * relationships on the current path and obsoleteStack for relationships already rejected, so
 * cycles and chains 30 or more levels deep are cut off with an error dialog. Hidden relationship
 * types are kept in the tree model, and adding or removing one reloads the model. The panel also
 * pastes clipboard terms, rewrites namespaces and, as an ActionListener, moves the selection to a
 * child or parent named by a Vector event source.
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
 *  This panel shows the ontology in the JTree form. The nodes can be
 * edited, expanded, contracted in this panel. It has the JTree
 * inside it and can be used in setting up as many of the frames 
 *  you want. 
 */
public class OntologyTreePanel extends OntologyViewPanel implements ActionListener{
	
	DragAndDropTree tree;           // the main tree    
	MessageVector messages  = new MessageVector();   // messages 
	/**
	 * Holds the relationships on the path from the root to the node being built. Meeting one of
	 * them again would close a loop. Recreated on each createTree.
	 */
	Stack    relnStack;             // prevent cycles 
	/**
	 * Holds relationships already rejected during the current build. Any later meeting with one
	 * returns false at once, without another dialog.
	 */
	Stack    obsoleteStack;         // prevent cycles
	/**
	 * Panel-level flag only. getIsSaved also requires that the tree is not marked modified.
	 */
	boolean isSaved         = true; // flag for save
	OntologySearchPanel searchPanel; 
	TreeSelectionListener mappedtermlistener;
	
	public OntologyTreePanel(HashMap relationshipTypes, boolean isFilterRelationships){
		super( new BorderLayout());  
		
		// Until setOntology succeeds, the tree shows one placeholder node: term "Ontology" with ID
		// "0:0".
		tree = new DragAndDropTree(
				new GoTermNode(
						 new GoRelationship ( 
								 new GoTerm("Ontology", "0:0"),
								 new GoRelationshipType (null, null, "")
								)
						),
				relationshipTypes,
				isFilterRelationships
				);

		JScrollPane scrollPanel = new JScrollPane(tree);
		// empty ontology view 
		add(scrollPanel, BorderLayout.CENTER);  
                
        // Add the search panel and pass it the tree
        searchPanel = new OntologySearchPanel(tree);
        add(searchPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Wraps a tree built elsewhere and keeps whatever model and root it already has.
	 */
	public OntologyTreePanel(DragAndDropTree t){
		super( new BorderLayout());  

		tree = t;

		JScrollPane scrollPanel = new JScrollPane(tree);
		// empty ontology view 
		add(scrollPanel, BorderLayout.CENTER);  
                
        // Add the search panel and pass it the tree
        searchPanel = new OntologySearchPanel(tree);
        add(searchPanel, BorderLayout.SOUTH);
	}


    public void searchForID (String id) {
        searchPanel.searchForID(id);
	}
	
	public void setSearchRoot(GoTermNode root){
		searchPanel.setSearchRoot(root);
	}
	
    // Set the active ontology for the panel 
    public void setOntology( GoOntology o ){
    	// createTree fails only when o is null. In that case the field is left null and the tree
    	// keeps its previous model.
    	ontology = o;
    	
    	if (createTree() == false)
    		return;
    }
        
    public DragAndDropTree getTree(){
    	return tree;
    }
     
    public void setMenu(ChooseFromTreeDialog chooseParentDialog, ChooseFromTreeDialog chooseChildDialog, 
    		Vector mappedTo, HashMap relationshipTypes){
    	tree.setMenu(chooseParentDialog, chooseChildDialog, mappedTo, relationshipTypes);
    }

         
    // sets state of the ontology (is it saved or not)
    public void setIsSaved(boolean flag){ 
    	isSaved = flag;
    	// Only true clears the tree's own modified flag. False leaves that flag alone, and
    	// getIsSaved returns false either way.
    	if (flag)
    		tree.setIsModified(false);
    }
    

    public boolean getIsSaved(){ 
    	return isSaved == true && tree.getIsModified() == false;
    }

     
    /**
     * Returns a new relationship that holds a copy of the clipboard node's term, made by
     * cloneWithoutRelatives, with the original relationship type. It returns null when the
     * clipboard is empty, holds another flavour, or the transfer throws, because that exception is
     * swallowed.
     */
    public GoRelationship getClipboardContents(){
    	GoTermNode gtn = null;
       
		GoRelationship relationship = null;
		
        // Get the clipboard contents
        Transferable transferable = tree.getClipBoard().getContents(this);
       
        if (transferable !=null &&
            transferable.isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR)){
           try {
              gtn = (GoTermNode)transferable.getTransferData(
                                TransferableTreeNode.NODE_FLAVOR);
           }catch (Exception e){ }
       	}

		// Perform a deep copy of object
		if ( gtn != null )
		relationship = new GoRelationship( (GoTerm) gtn.getNodeObject().getRelative().cloneWithoutRelatives(), gtn.getNodeObject().getRelationshipType() );
		
		return relationship;
    }
    

	public Object getLastObject(){

		return tree.getLastSelectedPathComponent();
    }
    
    /**
     * A null relationship does nothing. With no selection, an error dialog asks for a destination.
     */
    public void pasteTerm(GoRelationship relationship){
    	
    	TreePath path = tree.getTreePath();
    	
    	if ( relationship != null ){
	    	// Go forward and paste term
	    	if ( path != null ){
	    		// The whole tree is scanned because the selected relationship can sit under
	    		// several parents. Every node whose relationship equals the selected one gets its
	    		// own new GoTermNode wrapping the same relationship, and the selection ends on the
	    		// last node added.
	    		Enumeration e = ((GoTermNode)((GoTermTreeModel)tree.getModel()).getRoot()).depthFirstEnumeration();
	    		while (e.hasMoreElements()){
	    			GoTermNode n = (GoTermNode) e.nextElement();
	    			
	    			// Paste under every node that holds the selected relationship
	    			if (n.getNodeObject().equals(((GoTermNode)path.getLastPathComponent()).getNodeObject())){
	    				GoTermNode newGtn = new GoTermNode( relationship );
	    				TreeTools.addNodeToParent(tree, newGtn, n , relationship.getRelationshipType());
	    				
						TreePath tmp = new TreePath(newGtn.getPath());
						tree.scrollPathToVisible(tmp);
						tree.setSelectionPath(tmp);
	    			}
	    		}
    		
	    		((GoTermTreeModel)tree.getModel()).nodeChanged ((GoTermNode)path.getLastPathComponent());
	    	}
	    	else
	    		JOptionPane.showMessageDialog(null, "Select a destination for the copied term", "Error", JOptionPane.ERROR_MESSAGE);
    	}
    }
    
   
    // replace the namespace in the ontology with newNamespace
    public void replaceNamespace(String curNamespace, String newNamespace){
    	
    	// A null new namespace leaves every term unchanged.
    	if (newNamespace == null)
    		return;
    	
    	// Starts from the root node's relationship and walks term children, so every reachable
    	// term is considered, not only nodes that are shown or expanded.
    	this.replaceNamespace( 
    							( (GoTermNode)((GoTermTreeModel)tree.getModel()).getRoot() ).getNodeObject(), 
    							curNamespace, 
    							newNamespace 
    						);
    	
		// Only the selected node is told it changed, so its new label shows at once.
		TreePath path = tree.getTreePath();
    	if (path != null){
    		GoTermNode gtn = (GoTermNode)path.getLastPathComponent();
    		((GoTermTreeModel)tree.getModel()).nodeChanged(gtn);
    	}
    }
    
    /**
     * Example: with curNamespace "a" and newNamespace "b", terms in "a" move to "b" and all others
     * stay as they are. With curNamespace null, every reached term gets "b". A term with several
     * parents is visited once for each path to it.
     */
    protected void replaceNamespace( GoRelationship relationship, String curNamespace, String newNamespace){
    	GoTerm term = relationship.getRelative();
    	
    	if ( curNamespace == null || term.getNameSpace().equals(curNamespace) ){
    		term.setNameSpace(newNamespace);
    	}
    	
    	for (int i = 0; i < term.getChildren().size(); i++){
    		this.replaceNamespace( term.getChildren().getRelationship(i), curNamespace, newNamespace );
    	}
    } 
    
    public void setUserProfile( UserProfile userProfile ){
    	tree.setUserProfile(userProfile);
    }

    public UserProfile getUserProfile(){
    	return tree.getUserProfile();
    }

	public MessageVector getMessages() {
		return messages;
	}

	
	/**
	 * Returns false only when no ontology is set. It then records a message and leaves the tree's
	 * model as it was.
	 */
	protected boolean createTree(){
		if (ontology == null){
			messages.addMessage( new Message( "The ontology for the panel was not set.", 2) );
			return false;
		}
		
        relnStack         	= new Stack(); 
        obsoleteStack       = new Stack();
        boolean warning = false;
        GoTerm tmp = ontology.getRootTerm();
        // The root term is wrapped in a relationship with an empty type and pushed onto relnStack,
        // so a child that leads back to the root counts as a cycle. It is not popped during this
        // build.
        GoRelationship rtRelationship = new GoRelationship(tmp, new GoRelationshipType (null, null, "") );
        relnStack.push(rtRelationship);
        GoTermNode gtn = new GoTermNode( rtRelationship );
        
        // The root's children start at depth 1. A failing branch does not stop its siblings; it
        // only sets warning, so one summary dialog follows the build.
        for (int i = 0; i < tmp.getChildren().size(); i++){
        	boolean result = addChildren (gtn, tmp.getChildren().getRelationship(i), 1);
        	if (result == false){
        		warning = true;
        	}
        }

        if (warning == true)
        	JOptionPane.showMessageDialog(null, "Ontology only partially displayed because it contains a cycle", "Error", JOptionPane.ERROR_MESSAGE);
                
        // The model is swapped in only after the full node tree exists. Filtering is switched on
        // so hidden relationship types take effect, and the root is then selected.
        GoTermTreeModel model = new GoTermTreeModel(tree, gtn, null);
        model.activateFilter(true);     
        tree.setModel(model);
    	tree.setSelectionPath( new TreePath( ((GoTermNode)((GoTermTreeModel)tree.getModel()).getRoot()).getPath()) ); 
    	
        return true;
	}
	
	// make the entire tree
    protected boolean addChildren (GoTermNode parent,  GoRelationship child, int depth){
    	
    	// Returns false when child or anything beneath it was cut off. This check runs first, so a
    	// relationship rejected once is skipped silently.
    	if (obsoleteStack.search(child) != -1) 
    		return false;
    	
    	boolean noProblem = true;
    	
   		// make sure there are no cycles or problems !
   		if ( ontology == null || relnStack.search(child) != -1 || depth >= 30 ){ 
   			
   			// Recording the child here makes every later meeting with it in this build stop at the
   			// first check.
   			obsoleteStack.push(child);
   			
   			// Depth counts levels below the root. A child added at depth 29 calls its own children
   			// with 30, and those are refused, so no node is ever added at depth 30 or deeper.
   			if (depth >= 30){
   				JOptionPane.showMessageDialog(null, "Ontology contains a cycle: " + child.toString() + "\n(exceeds depth limit)", "Error", JOptionPane.ERROR_MESSAGE);
    			System.out.println("Ontology contains a cycle: " + child.toString());
   			}
   			else{
	    		JOptionPane.showMessageDialog(null, "Ontology contains a cycle: " + child.toString(), "Error", JOptionPane.ERROR_MESSAGE);
	    		System.out.println("Ontology contains a cycle: " + child.toString());
   			}
     		return false;
   		}

   		// Pushed before recursing and popped afterwards, so relnStack holds only the current path.
   		// The same relationship under a different parent elsewhere is therefore allowed.
   		relnStack.push(child);
    	
       	GoTermNode gtn = new GoTermNode ( child );
       	
       	// add the node to its parent 
       	parent.add(gtn);
       	depth++;
       	
       	for (int i = 0; i < child.getRelative().getChildren().size(); i++){
       		boolean result = addChildren(gtn, child.getRelative().getChildren().getRelationship(i), depth);
    		if (result == false)
    			noProblem = false;
       	}

       	relnStack.pop();
       	
       	return noProblem;
    }
    
    /**
     * Null types are ignored. The model is reloaded so the tree redraws without branches of this
     * type.
     */
    public void addHiddenRelationshipType(GoRelationshipType type){
    	if (type != null){
    		((GoTermTreeModel)tree.getModel()).addHiddenRelationshipTypes(type);
    		((GoTermTreeModel)tree.getModel()).reload();
    	}
    }
    
    /**
     * Reverse of addHiddenRelationshipType. The reload brings the type's branches back into view.
     */
    public void removeHiddenRelationshipType(GoRelationshipType type){
    	if (type != null){
    		((GoTermTreeModel)tree.getModel()).removeHiddenRelationshipTypes(type);
    		((GoTermTreeModel)tree.getModel()).reload();
    	}
    }
    
	/**
	 * Acts only on a Vector of exactly a String label and a GoRelationship; any other source
	 * returns without effect. The label must equal "Children :" or "Parents :" exactly, including
	 * the space before the colon.
	 */
	public void actionPerformed(ActionEvent e){

		if (e.getSource() instanceof Vector){
			Vector list = (Vector) e.getSource();
			
			// Check to see if we have a Vector with the "" and goTerm
			if (list.size() != 2 || !(list.get(0) instanceof String) || !(list.get(1) instanceof GoRelationship)){
				return;
			}
			
			// Get both elements
			String type = (String) list.get(0);
			GoRelationship relationship = (GoRelationship) list.get(1);
			GoTermTreeModel treeModel = ((GoTermTreeModel) tree.getModel());
			
			// Getting the child
			if (type.equals("Children :")){ 
				// Select the root
				if (tree.getSelectionPath() == null){
					// With nothing selected, the root becomes the selection so the child search
					// below has a node to start from.
					TreePath p = new TreePath(((GoTermNode)tree.getModel().getRoot()).getPath());
					tree.setSelectionPath(p); 
					tree.scrollPathToVisible(p);
				}
				
				GoTermNode curNode = (GoTermNode) tree.getSelectionPath().getLastPathComponent();

				
				// Only children visible under the current hidden types and filter state are
				// checked. The first child whose relationship equals the given one is selected and
				// scrolled to.
				for ( int i = 0; i < curNode.getChildCount(treeModel.getHiddenRelationshipTypes(), treeModel.isActivatedFilter()) ; i++){
					GoTermNode n = (GoTermNode) curNode.getChildAt(i, treeModel.getHiddenRelationshipTypes(), treeModel.isActivatedFilter());
					
					// Found the node
					if (n.getNodeObject().equals(relationship)){
						TreePath p = new TreePath(((GoTermNode) curNode.getChildAt(i, treeModel.getHiddenRelationshipTypes(), treeModel.isActivatedFilter())).getPath());
						tree.setSelectionPath(p);
						tree.scrollPathToVisible(p);
						return;
					}
				}
				
			}
			else if (type.equals("Parents :")){
				
				// A parent reached through a hidden type is not shown in the tree, so the
				// selection is left alone.
				if (treeModel.containsHiddenRelationshipeTypes(relationship.getRelationshipType()))
					return;
					
				// When findNodeForGoTerm returns null, the selection stays as it was.
				TreePath p = treeModel.findNodeForGoTerm(relationship);
				
				if (p != null){
					tree.setSelectionPath(p);
					tree.scrollPathToVisible(p);
				}
			}
			
		}
	}

	public void addTreeSelectionListener(TreeSelectionListener l) {
		tree.addTreeSelectionListener(l);
	}	
	

	public void removeTreeSelectionListener(TreeSelectionListener l) {
		tree.removeTreeSelectionListener(l);
	}	
	
	/**
	 * Disabling the panel also stops in-place editing of tree nodes.
	 */
	public void setEnabled(boolean isEnabled){
		super.setEnabled(isEnabled);
		tree.setEditable(isEnabled);
	}
	
	/**
	 * Opens the test frame. MyFrame's constructor shows the frame itself, so nothing more is
	 * needed here.
	 */
	public static void main(String[] args) {
		try {
			new MyFrame ("Ontology Tree Frame");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
