/*
 * Pastes into the right tree the relationship held in the left tree panel's clipboard. When that
 * clipboard returns null, an error dialog is shown instead.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;

class PasteRightTermAction extends AbstractAction {
	
	private final COBrA cobra;

	PasteRightTermAction(COBrA c) {
		cobra = c;
	}
	
    public void actionPerformed(ActionEvent evt) {
                
        // The source is the left panel's clipboard, and pasteTerm is called on the right panel.
        GoRelationship copyTerm = cobra.leftOntologyTreePanel.getClipboardContents();
        
        if (copyTerm == null) {
            JOptionPane.showMessageDialog(cobra, "First Copy a term in the Left ontology", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
        	cobra.rightOntologyTreePanel.pasteTerm(copyTerm);
        }
    } 
}
