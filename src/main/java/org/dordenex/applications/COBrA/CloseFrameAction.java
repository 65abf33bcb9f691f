/*
 * Hands closing over to cobra.closeFrame, passing it the "Really Exit?" prompt text.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseFrameAction extends AbstractAction {
	private final COBrA cobra;

	CloseFrameAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
		cobra.closeFrame("Really Exit?"); 
	}
}
