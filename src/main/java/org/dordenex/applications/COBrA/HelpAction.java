/*
 * Shows the wait cursor while an HTMLPanel is constructed for cobra.html with COBrA.altURL, then
 * restores the default cursor. The panel object is not kept in any field.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.util.HTMLPanel;

class HelpAction extends AbstractAction {
	private final COBrA cobra;

	HelpAction(COBrA c) {
		cobra = c;
	}

    public void actionPerformed(ActionEvent evt){ 
        cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new HTMLPanel("cobra.html", false, COBrA.altURL);
        cobra.setCursor(Cursor.getDefaultCursor()); 
    } 
}
