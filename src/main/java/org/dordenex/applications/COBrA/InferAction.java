/*
 * Lets the user edit the inference ruleset in a TextBox seeded with cobra.ruleset. If the edited
 * text is not null, it runs a ReadOntologyActionListener aimed at the right ontology under a wait
 * cursor, passing on the same event.
 */
package org.dordenex.applications.COBrA;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dordenex.applications.COBrA.gui.TextBox;

class InferAction extends AbstractAction {
	
	private final COBrA cobra;

	InferAction(COBrA c) {
		cobra = c;
	}

	  public void actionPerformed(ActionEvent evt) {
	        
	      if (cobra.leftOntology.getRootTerm() == null) {
	            JOptionPane.showMessageDialog(
	            cobra, "First load Left ontology", "Error", JOptionPane.ERROR_MESSAGE);
	            return;
	       }
		  
		  TextBox ruleBox = new TextBox(cobra, cobra.ruleset);
		  // cobra.ruleset takes the box's text even when that text is null, so the next run starts
		  // the box from that null value.
		  cobra.ruleset = ruleBox.getText();
		  
		  if (cobra.ruleset != null) {
		      cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		      // The listener is called directly instead of being registered on a component, and it
		      // receives this action's event.
		      COBrA.ReadOntologyActionListener readOntListener = new COBrA.ReadOntologyActionListener(
		              cobra, "Inferred ontology", cobra.rightOntology, 1, 7);
		      readOntListener.actionPerformed(evt);

		      cobra.setCursor(Cursor.getDefaultCursor()); 
		  }
	    } 
}
