/*
 * Swing action that loads a mapping file, splits it into rows of tokens, stores them as the
 * parent's mappingVector, builds a mapping ontology from them and shows the mapping ontology
 * dialog. Left and right ontologies must already be loaded.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.io.ReadData;

class COBrA$24 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$24(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		if (this.parent.leftOntology != null && this.parent.rightOntology != null) {
			// The load dialog runs before the wait cursor is set, so the cursor changes only after
			// the user has chosen.
			final String loadDialog = ReadData.loadDialog(this.parent, "Load the Mapping File");
			this.parent.setCursor(Cursor.getPredefinedCursor(3));
			// Tokens are split on comma, space and tab; the resulting vector of vectors becomes a
			// vector of string arrays.
			final Vector tokeniseStringToVectorVector = ReadData.tokeniseStringToVectorVector(loadDialog, ", \t");
			this.parent.mappingVector = ReadData.vecVecToVecStringArray(tokeniseStringToVectorVector);
			this.parent.newMappingOntologyFromMap();
			this.parent.setCursor(Cursor.getDefaultCursor());
			this.parent.mappingOntologyDialog.setVisible(true);
		}
		else {
			JOptionPane.showMessageDialog(this.parent, "First load Left and Right ontologies", "Error", 0);
		}
	}
}
