/*
 * Swing action that clears the right ontology tree panel's search root by passing null to
 * setSearchRoot.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class COBrA$16 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$16(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		this.parent.rightOntologyTreePanel.setSearchRoot(null);
	}
}
