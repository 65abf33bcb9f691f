/*
 * Shows or hides obsolete terms in whichever of the left and right ontologies is loaded, following
 * the showObsMenuItem state. For each loaded side it updates the ontology through
 * cobra.setObsoleteVisible, sets the tree model's filter to the inverse of the selection, reloads
 * the model and repaints both tab panes.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;

class ShowObsoleteAction extends AbstractAction {
	private final COBrA cobra;

	ShowObsoleteAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
        // Only one side needs to be loaded; each side is then handled on its own, so a missing
        // right ontology does not block the left one.
        if (cobra.leftOntology.getRootTerm() != null ||
		    	cobra.rightOntology.getRootTerm() != null) {
			boolean selected = cobra.showObsMenuItem.getState();
			if (cobra.leftOntology.getRootTerm() != null) {
				// The filter is active when obsolete terms are hidden: a selected item of true
				// gives activateFilter(false), and false gives activateFilter(true).
				cobra.setObsoleteVisible(cobra.leftOntology, selected);
                ((GoTermTreeModel) cobra.leftOntologyTreePanel.getTree().getModel()).activateFilter(! selected);
                ((GoTermTreeModel) cobra.leftOntologyTreePanel.getTree().getModel()).reload();
				cobra.leftTabPane.getSelectedComponent().repaint(); 
				cobra.rightTabPane.getSelectedComponent().repaint(); 
			}
			if (cobra.rightOntology.getRootTerm() != null) {
				cobra.setObsoleteVisible(cobra.rightOntology, selected);
                ((GoTermTreeModel) cobra.rightOntologyTreePanel.getTree().getModel()).activateFilter(! selected);
                ((GoTermTreeModel) cobra.rightOntologyTreePanel.getTree().getModel()).reload();
				cobra.leftTabPane.getSelectedComponent().repaint(); 
				cobra.rightTabPane.getSelectedComponent().repaint(); 
			}
		} else {
		    
		    JOptionPane.showMessageDialog(
			cobra, "First load Left or Right ontology", "Error", JOptionPane.ERROR_MESSAGE);
		    
			// With neither ontology loaded, the menu item is unchecked so its state matches the
			// unchanged trees.
			cobra.showObsMenuItem.setSelected(false);
		}
		cobra.setCursor(Cursor.getDefaultCursor()); 
	}
}
