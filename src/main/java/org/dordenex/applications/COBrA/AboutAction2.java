/*
 * Performs the same steps as AboutAction: it builds an AboutBox for the main frame with
 * COBrA.versionNo and makes it visible.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.AboutBox;

class AboutAction2 extends AbstractAction {
	private final COBrA cobra;

	AboutAction2(COBrA c) {
		cobra = c;
	}

    public void actionPerformed(ActionEvent evt){
    	AboutBox abBox = new AboutBox(cobra, COBrA.versionNo);
    	abBox.setVisible(true);
    } 
}
