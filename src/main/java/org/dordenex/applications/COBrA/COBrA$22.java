/*
 * Swing action that compares the left and right ontologies with an OWLTools built from the
 * parent's relationship types, or shows an error dialog if either ontology is missing.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.sweb.OWLTools;

class COBrA$22 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$22(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		if (this.parent.leftOntology != null && this.parent.rightOntology != null) {
			// Wait cursor (3) for the comparison; compare is called synchronously and the default
			// cursor returns after it completes.
			this.parent.setCursor(Cursor.getPredefinedCursor(3));
			new OWLTools(this.parent.relationshipTypes).compare(this.parent.leftOntology, this.parent.rightOntology);
			this.parent.setCursor(Cursor.getDefaultCursor());
		}
		else {
			JOptionPane.showMessageDialog(this.parent, "First load Left and Right ontologies", "Error", 0);
		}
	}
}
