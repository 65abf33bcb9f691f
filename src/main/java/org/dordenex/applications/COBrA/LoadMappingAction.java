/*
 * Loads a mapping file once both the left and right ontologies exist. The chosen file's text is
 * tokenised into rows, converted into string arrays stored in cobra.mappingVector, and turned into
 * a new mapping ontology. The mapping ontology dialog is then shown.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.io.ReadData;

class LoadMappingAction extends AbstractAction {
	private final COBrA cobra;

	LoadMappingAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
		if (cobra.leftOntology.getRootTerm() == null ||
		    	cobra.rightOntology.getRootTerm() == null) {
		    
		    JOptionPane.showMessageDialog(
			cobra, "First load Left and Right ontologies", "Error", JOptionPane.ERROR_MESSAGE);
		    
		} else {
	    	// The file is chosen starting from cobra.lastDirectory, and its whole contents come
	    	// back as one string.
	    	String inputString = ReadData.loadDialog(cobra, cobra.lastDirectory);
	    	    
            cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The delimiter string passed here is comma, space and tab.
            Vector inputVec = ReadData.tokeniseStringToVectorVector(inputString, ", \t");
            cobra.mappingVector = ReadData.vecVecToVecStringArray(inputVec);
            cobra.newMappingOntologyFromMap();
            cobra.setCursor(Cursor.getDefaultCursor()); 
	    	
	    	// The dialog is shown after the default cursor has been restored.
	    	cobra.mappingOntologyDialog.setVisible(true);
	    }
	}
}
