package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import org.dordenex.applications.COBrA.datamodels.GoHistory;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.TreeTools;

/**
 * Represents GoHistory. History Type, person, date and rational can be edited
 * here.
 * 
 */

public class HistoryPropertyEditorPanel extends PropertyEditorPanel
{
	// the fields for editing the GoHistory data.
	JTextField personTextField;
	JFormattedTextField dateTextField;
	JTextField rationalTextField;
	JComboBox historyTypeComboBox;
	JComboBox obsoletComboBox;
	JTextField resourceField;
	JButton resourceButton;
	DragAndDropTree tree;
	/**
	 * Set by the Select button below; getData requires it for history types 2 to 4.
	 */
	GoTerm resourceTerm=null;
	Vector relationshipTypes;

	
	/**
	 * Creates a new HistoryPropertyEditorPanel, initialized with an empty
	 * history.
	 */
	public HistoryPropertyEditorPanel(DragAndDropTree tree, Vector relationshipTypes)
	{
		// delegates to the main constructor with empty history data
		this(new GoHistory(0, new Date(), "", "", false), tree, relationshipTypes);
	}

	
	
	/**
	 * Creates a new HistoryPropertyEditorPanel, with the initial data
	 * <b>data</b>.
	 */
	public HistoryPropertyEditorPanel(Object data, DragAndDropTree tree, Vector rt)
	{
		// creating the panel.
		super(new GridLayout(6,1));
		this.tree=tree;
		this.relationshipTypes = rt;
		
		// creating the text fields.
		this.personTextField = new JTextField(15);
		// Parses and shows dates in the default locale's FULL style. The value is a Date.
		this.dateTextField = new JFormattedTextField(new DateFormatter(
						DateFormat.getDateInstance(DateFormat.FULL)));
		this.rationalTextField = new JTextField(10);
		// create combobox and fill it with the values for obsolet
		Vector passiveDisplayingList = new Vector();
		// These exact strings are compared in getData and setData, so they must change together.
		passiveDisplayingList.add("OBSOLET");
		passiveDisplayingList.add("NOT OBSOLET");
		this.obsoletComboBox = new JComboBox(passiveDisplayingList);
		this.resourceField = new JTextField(15);
		// Read-only; the text is set from the node picked with the Select button or from the
		// history's resource.
		this.resourceField.setEditable(false);
		this.resourceButton = new JButton("Select");
		this.resourceButton.setEnabled(false);
		
		this.resourceButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(e.getSource().equals(resourceButton))
				{
					// The tree's selected node, or null when nothing is selected; the chooser
					// does not hide it, so it may be null.
					GoTermNode start = (GoTermNode) tree.getLastSelectedPathComponent();
					GoTermNode newSelection = TreeTools.selectNode(tree, start,
							"Select resource node", relationshipTypes,false);
					// A null result leaves the resource field and resourceTerm unchanged.
					if(newSelection == null)
					{
						return;
					}
					resourceField.setText(newSelection.toString());
					// The stored term is the relative of the chosen node's object, not the node's
					// own text.
					resourceTerm=(newSelection.getNodeObject()).getRelative();
				}
				
			}
		});
		
		// combobox for the selection of the history type
		this.historyTypeComboBox = new JComboBox(GoHistory
				.getHistoryTypes());
		
		// Registered before setData below. setSelectedItem fires an action event, so the button
		// state follows the initial history type. The button is enabled for every index above 1.
		this.historyTypeComboBox.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				// if source is historyTypeComboBox, the resource button is
				// enabled for history types after the second one.
				if(event.getSource().equals(
					historyTypeComboBox))
				{
					if(((JComboBox) event.getSource())
						.getSelectedIndex() > 1)
					{
						resourceButton.setEnabled(true);
					}
					else
					{
						resourceButton.setEnabled(false);
					}
				}
			}
		});
		
		// setting the initial data.
		this.setData(data);
		
		// Adding the history type selection to the panel.
		
		JPanel historyTypePanel = new JPanel(
			new GridLayout(1,2));
		historyTypePanel.add(new JLabel(
			"History Type : "));
		historyTypePanel.add(historyTypeComboBox);
		this.add(historyTypePanel);
				
		// adding all the text fields with labels on the left.
		JPanel refereeNamePanel = new JPanel(new GridLayout(1,2));
		refereeNamePanel.add(new JLabel("Referee Name : "));
		refereeNamePanel.add(this.personTextField);
		this.add(refereeNamePanel);
		
		
		JPanel dateEditingPanel = new JPanel(new GridLayout(1,2));
		dateEditingPanel.add(new JLabel("Editing Date : "));
		dateEditingPanel.add(this.dateTextField);
		this.add(dateEditingPanel);
		
		JPanel rationalPanel = new JPanel(new GridLayout(1,2));
		rationalPanel.add(new JLabel("Rational : "));
		rationalPanel.add(this.rationalTextField);
		this.add(rationalPanel);
		
		JPanel obsoletPanel = new JPanel(new GridLayout(1,2));
		obsoletPanel.add(new JLabel("Obsolet State : "));
		obsoletPanel.add(this.obsoletComboBox);
		this.add(obsoletPanel);
		
		JPanel resourcePanel = new JPanel(new GridLayout(1,3));
		resourcePanel.add(new JLabel("Resource : "));
		resourcePanel.add(this.resourceField);
		resourcePanel.add(this.resourceButton);
		this.add(resourcePanel);
	}


	/**
	 * Returns the GoHistory data in this editor, or null if not all data is
	 * filled in.
	 */
	public Object getData()
	{
		// can only confirm data if all the fields in this GoHistory have been
		// filled
		if(this.personTextField.getText().equals("")
				|| this.rationalTextField.getText().equals(""))
		{
			return null;
		}
		
		// Indices 2, 3 and 4 need a resource term; getMessage repeats the same test to explain a
		// null result.
		if	((this.historyTypeComboBox.getSelectedIndex()==2
			||this.historyTypeComboBox.getSelectedIndex()==3
			||this.historyTypeComboBox.getSelectedIndex()==4)
			&& this.resourceTerm==null)
		{
			return null;
		}
		
		else
		{	
			boolean obsolet;
			// Matches the display strings added to obsoletComboBox in the constructor.
			if(this.obsoletComboBox.getSelectedItem().equals("OBSOLET"))
			{
				obsolet=true;
			}
			else
			{
				obsolet=false;
			}
			// getValue returns the last committed value, so text that has not been committed as a
			// valid date is not used.
			Date date = (Date) this.dateTextField.getValue();
			return new GoHistory(
					this.historyTypeComboBox.getSelectedIndex(), // selected index of the dropdown menu
					date,
					this.personTextField.getText(),
					this.rationalTextField.getText(),
					obsolet,
					resourceTerm);
		}
	}


	/**
	 * Sets the data it's show and edit to be <b>data </b>. This method returns
	 * false if the object is not a GoHistory.
	 */
	public boolean setData(Object data)
	{
		if(data instanceof GoHistory)
		{
			GoHistory history = (GoHistory) data;

			
			// Selection is by type string, which must equal an entry of getHistoryTypes for the
			// combobox to change.
			this.historyTypeComboBox.setSelectedItem(
				history.getHistoryTypeString());

			if(history.isObsolet())
			{
				this.obsoletComboBox.setSelectedItem("OBSOLET");
			}
			else
			{
				this.obsoletComboBox.setSelectedItem("NOT OBSOLET");
			} 

			this.personTextField.setText(history.getPerson());

			this.rationalTextField.setText(history.getRationale());
			
			//resource
			if (history.getResource() != null)
			{
				this.resourceField.setText(history.getResource().toString());
				this.resourceTerm = history.getResource();
			}
			
			this.dateTextField.setValue(history.getDate());
			return true;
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
		
		// the message depends on the fields that are not filled.
		if(this.personTextField.getText().equals("")
			|| this.rationalTextField.getText().equals(""))
		{
			message = "All fields have to be filled.";
		}
		
		else
		{
			if	((this.historyTypeComboBox.getSelectedIndex()==2
				||this.historyTypeComboBox.getSelectedIndex()==3
				||this.historyTypeComboBox.getSelectedIndex()==4)
				&& this.resourceTerm==null)
			{
				message = 	"For this history type you have\n"
							+ "to choose a Resource.";
			}
		}
		return message;
	}


	/**
	 * Empties the fields of the editor.
	 */
	public void emptyFields()
	{
		// The date is reset to the current time rather than cleared, so getData still gets a Date.
		this.dateTextField.setValue(new Date());
		this.personTextField.setText("");
		this.rationalTextField.setText("");
		this.resourceField.setText("");
		this.resourceTerm = null;
	}


	/**
	 * Returns the name associated with this editor, that will be displayed. 
	 */
	public String getName()
	{
		return "History";
	}
}
