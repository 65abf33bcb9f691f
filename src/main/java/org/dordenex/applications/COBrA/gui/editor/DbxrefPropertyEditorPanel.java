package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;

/**
 * Represents a panel to edit the database cross reference data.
 * 
 */
public class DbxrefPropertyEditorPanel extends PropertyEditorPanel
{
	protected JTextField databaseSymbol = new JTextField();
	protected JTextField dbCrossReference = new JTextField();
	protected JTextField dbCrossReferenceType = new JTextField();


	public DbxrefPropertyEditorPanel()
	{
		// An empty cross reference, so all three fields start blank.
		this(new GoDbxref("", ""));
	}


	public DbxrefPropertyEditorPanel(Object data)
	{
		// Three rows of label and field pairs, filled in the order the components are added below.
		super(new GridLayout(3, 2));

		// The text fields are field initializers and exist before this body runs, so setData can
		// fill them before they are laid out.
		setData(data);

		JLabel databaseSymbolLabel = new JLabel("Database Symbol :");
		JLabel dbCrossReferenceLabel = new JLabel(
			"Database Cross Reference :");
		JLabel dbCrossReferenceTypeLabel = new JLabel(
			"Database Cross Reference Type :");

		// add everything together
		this.add(databaseSymbolLabel);
		this.add(this.databaseSymbol);
		this.add(dbCrossReferenceLabel);
		this.add(this.dbCrossReference);
		this.add(dbCrossReferenceTypeLabel);
		this.add(this.dbCrossReferenceType);
		// set the size of this panel
		this.setSize(dbCrossReferenceTypeLabel.getWidth() * 2 + 10,
			dbCrossReferenceTypeLabel.getHeight() + 30);
	}


	/**
	 * Returns the string 'Database Cross Reference' as name of this
	 * PropertyEditorPanel.
	 */
	public String getName()
	{
		return "Database Cross Reference";
	}


	/**
	 * Returns an object containing all the data in this editor panel. If
	 * the field for <b>Database Symbol </b> or the field for <b> Database
	 * Cross Reference </b> is empty, null is returned.
	 */
	public Object getData()
	{
		// Only symbol and reference are required; the type is optional.
		if(this.databaseSymbol.getText().equals("")
				|| this.dbCrossReference.getText().equals(""))
		{
			return null;
		}
		else
		{
			GoDbxref dbxref = new GoDbxref(this.databaseSymbol.getText(),
				this.dbCrossReference.getText());
			// An empty type field leaves the type unset on the new GoDbxref.
			if(!this.dbCrossReferenceType.getText().equals(""))
			{
				dbxref
					.setDbCrossReferenceType(this.dbCrossReferenceType
						.getText());
			}
			return dbxref;
		}
	}


	/**
	 * Set the data to be viewed/edited by this editor panel. This method
	 * returns false if the object is not a GoDbxref.
	 */
	public boolean setData(Object data)
	{
		if(data instanceof GoDbxref)
		{
			GoDbxref dbxref = (GoDbxref) data;
			// A null getter result leaves the field empty, because setText treats null as empty
			// text.
			this.databaseSymbol.setText(dbxref.getDatabaseSymbol());
			this.dbCrossReference.setText(dbxref.getDbCrossReference());
			this.dbCrossReferenceType
				.setText(dbxref.getDbCrossReferenceType());
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Returns information about the items that are necessary items not set by
	 * the user.
	 */
	public String getMessage()
	{
		String message = "";
		// Returns an empty string when both required fields are filled, otherwise a message
		// naming the empty field or fields.
		if(!this.databaseSymbol.getText().equals("")
				|| !this.dbCrossReference.getText().equals(""))
		{
			if(this.databaseSymbol.getText().equals(""))
			{
				message = "The field for the symbol of the database is empty.";
				return message;
			}
			if(this.dbCrossReference.getText().equals(""))
			{
				message = "The field for the database cross reference is empty.";
				return message;
			}
			return message;
		}
		else
		{
			message = "The field for the symbol of the database and\n"
					+ "the field for the databasecross\nreference are empty.";
			return message;
		}
	}


	/**
	 * Clears all fields (removes all text input).
	 */
	public void emptyFields()
	{
		this.databaseSymbol.setText("");
		this.dbCrossReference.setText("");
		this.dbCrossReferenceType.setText("");
	}
}
