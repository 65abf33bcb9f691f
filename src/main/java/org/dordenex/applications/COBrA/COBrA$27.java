/*
 * Swing action that shows an AboutBox owned by the main window and given the application's version
 * number.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.AboutBox;

class COBrA$27 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$27(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		new AboutBox(this.parent, COBrA.versionNo).setVisible(true);
	}
}
