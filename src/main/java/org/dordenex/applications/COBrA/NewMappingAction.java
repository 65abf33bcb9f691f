/*
 * Creates a fresh mapping ontology with cobra.newMappingOntology, then shows the mapping ontology
 * dialog; it does not check which ontologies are loaded.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewMappingAction extends AbstractAction {
	private final COBrA cobra;

	NewMappingAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt){
    	cobra.newMappingOntology();
        cobra.mappingOntologyDialog.setVisible(true);
    } 
}
