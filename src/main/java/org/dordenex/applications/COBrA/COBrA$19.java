/*
 * Swing action that calls showMappings with the flag true, first for the left and then for the
 * right ontology, against the loaded mapping ontology.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class COBrA$19 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$19(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		// If the left or the mapping ontology is null, an error dialog (message type 0, error) is
		// shown instead.
		if (this.parent.leftOntology != null && this.parent.mappingOntology != null) {
			this.parent.showMappings(this.parent.leftOntology, this.parent.mappingOntology, true);
			this.parent.showMappings(this.parent.rightOntology, this.parent.mappingOntology, true);
		}
		else {
			JOptionPane.showMessageDialog(this.parent, "First load Left, Right and Mapping ontologies",
					"Error", 0);
		}
		// Runs on both paths, leaving the default cursor.
		this.parent.setCursor(Cursor.getDefaultCursor());
	}
}
