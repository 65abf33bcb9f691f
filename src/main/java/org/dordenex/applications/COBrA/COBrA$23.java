/*
 * Swing action that turns the mapping ontology into string-array mappings, uses them to
 * structure-map the left ontology onto the right, and offers the resulting text for saving as
 * HTML. All three ontologies must be loaded, otherwise an error dialog appears.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.io.ReadData;
import org.dordenex.applications.COBrA.sweb.MappingTools;

class COBrA$23 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$23(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.parent.leftOntology != null && this.parent.rightOntology != null && this.parent.mappingOntology != null) {
			this.parent.setCursor(Cursor.getPredefinedCursor(3));
			final MappingTools mappingTools = new MappingTools(this.parent.relationshipTypes);
			// The mappings are stored in the parent's mappingVector, replacing its earlier value,
			// so other code reading that field sees this result.
			this.parent.mappingVector = mappingTools.getMappingsAsStringArray(this.parent.mappingOntology);
			final String structureMapOntologies = mappingTools.structureMapOntologies(this.parent.leftOntology, this.parent.rightOntology, this.parent.mappingVector);
			// The cursor is reset before the save dialog opens, so the wait cursor covers only the
			// computation.
			this.parent.setCursor(Cursor.getDefaultCursor());
			ReadData.saveDialog(this.parent, "Save the Results (as .html file)", structureMapOntologies);
		}
		else {
			JOptionPane.showMessageDialog(this.parent, "First load Left, Right and Mapping ontologies",
					"Error", 0);
		}
	}
}
