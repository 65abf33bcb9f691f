/*
 * Swing action that makes the object last chosen in the right ontology tree panel that panel's
 * search root.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.tree.GoTermNode;

class COBrA$15 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$15(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		// The last object is cast to GoTermNode, so anything else there throws ClassCastException.
		this.parent.rightOntologyTreePanel.setSearchRoot((GoTermNode)this.parent.rightOntologyTreePanel.getLastObject());
	}
}
