/*
 * Turns display of mapped terms on or off in both the left and the right ontology, following the
 * showMappedTermsMenuItem state. It calls cobra.showMappings once per side with the same mapping
 * ontology.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ShowMappingsAction extends AbstractAction {
	
	private final COBrA cobra;

	ShowMappingsAction(COBrA c) {
		cobra = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
        // All three ontologies need root terms. The mapping ontology is tested for null before its
        // root is read, while left and right are dereferenced directly.
        if (cobra.leftOntology.getRootTerm() == null ||
		    	cobra.rightOntology.getRootTerm() == null ||
		    	cobra.mappingOntology == null || cobra.mappingOntology.getRootTerm() == null) {
		    
		    JOptionPane.showMessageDialog(
			cobra, "First load Left, Right and Mapping ontologies", "Error", JOptionPane.ERROR_MESSAGE);
		    
			// Unchecks the menu item so it does not claim that mappings are shown when they were
			// not.
			cobra.showMappedTermsMenuItem.setSelected(false);
		    
		} else {
			
			boolean selected = cobra.showMappedTermsMenuItem.getState();
			cobra.showMappings(cobra.leftOntology, cobra.mappingOntology, selected);
			cobra.showMappings(cobra.rightOntology, cobra.mappingOntology, selected);
		}

		// The default cursor is set on both branches.
		cobra.setCursor(Cursor.getDefaultCursor()); 
    }
}
