/*
 * Swing action that compares the owner's left and right ontologies using an RDFTools built from
 * the owner's relationship types. It shows a wait cursor on the owner window during the comparison
 * and restores the default cursor afterwards.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.sweb.RDFTools;

class CompareOntologiesAction extends AbstractAction
{

    private final COBrA owner;
    
    CompareOntologiesAction(COBrA owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Both sides are needed for a comparison, so if either is missing the action returns
        // before touching the cursor.
        if (owner.leftOntology == null || owner.rightOntology == null)
        {
            return;
        }

        owner.setCursor(
                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        RDFTools rdfTools = new RDFTools(owner.relationshipTypes);
        rdfTools.compare(owner.leftOntology, owner.rightOntology);

        owner.setCursor(Cursor.getDefaultCursor());
    }
}
