package org.dordenex.applications.COBrA.gui.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.util.GUITools;

/**
 * <p>The class shows the GoTerm Editor panel in a modal dialog.
 *
 */
public class GoTermEditorDialog extends JDialog{

	/** The GoTermEditor panel */
	GoTermEditorPanel panel;
	
	/**
	 * Creates a GoTermEditorDialog.
	 * 
	 * @param relationship - The GoRelationship object.
	 * @param tree - The GoTerm tree.
	 * @param relationshipTypes - The GoRelationship types.
	 * @param parent - The parent of the current GoTerm.
	 */
	public GoTermEditorDialog(GoRelationship relationship, DragAndDropTree tree, Vector relationshipTypes, 
							  GoTermNode parent){
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed. The tree must
		// sit in a JFrame or in no window; any other top-level container makes this cast fail.
		super((JFrame)tree.getTopLevelAncestor(), "Go Term Editor", true);				
		
		if(relationship == null){
			panel = new GoTermEditorPanel(tree, relationshipTypes, parent);
		}else{
			panel = new GoTermEditorPanel(relationship, tree, relationshipTypes, parent);
		}
		getContentPane().add(panel);
		// Closing is left to the listener below, so an unconfirmed close keeps the dialog open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				String message = panel.getMessage();
				// An empty message means no field problems. Closing the window counts as
				// accepting, not cancelling, so getRelationship will still build the term.
				if(message.equals("")){
					panel.setCanceled(false);
					GoTermEditorDialog.this.setVisible(false);
					GoTermEditorDialog.this.dispose();							
				}else{
					boolean doClose = GUITools.confirm(GoTermEditorDialog.this, message + " \n " +
						"Are you sure you want to close?", "Really close?");
					if(doClose){						
						panel.setCanceled(false);
						GoTermEditorDialog.this.setVisible(false);
						GoTermEditorDialog.this.dispose();						
					}
				}				
			}
		});
		
		// Takes the fixed size createPanel gave the panel.
		setSize(panel.getSize());
		GUITools.centerJFrame(this);
	}

	/**
	 * Creates a GoTermEditorDialog.
	 * 
	 * @param tree - The GoTerm tree.
	 * @param relationshipTypes - The GoRelationship types.
	 * @param parent - The parent of the current GoTerm.
	 */
	public GoTermEditorDialog(DragAndDropTree tree, Vector relationshipTypes, 
							  GoTermNode parent){		
		this(null, tree, relationshipTypes, parent);
	}
	
	/**
	 * Returns the GoRelationship that was edited.
	 * 
	 * @return The GoRelationship that was edited.
	 */
	public GoRelationship getRelationship(){		
		return panel.getRelationship();
	}
	
}
