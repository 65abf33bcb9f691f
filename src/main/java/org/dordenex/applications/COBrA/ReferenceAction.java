/*
 * Responds to the use-reference menu item. When the item is checked, it loads the reference
 * ontology and shows its dialog; when the item is unchecked, this action does nothing.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReferenceAction extends AbstractAction {
	private final COBrA cobra;

	ReferenceAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
	    if (cobra.useReferenceMenuItem.getState()) {
	    	// 3 selects the reference ontology
	    	cobra.readOntology(3);

    		if (cobra.referenceOntologyFile != null) {
            	cobra.referenceOntologyDialog.setVisible(true);
            	cobra.useReferenceMenuItem.setSelected(true);
			} else {
				// If no reference file resulted from the read, the item is unchecked again so its
				// state matches.
				cobra.useReferenceMenuItem.setSelected(false);
    		}
		}
	}
}
