/*
 * Base for the list actions: it holds the editor panel and the JList the action changes, and
 * setList must be called before the action runs.
 */
package org.dordenex.applications.COBrA.gui.editor.event;

import javax.swing.AbstractAction;
import javax.swing.JList;

import org.dordenex.applications.COBrA.gui.editor.PropertyEditorPanel;

public abstract class PropertyEditorAction extends AbstractAction {
	JList list;

	PropertyEditorPanel panel;

	public PropertyEditorAction(PropertyEditorPanel panel) {
		super();

		this.panel = panel;
	}

	public void setList(JList list) {
		this.list = list;
	}
}
