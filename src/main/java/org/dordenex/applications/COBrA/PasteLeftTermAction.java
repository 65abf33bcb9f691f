/*
 * Pastes into the left tree the relationship held in the right tree panel's clipboard. A null
 * clipboard produces an error dialog instead.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;

class PasteLeftTermAction extends AbstractAction {
	private final COBrA cobra;

	PasteLeftTermAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
        // Copying runs across the panes: the source is the right panel's clipboard and the target
        // is the left panel.
        GoRelationship copyTerm = cobra.rightOntologyTreePanel.getClipboardContents();
        
        if (copyTerm == null) {
            JOptionPane.showMessageDialog(
            cobra, "First Copy a term in the Right ontology", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
        	cobra.leftOntologyTreePanel.pasteTerm(copyTerm);
        }
	}
}
