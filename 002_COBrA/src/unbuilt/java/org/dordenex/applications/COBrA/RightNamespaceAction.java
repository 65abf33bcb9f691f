/*
 * Mirror of the left namespace action for the right ontology. A NamespaceDialog gathers the old
 * and new namespace, the obsolete-terms item is selected, the right tree model is reloaded and the
 * tab repainted, then the right tree panel performs the replacement.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.NamespaceDialog;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;

class RightNamespaceAction extends AbstractAction {
	private final COBrA cobra;

	RightNamespaceAction(COBrA c) {
		cobra = c;
	}
	
    public void actionPerformed(ActionEvent evt) {
        // An unloaded right ontology makes the action a silent no-op.
        if (cobra.rightOntology.getRootTerm() == null) return;
    	
        NamespaceDialog namDial = new NamespaceDialog(cobra);
    	namDial.setVisible(true);
        cobra.showObsMenuItem.setSelected(true);
        ((GoTermTreeModel) cobra.rightOntologyTreePanel.getTree().getModel()).reload();
        cobra.rightTabPane.getSelectedComponent().repaint(); 
    	// The namespaces are read after the dialog's setVisible call has returned.
    	String oldNamespace = namDial.getOldNamespace();
    	String newNamespace = namDial.getNewNamespace();
    	cobra.rightOntologyTreePanel.replaceNamespace(oldNamespace, newNamespace);
    } 
}
