/*
 * Forwards the action to cobra.openUser with no checks of its own.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenUserAction extends AbstractAction {
	private final COBrA cobra;

	OpenUserAction(COBrA c) {
		cobra = c;
	}
	
    public void actionPerformed(ActionEvent evt) {
    	cobra.openUser();
    } 
}
