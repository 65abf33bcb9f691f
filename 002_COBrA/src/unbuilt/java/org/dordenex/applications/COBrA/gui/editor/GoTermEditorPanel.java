/*
 * Edits a GO term through a Swing form, either creating a term under a parent node (no
 * relationship given, a root node given) or editing the relative term of an existing relationship.
 * The constructor orders the relationship types for the combo box with getListIndex, builds the
 * widgets and lays them out in createPanel. It then fills them from the existing term (setValues)
 * or from the user profile (setProfileValues). OK runs createTerm to write the form back onto the
 * relationship's relative term and hides the enclosing dialog. getRelationship hands the result to
 * callers unless the form was cancelled.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import org.dordenex.applications.COBrA.COBrA;
import org.dordenex.applications.COBrA.datamodels.GoAssociation;
import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoHistory;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAddAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorEditAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorRemoveAction;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.gui.util.DigitsTextField;
import org.dordenex.applications.COBrA.gui.util.IconJComboBoxRenderer;
import org.dordenex.applications.COBrA.obo.OBO;
import org.dordenex.applications.COBrA.util.UserProfile;

public class GoTermEditorPanel extends JPanel {
	static boolean DEBUG=false;
	DragAndDropTree tree;
	/**
	 * Combo box items: slots 0 to COBrA.relcount-1 hold either the string "new" or the type whose
	 * getListIndex equals that slot, followed by any types that getListIndex does not know.
	 */
	Vector relationshipTypes;
	/**
	 * Read only by getMessage, to report a missing parent or a root term that has gained parents.
	 */
	boolean hasParents;
	JTextField termNameText;
	JTextField idPrefixField;
    DigitsTextField idNumberField;
    JTextField namespaceField;
    Vector rdfVec;
	JTextArea definitionText;
	JTable rdftable;
    JTextField authorField;
    JFormattedTextField dateField;
	JLabel owlLabeltop;
	GoTermPropertyPanel additionalIdsPanel;
	GoTermPropertyPanel dbrefsPanel;
	GoTermPropertyPanel synonymPanel;
	GoTermPropertyPanel parentsPanel;
	GoTermPropertyPanel childrenPanel;
	GoTermPropertyPanel associationPanel;
	GoTermPropertyPanel historyPanel;
	JButton okButton=new JButton("OK");
	JButton canelButton=new JButton("Cancel");
	JComboBox relationshipTypeComboBox;
	GoRelationship relationship;
	GoTermNode parent;
	boolean editing;
	/**
	 * Starts true, so getRelationship returns null unless OK has been pressed.
	 */
	boolean canceled=true;
	/**
	 *
	 * @param tree DragAndDropTree
	 * @param hiddenRelationships HashMap
	 * @param rootNode GoTermNode
	 */
	public GoTermEditorPanel(DragAndDropTree tree,HashMap hiddenRelationships,GoTermNode rootNode) {
		// A null relationship selects create mode, so rootNode is expected to be the parent of the
		// new term.
		this(null,tree,hiddenRelationships,rootNode);
	}

	/**
	 *
	 * @param relationship GoRelationship
	 * @param tree DragAndDropTree
	 * @param hiddenRelationships HashMap
	 * @param rootNode GoTermNode
	 */
	public GoTermEditorPanel(GoRelationship relationship,DragAndDropTree tree,HashMap hiddenRelationships,GoTermNode rootNode) {
		super(new FlowLayout());
		this.relationship=relationship;
		if (relationship==null)
			editing=true;
		else
			editing=false;
		this.tree=tree;
		//create a Vector with a placeholder for each known relationship index
		relationshipTypes=new Vector();
		// One placeholder per fixed slot. A slot that no hidden type fills keeps the string "new",
		// and createTerm rejects it because it is not a GoRelationshipType.
		for (int i=0;i<COBrA.relcount;i++)
			relationshipTypes.addElement("new");
		// set each known relationship to the right postion
		for (Iterator itr=hiddenRelationships.entrySet().iterator();itr.hasNext();) {
			Map.Entry entry=(Map.Entry)itr.next();
			GoRelationshipType rel=(GoRelationshipType)entry.getValue();
			int index=getListIndex(rel);
			if (index>=0)
				relationshipTypes.setElementAt(rel,index);
		}
		// and send any unknown relationships to the end of the list
		for (Iterator itr=hiddenRelationships.entrySet().iterator();itr.hasNext();) {
			Map.Entry entry=(Map.Entry)itr.next();
			GoRelationshipType rel=(GoRelationshipType)entry.getValue();
			int index=getListIndex(rel);
			if (index<0)
				relationshipTypes.addElement(rel);
		}

		// set the variable hasParents
		if ((relationship==null)&&(rootNode!=null)) {
			//creating a new term under a parent
			hasParents=true;
			if (DEBUG)
				System.out.println("create from parent: "+rootNode.toString());
		} else if ((relationship!=null)&&(rootNode==null)) {
			// These two prints run in edit mode whether or not DEBUG is set.
			System.out.println("edit: "+relationship.toString());
			System.out.println("root:"+((GoTermNode)tree.getModel().getRoot()).getNodeObject().toString());
			if (this.relationship.equals(((GoTermNode)tree.getModel().getRoot()).getNodeObject())) {
				hasParents=false;
			} else
				hasParents=true;
		} else if (DEBUG) {
			System.out.println("some unknown option");
        }
		// create the fields
        termNameText=new JTextField(40);
		idPrefixField=new JTextField(4);
        namespaceField=new JTextField(30);
        idNumberField=new DigitsTextField(8);
        definitionText=new JTextArea(5,50);
        authorField=new JTextField(40);
        // Dates are shown and parsed in the short UK form, day before month.
        dateField=new JFormattedTextField(new DateFormatter(DateFormat.getDateInstance(DateFormat.SHORT, Locale.UK)));
        // In edit mode the OWL table is backed by the relative term's rdf:about vector. In create
        // mode it starts with one blank row.
        if (relationship!=null) {
			Vector colHead=new Vector();
			colHead.addElement("Property");
			colHead.addElement("Object");
			rdftable=new JTable(relationship.getRelative().getRDFAboutVector(),colHead);
        } else {
			String[] columnNames={"Property","Object"};
			Object[][]data={{" "," "}};
			rdftable=new JTable(data,columnNames);
		}
		owlLabeltop=new JLabel("Description rdf:about:");
		relationshipTypeComboBox=new JComboBox(relationshipTypes);
		relationshipTypeComboBox.setRenderer(new IconJComboBoxRenderer());
		parent=rootNode;
        // canceled is cleared before validation, so it stays false even when createTerm fails and
        // the dialog remains open.
        okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    canceled=false;
			    // The dialog is reached by exactly eight getParent steps, so the cast depends on
			    // this panel's nesting inside its JDialog. On failure the message box uses type 1,
			    // which is JOptionPane.INFORMATION_MESSAGE.
			    if (createTerm())
			    	((JDialog)getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent()).setVisible(false);
			    else
			    	JOptionPane.showMessageDialog(GoTermEditorPanel.this,getMessage(),"Warning",1);
			}
		});
		canelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled=true;
				((JDialog)getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent()).setVisible(false);
			}
		});
		// createPanel must run first, because setValues adds entries to property panels that
		// createPanel creates.
		createPanel(hiddenRelationships);
		if (this.relationship!=null)
			setValues();
		else
			setProfileValues();
		// The id is locked after filling: it comes from the existing term or from the next-id
		// search.
		idPrefixField.setEditable(false);
		idNumberField.setEditable(false);
	}
    /**
     * Fills prefix, namespace and author from the tree's user profile and the date with today. It
     * needs parent to be non-null, because the id search starts from the parent's relative term.
     */
    protected void setProfileValues() {
		UserProfile up=tree.getUserProfile();
		idPrefixField.setText(up.getIDPrefix());
		namespaceField.setText(up.getNamespace());
		authorField.setText(up.getName());
		dateField.setValue(new Date());
    	// run() is called directly rather than start(), so the search completes on the calling
    	// thread before the constructor returns.
    	new FindNextIDThread(parent.getNodeObject().getRelative(),idNumberField,up.getIDPrefix(),up.getPadding()).run();
	}

	/**
	 * Copies every field and list of the relationship's relative term into the widgets and
	 * property panels. It must run after createPanel.
	 */
	protected void setValues() {
        termNameText.setText(relationship.getRelative().getName());
		idPrefixField.setText(relationship.getRelative().getIdPrefix());
        idNumberField.setText(relationship.getRelative().getId());
        namespaceField.setText(relationship.getRelative().getNameSpace());
        definitionText.setText(relationship.getRelative().getDefinition());
        authorField.setText(relationship.getRelative().getCreator());
        // An empty stored date is replaced by today. Otherwise the raw string is put into the
        // field and parsed with the UK short format.
        if ((relationship.getRelative().getDate()).equals(""))
        	dateField.setValue(new Date());
        else
        	dateField.setText(relationship.getRelative().getDate());
        owlLabeltop.setText("Description rdf:about: "+(relationship.getRelative().getIdPrefix())+"."+(relationship.getRelative().getId()));
		for (int i=0;i<relationship.getRelative().getParents().size();i++) {
		    parentsPanel.getData().addElement(relationship.getRelative().getParents().getRelationship(i));
		    // The remove button is enabled only when the term already has at least one parent.
		    parentsPanel.removeButton.setEnabled(true);
		}
		for (int i=0;i<relationship.getRelative().getSynonyms().size();i++)
			synonymPanel.getData().addElement(relationship.getRelative().getSynonyms().get(i));
		for (int i=0;i<relationship.getRelative().getAdditionalIds().size();i++)
			additionalIdsPanel.getData().addElement(relationship.getRelative().getAdditionalIds().get(i));
        for (int i=0;i<relationship.getRelative().getAssociations().size();i++)
		    associationPanel.getData().addElement(relationship.getRelative().getAssociations().getAssociation(i));
        for (int i=0;i<relationship.getRelative().getDbxRefs().size();i++)
	    	dbrefsPanel.getData().addElement(relationship.getRelative().getDbxRefs().getDbxref(i));
        for (int i=0;i<relationship.getRelative().getHistories().size();i++)
		    historyPanel.getData().addElement(relationship.getRelative().getHistories().getHistory(i));
	}
	public void setCanceled(boolean canceled) {
	     this.canceled=canceled;
	}
	public boolean isCanceled() {
	     return canceled;
	}
	/**
	 * Builds the top grid (name, id, definition, author, date), the six property panels, the
	 * optional parent row, and the Ontology and OWL tabs. The Ontology tab lists the property
	 * panels in a single-column grid.
	 */
	protected void createPanel(HashMap hiddenRelationships) {
        GridBagLayout gridBag = new GridBagLayout();
        JPanel ontologyPanel=new JPanel();
        ontologyPanel.setLayout(gridBag);
        //Term
		JLabel nameLabel=new JLabel("Term Name: ");
		JPanel tmpPanel=new JPanel(new FlowLayout());
		tmpPanel.add(termNameText);
		tmpPanel.add(new JLabel("ID: "));
        tmpPanel.add(idPrefixField);
        tmpPanel.add(new JLabel(":"));
        tmpPanel.add(idNumberField);
        JLabel definitionLabel=new JLabel("Definition: ");
        JScrollPane definitionPane=new JScrollPane(definitionText);
        JLabel creatorLabel=new JLabel("Author:");
        JPanel tmpPanel2=new JPanel(new FlowLayout());
        tmpPanel2.add(authorField);
        tmpPanel2.add(new JLabel("Date: "));
        tmpPanel2.add(dateField);
		constrain (ontologyPanel, nameLabel, 0,0,1, 1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain(ontologyPanel, tmpPanel, 1, 0, 1, 1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain (ontologyPanel, definitionLabel, 0,1,1, 1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain (ontologyPanel, definitionPane, 1,1,1, 1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain(ontologyPanel,creatorLabel,0,2,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain(ontologyPanel,tmpPanel2,1,2,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		ontologyPanel.setBorder(BorderFactory.createEtchedBorder());
        //DB Ref
        dbrefsPanel=new GoTermPropertyPanel("DB Cross Reference: ",new PropertyEditorAddAction(new DbxrefPropertyEditorPanel()),new PropertyEditorRemoveAction(),new PropertyEditorEditAction(new DbxrefPropertyEditorPanel()));
		//Aditional idsPanel
	    additionalIdsPanel=new GoTermPropertyPanel("Additional IDs: ",new PropertyEditorAddAction(new StringPropertyEditorPanel("Additional IDs: ")),new PropertyEditorRemoveAction(),new PropertyEditorEditAction(new StringPropertyEditorPanel("Additional IDs: ")));
		//Synonyms
		synonymPanel=new GoTermPropertyPanel("Synonyms: ",new PropertyEditorAddAction(new StringPropertyEditorPanel(OBO.synonymTypeStrings)),new PropertyEditorRemoveAction(),new PropertyEditorEditAction(new StringPropertyEditorPanel(OBO.synonymTypeStrings)));
        //Associations
        associationPanel=new GoTermPropertyPanel("Associations: ",new PropertyEditorAddAction(new AssociationPropertyEditorPanel()),new PropertyEditorRemoveAction(),new PropertyEditorEditAction(new AssociationPropertyEditorPanel()));
        //History
        historyPanel=new GoTermPropertyPanel("History: ",new PropertyEditorAddAction(new HistoryPropertyEditorPanel(tree,hiddenRelationships)),new PropertyEditorRemoveAction(),new PropertyEditorEditAction(new HistoryPropertyEditorPanel(tree,hiddenRelationships)));
        //Parents
		if (parent!=null) {
			// The parents panel has no edit action, only add and remove. Its title is "Additional
			// Parents" when a parent is shown above it, otherwise "Parents".
			parentsPanel=new GoTermPropertyPanel("Additional Parents: ",new PropertyEditorAddAction(new RelativeEditorPanel(hiddenRelationships,tree)),new PropertyEditorRemoveAction(),null);
		    if (relationship!=null)
		        parentsPanel.setCurrentSelection(relationship,false);
		    else
			    parentsPanel.setCurrentSelection(parent.getNodeObject(),true);
		}  else {
			parentsPanel=new GoTermPropertyPanel("Parents: ",new PropertyEditorAddAction(new RelativeEditorPanel(hiddenRelationships,tree)),new PropertyEditorRemoveAction(),null);
		    if (relationship!=null)
				parentsPanel.setCurrentSelection(relationship,false);
			else
				parentsPanel.setCurrentSelection(parent.getNodeObject(),true);
        }
        // The parent row (label, relationship type combo box, parent name) exists only in create
        // mode under a parent.
        JPanel parentPanel=new JPanel(new GridLayout(1,3));
        if (parent!=null) {
			parentPanel.add(new JLabel("Parent: "));
        	parentPanel.add(relationshipTypeComboBox);
        	parentPanel.add(new JLabel("  "+parent.toString()));
        	parentPanel.setBorder(BorderFactory.createEtchedBorder());
        }
		// This panel uses FlowLayout, which ignores the BorderLayout names, so the top grid, the
		// tabs and the buttons simply flow in the order they are added.
		add(ontologyPanel,BorderLayout.NORTH);
		JPanel innerPanel;
		if (parent!=null) {
			// Seven rows with the parent row, six without it, one for each property panel.
			innerPanel=new JPanel(new GridLayout(7,1));
			innerPanel.add(parentPanel);
		} else
			innerPanel=new JPanel(new GridLayout(6,1));
		innerPanel.add(parentsPanel);
		innerPanel.add(additionalIdsPanel);
		innerPanel.add(synonymPanel);
		innerPanel.add(dbrefsPanel);
		innerPanel.add(associationPanel);
		innerPanel.add(historyPanel);
		// Width follows the additional IDs panel plus 5 pixels. Height is fixed at 500.
		innerPanel.setPreferredSize(new Dimension(additionalIdsPanel.getPreferredSize().width+5,500));
		innerPanel.setSize(innerPanel.getPreferredSize());
		JPanel owlPanel=new JPanel();
        // The same GridBagLayout object serves both ontologyPanel and owlPanel and holds the
        // constraints of both, keyed by component.
        owlPanel.setLayout(gridBag);
		JPanel tempPanel=new JPanel(new FlowLayout());
		tempPanel.add(new JLabel("Namespace"));
		tempPanel.add(namespaceField);
		JLabel owlPropertyLabel=new JLabel("Additional OWL Statements");
		JScrollPane scrollPane1=new JScrollPane(rdftable);
		constrain(owlPanel,owlLabeltop,0,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain(owlPanel,tempPanel,0,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain(owlPanel,owlPropertyLabel,0,2,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		constrain(owlPanel,scrollPane1,0,3,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,0,1,1,1,1);
		JTabbedPane tabbedPane=new JTabbedPane();
		tabbedPane.addTab("Ontology",innerPanel);
		tabbedPane.addTab("OWL",owlPanel);
        add(tabbedPane,BorderLayout.CENTER);
        JPanel buttonPanel=new JPanel(new FlowLayout());
        buttonPanel.add(canelButton);
        buttonPanel.add(okButton);
        add(buttonPanel);
        // Only innerPanel has been given a size here, so the other heights are still 0. The
        // preferred height works out to 0+500+0+20 = 520.
        setPreferredSize(new Dimension(innerPanel.getPreferredSize().width+10,ontologyPanel.getHeight()+innerPanel.getHeight()+buttonPanel.getHeight()+20));
        setSize(innerPanel.getPreferredSize().width+10,800);
	}

    /**
     * Builds one GridBagConstraints per component and adds the component to the container. The
     * container's layout must already be a GridBagLayout.
     */
    public void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int
    gridheight,int gridfill, int gridanchor, double weightx, double weighty, int top, int left, int bottom, int right ) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.fill = gridfill;
        c.anchor = gridanchor;
        c.weightx = weightx;
        c.weighty = weighty;
        // Insets are set only when the four margins sum to more than zero. Every call in this
        // panel passes 1,1,1,1, giving a 1-pixel margin on each side.
        if((top + bottom + left + right) > 0){
            Insets insets = new Insets(top, left, bottom, right);
            c.insets = insets;
        }
        ((GridBagLayout) container.getLayout()).setConstraints(component, c);
        container.add(component);
    }
	/**
	 * Every check, including those on hidden or unselected relationship types, returns before
	 * anything is written.
	 */
	protected boolean createTerm() {
	    // The required text fields are checked in the same order as in getMessage, so the warning
	    // shown names the first empty field.
	    if (termNameText.getText().equals(""))
	    	return false;
	    if (idNumberField.getText().equals(""))
	    	return false;
	    if (idPrefixField.getText().equals(""))
	    	return false;
	    if (namespaceField.getText().equals(""))
	    	return false;
	    GoRelationshipType rel=null;
	    if (parent!=null) {
	    	// The "new" placeholder strings fail this test, so a fixed slot with no type cannot be
	    	// chosen.
	    	if (!(relationshipTypeComboBox.getSelectedItem() instanceof GoRelationshipType))
	    		return false;
        	rel=(GoRelationshipType)relationshipTypeComboBox.getSelectedItem();
        	// Checked against the tree model's current hidden types, which are looked up at the
        	// time of the call.
        	if (allowedRelationType(rel)==false) {
				JOptionPane.showMessageDialog(null,"A hidden relationship type cannot be selected\nUse the Edit menu to re-select "+rel.toString()+".","Error",JOptionPane.ERROR_MESSAGE);
				return false;
        	}
	    }
	    // Each parent entry is checked against the hidden types.
	    for (int i=0;i<(parentsPanel.getData()).size();i++) {
	    	if (allowedRelationType(((GoRelationship)(parentsPanel.getData().getElementAt(i))).getRelationshipType())==false) {
				JOptionPane.showMessageDialog(null,"A hidden relationship type cannot be selected\nUse the Edit menu to re-select "+(((GoRelationship)(parentsPanel.getData().getElementAt(i))).getRelationshipType().toString())+".","Error",JOptionPane.ERROR_MESSAGE);
				return false;
        	}
	    }
	   	// In create mode a blank term with id "0:0" and a null type is wrapped in a relationship.
	   	// All of its fields are overwritten below, and the type is set further down.
	   	GoTerm temp=new GoTerm("","0:0");
	    if (relationship==null)
	    	relationship=new GoRelationship(temp,null);
		String defString=definitionText.getText();
		// An empty definition leaves the term's existing definition as it was.
		if (defString!=null && defString.equals("")==false)
		    relationship.getRelative().setDefinition(new String(defString));
		String authorString=authorField.getText();
		String dateString=dateField.getText();
		// Creator and date are written only as a pair, when both fields are non-empty.
		if ((authorString!=null && authorString.equals("")==false)&&(dateString!=null && dateString.equals("")==false)) {
		    relationship.getRelative().setCreator(new String(authorString));
		    relationship.getRelative().setDate(new String(dateString));
		}
	    relationship.getRelative().setName(termNameText.getText());
	    relationship.getRelative().setId(idNumberField.getText());
	    relationship.getRelative().setIdPrefix(idPrefixField.getText());
	    relationship.getRelative().setNameSpace(namespaceField.getText());
	    // Each list is cleared and then refilled in the panel's order. Synonym entries are stored
	    // as String arrays.
	    relationship.getRelative().getDbxRefs().removeAllElements();
	    for (int i=0;i<dbrefsPanel.getData().size();i++)
	    	relationship.getRelative().addDbxref((GoDbxref)(dbrefsPanel.getData().getElementAt(i)));
	    relationship.getRelative().getAdditionalIds().removeAllElements();
	    for (int i=0;i<additionalIdsPanel.getData().size();i++)
	    	relationship.getRelative().addAdditionalId(((String)additionalIdsPanel.getData().getElementAt(i)));
	    relationship.getRelative().getSynonyms().removeAllElements();
	    for (int i=0;i<synonymPanel.getData().size();i++)
	    	relationship.getRelative().addSynonym(((String[])(synonymPanel.getData().getElementAt(i))));
	    relationship.getRelative().getAssociations().removeAllElements();
	    for (int i=0;i<associationPanel.getData().size();i++)
	    	relationship.getRelative().addAssociation(((GoAssociation)(associationPanel.getData().getElementAt(i))));
	    relationship.getRelative().getHistories().removeAllElements();
	    for (int i=0;i<historyPanel.getData().size();i++)
	    	relationship.getRelative().addHistory(((GoHistory)(historyPanel.getData().getElementAt(i))));
	    // The relationship type is changed only when the parent row and its combo box are shown.
	    if (parent!=null)
        	relationship.setRelationshipType(rel);
	    // Parents are replaced as a whole with the panel's entries.
	    relationship.getRelative().setParents(new GoRelationshipVector());
	    for (int i=0;i<(parentsPanel.getData()).size();i++)
	    	relationship.getRelative().addParent((GoRelationship)(parentsPanel.getData().getElementAt(i)));
        return true;
	}
	/**
	 * Performs a linear scan of the hidden types in the tree model and returns false on the first
	 * one equal to the given type. It returns true for an empty map.
	 */
	public boolean allowedRelationType(GoRelationshipType type) {
	    HashMap hiddenRelationships=((GoTermTreeModel)tree.getModel()).hiddenRelationships;
	    for (Iterator itr=hiddenRelationships.keySet().iterator();itr.hasNext();) {
	    	String next=(String)itr.next();
	    	GoRelationshipType rel=(GoRelationshipType)hiddenRelationships.get(next);
	    	if (rel.equals(type))
	    		return false;
	    }
	    return true;
	}
	public String getMessage() {
	    // The checks follow createTerm's order, and the two id checks share one text. The last two
	    // conditions are reported here but not enforced by createTerm. Returns an empty string
	    // when no condition holds.
	    if (termNameText.getText().equals(""))
	    	return "The GO term name field needs to contain a value.";
	    else if (idNumberField.getText().equals(""))
	    	return "The GO term id field needs to contain a value.";
	    else if (idPrefixField.getText().equals(""))
	    	return "The GO term id field needs to contain a value.";
	    else if (namespaceField.getText().equals(""))
	    	return "The GO term namespace field needs to contain a value.";
	    else if (parent!=null&&!(relationshipTypeComboBox.getSelectedItem() instanceof GoRelationshipType))
	    	return "The relationship type needs to be selected.";
	    else if (hasParents==true&&parent==null&&parentsPanel.getData().size()==0)
	    	return "The GO term has no parents.";
	    else if (hasParents==false&&parentsPanel.getData().size()>0)
	    	return "The GO term is no longer the root element.";
	    else
	        return "";
	}

	/**
	 * Runs createTerm again, so a caller after OK gets the same relationship object with the panel
	 * values reapplied. Returns null on cancel or on failed validation.
	 */
	public GoRelationship getRelationship() {
	   	if (canceled) return null;
	    if (createTerm()==false)
	    	return null;
		return relationship;
	}

	/**
	 * Proposes the next id: it climbs to a root above the start term, then scans everything below
	 * that root for the highest id with the given prefix.
	 */
	class FindNextIDThread extends Thread {
		GoTerm startTerm;
		JTextField target;
		String idPrefix;
		int padding;
		public FindNextIDThread(GoTerm startTerm,JTextField target,String idPrefix,int padding) {
			this.startTerm=startTerm;
			this.target=target;
			this.idPrefix=idPrefix;
			this.padding=padding;
		}
		public void run() {
			GoTerm rootTerm=findRoot(startTerm);
			// Without a reachable root the id field is left empty.
			if (rootTerm==null) return;
			// If the highest matching id is 41, the next number is 42.
			int idNumber=findLastId(rootTerm,idPrefix)+1;
			String value=new String(""+idNumber);
			String zeros="";
			// Zeros are prepended until the length reaches padding. With padding 7 and value "42",
			// five zeros give "0000042". A value already as long as padding gets none.
			for (;(padding-value.length()-zeros.length())>0;zeros=zeros.concat("0"));
			target.setText((zeros+value));
		}
        /**
         * Searches depth first through parents and returns the first parentless term whose status
         * is not EXTERNAL. A parentless EXTERNAL term gives null, so the next parent is tried.
         */
        protected GoTerm findRoot(GoTerm currentNode) {
             if (currentNode.getParents().size()==0)
                 //we've made it to the top
                 if (currentNode.getStatus()!=GoTerm.EXTERNAL)
                      return currentNode;
                 else return null;
             else {
                 for (int i=0;i<currentNode.getParents().size();i++) {
                     GoTerm rootTerm=findRoot(currentNode.getParents().getRelationship(i).getRelative());
                     if (rootTerm!=null) return rootTerm;
                 }
                 return null;
             }
        }

        /**
         * Returns the largest integer id carrying idPrefix in this subtree, counting terms with
         * another prefix as 0. A term reached through several parents is visited once per path.
         */
        protected int findLastId(GoTerm currentNode,String idPrefix) {
			int lastId;
			if (currentNode.getIdPrefix().equals(idPrefix))
				lastId=currentNode.getIdAsInt();
			else lastId=0;
			for (int i=0;i<currentNode.getChildren().size();i++) {
				int tempLastId=findLastId(currentNode.getChildren().getRelationship(i).getRelative(),idPrefix);
				if (tempLastId>lastId) lastId=tempLastId;
			}
			return lastId;
        }
	}

	/**
	 * Maps a type's toString to its fixed combo box slot from 0 to 8. partOf and lineage must
	 * match including their trailing spaces. Any other name gives -1, and the constructor appends
	 * such a type after the fixed slots.
	 */
	public static int getListIndex(GoRelationshipType rel) {
		String type=rel.toString();
		if ("subClassOf".equals(type))
			return 0;
		else if ("partOf       ".equals(type))
			return 1;
		else if ("subEventOf".equals(type))
			return 2;
		else if ("lineage     ".equals(type))
			return 3;
		else if ("startStage".equals(type))
			return 4;
		else if ("endStage".equals(type))
			return 5;
		else if ("isReferenceForMapping".equals(type))
			return 6;
		else if ("hasMapping".equals(type))
			return 7;
		else if ("instanceOf".equals(type))
			return 8;
		else
			return -1;
	}
}
