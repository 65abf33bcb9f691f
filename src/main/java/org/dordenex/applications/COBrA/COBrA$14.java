/*
 * Swing action that clears the left ontology tree panel's search root by passing null to
 * setSearchRoot.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class COBrA$14 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$14(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		this.parent.leftOntologyTreePanel.setSearchRoot(null);
	}
}
