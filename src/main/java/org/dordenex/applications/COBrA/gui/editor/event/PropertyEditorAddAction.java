/*
 * Adds an item to a list: it clears the editor panel, shows it in an Add dialog, and appends the
 * dialog's result to the list's model.
 */
package org.dordenex.applications.COBrA.gui.editor.event;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.gui.editor.PropertyEditorDialog;
import org.dordenex.applications.COBrA.gui.editor.PropertyEditorPanel;

public class PropertyEditorAddAction extends PropertyEditorAction {
	/**
	 * The same object as the inherited panel, kept under its own name for the selection and list
	 * setters.
	 */
	PropertyEditorPanel editorPanel;

	public PropertyEditorAddAction(PropertyEditorPanel panel) {
		super(panel);
		this.editorPanel = panel;
	}

	public void setCurrentSelection(GoRelationship selection, boolean parent) {
		editorPanel.setCurrentSelection(selection, parent);
	}

	public void actionPerformed(ActionEvent ae) {
		panel.emptyFields();
		// Passing the list lets the panel check candidates against entries already in it while the
		// dialog is open.
		editorPanel.setCurrentList(list);

		// The cast needs the list to sit inside a JDialog.
		PropertyEditorDialog dialog = new PropertyEditorDialog(
				(JDialog) list.getTopLevelAncestor(), "Add", panel);
		dialog.setVisible(true);

		// A null result adds nothing to the list.
		if (dialog.getData() != null) {
			if (list != null) {
				DefaultListModel model = (DefaultListModel) list.getModel();
				model.addElement(dialog.getData());
			}
		}
		dialog.dispose();
	}
}
