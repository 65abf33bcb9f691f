package org.dordenex.applications.COBrA.gui.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.util.GUITools;

/**
 * A dialog for editing a relationship and its associated properties.
 *  
 */
public class GoTermEditorDialog extends JDialog
{
	/**
	 * The panel for editing a GoTerm. This is the panel into which the user
	 * enters the data.
	 */
	GoTermEditorPanel panel;
	
	
	
	/**
	 * Creates a new modal dialog containing a GoTermEditorPanel. If
	 * goRelationship is null, the panel is created without a relationship.
	 * 
	 * @param goRelationship
	 *            the relationship to edit, or null.
	 * @param dragTree
	 *            the drag and drop tree associated with the editor panel.
	 * @param relationshipType
	 *            the relationship types passed to the editor panel.
	 * @param newSelection
	 *            the selected node passed to the editor panel.
	 */
	public GoTermEditorDialog(
			GoRelationship goRelationship, 
			DragAndDropTree dragTree,
			HashMap relationshipType,
			GoTermNode newSelection)
	{
		// The tree's top-level ancestor must be a JFrame or null, or the cast throws. The dialog
		// is modal, so showing it blocks the caller.
		super((JFrame) dragTree.getTopLevelAncestor(), "Go Term Editor", true);
		// initializing the dialog.
		this.panel = (goRelationship == null)
				? new GoTermEditorPanel(dragTree, relationshipType,
						newSelection)
				: new GoTermEditorPanel(goRelationship, dragTree,
						relationshipType, newSelection);
		this.getContentPane().add(this.panel);
		
		// preventing the dialog from automatically closing.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// dealing with the window being closed.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as cancel. The dialog is hidden, not disposed, so
				// getRelationship can still be read afterwards.
				GoTermEditorDialog.this.panel.setCanceled(true);
				GoTermEditorDialog.this.panel.getTopLevelAncestor()
				.setVisible(false);
			}
		});
		
		
		// The dialog is not packed; it takes the size the panel already has before it is shown.
		this.setSize(this.panel.getSize());
		
		// Centers the dialog on the screen.
		GUITools.centerJFrame(this);
	}
	
	
	
	/**
	 * Creates a new dialog with a GoTermEditorPanel without a relationship.
	 * 
	 * @param dragTree
	 *            the drag and drop tree associated with the editor panel.
	 * @param relationshipType
	 *            the relationship types passed to the editor panel.
	 * @param newSelection
	 *            the selected node passed to the editor panel.
	 */
	public GoTermEditorDialog(DragAndDropTree dragTree,
			HashMap relationshipType,
			GoTermNode newSelection)
	{
		// delegates to the main constructor.
		this(null, dragTree, relationshipType, newSelection);
	}
	
	
	
	/**
	 * Gets the data of the current GoTerm.
	 * 
	 * @return The relationship of the editor panel.
	 */
	public GoRelationship getRelationship()
	{
		return this.panel.getRelationship();
	}
}
