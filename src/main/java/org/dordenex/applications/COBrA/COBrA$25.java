/*
 * Swing action that reads the mappings out of the mapping ontology, renders the left ontology's
 * structure with them as text, and offers the result for saving. The mapping and left ontologies
 * must be loaded; otherwise an error dialog appears.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.io.ReadData;
import org.dordenex.applications.COBrA.sweb.MappingTools;

class COBrA$25 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$25(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		if (this.parent.mappingOntology != null && this.parent.leftOntology != null) {
			this.parent.setCursor(Cursor.getPredefinedCursor(3));
			final MappingTools mappingTools = new MappingTools(this.parent.relationshipTypes);
			// Like the structure-mapping action, this overwrites the parent's shared
			// mappingVector.
			this.parent.mappingVector = mappingTools.getMappingsAsStringArray(this.parent.mappingOntology);
			final String structureToString = mappingTools.structureToString(this.parent.leftOntology, this.parent.mappingVector);
			// The cursor is reset before the save dialog so the wait cursor covers only the
			// computation, not file selection.
			this.parent.setCursor(Cursor.getDefaultCursor());
			ReadData.saveDialog(this.parent, "Save the Results (as tab delimited txt file", structureToString);
		}
		else {
			JOptionPane.showMessageDialog(this.parent, "First load Mapping ontology and Left ontology",
					"Error", 0);
		}
	}
}
