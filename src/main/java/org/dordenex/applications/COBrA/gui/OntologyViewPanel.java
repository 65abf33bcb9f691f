package org.dordenex.applications.COBrA.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import org.dordenex.applications.COBrA.datamodels.GoOntology;

/**
 * A panel that shows one ontology: the tree view and the node-based view.
 */
public abstract class OntologyViewPanel extends JPanel {

    protected GoOntology ontology;

    public OntologyViewPanel(LayoutManager layout) {
        super(layout);
    }

    public GoOntology getOntology() {
        return ontology;
    }
}
