/*
 * Resets the right tree panel's search root to null, undoing what SetRightSearchRootAction sets.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearRightSearchRootAction extends AbstractAction {
    private final COBrA cobra;

    ClearRightSearchRootAction(COBrA cobra) {
        this.cobra = cobra;
    }

    public void actionPerformed(ActionEvent e) {
        cobra.rightOntologyTreePanel.setSearchRoot(null);
    }
}
