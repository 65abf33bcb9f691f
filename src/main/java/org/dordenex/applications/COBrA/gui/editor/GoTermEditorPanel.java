/*
 * Builds the form for adding a GO term under a tree node, or for editing an existing term's
 * relationship, and turns the entered values into a new GoTerm wrapped in a GoRelationship. The
 * constructor stores the tree, relationship types and parent, creates the widgets and lays them
 * out in createPanel. It then fills them either from the existing term (setValues) or from the
 * tree's user profile plus a computed next id (setProfileValues). The OK and Cancel buttons set
 * the canceled flag and dispose of the enclosing JDialog; the caller then calls getRelationship,
 * which builds the term through createTerm only when canceled is false. getMessage reports the
 * first missing field or parent conflict, and FindNextIDThread walks up to a root term and down
 * through its descendants to pick the next id number.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import org.dordenex.applications.COBrA.datamodels.GoAssociation;
import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoHistory;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAddAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorEditAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorRemoveAction;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.util.DigitsTextField;
import org.dordenex.applications.COBrA.gui.util.IconJComboBoxRenderer;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * <p>Panel to edit GO terms.
 */
public class GoTermEditorPanel extends JPanel{	
	
	/**
	 * Static, so it switches the System.out traces in the constructor and createTerm on or off for
	 * every panel at once.
	 */
	static boolean DEBUG = false;
	
	/** The tree object */
	DragAndDropTree tree;
	
	/** Vector of GoRelationshipType objects. */
	Vector relationshipTypes;
	
	/**
	 * True when the term must keep at least one parent; false only when the edited relationship
	 * equals the tree root's node object, or when neither or both of relationship and parent are
	 * given. getMessage relies on it.
	 */
	boolean hasParents;
	
	JTextField termNameText;
	
	/**
	 * The two id fields are made read-only at the end of the constructor, so their text comes only
	 * from setValues or from FindNextIDThread plus the profile prefix.
	 */
	JTextField idPrefixField;
	DigitsTextField idNumberField;
	JTextField namespaceField;
	
	/**
	 * Holds the four built-in RDF type names shown by rdfType; setValues checks it to decide
	 * whether a stored type must be appended to the combo box.
	 */
	Vector rdfVec;
	JComboBox rdfType;
	
	JTextArea definitionText;
	
	JTextField authorField;
	JFormattedTextField dateField;
	
	/**
	 * Each property panel's data list is the working copy of one term list; setValues fills it and
	 * createTerm copies it back into the new term.
	 */
	GoTermPropertyPanel additionalIdsPanel;
	GoTermPropertyPanel dbrefsPanel;
	GoTermPropertyPanel synonymPanel;
	
	GoTermPropertyPanel parentsPanel;
	GoTermPropertyPanel childrenPanel;
	GoTermPropertyPanel associationPanel;	
	GoTermPropertyPanel historyPanel;
	
	/**
	 * OK sets canceled to false and Cancel sets it to true; both then hide and dispose of the
	 * enclosing dialog.
	 */
	JButton okButton = new JButton("OK");
	JButton canelButton = new JButton("Cancel");
	
	/**
	 * Its selection becomes the type of the link to parent in createTerm, and the type of the
	 * returned relationship, whenever parent is not null.
	 */
	JComboBox relationshipTypeComboBox;
	
	/** The current relationship (null when a new term is created) */
	GoRelationship relationship;
	
	/** The parent of current node (null when an existing term is edited) */
	GoTermNode parent;
	
	/** True if it's a new node, false if it's editing of existing node. */
	boolean editing;

	/**
	 * Was the cancel button pressed.
	 */
	boolean canceled = true;
	
	/**
	 * Creates a new GoTermEditorPanel.
	 * 
	 * @param tree - The tree object.
	 * @param relationshipTypes - Vector of GoRelationshipType objects.
	 * @param parent - The parent of the new node.
	 */
	public GoTermEditorPanel(DragAndDropTree tree, Vector relationshipTypes, 
							 GoTermNode parent){		
		// Passing a null relationship selects add mode in the main constructor.
		this(null, tree, relationshipTypes, parent);
	}
	
	/**
	 * Creates a  new GoTermEditorPanel.
	 * 
	 * @param relationship - The current relationship (null when a new term is created).
	 * @param tree - The tree object.
	 * @param relationshipTypes - Vector of GoRelationshipType objects.
	 * @param parent - The parent of current node (null when an existing term is edited).
	 */
	public GoTermEditorPanel(GoRelationship relationship, DragAndDropTree tree,
							 Vector relationshipTypes, GoTermNode parent){
		// editing is true exactly when no relationship is given.
		super(new FlowLayout());	
		if(relationship == null){
			editing = true;
		}else{
			editing = false;
		}
		
		// These fields, and parent further down, must be set before createPanel runs, because it
		// hands tree and relationshipTypes to the history and relative editors and reads
		// relationship and parent.
		this.tree = tree;
		this.relationshipTypes = relationshipTypes;
		this.relationship = relationship;						
				
		// add mode
		if(relationship == null && parent != null){
			// A new term created under a node must end up with at least one parent.
			hasParents = true;
			if(DEBUG){
				System.out.println("create from parent: " + parent.toString());
			}
		}else if(relationship != null && parent == null){
			// edit
			if(DEBUG){
				System.out.println("edit: " + relationship.toString());
			}
			// The root node's object is compared with the edited relationship; for the root
			// hasParents is false, so getMessage later rejects any parents added to it.
			if(this.relationship.equals(((GoTermNode)tree.getModel().getRoot()).getNodeObject())){
				hasParents = false;
			}else{
				hasParents = true;
			}
		}else{			
			// With both arguments null or both set, hasParents keeps its default of false.
			if(DEBUG){
				System.out.println("some unknown option");
			}
		}
		
		
		// The numbers are column widths used for the preferred field sizes.
		termNameText = new JTextField(40);
		idPrefixField = new JTextField(4);
		namespaceField = new JTextField(30);
		rdfVec = new Vector();
		// Fixed RDF type choices; "term" is the one preselected for new terms in setProfileValues.
		rdfVec.add("ObjectClass");
		rdfVec.add("EventClass");
		rdfVec.add("term");
		rdfVec.add("Class");
		rdfType = new JComboBox(rdfVec);
		
		
		idNumberField = new DigitsTextField(8);
		definitionText = new JTextArea(5, 50);
		authorField = new JTextField(40);
		// Dates are shown and parsed with the short date style of the UK locale, so the day comes
		// before the month.
		dateField = new JFormattedTextField(new DateFormatter(DateFormat.getDateInstance(DateFormat.SHORT, Locale.UK)));
		
		// The combo box is built directly over the given Vector of relationship types.
		relationshipTypeComboBox = new JComboBox(relationshipTypes);
		relationshipTypeComboBox.setRenderer(new IconJComboBoxRenderer());
		
		
		this.parent = parent;
		
		// The cast requires this panel to sit inside a JDialog; setting canceled to false before
		// disposing lets a later getRelationship build the term.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				canceled = false;
				
				//set the visibility and dispose of the window 
				((JDialog)getTopLevelAncestor()).setVisible(false);
				((JDialog)getTopLevelAncestor()).dispose();
			}
		});
		
		// With canceled set to true, getRelationship returns null without touching the tree data.
		canelButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				canceled = true;
				//set the visibility and dispose of the window 
				((JDialog)getTopLevelAncestor()).setVisible(false);
				((JDialog)getTopLevelAncestor()).dispose();
			}
		});
		
		// createPanel must run before setValues, because setValues adds elements to the property
		// panels that createPanel creates.
		createPanel();
		
		// An existing relationship fills the form from its term; otherwise the defaults come from
		// the user profile.
		if(this.relationship != null){
			setValues();
		}else{
			setProfileValues();
		}
		
		// Applied after the values are set, so the user cannot change the id prefix or number.
		idPrefixField.setEditable(false);
		idNumberField.setEditable(false);
	}
	
	/**
	 * Fills a new term's form from the tree's UserProfile and computes its id number; it calls
	 * parent.getNodeObject(), so it relies on parent being set, as it is in add mode.
	 */
	protected void setProfileValues(){
		UserProfile userProfile = tree.getUserProfile();
		idPrefixField.setText(userProfile.getIDPrefix());
		namespaceField.setText(userProfile.getNamespace());
		authorField.setText(userProfile.getName());
		dateField.setValue(new java.util.Date());	
		rdfType.setSelectedItem("term");
		// The search starts at the parent's term; run() is called directly, so it executes on the
		// calling thread and the id is in the field before the constructor returns.
		FindNextIDThread idThread = new FindNextIDThread(this, parent.getNodeObject().getRelative(), idNumberField,
				userProfile.getIDPrefix(), userProfile.getPadding());
		idThread.run();
	}
	
	/**
	 * Sets the form values.
	 */
	protected void setValues(){
		// Every value is read from the relative term of the edited relationship.
		termNameText.setText(relationship.getRelative().getName());
		idPrefixField.setText(relationship.getRelative().getIdPrefix());
		idNumberField.setText(relationship.getRelative().getId());
		namespaceField.setText(relationship.getRelative().getNameSpace());
		definitionText.setText(relationship.getRelative().getDefinition());	
		authorField.setText(relationship.getRelative().getCreator());
		// A term with an empty stored date gets the current date instead.
		if(!relationship.getRelative().getDate().equals("")){
			dateField.setText(relationship.getRelative().getDate());
		}else{
			dateField.setValue(new java.util.Date());
		}		
				
		String rdfTypeString = relationship.getRelative().getRDFType();
		// A stored RDF type outside the four defaults is appended first, because a non-editable
		// JComboBox ignores setSelectedItem for an item not in its list.
		if(!rdfVec.contains(rdfTypeString)){
			rdfType.addItem(rdfTypeString);
			rdfType.setSelectedItem(rdfTypeString);
		}else{
			rdfType.setSelectedItem(rdfTypeString);
		}
		
		// Copies each existing parent relationship into parentsPanel and enables its remove button
		// so that those parents can be taken away.
		for(int i = 0 ; i < relationship.getRelative().getParents().size() ; i++){
			parentsPanel.getData().addElement(relationship.getRelative().getParents().getRelationship(i));
			parentsPanel.removeButton.setEnabled(true);
		}
		
		// The remaining lists are copied the same way, so createTerm can rebuild them from the
		// panels.
		for(int i = 0 ; i < relationship.getRelative().getSynonyms().size() ; i++){
			synonymPanel.getData().addElement(relationship.getRelative().getSynonyms().getString(i));
		}
		
		for(int i = 0 ; i < relationship.getRelative().getAdditionalIds().size() ; i++){
			additionalIdsPanel.getData().addElement(relationship.getRelative().getAdditionalIds().getString(i));
		}
		
		for(int i = 0 ; i < relationship.getRelative().getAssociations().size() ; i++){
			associationPanel.getData().addElement(relationship.getRelative().getAssociations().getAssociation(i));
		}
		
		for(int i = 0 ; i < relationship.getRelative().getDbxRefs().size() ; i++){
			dbrefsPanel.getData().addElement(relationship.getRelative().getDbxRefs().getDbxref(i));
		}
		
		for(int i = 0 ; i < relationship.getRelative().getHistories().size() ; i++){
			historyPanel.getData().addElement(relationship.getRelative().getHistories().getHistory(i));
		}
	}
	
	/**
	 * Sets whether the GoTermEditor was canceled.
	 * 
	 * @param canceled - True if the editor was canceled.
	 * otherwise false.
	 */
	public void setCanceled(boolean canceled){
		// Also called by GoTermEditorDialog's window-closing handler, which sets false before
		// disposing.
		this.canceled = canceled;
	}
	
	
	/**
	 * Returns true if the editor was canceled.
	 * 
	 * @return True if dialog box was canceld, 
	 * otherwise false.
	 */
	public boolean isCanceled(){
		return canceled;
	}
	
	
	/**
	 * Creates the panel that contains the fields that need to be filled in 
	 * to create / edit a GO term.
	 */
	protected void createPanel(){
		//create main sub panel
		GridBagLayout gridbag = new GridBagLayout();
		// constrain casts the container's layout to GridBagLayout, so mainPanel must keep this
		// layout.
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(gridbag);
		
		JLabel termNameLabel = new JLabel("Term Name: ");
		JPanel namePanel = new JPanel(new FlowLayout());
		namePanel.add(termNameText);
		namePanel.add(new JLabel("ID: "));
		namePanel.add(idPrefixField);
		namePanel.add(new JLabel(":"));
		namePanel.add(idNumberField);
		
		JLabel nameSpaceLabel = new JLabel("Namespace: ");
		JPanel nameSpacePanel = new JPanel(new FlowLayout());
		nameSpacePanel.add(namespaceField);
		nameSpacePanel.add(new JLabel("RDF type"));
		nameSpacePanel.add(rdfType);
		
		JLabel definitionLabel = new JLabel("Definition: ");
		JScrollPane definitionScroller = new JScrollPane(definitionText);
		
		JLabel authorLabel = new JLabel("Author:");
		JPanel authorPanel = new JPanel(new FlowLayout());
		authorPanel.add(authorField);
		authorPanel.add(new JLabel("Date: "));
		authorPanel.add(dateField);
		
		// Labels go in column 0 and their fields in column 1, rows 0 to 3; a fill of 1 is
		// GridBagConstraints.BOTH, the weights are 0, and each inset is 1 pixel.
		constrain(mainPanel, termNameLabel, 0, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		constrain(mainPanel, namePanel, 1, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		
		constrain(mainPanel, nameSpaceLabel, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		constrain(mainPanel, nameSpacePanel, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		
		constrain(mainPanel, definitionLabel, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		constrain(mainPanel, definitionScroller, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		
		constrain(mainPanel, authorLabel, 0, 3, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		constrain(mainPanel, authorPanel, 1, 3, 1, 1, 1, GridBagConstraints.NORTHWEST, 0, 0, 1, 1, 1, 1);
		mainPanel.setBorder(BorderFactory.createEtchedBorder());
		
		// Each property panel gets separate editor instances for its add and edit actions, so the
		// two dialogs do not share state.
		dbrefsPanel = new GoTermPropertyPanel("DB Cross Reference: ",
									new PropertyEditorAddAction(new DbxrefPropertyEditorPanel()),
									new PropertyEditorRemoveAction(),
									new PropertyEditorEditAction(new DbxrefPropertyEditorPanel()));
		
		additionalIdsPanel = new GoTermPropertyPanel("Additional IDs: ",
										 new PropertyEditorAddAction(new StringPropertyEditorPanel("Additional IDs: ")),
										 new PropertyEditorRemoveAction(),
										 new PropertyEditorEditAction(new StringPropertyEditorPanel("Additional IDs: ")));
		synonymPanel = new GoTermPropertyPanel("Synonyms: ",
									new PropertyEditorAddAction(new StringPropertyEditorPanel("Synonyms: ")),
									new PropertyEditorRemoveAction(),
									new PropertyEditorEditAction(new StringPropertyEditorPanel("Synonyms: ")));
		
		associationPanel = new GoTermPropertyPanel("Associations: ",
									new PropertyEditorAddAction(new AssociationPropertyEditorPanel()),
									new PropertyEditorRemoveAction(),
									new PropertyEditorEditAction(new AssociationPropertyEditorPanel()));
									
		// History editors receive the tree and relationship types.
		historyPanel = new GoTermPropertyPanel("History: ",
									new PropertyEditorAddAction(new HistoryPropertyEditorPanel(tree, relationshipTypes)),
									new PropertyEditorRemoveAction(),
									new PropertyEditorEditAction(new HistoryPropertyEditorPanel(tree, relationshipTypes)));									
						
		// With a parent the main link is chosen in parentsWindow, so this list holds only extra
		// parents; neither parents list has an edit action.
		if(parent != null){
			parentsPanel = new GoTermPropertyPanel("Additional Parents: ",
								new PropertyEditorAddAction(new RelativeEditorPanel(relationshipTypes, tree)),
								new PropertyEditorRemoveAction(), null);
			if(relationship != null){
				parentsPanel.setCurrentSelection(relationship, false);
			}else{
				parentsPanel.setCurrentSelection(parent.getNodeObject(), true);
			}
		}else{
			// Without a parent, this list labelled "Parents" carries every parent of the term.
			parentsPanel = new GoTermPropertyPanel("Parents: ",
							new PropertyEditorAddAction(new RelativeEditorPanel(relationshipTypes, tree)),
							new PropertyEditorRemoveAction(), null);
			if(relationship != null){
				parentsPanel.setCurrentSelection(relationship, false);
			}else{
				parentsPanel.setCurrentSelection(parent.getNodeObject(), true);
			}
		}
							
		// A one-row grid of label, relationship type combo box and the parent's text; it is filled
		// and shown only when a parent exists.
		JPanel parentsWindow = new JPanel(new GridLayout(1, 3));
		if(parent != null){									
			parentsWindow.add(new JLabel("Parent: "));
			parentsWindow.add(relationshipTypeComboBox);
			parentsWindow.add(new JLabel("  " + parent.toString()));
			parentsWindow.setBorder(BorderFactory.createEtchedBorder());
		}
				
		// The panel's layout is the FlowLayout set in the constructor, which places components in
		// the order added: mainPanel, then additionalsPanel, then buttonPanel.
		add(mainPanel, BorderLayout.NORTH);
				
		JPanel additionalsPanel;
		if(parent != null){
			// Seven rows hold parentsWindow, parentsPanel and the five other property panels;
			// without a parent there are six.
			additionalsPanel = new JPanel(new GridLayout(7, 1));
			additionalsPanel.add(parentsWindow);
		}else{
			additionalsPanel = new JPanel(new GridLayout(6, 1));
		}
		additionalsPanel.add(parentsPanel);
		
		additionalsPanel.add(additionalIdsPanel);
		additionalsPanel.add(synonymPanel);
		additionalsPanel.add(dbrefsPanel);
		
		additionalsPanel.add(associationPanel);	
		additionalsPanel.add(historyPanel);		
		
		// The width follows the additional-IDs panel plus 5 pixels, and the height is fixed at
		// 500.
		additionalsPanel.setPreferredSize(new Dimension(additionalIdsPanel.getPreferredSize().width + 5, 500));
		additionalsPanel.setSize(additionalsPanel.getPreferredSize());
		add(additionalsPanel, BorderLayout.CENTER);
		
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(canelButton);
		
		add(buttonPanel);
		// mainPanel and buttonPanel have not been laid out yet, so their heights are 0 and the
		// preferred height works out to 0 + 500 + 0 + 20 = 520.
		setPreferredSize(new Dimension(additionalsPanel.getPreferredSize().width + 10,
									   mainPanel.getHeight()
									   + additionalsPanel.getHeight() + buttonPanel.getHeight() + 20));
		// GoTermEditorDialog sizes itself from this size, so the dialog opens 790 pixels high.
		setSize(additionalsPanel.getPreferredSize().width + 10, 790);
	}
	
	
	/**
	 * Builds GridBagConstraints from the given values and adds the component; the container must
	 * use a GridBagLayout, or the cast throws ClassCastException.
	 */
	public void constrain(Container container, Component component,
		int grid_x, int grid_y,
		int grid_width, int grid_height,
		int fill, int anchor,
		double weight_x, double weight_y,
		int top, int left, int bottom, int right){
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = grid_x;
		c.gridy = grid_y;
		c.gridwidth = grid_width;
		c.gridheight = grid_height;
		c.fill = fill;
		c.anchor = anchor;
		c.weightx = weight_x;
		c.weighty = weight_y;		
		// Insets are set only when the four values sum to more than zero; with all zero the
		// default empty insets stay.
		if ((top+bottom+left+right) > 0){
			c.insets= new Insets(top, left, bottom, right);
		}
		((GridBagLayout)container.getLayout()).setConstraints(component,c);
		container.add(component);
	}
	
	/**
	 * Creates a new Go term using the values entered by the user.
	 * 
	 * @return True if the GoTerm could be created, otherwise false.
	 */
	protected boolean createTerm(){
		// Same required fields as getMessage. The parent checks in getMessage are not repeated
		// here.
		if(termNameText.getText().equals("")){
			return false;
		}else if(idNumberField.getText().equals("")){
			return false;
		}else if(idPrefixField.getText().equals("")){
			return false;
		}else if(namespaceField.getText().equals("")){
			return false;
		}else{
				// Each call builds a brand-new GoTerm rather than changing the edited one; the
				// name and id given here are replaced below, and a constructor failure makes
				// createTerm return false.
				GoTerm newTerm;
				//create empty GoTerm
				try{
					newTerm = new GoTerm("", "0:0");
				}catch(InvalidParameterException ipe){
					return false;
				}			
				
				// When editing, this copies fields the form does not show from the old term and
				// moves every child: the old link is removed from the child's parents, and the
				// child is linked both ways to the new term with the same type.
				if(relationship != null){
					newTerm.setCreator(relationship.getRelative().getCreator());
					newTerm.setDate(relationship.getRelative().getDate());
					newTerm.setDefinition(relationship.getRelative().getDefinition());
					newTerm.setRDFTypeNameSpace(relationship.getRelative().getRDFTypeNameSpace());
					newTerm.setN_Associations(relationship.getRelative().getN_Associations());
					newTerm.setAccession(relationship.getRelative().getAccession());
					newTerm.setStatus(relationship.getRelative().getStatus());
					
					for(int i = 0 ; i < relationship.getRelative().getChildren().size() ; i++){
						GoRelationship childRelationship = relationship.getRelative().getChildren().getRelationship(i);
						childRelationship.getRelative().getParents().removeRelationship(relationship);
						newTerm.addChild(childRelationship);
						childRelationship.getRelative().addParent(new GoRelationship(newTerm, childRelationship.getRelationshipType()));
					}									
				}
				
				//set relationship
				relationship = new GoRelationship(newTerm, null);
				String definitionStr = definitionText.getText();			
				// An empty definition leaves the value copied from the old term in place.
				if(definitionStr != null && !definitionStr.equals("")){				
					relationship.getRelative().setDefinition(new String(definitionStr));
				}
				
				String authorStr = authorField.getText();
				String dateStr = dateField.getText();
				// Author and date are only set together; if either field is empty, both keep their
				// copied values.
				if(authorStr != null && !authorStr.equals("") &&
				   dateStr != null && !dateStr.equals("") ){
					relationship.getRelative().setCreator(new String(authorStr));
					relationship.getRelative().setDate(new String(dateStr));
				}
				
				relationship.getRelative().setName(termNameText.getText());			
				relationship.getRelative().setId(idNumberField.getText());
				relationship.getRelative().setIdPrefix(idPrefixField.getText());
				relationship.getRelative().setNameSpace(namespaceField.getText());
				relationship.getRelative().setRDFType((String)rdfType.getSelectedItem());
				
				// Each list is cleared and refilled from its panel, so the term's lists match the
				// panel contents in order; the casts require the panels to hold these types.
				relationship.getRelative().getDbxRefs().removeAllElements();
				for(int i = 0 ; i < dbrefsPanel.getData().size() ; i++){
					relationship.getRelative().addDbxref((GoDbxref)dbrefsPanel.getData().getElementAt(i));
				}
				
				relationship.getRelative().getAdditionalIds().removeAllElements();
				for(int i = 0 ; i < additionalIdsPanel.getData().size() ; i++){
					relationship.getRelative().addAdditionalId((String)additionalIdsPanel.getData().getElementAt(i));
				}
				
				relationship.getRelative().getSynonyms().removeAllElements();
				for(int i = 0 ; i < synonymPanel.getData().size() ; i++){
					relationship.getRelative().addSynonym((String)synonymPanel.getData().getElementAt(i));
				}
				
				relationship.getRelative().getAssociations().removeAllElements();
				for(int i = 0 ; i < associationPanel.getData().size() ; i++){
					relationship.getRelative().addAssociation((GoAssociation)associationPanel.getData().getElementAt(i));
				}
				
				relationship.getRelative().getHistories().removeAllElements();
				for(int i = 0 ; i < historyPanel.getData().size() ; i++){
					relationship.getRelative().addHistory((GoHistory)historyPanel.getData().getElementAt(i));
				}				
				

				
				// Links the new term and the parent term in both directions with the combo box's
				// type, and gives the returned relationship that type.
				if(parent != null){	
					GoRelationshipType relationshipType = (GoRelationshipType)relationshipTypeComboBox.getSelectedItem();
					GoRelationship parentRelationship = new GoRelationship(parent.getNodeObject().getRelative(), relationshipType);
										
					//set the child/parent relationship
					relationship.getRelative().addParent(parentRelationship);
					parentRelationship.getRelative().addChild(new GoRelationship(relationship.getRelative(), relationshipType));
					relationship.setRelationshipType(relationshipType);					
				}

				// Each extra parent is linked both ways using its own relationship type; when
				// editing, parentsPanel was prefilled by setValues, so the old parents get linked
				// to the new term.
				for(int i = 0 ; i < parentsPanel.getData().size() ; i++){
					GoRelationship parentRelationship = (GoRelationship)parentsPanel.getData().getElementAt(i);
					int count = 1;
					relationship.getRelative().addParent(parentRelationship);
		 			parentRelationship.getRelative().addChild(new GoRelationship(relationship.getRelative(), 
		 										parentRelationship.getRelationshipType()));						 					 			
		 			if(DEBUG){
						System.out.print("+" + parentRelationship.toString());			 			
					}
				}
				
				// Reached only after all four required fields were non-empty and the GoTerm
				// constructor succeeded.
				return true;
		}		
	}
	
	/**
	 * Returns a message indicating which problems are associated with the field entries.
	 * @return The a string with the message describing the current problems.
	 */
	public String getMessage(){
		// The checks run in order and only the first failure is returned, e.g. a filled name with
		// an empty namespace yields the namespace message; both id fields share one message.
		if(termNameText.getText().equals("")){
			return "The GO term name field needs to contain a value.";
		}else if(idNumberField.getText().equals("")){
			return "The GO term id field needs to contain a value.";
		}else if(idPrefixField.getText().equals("")){
			return "The GO term id field needs to contain a value.";
		}else if(namespaceField.getText().equals("")){
			return "The GO term namespace field needs to contain a value.";
		}else if(hasParents && parent == null && 
		    parentsPanel.getData().size() == 0){
			// An edited term that is not the root (hasParents true, parent null) must keep at
			// least one parent in parentsPanel.
			return "The GO term has no parents.";
		}else if(!hasParents && parentsPanel.getData().size() > 0){
			// The root (hasParents false) must not gain parents.
			return "The GO term is no longer the root element.";
		}else{
			// An empty string means no problems; GoTermEditorDialog then closes without asking for
			// confirmation.
			return "";
		}
	}
	
	/**
	 * Returns the GoRelationship that was edited.
	 * 
	 * @return The GoRelationship that was edit, null if the dialog was canceled.
	 */
	public GoRelationship getRelationship(){
		// Each non-canceled call runs createTerm again, building another GoTerm and adding its
		// parent and child links again.
		if(canceled){
			return null;
		}else{
			// A required field left empty gives null, the same result as a cancel.
			if(!createTerm()){
				return null;
			}
			return relationship;	
		}		
	}	
	
	/**
	 * Finds the next free id number for the given prefix and writes it,
	 * zero padded, into the target field.
	 */
	static class FindNextIDThread extends Thread{
		GoTerm startTerm;
		JTextField target;
		String idPrefix;
		int padding;
		private final GoTermEditorPanel panel;
		
		public FindNextIDThread(GoTermEditorPanel panel, GoTerm startTerm, JTextField target, String idPrefix, int padding){
			this.panel = panel;
			this.startTerm = startTerm;
			this.target = target;
			this.idPrefix = idPrefix;
			this.padding = padding;
		}
		
		/**
		 * The local String padding hides the int field, which is reached through this.padding;
		 * e.g. padding 7 and a highest id of 41 give "42", and the loop adds five zeros to make
		 * "0000042", while a number longer than the padding gets no zeros.
		 */
		public void run(){
			String padding = "";
			// With no reachable root, the method returns before touching the field.
			GoTerm n = findRoot(startTerm);
			// Without a reachable root the id field is left for the user to fill.
			if(n == null) return;
			// When no term carries the prefix, max is 0 and the new id is 1.
			int max = findLastId(n, idPrefix);
			int newMax = max + 1;
			
			String string = new String(newMax + "");			
			while(this.padding - string.length() - padding.length() > 0){
				padding = padding.concat("0");
			}
			target.setText(padding + string);
		}
		
		/**
		 * Searches depth-first through the parents and returns the first parentless term whose
		 * status is not GoTerm.EXTERNAL; a branch ending only in external terms yields null, and
		 * the next parent is tried.
		 */
		protected GoTerm findRoot(GoTerm n){			
			if(n.getParents().size() == 0){
				if(n.getStatus() != GoTerm.EXTERNAL){
					return n;
				}else{
					return null;
				}				
			}
			for(int i = 0 ; i < n.getParents().size() ; i++){
				GoTerm status = findRoot(n.getParents().getRelationship(i).getRelative());
				if(status != null){
					return status;
				}
			}
			return null;
		}
		
		/**
		 * Returns the largest id among this term and all its descendants whose prefix equals
		 * prefix, or 0 if there is none; a term reached along several paths is visited once per
		 * path without changing the result.
		 */
		protected int findLastId(GoTerm n, String prefix){
			int max = 0;
			if(n.getIdPrefix().equals(prefix)){
				max = n.getIdAsInt();
			}
			for(int i = 0 ; i < n.getChildren().size() ; i++){
				GoTerm child = n.getChildren().getRelationship(i).getRelative();
				int childMax = findLastId(child, prefix);
				if(childMax > max){
					max = childMax;
				}
			}
			return max;
		}
	}
}
