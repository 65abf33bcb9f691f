/*
 * Swing action that opens an HTMLPanel for cobra.html, also passing COBrA.altURL. It shows a wait
 * cursor on the owner window while the panel is created and then restores the default cursor.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.util.HTMLPanel;

class ShowHelpAction extends AbstractAction
{
    private final COBrA owner;
    
    ShowHelpAction(COBrA owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new HTMLPanel("cobra.html", false, COBrA.altURL);
        owner.setCursor(Cursor.getDefaultCursor());
    }
}
