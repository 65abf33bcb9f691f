package org.dordenex.applications.COBrA.gui.editor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.datamodels.GoAssociation;
import org.dordenex.applications.COBrA.datamodels.GoDbxref;

/**
 * Represents Association. The Gene Product data and the information about the
 * evidence will be entered and can be edited here.
 * 
 */

public class AssociationPropertyEditorPanel extends PropertyEditorPanel
{
	/**
	 * The evidence codes come from GoAssociation; emptyFields selects index 0, so this list must
	 * not be empty.
	 */
	JComboBox evidenceCodeComboBox = new JComboBox(GoAssociation.getEvidenceCodes());

	JTextField geneProductNameField;

	/**
	 * The two databasecrossreference panels. One for the gene product and one
	 * for the evidence.
	 */
	DbxrefPropertyEditorPanel evidenceDbxrefPanel;
	DbxrefPropertyEditorPanel geneProductDbxref;


public AssociationPropertyEditorPanel()
	{
		// Starts with an empty association so both cross reference panels show blank fields, and
		// getData returns null until they are filled.
		this(new GoAssociation(new GoDbxref("", ""), "", "", new GoDbxref("", "")));
	}


	public AssociationPropertyEditorPanel(Object data)
	{
		super(new BorderLayout());
		// Editable, so getSelectedItem can return a typed String that is not in the list;
		// getSelectedIndex is then -1.
		this.evidenceCodeComboBox.setEditable(true);
		this.geneProductNameField = new JTextField(15);
		this.evidenceDbxrefPanel = new DbxrefPropertyEditorPanel();
		this.geneProductDbxref = new DbxrefPropertyEditorPanel();

		JPanel masterPanel = new JPanel(new GridLayout(2, 1));

		// EVIDENCE PANEL
		JPanel evidencePanel2 = new JPanel(new GridLayout(1, 2));
		evidencePanel2
			.add(new JLabel("Evidence Code : "));
		evidencePanel2.add(this.evidenceCodeComboBox);
		this.evidenceDbxrefPanel.setBorder(BorderFactory
			.createTitledBorder("Evidence Database Cross Reference"));
		JPanel evidencePanel = new JPanel(new BorderLayout());
		evidencePanel.add(this.evidenceDbxrefPanel, BorderLayout.SOUTH);
		evidencePanel.add(evidencePanel2, BorderLayout.CENTER);
		evidencePanel.setBorder(BorderFactory.createEtchedBorder());

		// GENE PRODUCT PANEL
		JPanel geneProductPanel2 = new JPanel(new GridLayout(1, 2));
		geneProductPanel2.add(new JLabel("Gene Product Name :"));
		geneProductPanel2.add(this.geneProductNameField);
		this.geneProductDbxref.setBorder(BorderFactory
			.createTitledBorder("Gene Product Cross Reference"));
		JPanel geneProductPanel = new JPanel(new BorderLayout());
		geneProductPanel.add(geneProductPanel2, BorderLayout.NORTH);
		geneProductPanel.add(this.geneProductDbxref, BorderLayout.CENTER);
		geneProductPanel.setBorder(BorderFactory.createEtchedBorder());


		// The 2x1 grid shows the gene product section above the evidence section.
		masterPanel.add(geneProductPanel);
		masterPanel.add(evidencePanel);
		geneProductPanel.add(geneProductDbxref);

		// do not forget to set the panel data!
		setData(data);
		this.add(masterPanel, BorderLayout.CENTER);
	}


	/**
	 * This method returns the data the user entered in this GoAssociation
	 * editor as a GoAssociation object. If not all required data fields in this
	 * form are filled, null is returned.
	 */
	public Object getData()
	{
			// An empty evidence code counts as missing; each cross reference panel returns null
			// when its symbol or reference is empty.
			if(	this.evidenceDbxrefPanel.getData() == null
				|| "".equals(this.evidenceCodeComboBox.getSelectedItem())
				|| this.geneProductDbxref.getData() == null
				|| this.geneProductNameField.getText().equals("") )
			{
				return null;
			}
			else
			{
			// create GOAssociation from the entered data
			GoAssociation goAs = new GoAssociation(
				(GoDbxref) this.evidenceDbxrefPanel.getData(),
				(String) this.evidenceCodeComboBox.getSelectedItem(),
				this.geneProductNameField.getText(),
				(GoDbxref) this.geneProductDbxref.getData());

			return goAs;
			}
	}


	/**
	 * This method sets the data the user entered in this GoAssociation editor
	 * as a GoAssociation object. If set Data faied, false is returned.
	 */
	public boolean setData(Object associationTuple)
	{
		if(associationTuple instanceof GoAssociation)
		{
			GoAssociation goAssociation = (GoAssociation) associationTuple;
			this.geneProductNameField
				.setText(goAssociation.getGoGeneProductName());
			this.evidenceCodeComboBox.setSelectedItem(goAssociation.getEvidenceCode());
			// The name field is already set when a sub-panel rejects its data, so a false result
			// can leave the fields partly updated.
			if(!this.evidenceDbxrefPanel
				.setData(goAssociation.getEvidence()))
			{
				return false;
			}
			else if(!this.geneProductDbxref
				.setData(goAssociation.getGoGeneProductDbxref()))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}


	/**
	 * Concatenates and returns a string with information which of the essential
	 * fields are empty.
	 */
	public String getMessage()
	{
		String message = "";
		// Unlike getData, this also counts a combobox entry that is not in the list (index -1) as
		// missing.
		if(this.evidenceDbxrefPanel.getData() == null || this.evidenceCodeComboBox.getSelectedIndex() < 0
				|| this.geneProductDbxref.getData() == null
				|| this.geneProductNameField.getText().equals(""))
		{
			message = "All fields exept the field\n'Database Cross Reference' have to\nbe filled.";
		}
		return message;
	}


	/**
	 * Empties the fields.
	 */
	public void emptyFields()
	{
		this.evidenceDbxrefPanel.emptyFields();
		this.geneProductDbxref.emptyFields();

		// setSelectedIndex(0) throws IllegalArgumentException if the combobox has no items.
		this.evidenceCodeComboBox.setSelectedIndex(0);
		this.geneProductNameField.setText("");
	}


	/**
	 * Returns the type of entry the editor provides to the toplevel Editor.
	 */
	public String getName()
	{
		// This overrides Component.getName, so setName has no effect on the value returned;
		// PropertyEditorDialog uses it as the warning title.
		return "GO Association";
	}
}
