/*
 * Swing action that opens an HTMLPanel on "cobra.html" with the flag false and the application's
 * alternate URL, showing a wait cursor while the panel is built.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.util.HTMLPanel;

class COBrA$26 extends AbstractAction
{
	private final COBrA parent;
	
	COBrA$26(final COBrA cobra) {
		super();
		this.parent = cobra;
	}
	
	public void actionPerformed(final ActionEvent e) {
		this.parent.setCursor(Cursor.getPredefinedCursor(3));
		new HTMLPanel("cobra.html", false, COBrA.altURL);
		this.parent.setCursor(Cursor.getDefaultCursor());
	}
	
}
