/*
 * Reads the reference ontology via cobra.readOntology. When referenceOntologyFile is non-null
 * afterwards, it shows the reference dialog and checks the use-reference menu item.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LoadReferenceAction extends AbstractAction {
	private final COBrA cobra;

	LoadReferenceAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
		// 3 selects the reference ontology
    	cobra.readOntology(3);

   		if (cobra.referenceOntologyFile != null) {
   			cobra.referenceOntologyDialog.setVisible(true);
    		cobra.useReferenceMenuItem.setSelected(true);
   		}	
	}
}
