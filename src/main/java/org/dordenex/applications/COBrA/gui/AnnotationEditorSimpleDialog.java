/*
 * Modal dialog that creates or edits a mapping term linking two concept terms in the mapping
 * ontology, keeping the ontology's parent and child links and the tree shown in the
 * ChooseFromTreeDialog in step. Each constructor first looks for an existing mapping and, when one
 * exists, detaches it from both the data and the tree. Pressing OK validates the nested
 * AnnotationEditorPanel through getMessage, then calls createAnnotation, which rebuilds the term
 * under the chosen annotation-type term with addTermToParent. Relationships keyed "%" attach a
 * mapping to its parent term, and relationships keyed "^" attach it to each of its two concepts.
 * New terms get an id one above the largest numeric id already used with the profile's prefix.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.gui.util.GUITools;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;
import org.dordenex.applications.COBrA.util.UserProfile;

public class AnnotationEditorSimpleDialog extends JDialog
{
	/**
	 * Form whose fields, and whose tissue1, tissue2, id and namespace values, createAnnotation
	 * reads when OK is pressed.
	 */
	AnnotationEditorPanel editorPanel;

	GoOntology mappingOntology;	
	/**
	 * Dialog whose tree model addTermToParent and deleteTermFromParent update, and whose saved
	 * flag they clear.
	 */
	ChooseFromTreeDialog mappingOntologyDialog;
	
	/**
	 * Maps keys to GoRelationshipType; this class reads only "%" (mapping under its
	 * annotation-type term) and "^" (mapping to each of its two concepts).
	 */
	HashMap relationshipTypes;

	/**
	 * Annotation-type name last picked in the combo box; createAnnotation sets it before looking
	 * the term up.
	 */
	String parentName;
	
	/**
	 * Supplies the id prefix, zero padding and namespace for new terms and the default author
	 * name; only the first constructor sets it.
	 */
	UserProfile userProfile;

	/**
	 * Opens on a pair of concepts. When some term already has both as children, the form is filled
	 * from that term; otherwise a blank form with defaults is built. The caller makes the dialog
	 * visible.
	 */
	public AnnotationEditorSimpleDialog(JFrame owner, GoOntology mappingOntology, ChooseFromTreeDialog mappingOntologyDialog, 
			GoTerm tissue1, GoTerm tissue2, Vector annotationTypes, HashMap relationshipTypes, UserProfile userProfile)
	{
		super(owner, "Annotation", true);

		this.mappingOntology = mappingOntology;   
		this.mappingOntologyDialog = mappingOntologyDialog;
		this.relationshipTypes = relationshipTypes;
		this.userProfile = userProfile;
		
		GoTerm existingMapping = findMapping(mappingOntology, tissue1, tissue2);
		
		if(existingMapping != null)
		{
			System.out.println("existing mapping " + existingMapping.getIdPrefix() + ":" + existingMapping.getId());
			editorPanel = new AnnotationEditorPanel(this, existingMapping, tissue1, tissue2, annotationTypes);
			// Detaching the existing mapping here means OK adds it back as a fresh term with the
			// same id, while the Delete button, which only hides the dialog, leaves it removed.
			deleteTermFromParent(existingMapping, (GoRelationshipType) this.relationshipTypes.get("%"));
			JOptionPane.showMessageDialog(this, "This mapping already exists,\nyou may edit or delete it", "Warning", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			editorPanel = new AnnotationEditorPanel(this, tissue1, tissue2, annotationTypes, userProfile);
		}
		
		
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// An empty message means the form passed every check in getMessage.
				if(editorPanel.getMessage().equals(""))
				{
					createAnnotation();
					setVisible(false);
				}
				else
				{
					JOptionPane.showMessageDialog(AnnotationEditorSimpleDialog.this, editorPanel.getMessage(), "Annotation Error", JOptionPane.ERROR_MESSAGE);

					if(TaskGenerator.isStarted())
					{
						LoggerCreator.getLogger().info("Make Annotation error : " + editorPanel.getMessage());
					}
				}
			}
		});
		
		JButton cancelButton = null;
		// Both labels lead to the same handler, which only hides the dialog; the label reads
		// Delete for an existing mapping because that mapping was already detached above.
		if(existingMapping != null)
		{
			cancelButton = new JButton("Delete");
		}
		else
		{
			cancelButton = new JButton("Cancel");
		}
		
		cancelButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);

				if(TaskGenerator.isStarted())
				{
					LoggerCreator.getLogger().info("Make Annotation canceled.");
				}
			}
		});
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		
		
		panel.add(editorPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().add(panel);
		

		pack();
		GUITools.centerJFrame(this);
	}

	/**
	 * Opens on a term picked in the mapping tree. With deleteMode true, a valid mapping is removed
	 * without showing a form; with deleteMode false, it is opened for editing.
	 */
	public AnnotationEditorSimpleDialog(ChooseFromTreeDialog mappingOntologyDialog, GoTerm editedNode, 
			Vector annotationTypes, HashMap relationshipTypes, boolean deleteMode)
	{
		super(mappingOntologyDialog, "Annotation", true);

		this.mappingOntology = mappingOntologyDialog.treePanel.ontology;
		this.mappingOntologyDialog = mappingOntologyDialog;
		
		this.relationshipTypes = relationshipTypes;
		
		System.out.println("edit node " + editedNode.toString() + " [" + editedNode.getChildren().size() + "]");

		GoTerm tissue1 = null;
		GoTerm tissue2 = null;
		
		// The first child linked by "^" becomes tissue1, and the next "^" child with a different
		// prefix or id becomes tissue2. The second check also runs in the pass that sets tissue1,
		// but fails there because the child matches itself. For "^" children A, A, B the result is
		// tissue1 = A and tissue2 = B; a term with fewer than two distinct such children is not
		// treated as a mapping.
		for(int i = 0; i < editedNode.getChildren().size(); i++)
		{
			if(
					editedNode.getChildren().getRelationship(i).getRelationshipType().equals((GoRelationshipType) this.relationshipTypes.get("^")))
			{
				if(tissue1 == null && tissue2 == null)
				{
					tissue1 = editedNode.getChildren().getRelationship(i).getRelative();
				}
				if(tissue1 != null && tissue2 == null)
				{
					if(!(editedNode.getChildren().getRelationship(i).getRelative().getId().equals(tissue1.getId()) && editedNode.getChildren().getRelationship(i).getRelative().getIdPrefix().equals(tissue1.getIdPrefix())))
					{
						tissue2 = editedNode.getChildren().getRelationship(i).getRelative();
					}
				}

			}
		}
				
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton okButton = new JButton("OK");
		
		if(deleteMode)
		{
			// A valid mapping is removed from the tree and the data at once, and the constructor
			// returns before any layout, so the dialog is never shown.
			if(tissue1 != null && tissue2 != null)
			{
				System.out.println("delete node " + editedNode.toString());
				deleteTermFromParent(editedNode, (GoRelationshipType) this.relationshipTypes.get("%"));
				return;
			}
			else
			{
				// The message-only panel leaves the form fields null, so this OK handler only
				// hides the dialog and never calls getMessage.
				editorPanel = new AnnotationEditorPanel(this, "This term cannot be deleted");
				okButton.addActionListener(new AbstractAction()
				{
					public void actionPerformed(ActionEvent e)
					{
						setVisible(false);
					}
				});
			}
		}
		else
		{
			if(tissue1 != null && tissue2 != null)
			{
				// As in the first constructor, the term is detached first so that OK can add it
				// back with the edited values and its old id.
				deleteTermFromParent(editedNode, (GoRelationshipType) this.relationshipTypes.get("%"));
				editorPanel = new AnnotationEditorPanel(this, editedNode, tissue1, tissue2, annotationTypes);
				okButton.addActionListener(new AbstractAction()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(editorPanel.getMessage().equals(""))
						{
							createAnnotation();
							setVisible(false);
						}
						else
						{
							JOptionPane.showMessageDialog(AnnotationEditorSimpleDialog.this, editorPanel.getMessage(), "Annotation Error", JOptionPane.ERROR_MESSAGE);

							if(TaskGenerator.isStarted())
							{
								LoggerCreator.getLogger().info("Make Annotation error : " + editorPanel.getMessage());
							}
						}
					}
				});
			}
			else
			{
				editorPanel = new AnnotationEditorPanel(this, "This term cannot be edited");
				okButton.addActionListener(new AbstractAction()
				{
					public void actionPerformed(ActionEvent e)
					{
						setVisible(false);
					}
				});
			}
		}

		// Added only for a valid mapping; it just hides the dialog, leaving the detached term out
		// of the ontology.
		JButton cancelButton = new JButton("Delete");
		
		cancelButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				
				if(TaskGenerator.isStarted())
				{
					LoggerCreator.getLogger().info("Make Annotation canceled.");
				}
			}
		});
		
		if(tissue1 != null && tissue2 != null)
		{
			buttonPanel.add(cancelButton);
		}
		buttonPanel.add(okButton);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		
		
		panel.add(editorPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().add(panel);
		
		pack();
		GUITools.centerJFrame(this);
		
		// In delete mode only the case that cannot be deleted gets this far, so the notice is
		// shown at once; in edit mode the caller shows the dialog.
		if(deleteMode)
		{
			setVisible(true);
		}
	}
	
	/**
	 * Builds a new term from the form, attaches it under its annotation-type term in both the
	 * ontology and the tree, then links stripped copies of both concepts beneath it.
	 */
	protected void createAnnotation()
	{
		String annotationName = editorPanel.annotationNameField.getText();

		GoTerm tissue1 = editorPanel.tissue1;
		GoTerm tissue2 = editorPanel.tissue2; 

		// Never filled, so the log line below always reports an empty cell-type list.
		String cellTypes = "";

		String annotationText = editorPanel.annotationTextArea.getText();

		GoTerm parentTerm = null;
		// Without annotation types there is no combo box, and the new term goes straight under the
		// root.
		if(editorPanel.annotationTypeComboBox != null)
		{
			parentName = (String) editorPanel.annotationTypeComboBox.getSelectedItem();
			
			// findTerm returns the root when no term carries this name, so the term then lands
			// under the root.
			parentTerm = findTerm(mappingOntology, parentName); 
		}
		else
		{
			parentTerm = mappingOntology.getRootTerm();
		}
		
		String id = null;
		// Set when editing an existing mapping, so the term keeps its old id; new mappings get the
		// next free numbered id.
		if(editorPanel.id != null)
		{
			id = editorPanel.id;
		}
		else
		{
			id = findNextID(mappingOntology, userProfile.getIDPrefix(), userProfile.getPadding());
		}

		String namespace = null;		
		if(editorPanel.namespace != null)
		{
			namespace = editorPanel.namespace;
		}
		else
		{
			namespace = userProfile.getNamespace();
		}

		try
		{
			GoTerm newTerm = new GoTerm(annotationName, id);
			newTerm.setDefinition(annotationText);
			newTerm.setNameSpace(namespace);	
			newTerm.setDate(editorPanel.dateTextField.getText());	
			newTerm.setCreator(editorPanel.authorNameField.getText());	

			// The concepts are cloned and stripped of all links, so the copies under the mapping
			// carry none of the source hierarchy, and they are marked EXTERNAL.
			GoTerm tissueChild1 = (GoTerm) tissue1.clone();
			tissueChild1.getChildren().removeAllElements();
			tissueChild1.getParents().removeAllElements();
			tissueChild1.setStatus(GoTerm.EXTERNAL);

			GoTerm tissueChild2 = (GoTerm) tissue2.clone();
			tissueChild2.getChildren().removeAllElements();
			tissueChild2.getParents().removeAllElements();
			tissueChild2.setStatus(GoTerm.EXTERNAL);

			// The mapping must be attached and shown in the tree before its concept copies,
			// because addTermToParent looks up the tree node of the parent it inserts under.
			addTermToParent(newTerm, parentTerm, (GoRelationshipType) relationshipTypes.get("%"));
			
			addTermToParent(tissueChild1, newTerm, (GoRelationshipType) relationshipTypes.get("^"));
			addTermToParent(tissueChild2, newTerm, (GoRelationshipType) relationshipTypes.get("^"));

			System.out.println("adding mapping " + newTerm.getIdPrefix() + ":" + newTerm.getId());
		}
		catch (InvalidParameterException ipe) {}
			
		if(TaskGenerator.isStarted())
		{
			LoggerCreator.getLogger().info("Make Annotation '" + annotationName + "' finished with 1st tissue [" + tissue1.getCompleteId() + "] '" + tissue1.getName() + "' and 2nd tissue [" + tissue2.getCompleteId() + "] '" + tissue2.getName() + "'. Used cell types " + cellTypes + ".");
		}

	}
	
	/**
	 * Returns the prefix, a colon, and one more than the largest numeric id found under that
	 * prefix, left-padded with zeros to padding digits. With prefix "P", padding 7 and a largest
	 * id of 41, the result is "P:0000042". With no matching terms it is "P:0000001", and a number
	 * longer than padding gets no zeros.
	 */
	public String findNextID(GoOntology onto, String prefix, int padding)
	{
		String retStr = "";
		
		int maxID = findLastId(onto.getRootTerm(), prefix) + 1;
		String tmp = new String("" + maxID + "");
		
		// Adds one zero per pass until zeros plus digits reach padding.
		for(; padding - tmp.length() - retStr.length() > 0; retStr = retStr.concat("0"));
		
		return prefix + ":" + retStr + tmp;
	}
	
	/**
	 * Depth-first maximum of getIdAsInt over currentTerm and its subtree, counting only terms
	 * whose prefix equals prefix; other terms count as 0, so a subtree with no match yields 0. A
	 * term reached through several parents is visited once per path.
	 */
	protected int findLastId(GoTerm currentTerm, String prefix)
	{
		int currentID = currentTerm.getIdPrefix().equals(prefix) ? currentTerm.getIdAsInt() : 0;
		int retID = currentID;
		
		for(int i = 0; i < currentTerm.getChildren().size(); i++)
		{
			int tmpID = findLastId(currentTerm.getChildren().getRelationship(i).getRelative(), prefix);
			if(tmpID > currentID)
			{	
				currentID = tmpID;
				
				retID = currentID;
			}
		}
		
		return retID;
	}	
	
	/**
	 * Returns the first term, in depth-first order below the root's children, that has both
	 * concepts among its direct children, matched on prefix and id. The root itself is not tested,
	 * and null means no mapping links the pair.
	 */
	public GoTerm findMapping(GoOntology onto, GoTerm tissue1, GoTerm tissue2)
	{				
		GoTerm current = onto.getRootTerm();
		
		for(int i = 0; i < current.getChildren().size(); i++)
		{
			GoTerm foundNode = findChildMapping(current.getChildren().getRelationship(i).getRelative(), tissue1, tissue2);
			if(foundNode != null)
			{
				return foundNode;
			}
		}

		return null;
	}
	
	/**
	 * Tests parent's direct children before recursing, so a match at this level wins over one
	 * further down.
	 */
	protected GoTerm findChildMapping(GoTerm parent, GoTerm tissue1, GoTerm tissue2)
	{		
		boolean tissue1Found = false;
		boolean tissue2Found = false;
		
		for(int i = 0; i < parent.getChildren().size(); i++)
		{
			if(parent.getChildren().getRelationship(i).getRelative().getId().equals(tissue1.getId()) && parent.getChildren().getRelationship(i).getRelative().getIdPrefix().equals(tissue1.getIdPrefix()))
			{
				tissue1Found = true;
			}
			if(parent.getChildren().getRelationship(i).getRelative().getId().equals(tissue2.getId()) && parent.getChildren().getRelationship(i).getRelative().getIdPrefix().equals(tissue2.getIdPrefix()))
			{
				tissue2Found = true;
			}
			if(tissue1Found && tissue2Found)
			{
				return parent;
			}
		}
		
		for(int i = 0; i < parent.getChildren().size(); i++)
		{
			GoTerm foundTerm = findChildMapping(parent.getChildren().getRelationship(i).getRelative(), tissue1, tissue2);
			if(foundTerm != null)
			{
				return foundTerm;
			}
		}
		
		return null;
	}
	
	/**
	 * Looks for a term by exact name: first the root, then each direct child, then each child's
	 * subtree depth-first. A miss yields the root rather than null.
	 */
	public GoTerm findTerm(GoOntology onto, String nodeName)
	{				
		GoTerm current = onto.getRootTerm();
		
		if(current.getName().equals(nodeName))
		{
			return current;
		}

	
		// All direct children are checked before any subtree is searched, so a top-level term wins
		// over a deeper term with the same name.
		for(int i = 0; i < current.getChildren().size(); i++)
		{
			GoTerm foundNode = findChild(current.getChildren().getRelationship(i).getRelative(), nodeName);
			if(foundNode != null)
			{
				return foundNode;
			}
		}

		for(int i = 0; i < current.getChildren().size(); i++)
		{
			GoTerm foundNode = findChildren(current.getChildren().getRelationship(i).getRelative(), nodeName);
			if(foundNode != null)
			{
				return foundNode;
			}
		}

		return current;
	}
	
	protected GoTerm findChild(GoTerm parent, String nodeName)
	{		
		if(parent.getName().equals(nodeName))
		{
			return parent;
		}
		
		return null;
	}
	
	/**
	 * Depth-first search of parent's subtree for the first term whose name equals nodeName; null
	 * if none matches.
	 */
	protected GoTerm findChildren(GoTerm parent, String nodeName)
	{		
		if(parent.getName().equals(nodeName))
		{
			return parent;
		}
		
		GoTerm current = parent;
		
		for(int i = 0; i < parent.getChildren().size(); i++)
		{
			GoTerm foundNode = findChildren(parent.getChildren().getRelationship(i).getRelative(), nodeName);
			if(foundNode != null)
			{
				return foundNode;
			}
		}
		return null;
	}
	
	/**
	 * Links term under parent with type relType in both directions, then mirrors the change in the
	 * tree. A new node is appended under the first node, in breadth-first order, whose object
	 * equals the parent's relationship, and that node is scrolled to and selected. Also marks the
	 * tree dialog unsaved.
	 */
	protected void addTermToParent(GoTerm term, GoTerm parent, GoRelationshipType relType)
	{
		GoRelationship termRel = new GoRelationship(term, relType);
		GoRelationship parentRel = new GoRelationship(parent, relType);

		term.addParent(parentRel);
		parent.addChild(termRel);

		GoTermTreeModel model = (GoTermTreeModel) this.mappingOntologyDialog.getTree().getModel();
		this.mappingOntologyDialog.setIsSaved(false);				
			
		// Tree nodes hold GoRelationship objects, so the parent node is found by comparing each
		// node's object with parentRel.
		Enumeration e = ((GoTermNode) model.getRoot()).breadthFirstEnumeration();

		// ends on the matching node, or on the last visited node if none matches
		GoTermNode lastFound = null;

		while(e.hasMoreElements())
		{
			lastFound = (GoTermNode) e.nextElement();

			if(lastFound.getNodeObject().equals(parentRel))
			{
				break;
			}
		}

		if(lastFound != null)
		{
			GoTermNode tmpNode = new GoTermNode(termRel);
			// Appended as the last child; nodeChanged then refreshes the display of both nodes.
			model.insertNodeInto(tmpNode, lastFound, lastFound.getChildCount());
			((GoTermTreeModel) this.mappingOntologyDialog.getTree().getModel()).nodeChanged(lastFound);
			((GoTermTreeModel) this.mappingOntologyDialog.getTree().getModel()).nodeChanged(tmpNode);
			TreePath tp = new TreePath(tmpNode.getPath());
			this.mappingOntologyDialog.getTree().scrollPathToVisible(tp);
			this.mappingOntologyDialog.getTree().setSelectionPath(tp);
		}
	}
	
	/**
	 * Removes the first tree node, in breadth-first order, whose object equals term with type
	 * relType. The term is dropped from the children of the term held by that node's parent, and
	 * the node leaves the tree model. Other occurrences stay; if nothing matches, only the unsaved
	 * flag changes.
	 */
	protected void deleteTermFromParent(GoTerm term, GoRelationshipType relType)
	{
		GoRelationship termRel = new GoRelationship(term, relType);

		GoTermTreeModel model = (GoTermTreeModel) this.mappingOntologyDialog.getTree().getModel();
		this.mappingOntologyDialog.setIsSaved(false);				
			
		Enumeration e = ((GoTermNode) model.getRoot()).breadthFirstEnumeration();

		GoTermNode lastFound = null;

		while(e.hasMoreElements())
		{
			GoTermNode node = (GoTermNode) e.nextElement();

			if(node.getNodeObject().equals(termRel))
			{
				lastFound = node;
				
				((GoTermNode) lastFound.getParent()).getNodeObject().getRelative().getChildren().removeRelationshipForRelative(term);
				model.removeNodeFromParent(lastFound);
				
				break;
			}
		}
	}
	
	/**
	 * Form for one mapping, built in one of three shapes: a single message label, a blank form for
	 * a new mapping, or a form filled from an existing mapping term. The dialog reads its fields
	 * directly.
	 */
	static class AnnotationEditorPanel extends JPanel
	{
		JTextField annotationNameField;
		JTextField tissueOneNameField;
		JTextField tissueTwoNameField;
		JTextField authorNameField;
		JFormattedTextField dateTextField;
		JTextArea annotationTextArea;
		JComboBox annotationTypeComboBox;

		GoTerm tissue1;
		GoTerm tissue2;
		
		String namespace;
		String id;
		private final AnnotationEditorSimpleDialog dialog;
		
		AnnotationEditorPanel(AnnotationEditorSimpleDialog dialog, String message)
		{
			this.dialog = dialog;
			annotationTypeComboBox = null;
			namespace = null;
			id = null;
			
			this.add(new JLabel(message));
		}
		
		/**
		 * New-mapping form. For concepts named A and B the name defaults to "A-B-Mapping", the
		 * author to the profile name and the date to today; id and namespace stay null, so
		 * createAnnotation generates them.
		 */
		AnnotationEditorPanel(AnnotationEditorSimpleDialog dialog, GoTerm tissue1, GoTerm tissue2, Vector annotationTypes, UserProfile up)
		{
			this.dialog = dialog;
			annotationTypeComboBox = null;
			namespace = null;
			id = null;

			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			this.tissue1 = tissue1;
			this.tissue2 = tissue2;
			
			String newName = tissue1.getName() + "-" + tissue2.getName() + "-Mapping";
			
			JPanel newPanel1 = new JPanel();
			newPanel1.setLayout(new BoxLayout(newPanel1, BoxLayout.X_AXIS));
			JLabel lbl = new JLabel("Annotation Name : ");
			annotationNameField = new JTextField(25);
			newPanel1.add(lbl);
			newPanel1.add(annotationNameField);
			this.add(newPanel1);
			annotationNameField.setText(newName);
			
			JPanel newPanel2 = new JPanel();
			newPanel2.setLayout(new BoxLayout(newPanel2, BoxLayout.X_AXIS));
			JLabel lbl2 = new JLabel("Annotation Type : ");
			lbl2.setPreferredSize(lbl.getPreferredSize());
			Vector annotations = annotationTypes;
			// Without annotation types no combo box is made, and createAnnotation then puts the
			// term under the root.
			if(annotations != null)
			{
				annotationTypeComboBox = new JComboBox(annotations);
				newPanel2.add(lbl2);
				newPanel2.add(annotationTypeComboBox);
				this.add(newPanel2);
			}

			JPanel newPanel3 = new JPanel();
			newPanel3.setLayout(new BoxLayout(newPanel3, BoxLayout.X_AXIS));
			JLabel lbl3 = new JLabel("1st Concept : ");
			lbl3.setPreferredSize(lbl.getPreferredSize());
			tissueOneNameField = new JTextField(25);
			newPanel3.add(lbl3);
			newPanel3.add(tissueOneNameField);
			this.add(newPanel3);
	
			JPanel newPanel4 = new JPanel();
			newPanel4.setLayout(new BoxLayout(newPanel4, BoxLayout.X_AXIS));
			JLabel lbl4 = new JLabel("2nd Concept : ");
			lbl4.setPreferredSize(lbl.getPreferredSize());
			tissueTwoNameField = new JTextField(25);
			newPanel4.add(lbl4);
			newPanel4.add(tissueTwoNameField);
			this.add(newPanel4);
			
			JPanel newPanel5 = new JPanel(new BorderLayout());
			
			
			JPanel newPanel6 = new JPanel();
			newPanel6.setLayout(new BoxLayout(newPanel6, BoxLayout.X_AXIS));
			JLabel lbl6 = new JLabel("Author Name : ");
			lbl6.setPreferredSize(lbl.getPreferredSize());
			authorNameField = new JTextField(25);
			authorNameField.setText(up.getName());
			newPanel6.add(lbl6);
			newPanel6.add(authorNameField);
			this.add(newPanel6);
			
			JPanel newPanel7 = new JPanel();
			newPanel7.setLayout(new BoxLayout(newPanel7, BoxLayout.X_AXIS));
			JLabel lbl7 = new JLabel("Date : ");
			lbl7.setPreferredSize(lbl.getPreferredSize());
			// The date is held as a Date and shown in the UK short format; createAnnotation stores
			// the displayed text, not the Date.
			dateTextField = new JFormattedTextField(new DateFormatter(DateFormat.getDateInstance(DateFormat.SHORT, Locale.UK)));
			newPanel7.add(lbl7);
			newPanel7.add(dateTextField);
			
	        dateTextField.setValue(new Date());
	            
			this.add(newPanel7);


			JPanel newPanel8 = new JPanel();
			newPanel8.setLayout(new BoxLayout(newPanel8, BoxLayout.X_AXIS));
			JLabel lbl8 = new JLabel("Annotation : ");
			lbl8.setPreferredSize(lbl.getPreferredSize());
			annotationTextArea = new JTextArea(6, 25);
			annotationTextArea.setBorder(tissueOneNameField.getBorder());
			newPanel8.add(lbl8);
			newPanel8.add(annotationTextArea);
			this.add(newPanel8);
			            
			setValues(tissue1.getName(), tissue2.getName());
			
			this.setBorder(BorderFactory.createEtchedBorder());
		}

		/**
		 * Edit form filled from an existing mapping term: its name, definition, author, date,
		 * namespace and prefix:id carry over, and the type combo preselects the name of its first
		 * parent. The term must have at least one parent.
		 */
		AnnotationEditorPanel(AnnotationEditorSimpleDialog dialog, GoTerm parentTerm, GoTerm tissue1, GoTerm tissue2, Vector annotationTypes)
		{
			this.dialog = dialog;
			annotationTypeComboBox = null;
			namespace = null;
			id = null;
			
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			this.tissue1 = tissue1;
			this.tissue2 = tissue2;

			namespace = parentTerm.getNameSpace();
			// Kept in the same prefix:id form that findNextID produces, so the recreated term
			// keeps this id.
			id = parentTerm.getIdPrefix() + ":" + parentTerm.getId();
			String parentName = parentTerm.getName();
			String parentText = parentTerm.getDefinition();
			String parentAuthor = parentTerm.getCreator();
			String parentDate = parentTerm.getDate();
			
			String parentParentName = parentTerm.getParents().getRelationship(0).getRelative().getName();
			
			JPanel newPanel1 = new JPanel();
			newPanel1.setLayout(new BoxLayout(newPanel1, BoxLayout.X_AXIS));
			JLabel lbl = new JLabel("Annotation Name : ");
			annotationNameField = new JTextField(25);
			newPanel1.add(lbl);
			newPanel1.add(annotationNameField);
			this.add(newPanel1);
			annotationNameField.setText(parentName);
			
			JPanel newPanel2 = new JPanel();
			newPanel2.setLayout(new BoxLayout(newPanel2, BoxLayout.X_AXIS));
			JLabel lbl2 = new JLabel("Annotation Type : ");
			lbl2.setPreferredSize(lbl.getPreferredSize());
			Vector annotations = annotationTypes;
			if(annotations != null)
			{
				annotationTypeComboBox = new JComboBox(annotations);
				// If the parent's name is not among the types, the non-editable combo keeps its
				// default selection.
				annotationTypeComboBox.setSelectedItem(parentParentName);
				newPanel2.add(lbl2);
				newPanel2.add(annotationTypeComboBox);
				this.add(newPanel2);
			}

			JPanel newPanel3 = new JPanel();
			newPanel3.setLayout(new BoxLayout(newPanel3, BoxLayout.X_AXIS));
			JLabel lbl3 = new JLabel("1st Concept : ");
			lbl3.setPreferredSize(lbl.getPreferredSize());
			tissueOneNameField = new JTextField(25);
			newPanel3.add(lbl3);
			newPanel3.add(tissueOneNameField);
			this.add(newPanel3);
	
			JPanel newPanel4 = new JPanel();
			newPanel4.setLayout(new BoxLayout(newPanel4, BoxLayout.X_AXIS));
			JLabel lbl4 = new JLabel("2nd Concept : ");
			lbl4.setPreferredSize(lbl.getPreferredSize());
			tissueTwoNameField = new JTextField(25);
			newPanel4.add(lbl4);
			newPanel4.add(tissueTwoNameField);
			this.add(newPanel4);
			
			JPanel newPanel5 = new JPanel(new BorderLayout());
			
			
			JPanel newPanel6 = new JPanel();
			newPanel6.setLayout(new BoxLayout(newPanel6, BoxLayout.X_AXIS));
			JLabel lbl6 = new JLabel("Author Name : ");
			lbl6.setPreferredSize(lbl.getPreferredSize());
			authorNameField = new JTextField(25);
			authorNameField.setText(parentAuthor);
			newPanel6.add(lbl6);
			newPanel6.add(authorNameField);
			this.add(newPanel6);
			
			JPanel newPanel7 = new JPanel();
			newPanel7.setLayout(new BoxLayout(newPanel7, BoxLayout.X_AXIS));
			JLabel lbl7 = new JLabel("Date : ");
			lbl7.setPreferredSize(lbl.getPreferredSize());
			// No formatter here, so the stored date string is shown and saved back as plain text.
			dateTextField = new JFormattedTextField();
			newPanel7.add(lbl7);
			newPanel7.add(dateTextField);
	        dateTextField.setValue(parentDate);            
			this.add(newPanel7);

			JPanel newPanel8 = new JPanel();
			newPanel8.setLayout(new BoxLayout(newPanel8, BoxLayout.X_AXIS));
			JLabel lbl8 = new JLabel("Annotation : ");
			lbl8.setPreferredSize(lbl.getPreferredSize());
			annotationTextArea = new JTextArea(6, 25);
			annotationTextArea.setBorder(tissueOneNameField.getBorder());
			newPanel8.add(lbl8);
			newPanel8.add(annotationTextArea);
			annotationTextArea.setText(parentText);
			this.add(newPanel8);
			
			setValues(tissue1.getName(), tissue2.getName());
			
			this.setBorder(BorderFactory.createEtchedBorder());
		}

		/**
		 * The concept fields only feed the checks in getMessage; createAnnotation links the GoTerm
		 * objects held in tissue1 and tissue2, so editing these texts does not change which
		 * concepts are used.
		 */
		protected void setValues(String tissueOneName, String tissueTwoName)
		{
			tissueOneNameField.setText(tissueOneName);
			tissueTwoNameField.setText(tissueTwoName);
		}
		
		/**
		 * Returns an empty string when the form is complete. Otherwise it returns the message for
		 * the first empty field, checked in the order name, first concept, second concept, and
		 * reports only that one.
		 */
		protected String getMessage()
		{
			String retStr = "";
			
			if(annotationNameField.getText().equals(""))
			{
				retStr += "No name for the annotation specified.";
			}
			else if(tissueOneNameField.getText().equals(""))
			{
				retStr += "No term for the first tissue is selected.";
			}
			else if(tissueTwoNameField.getText().equals(""))
			{
				retStr += "No term for the second tissue is selected.";
			}
			
			return retStr;
		}
	}
}
