/*
 * Clears the left tree panel's search root by passing null to setSearchRoot.
 */
package org.dordenex.applications.COBrA;

import javax.swing.AbstractAction;

class ClearLeftSearchRootAction extends AbstractAction {
	private final COBrA cobra;

	ClearLeftSearchRootAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(java.awt.event.ActionEvent event) {
		cobra.leftOntologyTreePanel.setSearchRoot(null);
    }
}
