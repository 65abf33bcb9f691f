/*
 * Swing action that calls readOntology(2) unconditionally, then shows the mapping ontology dialog
 * only if a mapping ontology file is set afterwards.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class COBrA$6 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$6(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		this.parent.readOntology(2);
		if (this.parent.mappingOntologyFile != null) {
			this.parent.mappingOntologyDialog.setVisible(true);
		}
	}
}
