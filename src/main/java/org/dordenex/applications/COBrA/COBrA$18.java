/*
 * Swing action that asks the user for an old and a new namespace and has the right ontology tree
 * panel replace the first with the second.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.NamespaceDialog;

class COBrA$18 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$18(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		// With no right ontology loaded the action returns at once, before any dialog opens.
		if (this.parent.rightOntology == null) return;
		final NamespaceDialog namespaceDialog = new NamespaceDialog(this.parent);
		namespaceDialog.setVisible(true);
		final String oldNamespace = namespaceDialog.getOldNamespace();
		final String newNamespace = namespaceDialog.getNewNamespace();
		this.parent.rightOntologyTreePanel.replaceNamespace(oldNamespace, newNamespace);
	}
}
