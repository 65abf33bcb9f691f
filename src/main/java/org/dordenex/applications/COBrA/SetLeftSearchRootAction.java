/*
 * Makes the left tree panel's getLastObject result the search root, cast to GoTermNode. A null
 * result passes through the cast and clears the root.
 */
package org.dordenex.applications.COBrA;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.tree.GoTermNode;

class SetLeftSearchRootAction extends AbstractAction {
	private final COBrA cobra;

	SetLeftSearchRootAction(COBrA c) {
		cobra = c;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent event) {
   		cobra.leftOntologyTreePanel.setSearchRoot((GoTermNode)cobra.leftOntologyTreePanel.getLastObject());
    }
}
