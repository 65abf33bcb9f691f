/*
 * Saves the mappings in terms of the left ontology. MappingTools pulls the mappings from the
 * mapping ontology into cobra.mappingVector and renders them with the left ontology's structure as
 * a string. A save dialog starting at cobra.lastDirectory then writes that string.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.io.ReadData;
import org.dordenex.applications.COBrA.sweb.MappingTools;

class SaveMappingAction extends AbstractAction {
	private final COBrA cobra;

	SaveMappingAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
		// The mapping ontology is checked for null, but its root term is not.
		if (cobra.mappingOntology == null ||
			cobra.leftOntology.getRootTerm() == null) {
			
		    JOptionPane.showMessageDialog(
			cobra, "First load Mapping ontology and Left ontology", "Error", JOptionPane.ERROR_MESSAGE);
		    
		} else {
		    
            cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    MappingTools mapTool = new MappingTools(cobra.relationshipTypes);
	    	// cobra.mappingVector is overwritten as a side effect; it is the same field
	    	// LoadMappingAction fills.
	    	cobra.mappingVector = mapTool.getMappingsAsStringArray(cobra.mappingOntology);
		    String fileString = mapTool.structureToString(cobra.leftOntology, cobra.mappingVector);
		    // The wait cursor is cleared before the save dialog opens, so the dialog gets the
		    // normal cursor.
		    cobra.setCursor(Cursor.getDefaultCursor());
		    ReadData.saveDialog(cobra, cobra.lastDirectory, fileString);
		}
    } 
}
