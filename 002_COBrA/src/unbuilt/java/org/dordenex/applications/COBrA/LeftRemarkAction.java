/*
 * Edits the remark stored on the left ontology through a RemarkDialog that starts from the current
 * remark. An error dialog is shown instead when the left ontology has no root term.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.gui.RemarkDialog;

class LeftRemarkAction extends AbstractAction {
	private final COBrA cobra;

	LeftRemarkAction(COBrA c) {
		cobra = c;
	}
	
    public void actionPerformed(ActionEvent evt) {
        if (cobra.leftOntology.getRootTerm() == null) {
            JOptionPane.showMessageDialog(
			cobra, "First load Left ontology", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        String oldRemark = cobra.leftOntology.getRemark();
        
        RemarkDialog remDial = new RemarkDialog(cobra, oldRemark);
    	remDial.setVisible(true);
    	String newRemark = remDial.getRemark();
        
    	// Only a non-null result from the dialog is stored, so a null return leaves the previous
    	// remark in place.
    	if (newRemark != null) {
            cobra.leftOntology.setRemark(newRemark);
    	}
    }
}
