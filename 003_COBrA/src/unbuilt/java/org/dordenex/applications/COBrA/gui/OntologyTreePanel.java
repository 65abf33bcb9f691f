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
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.gui.tree.TransferableTreeNode;
import org.dordenex.applications.COBrA.gui.tree.TreeTools;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * The GO Ontology Tree Panel is a class that extends the OntologyViewPanel class and presents the ontology
 * in a Tree view.
 */
public class OntologyTreePanel extends OntologyViewPanel implements ActionListener
{
  //tree which displays the ontology
  DragAndDropTree tree;

  //error messages to be displayed
  MessageVector messages = new MessageVector();

  //stack for cycle detection
  Stack relnStack;

  //boolean that denotes the saved status
  boolean isSaved = true;

  /**
   * constructor which takes in an alternate parents list
   * @param alternateParentsList the alternate parents list
   * @param isEditable true if the tree is editable
   */
  public OntologyTreePanel(Vector alternateParentsList, boolean isEditable)
  {
    super(new BorderLayout());
    //create the tree
    try
    {
      // If building the placeholder root, the tree or the search panel throws
      // InvalidParameterException, the panel may be left without a tree or tools. The failure is
      // only recorded in messages at level 2, so callers should check getMessages() before using
      // this panel.
      tree = new DragAndDropTree(new GoTermNode(new GoRelationship
                                                    (new GoTerm("Ontology", "0:0"), 
                                                     new GoRelationshipType(null, null, ""))), 
                                 alternateParentsList, isEditable);

    //add the tools to the panel.
    add(new JScrollPane(tree), BorderLayout.CENTER);
    add(new OntologySearchPanel(tree), BorderLayout.SOUTH);
    }
    catch(InvalidParameterException ipe)
    {
      messages.addMessage(new Message("The panel for the tree view could not be created.", 2));
    }
  }

  /**
   * constructor which takes in an existing tree
   * @param dndTree the tree to be displayed
   */
  public OntologyTreePanel(DragAndDropTree dndTree)
  {
    super(new BorderLayout());
    //set the tree
    tree = dndTree;

    //add the tree and the tools to the panel.
    add(new JScrollPane(tree), BorderLayout.CENTER);
    add(new OntologySearchPanel(tree), BorderLayout.SOUTH);
  }

  /**
   * sets the ontology to be displayed
   * @param ontology the ontology
   */
  public void setOntology(GoOntology ontology) 
  {
    // The ontology is stored even when null. createTree then only records a message and leaves the
    // current tree model in place.
    this.ontology = ontology;
    if (!createTree())
      return;
  }

  /**
   * gets the tree
   * @return the tree
   */
  public DragAndDropTree getTree()
  {
    return tree;
  }

  /**
   * sets the menu for the tree
   * @param highDialog the high frequency dialog
   * @param lowDialog the low frequency dialog
   * @param pathsList the paths list for the project
   * @param hiddenRels the hidden relationship types
   */
  public void setMenu(ChooseFromTreeDialog highDialog, 
                      ChooseFromTreeDialog lowDialog, 
                      Vector pathsList, 
                      HashMap hiddenRels)
  {
    tree.setMenu(highDialog, lowDialog, pathsList, hiddenRels); 
  }


  /**
   * sets the boolean indicating whether changes to the ontology have been saved or not.
   * @param newValue true if saved
   */
  public void setIsSaved(boolean newValue)
  { 
    isSaved = newValue; 
    // Marking as saved also clears the tree's modified flag. Marking as unsaved leaves that flag
    // alone.
    if (isSaved)
      tree.setIsModified(false);
  }

  /**
   * gets whether or not the ontology has been saved.
   * @return true if saved and the tree has not been modified since
   */
  public boolean getIsSaved()
  { 
    // Both must hold: isSaved is only changed through setIsSaved, while the tree keeps its own
    // modified flag. Either one alone makes this false.
    return (isSaved && !tree.getIsModified()); 
  }

  /**
   * Copies the GoTermNode contained in the clipboard into a GoRelationship and returns it.
   * @return a GoRelationship, or null if the clipboard holds no node
   */
  public GoRelationship getClipboardContents()
  {
    GoTermNode node = null;
    GoRelationship returnRel = null;
    Transferable t = tree.getClipBoard().getContents(this);
        
    // If the clipboard contents contain a GONode, transfer data
    if (t != null && t.isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR))
    {
      try  
      {
        // Any failure reading the data leaves node null, so the method returns null just as for an
        // empty clipboard.
        node = (GoTermNode) t.getTransferData(TransferableTreeNode.NODE_FLAVOR);
      }
      catch (Exception e)
      {
        //should never be reached since check above returns true
      }
    }

    //if a node was retrieved from the clipboard
    if (node != null)
    {
      // The copied term is cloned without relatives, so the pasted node starts with no children.
      // Its relationship type is taken from the copied node.
      returnRel = new GoRelationship((GoTerm)node.getNodeObject().getRelative().cloneWithoutRelatives(), 
                                     node.getNodeObject().getRelationshipType());
    }
    return returnRel;
  }

  /**
   * Uses the passed node as a child to the selection node
   * @param relationship the GoRelationship to be pasted
   */
  public void pasteTerm(GoRelationship relationship) 
  {
    //get the selected path
    TreePath destPath = tree.getTreePath();
        
    //if the relationship is non null
    if (relationship != null)
    {
      //if a destination is specified
      if (destPath != null) 
      {
        //find the node
        Enumeration nodeList = ((GoTermNode)tree.getModel().getRoot()).depthFirstEnumeration();
        // Every node whose relationship equals the selected one gets its own new node, so a term
        // shown under several parents receives the pasted child in each place. All new nodes wrap
        // the same relationship object, and the selection ends on the last one added.
        while(nodeList.hasMoreElements())
        {
          GoTermNode node = (GoTermNode) nodeList.nextElement();
          if (node.getNodeObject().equals
               ((GoTermNode)destPath.getLastPathComponent()).getNodeObject())
          {
            GoTermNode newNode = new GoTermNode(relationship);
            TreeTools.addNodeToParent(tree, newNode, node, relationship.getRelationshipType());
            TreePath newPath = new TreePath(newNode.getPath());
            tree.scrollPathToVisible(newPath);
            tree.setSelectionPath(newPath);
          }
        }          
        ((GoTermTreeModel)tree.getModel()).nodeChanged(
         (GoTermNode)destPath.getLastPathComponent());
      }
      //if no destination is specified  
      else 
        JOptionPane.showMessageDialog(null, "Select a destination for the copied term", "Error", JOptionPane.ERROR_MESSAGE);
    }
    
  }

  /**
   * replaces the namespaces of the node cloned from
   * @param oldNamespace the old namespace to be replaced
   * @param newNamespace the namespace to replace
   */
  public void replaceNamespace(String oldNamespace, String newNamespace)
  {
    // A null new namespace makes this a no-op. A null old namespace replaces the namespace of
    // every term.
    if (newNamespace == null)
      return;
    // The walk starts at the root, so the whole ontology is affected, not just the selection.
    GoRelationship rel = ((GoTermNode)((GoTermTreeModel)tree.getModel()).getRoot()).getNodeObject();
    replaceNamespace(rel, oldNamespace, newNamespace);
    // Only the selected node is reported to the model as changed.
    TreePath path = tree.getTreePath();
    if (path != null)
    {
      GoTermNode node = (GoTermNode)path.getLastPathComponent();
      ((GoTermTreeModel)tree.getModel()).nodeChanged(node);
    }
  }

  /**
   * replaces the namespace of the node cloned from
   * @param rel the relationship being replaced
   * @param oldNamespace the namespace being repalced
   * @param newNamespace the namespace to replace old namespace with
   */
  protected void replaceNamespace(GoRelationship rel, String oldNamespace, String newNamespace)
  {
    replaceNamespace(rel, oldNamespace, newNamespace, new Stack());
  }

  private void replaceNamespace(GoRelationship rel, String oldNamespace, String newNamespace, Stack path)
  {
    GoTerm term = rel.getRelative();
    //if cycle, don't descend again
    if (path.search(term) != -1)
      return;
    path.push(term);
    // This recurses through the term's children rather than the tree nodes, so terms under hidden
    // relationship types are updated too.
    if (oldNamespace == null || term.getNameSpace().equals(oldNamespace))
      term.setNameSpace(newNamespace);                         
    for (int i =0; i < term.getChildren().size(); i++)
    {
      replaceNamespace(term.getChildren().getRelationship(i), oldNamespace, newNamespace, path);
    }          
    path.pop();
  }

  /**
   * sets the userProfile to be displayed
   * @param profile the userProfile
   */
  public void setUserProfile(UserProfile profile)
  {
    tree.setUserProfile(profile);
  }

  /**
   * gets the userProfile
   * @return the userProfile
   */
  public UserProfile getUserProfile()
  {
    return tree.getUserProfile();
  }

  /**
   * returns the message vector for the ontology tree panel.
   * @return the vector of generated messages
   */
  public MessageVector getMessages()
  {
    return messages;
  }

  /**
   * Rebuilds the whole tree model from the ontology's root term and selects the root. It returns
   * false, keeping the current model, if no ontology is set. relnStack is recreated on each build
   * and starts with the root relationship.
   */
  protected boolean createTree()
  {
    if (ontology == null)
    {
      messages.addMessage(new Message("The ontology for the panel was not set.", 
                                      2));
      return false;
    }
    relnStack = new Stack();
    //create the root of the tree
    GoTerm rootTerm = ontology.getRootTerm();
    GoRelationship rel = new GoRelationship(rootTerm, new GoRelationshipType(null, null, ""));
    relnStack.push(rel);

    GoTermNode rootNode = new GoTermNode(rel);
    for (int i = 0; i < rootTerm.getChildren().size(); i++)
    {
      addChildren(rootNode, rootTerm.getChildren().getRelationship(i));
    }

    //create the tree
    GoTermTreeModel treeModel = new GoTermTreeModel(tree, rootNode, null);
    //set up the tree in the panel.
    tree.setModel(treeModel);
    // Selecting the root gives pasteTerm and the "Children :" search a starting path.
    tree.setSelectionPath(new TreePath(((GoTermNode) ((GoTermTreeModel)tree.getModel()).getRoot()).getPath())); 
    return true;
  }


  /**
   * Adds rel as a child of parentNode, then adds its children depth first. relnStack holds the
   * relationships on the path from the root. A relationship already on it (search returns
   * something other than -1) is a cycle, and that branch stops here with a console message instead
   * of recursing without end. The pop after the loop keeps the stack equal to the current path, so
   * a term may still appear under several parents.
   */
  protected void addChildren(GoTermNode parentNode, GoRelationship rel)
  {
    //if cycle, don't add the children
    if (ontology == null || relnStack.search(rel) != -1)
    {
      System.out.println("Ontology contains a cycle: " + rel.toString());
      return;
    }
    relnStack.push(rel);
    GoTermNode childNode = new GoTermNode(rel);
    parentNode.add(childNode);
    for (int i = 0; i < rel.getRelative().getChildren().size(); i++)
    {
      addChildren(childNode, rel.getRelative().getChildren().getRelationship(i));
    }
    relnStack.pop();
  }
  
  /**
   * adds the given relationship type to the list of hidden relationship types
   * @param relationshipType the relationship type to be hidden
   */
  public void addHiddenRelationshipType(GoRelationshipType relationshipType)
  {
    // Null is ignored. The model is reloaded after the change so the tree is redrawn with the new
    // set of hidden types.
    if (relationshipType!= null)
    {
      ((GoTermTreeModel)tree.getModel()).addHiddenRelationshipTypes(relationshipType);
      ((GoTermTreeModel)tree.getModel()).reload();
    }
  }

 /**
  * removes the given relationship type from the list of hidden relationship types
  * @param relationshipType the relationship type to be removed
  */
  public void removeHiddenRelationshipType(GoRelationshipType relationshipType)
  {
    if (relationshipType != null)
    {
      ((GoTermTreeModel)tree.getModel()).removeHiddenRelationshipTypes(relationshipType);
      ((GoTermTreeModel)tree.getModel()).reload();
    }
  }

  /**
   * action method over-ridden from ActionListener
   * @param e the action event
   */
  public void actionPerformed(ActionEvent e)
  {
    //if the event was to select a term
    if (e.getSource() instanceof Vector)
    {
      // Only a Vector source of exactly a String and a GoRelationship is handled. Every other
      // event is ignored.
      Vector source = (Vector)e.getSource();
      if (source.size() == 2 && source.get(0) instanceof String && 
          source.get(1) instanceof GoRelationship)
      {
        String direction = (String)source.get(0);
        GoRelationship rel = (GoRelationship)source.get(1);
        GoTermTreeModel model = (GoTermTreeModel)tree.getModel();
        //if searching children
        if (direction.equals("Children :"))
        {
          //if nothing is selected, select the root
          if (tree.getSelectionPath() == null)
          {
            TreePath rootPath = new TreePath(((GoTermNode) tree.getModel().getRoot()).getPath());
            tree.setSelectionPath(rootPath);
            tree.scrollPathToVisible(rootPath);
          }
          GoTermNode node = (GoTermNode)tree.getSelectionPath().getLastPathComponent();
          //search for the term in the children.
          for (int i = 0; i < node.getChildCount(model.getHiddenRelationshipTypes()); i++)
          {
            if(node.getChildAt(i, model.getHiddenRelationshipTypes()).getNodeObject().equals(rel))
            {
              TreePath termPath= new TreePath(node.getChildAt(i, model.getHiddenRelationshipTypes()).getPath());
              tree.setSelectionPath(termPath);
              tree.scrollPathToVisible(termPath); 
              break;
            }
          }
        }
        //if searching Parents
        else if (direction.equals("Parents :"))
        {
          // A parent reached through a hidden relationship type is not shown, so no selection is
          // attempted. If no path is found, the selection is left unchanged.
          if (!model.containsHiddenRelationshipeTypes(rel.getRelationshipType()))
          {
            TreePath path = model.findNodeForGoTerm(rel);
            if (path != null)
            {
              tree.setSelectionPath(path);
              tree.scrollPathToVisible(path);
            }
          }
        }
      } 
    }
  }    

  /**
   * adds a tree selection listener to the tree
   * @param listener the listener to be added
   */
  public void addTreeSelectionListener(TreeSelectionListener listener)
  {
    tree.addTreeSelectionListener(listener);
  }

  /**
   * removes the tree selection listener from the tree
   * @param listener the listener to be removed
   */
  public void removeTreeSelectionListener(TreeSelectionListener listener)
  {
    tree.removeTreeSelectionListener(listener);
  }


  /**
   * sets the panel enabled to the passed value
   * @param value the enabled status to set to
   */
  public void setEnabled(boolean value)
  {
     super.setEnabled(value);
     // Disabling the panel also makes the tree read-only.
     tree.setEditable(value);
  }


  public static void main(String[] args)
  {
    try
    {
       new MyFrame("Ontology Tree Frame");
    }
    catch (IOException ioe)
    {
       ioe.printStackTrace();
    }
  }

}
