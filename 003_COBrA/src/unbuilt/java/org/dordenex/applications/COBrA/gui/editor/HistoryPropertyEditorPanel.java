/*
 * Edits a GoHistory record in a six-row form: history type, referee name, date, rationale,
 * obsolete state and a resource term. The constructor builds the widgets and wires the type
 * listener and the resource Select button, then loads the given data through setData before laying
 * out the rows. The selected history type drives the form: its listener sets the obsolete choice
 * and enables Select, and both getData and getMessage demand a resource for types 2, 3 and 4.
 * Because getData and getMessage apply the same checks, an empty message means getData will return
 * a record.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import org.dordenex.applications.COBrA.datamodels.GoHistory;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.TreeTools;

public class HistoryPropertyEditorPanel extends PropertyEditorPanel {

	JTextField personTextField;
	JFormattedTextField dateTextField;
	JTextField rationalTextField;
	JComboBox historyTypeComboBox;
	JComboBox obsoletComboBox;
	JTextField resourceField;
	JButton resourceButton;
	DragAndDropTree tree;
	/**
	 * Resource chosen through Select or loaded by setData; it stays null until one is picked,
	 * which makes getData return null for types 2 to 4.
	 */
	GoTerm resourceTerm = null;
	Vector relationshipTypes;

	public HistoryPropertyEditorPanel(DragAndDropTree tree,
			Vector relationshipTypes) {
		// Starts from an empty record: type 0, the current date, blank person and rationale, and
		// not obsolete.
		this(new GoHistory(0, new Date(), "", "", false), tree,
				relationshipTypes);
	}

	public HistoryPropertyEditorPanel(Object data, DragAndDropTree tree,
			Vector relationshipTypes) {
		super(new GridLayout(6, 1));
		this.tree = tree;
		this.relationshipTypes = relationshipTypes;
		personTextField = new JTextField(15);
		// The date field parses and shows dates in the default locale's full date style; getData
		// reads its value back as a Date.
		dateTextField = new JFormattedTextField(new DateFormatter(
				DateFormat.getDateInstance(DateFormat.FULL)));
		rationalTextField = new JTextField(10);
		Vector obsoletString = new Vector();
		obsoletString.add("OBSOLET");
		obsoletString.add("NOT OBSOLET");
		obsoletComboBox = new JComboBox(obsoletString);
		resourceField = new JTextField(15);
		resourceField.setEditable(false);
		resourceButton = new JButton("Select");
		// Starts disabled; only the type listener turns it on.
		resourceButton.setEnabled(false);
		resourceButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (e.getSource().equals(resourceButton)) {

					// The chooser opens at the tree's current selection, so a node must be
					// selected when Select is pressed; a null result keeps the previous resource.
					GoTermNode node = TreeTools.selectNode(
							HistoryPropertyEditorPanel.this.tree,
							(GoTermNode) HistoryPropertyEditorPanel.this.tree
									.getSelectionPath().getLastPathComponent(),
							"Select resource node",
							HistoryPropertyEditorPanel.this.relationshipTypes,
							false);
					if (node == null)
						return;
					resourceField.setText(node.toString());
					resourceTerm = node.getNodeObject();
				}
			}
		});
		historyTypeComboBox = new JComboBox(GoHistory.getHistoryTypes());
		historyTypeComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// For types 1 and 4 the Select button is enabled and the state forced to OBSOLET
				// only when the selected node's root is one of the three named roots. Every other
				// type forces NOT OBSOLET; Select is enabled for types 2 and 3 and disabled otherwise.
				if (historyTypeComboBox.getSelectedIndex() == 1) {
					obsoletComboBox.setEnabled(false);
					// The root check reads the tree's selected node, so a node must be selected
					// whenever type 1 or 4 is chosen, including when setData selects one of these
					// types.
					if (tree.getSelectedNode().getRoot().toString()
							.equals("Biological_Process")
							|| tree.getSelectedNode().getRoot()
									.toString().equals("Molecular_Function")
							|| tree.getSelectedNode().getRoot()
									.toString().equals("Cellular_Component")) {
						JOptionPane.showInputDialog(obsoletComboBox, "Do you want the new term have",
								"Property Editor", JOptionPane.INFORMATION_MESSAGE, null, GoHistory.getObsoletString(), "NOT REPLACED");
						obsoletComboBox.setSelectedItem("OBSOLET");
						obsoletComboBox.setEnabled(false);
						resourceButton.setEnabled(true);
					}
				} else if (historyTypeComboBox.getSelectedIndex() == 4) {
					obsoletComboBox.setEnabled(false);
					if (tree.getSelectedNode().getRoot().toString()
							.equals("Biological_Process")
							|| tree.getSelectedNode().getRoot()
									.toString().equals("Molecular_Function")
							|| tree.getSelectedNode().getRoot()
									.toString().equals("Cellular_Component")) {
						obsoletComboBox.setSelectedItem("OBSOLET");
						obsoletComboBox.setEnabled(false);
						resourceButton.setEnabled(true);
					}
				} else {
					obsoletComboBox.setSelectedItem("NOT OBSOLET");
					obsoletComboBox.setEnabled(false);
					resourceButton.setEnabled(historyTypeComboBox.getSelectedIndex() == 2
							|| historyTypeComboBox.getSelectedIndex() == 3);
				}
			}
		});

		// Runs after both listeners are attached, so selecting the stored type fires the type
		// listener. setData sets the obsolete choice after the type, so its value overrides
		// whatever the listener chose.
		setData(data);

		JPanel historyTypePanel = new JPanel(new GridLayout(1, 2));
		historyTypePanel.add(new JLabel("History Type : "));
		historyTypePanel.add(historyTypeComboBox);
		add(historyTypePanel);

		JPanel personPanel = new JPanel(new GridLayout(1, 2));
		personPanel.add(new JLabel("Referee Name : "));
		personPanel.add(personTextField);
		add(personPanel);

		JPanel datePanel = new JPanel(new GridLayout(1, 2));
		datePanel.add(new JLabel("Editing Date : "));
		datePanel.add(dateTextField);
		add(datePanel);

		JPanel rationalPanel = new JPanel(new GridLayout(1, 2));
		rationalPanel.add(new JLabel("Rational : "));
		rationalPanel.add(rationalTextField);
		add(rationalPanel);

		JPanel obsoletPanel = new JPanel(new GridLayout(1, 2));
		obsoletPanel.add(new JLabel("Obsolet State : "));
		obsoletPanel.add(obsoletComboBox);
		add(obsoletPanel);

		JPanel resourcePanel = new JPanel(new GridLayout(1, 3));
		resourcePanel.add(new JLabel("Resource : "));
		resourcePanel.add(resourceField);
		resourcePanel.add(resourceButton);
		add(resourcePanel);
	}

	@Override
	public Object getData() {
		// Null marks an incomplete form: a blank person or rationale, or a missing resource for
		// types 2, 3 or 4; getMessage explains the same cases.
		if ((personTextField.getText().equals(""))
				|| ((rationalTextField.getText().equals(""))))
			return null;
		if ((historyTypeComboBox.getSelectedIndex() == 2)
				|| (historyTypeComboBox.getSelectedIndex() == 3)
				|| (historyTypeComboBox.getSelectedIndex() == 4)) {
			if (resourceTerm == null)
				return null;
		}

		// Only the exact item "OBSOLET" maps to true; "NOT OBSOLET" gives false.
		boolean obsoletOk = false;
		if ((obsoletComboBox.getSelectedItem().equals("OBSOLET")))
			obsoletOk = true;
		Date date = (java.util.Date) dateTextField.getValue();
		// The combo index is used directly as the history type number, so index 2 yields a type-2
		// record.
		return new GoHistory(historyTypeComboBox.getSelectedIndex(), date,
				personTextField.getText(), rationalTextField.getText(),
				obsoletOk, resourceTerm);
	}

	@Override
	public boolean setData(Object data) {
		if (data instanceof GoHistory) {
			GoHistory history = (GoHistory) data;
			// Selects the type by its display string, so the string must match an entry of
			// GoHistory.getHistoryTypes(); otherwise the non-editable combo keeps its current
			// selection.
			historyTypeComboBox.setSelectedItem(history.getHistoryTypeString());
			if (history.isObsolet())
				obsoletComboBox.setSelectedItem("OBSOLET");
			else
				obsoletComboBox.setSelectedItem("NOT OBSOLET");
			personTextField.setText(history.getPerson());
			rationalTextField.setText(history.getRationale());
			// A record without a resource leaves the previous resource text and term in place.
			if (history.getResource() != null) {
				resourceField.setText(history.getResource().toString());
				resourceTerm = history.getResource();
			}
			dateTextField.setValue(history.getDate());
			return true;
		}
		return false;
	}

	@Override
	public String getMessage() {
		// Checks run in the same order as getData; an empty string lets PropertyEditorDialog
		// accept OK.
		if ((personTextField.getText().equals(""))
				|| (rationalTextField.getText().equals(""))) {
			return "All fields have to be filled.";
		}
		if ((historyTypeComboBox.getSelectedIndex() == 2)
				|| (historyTypeComboBox.getSelectedIndex() == 3)
				|| (historyTypeComboBox.getSelectedIndex() == 4)) {
			if (resourceTerm == null) {
				return "For this history type you have\nto choose a Resource.";
			}
		}
		return "";
	}

	/**
	 * Resets the date to now and clears person and rationale; the type, obsolete state and
	 * resource keep their values.
	 */
	public void emptyFields() {
		dateTextField.setValue(new Date());
		personTextField.setText("");
		rationalTextField.setText("");
	}

	@Override
	public String getName() {
		return "History";
	}

}
