/*
 * Shows an information dialog telling the user to check the mapping categories against the mapping
 * ontology, but only when the categories menu item is checked at the moment the action fires.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CategoriesWarningAction extends AbstractAction {
	private final COBrA cobra;

	CategoriesWarningAction(COBrA c) {
		cobra = c;
	}

	public void actionPerformed(ActionEvent evt) {
        if (cobra.useCategoriesMenuItem.getState()) {
            JOptionPane.showMessageDialog(
		    	cobra, "Ensure that the Mapping Categories are correct\n" +
			    "and that the Mapping Ontology contains those\n" + 
			    "categories - see Help for details", "Warning", JOptionPane.INFORMATION_MESSAGE);
		}
    } 
}
