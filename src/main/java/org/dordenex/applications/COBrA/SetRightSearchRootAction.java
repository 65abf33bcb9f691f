/*
 * Sets the right tree panel's search root to the object returned by its getLastObject, cast to
 * GoTermNode. A null there clears the root, as ClearRightSearchRootAction does.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.tree.GoTermNode;

class SetRightSearchRootAction extends AbstractAction {
    private final COBrA cobra;

    SetRightSearchRootAction(COBrA cobra) {
        this.cobra = cobra;
    }

    public void actionPerformed(ActionEvent e) {
        cobra.rightOntologyTreePanel.setSearchRoot((GoTermNode) cobra.rightOntologyTreePanel
                .getLastObject());
    }
}
