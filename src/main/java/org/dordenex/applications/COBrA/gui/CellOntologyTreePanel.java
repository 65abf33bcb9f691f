/*
 * A tree panel for cell ontologies that adds an extra setup step after the inherited tree is
 * built. If the loaded ontology is a GoCellOntology, setOntology calls createNewHomologyStructure
 * and then findLastId on it.
 */
package org.dordenex.applications.COBrA.gui;

import java.util.Vector;

import org.dordenex.applications.COBrA.datamodels.GoCellOntology;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;

/**
 *  A specialised GUI Ontology Tree Panel suited for a Cell Ontology (CL).
 */
public class CellOntologyTreePanel extends OntologyTreePanel {
	
	public CellOntologyTreePanel (Vector rels, boolean show) {
		super(rels, show);
	}
	
	public CellOntologyTreePanel (DragAndDropTree tpoInput) {
		super(tpoInput);
	}
	
	public void setOntology (GoOntology goOntInput) {
		ontology = goOntInput;
		// If createTree reports failure, the ontology field stays assigned but the cell-specific
		// calls are skipped.
		if (!createTree()) return;
		
		// Any other GoOntology subtype is still stored and shown, but gets no extra setup.
		if (ontology instanceof GoCellOntology) {
			((GoCellOntology)ontology).createNewHomologyStructure();
			((GoCellOntology)ontology).findLastId();
		}
	}
}
