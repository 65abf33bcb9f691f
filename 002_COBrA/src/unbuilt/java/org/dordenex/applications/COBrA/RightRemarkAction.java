/*
 * Edits the right ontology's remark through a RemarkDialog that is pre-filled with the existing
 * remark. If the right ontology has no root term, an error dialog is shown and nothing else
 * happens.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.gui.RemarkDialog;

class RightRemarkAction extends AbstractAction {
	private final COBrA cobra;

	RightRemarkAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
        if (cobra.rightOntology.getRootTerm() == null) {
            JOptionPane.showMessageDialog(
			cobra, "First load Right ontology", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        String oldRemark = cobra.rightOntology.getRemark();
        
        RemarkDialog remDial = new RemarkDialog(cobra, oldRemark);
    	remDial.setVisible(true);
    	String newRemark = remDial.getRemark();
        
    	// A null result from the dialog leaves the remark unchanged; any other value overwrites
    	// it.
    	if (newRemark != null) {
            cobra.rightOntology.setRemark(newRemark);
    	}
    }
}
