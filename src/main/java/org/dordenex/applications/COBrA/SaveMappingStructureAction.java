/*
 * Builds and saves a structure covering both sides of the mapping. MappingTools first extracts the
 * mapping ontology's mappings into cobra.mappingVector. structureMapOntologies then combines them
 * with the left and right ontologies into one string, which ReadData.saveDialog writes out.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.io.ReadData;
import org.dordenex.applications.COBrA.sweb.MappingTools;

class SaveMappingStructureAction extends AbstractAction {
	private final COBrA cobra;

	SaveMappingStructureAction(COBrA c) {
		cobra = c;
	}

    public void actionPerformed(ActionEvent evt) {
        // The left and right ontologies need root terms, but the mapping ontology only needs to be
        // non-null.
        if (cobra.leftOntology.getRootTerm() == null ||
		    	cobra.rightOntology.getRootTerm() == null ||
		    	cobra.mappingOntology == null) {
		    
		    JOptionPane.showMessageDialog(
			cobra, "First load Left, Right and Mapping ontologies", "Error", JOptionPane.ERROR_MESSAGE);
		    
		} else {
            cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    MappingTools mapTool = new MappingTools(cobra.relationshipTypes);
	    	// This refreshes the shared cobra.mappingVector before it is used, so the saved text
	    	// reflects the current mapping ontology.
	    	cobra.mappingVector = mapTool.getMappingsAsStringArray(cobra.mappingOntology);
		    String fileString = mapTool.structureMapOntologies(cobra.leftOntology, cobra.rightOntology, 
		    		                                         cobra.mappingVector);
		    // The cursor is restored before the save dialog appears.
		    cobra.setCursor(Cursor.getDefaultCursor());
			ReadData.saveDialog(cobra, cobra.lastDirectory, fileString);
		}
    } 
}
