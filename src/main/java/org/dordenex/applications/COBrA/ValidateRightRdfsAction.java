/*
 * Swing action that runs RDFS validation on the owner's right ontology, using an RDFSTools built
 * from the owner's relationship types. It shows a wait cursor during validation.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.sweb.RDFSTools;

class ValidateRightRdfsAction extends AbstractAction
{
    private final COBrA owner;
    
    ValidateRightRdfsAction(COBrA owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // With no right ontology loaded there is nothing to validate, so the action returns before
        // changing the cursor.
        if (owner.rightOntology == null)
        {
            return;
        }
            
        owner.setCursor(
                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        RDFSTools rdfsTools = new RDFSTools(owner.relationshipTypes);
        rdfsTools.validateRDFS(owner.rightOntology);

        owner.setCursor(Cursor.getDefaultCursor());
    }
}
