/*
 * Opens a MappingCategoriesDialog over the main frame, built from the shared mappingTypesConfig,
 * without checking whether any ontology is loaded.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.MappingCategoriesDialog;

class MappingCategoriesAction extends AbstractAction {
	private final COBrA cobra;

	MappingCategoriesAction(COBrA c) {
		cobra = c;
	}

    public void actionPerformed(ActionEvent evt) {
        (new MappingCategoriesDialog(cobra, cobra.mappingTypesConfig)).show();
	}
}
