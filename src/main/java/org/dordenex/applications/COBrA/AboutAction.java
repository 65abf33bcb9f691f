/*
 * Opens an AboutBox over the main frame showing the static COBrA.versionNo, with no preconditions.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.AboutBox;

class AboutAction extends AbstractAction {
	private final COBrA cobra;

	AboutAction(COBrA c) {
		cobra = c;
	}

    public void actionPerformed(ActionEvent evt) {
    	AboutBox abBox = new AboutBox(cobra, COBrA.versionNo);
    	abBox.setVisible(true);
    } 
}
