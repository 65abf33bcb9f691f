/*
 * Swing action that shows the mapping ontology dialog, first calling readOntology(2) when no
 * mapping ontology file is set.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class COBrA$3 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$3(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		if (this.parent.mappingOntologyFile == null) {
			this.parent.readOntology(2);
		}
		// Tested again after the read; if the file is still null, the dialog stays hidden.
		if (this.parent.mappingOntologyFile != null) {
			this.parent.mappingOntologyDialog.setVisible(true);
		}
	}
}
