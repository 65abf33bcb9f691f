/*
 * Reads the mapping ontology through cobra.readOntology, then shows the mapping ontology dialog
 * only when mappingOntologyFile is non-null afterwards.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LoadMappingOntologyAction extends AbstractAction {
	private final COBrA cobra;

	LoadMappingOntologyAction(COBrA c) {
		cobra = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		// 2 selects the mapping ontology
    	cobra.readOntology(2);

   		if (cobra.mappingOntologyFile != null) {
        	cobra.mappingOntologyDialog.setVisible(true);
   		}	
	}
}
