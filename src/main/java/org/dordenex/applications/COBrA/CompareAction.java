/*
 * Compares the loaded left and right ontologies using an OWLTools instance built from the shared
 * relationship types. A wait cursor is shown while the comparison runs.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.sweb.OWLTools;

class CompareAction extends AbstractAction {
	private final COBrA cobra;

	CompareAction(COBrA c) {
		cobra = c;
	}

    public void actionPerformed(ActionEvent evt) {
        // Both sides need a root term; otherwise only the error dialog appears and the cursor is
        // never changed.
        if (cobra.leftOntology.getRootTerm() == null ||
	    cobra.rightOntology.getRootTerm() == null) {
	    
	    JOptionPane.showMessageDialog(cobra, "First load Left and Right ontologies", "Error", JOptionPane.ERROR_MESSAGE);
	    
        } else {
            cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    OWLTools owlTool = new OWLTools(cobra.relationshipTypes);
	    owlTool.compare(cobra.leftOntology, cobra.rightOntology);
            // The default cursor comes back only if compare returns normally, since there is no
            // finally block.
            cobra.setCursor(Cursor.getDefaultCursor());
        }
    }
}
