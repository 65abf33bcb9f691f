/*
 * Swing action that opens a TextBox holding the owner's ruleset and stores the returned text back
 * on the owner. When that text is non-null, it runs a ReadOntologyActionListener titled "Inferred
 * ontology" on the right ontology.
 */
package org.dordenex.applications.COBrA;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dordenex.applications.COBrA.gui.TextBox;

class EditRulesetAction extends AbstractAction
{
    private final COBrA owner;
    
    EditRulesetAction(COBrA owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        TextBox rulesetEdit = new TextBox(owner, owner.ruleset);
        // The returned text is stored even when it is null, so a null result clears the owner's
        // ruleset.
        owner.ruleset = rulesetEdit.getText();

        if (owner.ruleset != null)
        {
            COBrA.ReadOntologyActionListener inferenceRulesetModified =
                    new COBrA.ReadOntologyActionListener(owner, "Inferred ontology", owner.rightOntology, 1, 7);
            inferenceRulesetModified.actionPerformed(e);
        }
    }
}
