package org.dordenex.applications.COBrA.gui.editor;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAddAction;

/**
 * This class defines the Property Panel for one kind of GO Term property.
 */
public class GoTermPropertyPanel extends JPanel
{
    /**
     * The list showing the property data.
     */
    JList propertyItemList;

    /**
     * The JLabel showing the property name.
     */
    JLabel propertyName;

    /**
     * The buttons to add, remove or edit entries.
     */
    JButton addButton, removeButton, editButton;

    /**
     * The PropertyEditorAddAction handling the add action.
     */
    PropertyEditorAddAction addAction;


    /**
     * addAction and removeAction must be non-null. editAction is optional, and without it no Edit
     * button is created.
     */
    public GoTermPropertyPanel(String labelName,  PropertyEditorAddAction addAction,PropertyEditorAction removeAction,
                               PropertyEditorAction editAction)
    {
        // Label, list and buttons sit in three equal-width columns.
        super(new GridLayout(1, 3));
        this.addAction = addAction;

        // The leading space keeps the label text off the etched border.
        propertyName = new JLabel(" " + labelName);

        // make the list
        propertyItemList = new JList(new DefaultListModel());

        // make the buttons.
        addButton = new JButton("Add");
        // Each action gets the list so it can work on its model and selection.
        addAction.setList(propertyItemList);
        addButton.addActionListener(addAction);

        removeButton = new JButton("Remove");
        removeAction.setList(propertyItemList);
        removeButton.addActionListener(removeAction);

        // editButton stays null when there is no edit action, so code that uses it must check
        // editAction first.
        if(editAction != null)
        {
            editButton = new JButton("Edit");
            editAction.setList(propertyItemList);
            editButton.addActionListener(editAction);
        }


        setBorder(BorderFactory.createEtchedBorder());

        // make the buttons panel
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        if(editAction != null)
            buttonPanel.add(editButton);

        //add everything together
        add(propertyName);
        add(new JScrollPane(propertyItemList));
        add(buttonPanel);
    }

    /**
     * Returns the data this property panel holds.
     */
    public DefaultListModel getData()
    {
        // The cast holds because the list is built with a DefaultListModel here.
        return (DefaultListModel) propertyItemList.getModel();
    }



    /**
     * Sets the currently selected term to the specified relationship. If
     * isParent == true, the parent of the relationship is selected
     */
    public void setCurrentSelection(GoRelationship rel, boolean isParent)
    {
        // Only the add action receives the selection; the remove and edit actions do not.
        addAction.setCurrentSelection(rel,isParent);
    }



    /**
     * Adds an item to the display list.
     */
    public void addItemToList(Object item)
    {
        ((DefaultListModel) propertyItemList.getModel()).addElement(item);
    }




}
