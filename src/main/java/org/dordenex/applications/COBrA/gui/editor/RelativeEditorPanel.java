/*
 * Edits a GoRelationship made of a relationship type and a relative term. The type comes from a
 * combo box over the given relationship types. The relative is picked in the tree through the
 * Select button, which accepts it only after a chain of checks against currentSelection,
 * currentSelectionIsParent and currentList. getData builds the relationship only once a term is
 * set, and getMessage reports the same condition, so a dialog that waits for an empty message
 * always receives a relationship.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.TreeTools;
import org.dordenex.applications.COBrA.gui.util.IconJComboBoxRenderer;

public class RelativeEditorPanel extends PropertyEditorPanel {

	Vector relationshipTypes;
	JComboBox relationshipTypeComboBox;
	JTextField termTextField;
	JButton termSelectButton;
	DragAndDropTree tree;
	/**
	 * Relative term set by Select or setData; null means nothing has been chosen yet.
	 */
	GoTerm term = null;
	
	public RelativeEditorPanel(Vector relationshipTypes, DragAndDropTree tree) {
		super(new GridLayout(2,1));
		this.tree = tree;
		this.relationshipTypes = relationshipTypes;
		relationshipTypeComboBox = new JComboBox(relationshipTypes);
		relationshipTypeComboBox.setRenderer(new IconJComboBoxRenderer());
		termTextField = new JTextField(15);
		termTextField.setEditable(false);
		termSelectButton = new JButton("Select");
		termSelectButton.addActionListener(new AbstractAction(){

			public void actionPerformed(ActionEvent e) {
				if (e.getSource().equals(termSelectButton)) {
					
					// A null result from the chooser skips every check below and leaves the
					// current term unchanged.
					GoTermNode node = TreeTools.selectNode(tree, (GoTermNode)tree.getLastSelectedPathComponent(), 
							"Select resource node", relationshipTypes, false);
					if(node != null){
						// Each rejection sets node to null, so the later checks are skipped for
						// that node.
						if(!currentSelectionIsParent && node.getNodeObject().equals(currentSelection)){
							JOptionPane.showMessageDialog(null, "A term cannot be it's own parent", "Error", JOptionPane.ERROR_MESSAGE);
							node = null;
						}
					}
					if(node != null){
						if(isExistingRelative(node)){
							JOptionPane.showMessageDialog(null, "This term is already an immediate parent", "Error", JOptionPane.ERROR_MESSAGE);
							node = null;
						}
					}
					
					if(node != null){
						// A cycle in the ontology is refused outright, while a cycle in the graph,
						// checked below, only triggers a warning the user can override.
						if(!currentSelectionIsParent && !TreeTools.checkParents(currentSelection, node.getNodeObject())){
							JOptionPane.showMessageDialog(null, "This selection is not permitted as\n it will create a cycle in the ontology", "Error", JOptionPane.ERROR_MESSAGE);
							node = null;
						}
					}
					
					if(node != null){
						if(!currentSelectionIsParent && !TreeTools.checkParentsGraph(currentSelection, node.getNodeObject())){
							// Any answer other than Yes, including closing the dialog, drops the
							// selection.
							if (JOptionPane.showOptionDialog(null, "This selection will create a cycle in the graph\nContinue ?", "Warning",
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
									null, null, null)!=JOptionPane.YES_OPTION){
								node=null;
							}
						}
					}
					
					if(node==null){
						return;
					}
					termTextField.setText(node.toString());
					// The stored term is the getRelative result of the chosen node's term, while
					// the text field shows the node itself.
					term = node.getNodeObject().getRelative();
				}
			}
		});
				
		
		JPanel relationshipTypePanel = new JPanel(new GridLayout(1,3));
		relationshipTypePanel.add(new JLabel("Relationship Type : "));
		// The empty label fills the middle column, so the combo box lines up with the Select
		// button column of the row below.
		relationshipTypePanel.add(new JLabel(""));
		relationshipTypePanel.add(relationshipTypeComboBox);
		add(relationshipTypePanel);
		
		JPanel relativePanel = new JPanel(new GridLayout(1,3));
		relativePanel.add(new JLabel("Select Relative : "));
		relativePanel.add(termTextField);
		relativePanel.add(termSelectButton);
		add(relativePanel);		
	}

	public RelativeEditorPanel(Object data, Vector relationshipTypes, DragAndDropTree tree) {
		this(relationshipTypes, tree);
		setData(data);
	}
	
	/**
	 * Returns true when the node's term equals currentSelection in the parent case, or equals any
	 * element of currentList's model; every comparison uses equals.
	 */
	public boolean isExistingRelative(GoTermNode node){
		if(currentSelectionIsParent){
			if(node.getNodeObject().equals(currentSelection)){
				return true;
			}
		}
		ListModel listModel = currentList.getModel();
		for(int i=0;i<listModel.getSize();i++){
			if(node.getNodeObject().equals(listModel.getElementAt(i))){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Object getData() {
		// The type is read from the combo selection at call time.
		if(term != null){
			return new GoRelationship(term, (GoRelationshipType)relationshipTypeComboBox.getSelectedItem());
		}
		return null;
	}

	@Override
	public boolean setData(Object data) {
		if(data instanceof GoRelationship){
			GoRelationship relationship = (GoRelationship)data;
			relationshipTypeComboBox.setSelectedItem(relationship.getRelationshipType());
			term = relationship.getRelative();
			termTextField.setText(term.toString());
		}
		return false;
	}

	@Override
	public String getMessage() {
		if(term == null){
			return "Select a node for the relative.";
		}
			return "";
	}

	@Override
	public void emptyFields() {
		term = null;
		termTextField.setText("");
		
	}
}
