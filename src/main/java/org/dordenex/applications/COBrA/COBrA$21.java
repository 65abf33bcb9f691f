/*
 * Swing action that lets the user edit the stored ruleset in a text box and then runs a
 * ReadOntologyActionListener titled "Inferred ontology" with the right ontology.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.gui.TextBox;

class COBrA$21 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$21(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		if (this.parent.leftOntology == null) {
			JOptionPane.showMessageDialog(this.parent, "First load Left ontology", "Error", 0);
		}
		else {
			// The text box starts from the current ruleset, and whatever getText returns replaces
			// it, so a null result clears the stored ruleset and skips the read.
			final TextBox textBox = new TextBox(this.parent, this.parent.ruleset);
			this.parent.ruleset = textBox.getText();
			if (this.parent.ruleset != null) {
				// Cursor 3 is the wait cursor; the listener runs synchronously, so the cursor is
				// reset once it returns.
				this.parent.setCursor(Cursor.getPredefinedCursor(3));
				new COBrA.ReadOntologyActionListener(this.parent, "Inferred ontology", this.parent.rightOntology, 1, 7).actionPerformed(e);
				this.parent.setCursor(Cursor.getDefaultCursor());
			}
		}
	}
}
