/*
 * Swing action that creates a new mapping ontology through the parent and then shows the mapping
 * ontology dialog.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class COBrA$5 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$5(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		this.parent.newMappingOntology();
		this.parent.mappingOntologyDialog.setVisible(true);
	}
}
