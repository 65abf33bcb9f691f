/*
 * Edits the remark of the mapping ontology through a RemarkDialog seeded with its current remark.
 * When the mapping ontology has no root term, an error dialog is shown instead.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.gui.RemarkDialog;

class MappingRemarkAction extends AbstractAction {
	private final COBrA cobra;

	MappingRemarkAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
        if (cobra.mappingOntology.getRootTerm() == null) {
            JOptionPane.showMessageDialog(
			cobra, "First load Mapping ontology", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        String oldRemark = cobra.mappingOntology.getRemark();
        
        RemarkDialog remDial = new RemarkDialog(cobra, oldRemark);
    	remDial.setVisible(true);
    	String newRemark = remDial.getRemark();
        
    	// Any non-null string from the dialog replaces the remark; a null return keeps the old
    	// one.
    	if (newRemark != null) {
            cobra.mappingOntology.setRemark(newRemark);
    	}
    }
}
