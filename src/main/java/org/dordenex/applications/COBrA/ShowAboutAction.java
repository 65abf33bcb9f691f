/*
 * Swing action that opens an AboutBox owned by the main COBrA window, passing COBrA.versionNo, and
 * makes it visible.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.AboutBox;

class ShowAboutAction extends AbstractAction
{
    private final COBrA owner;
    
    ShowAboutAction(COBrA owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        AboutBox aboutBox = new AboutBox(owner, COBrA.versionNo);
        aboutBox.setVisible(true);

    }
}
