package org.dordenex.applications.COBrA.gui.editor;

import java.awt.LayoutManager;

import javax.swing.JList;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;

/**
 * This class defines an abstract editor panel, that all other panels should
 * extend if they want to be included easily into this program.
 *  
 */
public abstract class PropertyEditorPanel extends JPanel
{
	/**
	 * The GoRelationship from which this GoTermProperty should create a data
	 * track
	 */
	GoRelationship currentSelection = null;

	/**
	 * A boolean indicating if the current selection is the parent or not.
	 */
	boolean currentSelectionIsParent = false;

	/**
	 * The JList displaying the data, that should get an update
	 */
	JList currentList = null;


/**
 * Resets the selection state to the same defaults the field initializers set.
 */
public PropertyEditorPanel(LayoutManager layout)
	{
		super(layout);
		this.currentSelection = null;
		this.currentSelectionIsParent = false;
		this.currentList = null;
	}


	/**
	 * This setData call runs before any subclass field initializer or constructor body, so an
	 * override must not depend on subclass fields. The panel keeps JPanel's default layout.
	 */
	public PropertyEditorPanel(Object data)
	{
		this.setData(data);
		this.currentSelection = null;
	}


	/**
	 * Sets the currently selected term to the specified relationship. If
	 * isParent == true, the parent of the relationship is selected
	 */
	public void setCurrentSelection(GoRelationship rel, boolean isParent)
	{
		// Only stored here; subclasses read it when building their data.
		this.currentSelection = rel;
		this.currentSelectionIsParent = isParent;
	}


	/**
	 * Sets the current JList for updates.
	 */
	public void setCurrentList(JList list)
	{
		this.currentList = list;
	}


	/**
	 * Returns an object containing all the data entered in this editor panel.
	 * If not all required data is filled in, null is returned.
	 */
	public abstract Object getData();


	/**
	 * Set the data to be viewed/edited by this editor panel. This method
	 * returns false if the object is the wrong type to be handled by this
	 * editor panel.
	 */
	public abstract boolean setData(Object data);


	/**
	 * Returns information about the items that are necessary items not set by
	 * the user.
	 */
	public abstract String getMessage();


	/**
	 * Empties all the fields of the editor.
	 */
	public abstract void emptyFields();
}
