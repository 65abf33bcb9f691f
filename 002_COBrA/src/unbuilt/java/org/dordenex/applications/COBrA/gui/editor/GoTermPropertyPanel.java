/*
 * Builds a bordered row with a property label, a scrollable list and Add, Remove and optional Edit
 * buttons. Each action receives the list before it is registered as a button listener, so all the
 * actions work on the same DefaultListModel that getData and addItemToList expose.
 * setCurrentSelection passes the selected relationship only to the add action. The nested renderer
 * draws String[] items by their second element.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAddAction;

/**Panel for editing a go relative. It is up to the addAction passed to
   change this into something useful.
 */
public class GoTermPropertyPanel extends JPanel {
  JLabel propertyName;
  JButton addButton,removeButton,editButton;
  JList propertyItemList;
  PropertyEditorAddAction addAction;

  /**Constructor
     @param name name of this property
     @param addAction what to do when add is pressed
     @param removeAction what to do when remove is pressed
     @param editAction what to do when edit is pressed, or null for no edit button
   */
  public GoTermPropertyPanel(String name,PropertyEditorAddAction addAction,PropertyEditorAction removeAction,
                             PropertyEditorAction editAction) {
    // Three equal columns hold, in order, the name label, the scrolled list and the button row.
    super(new GridLayout(1,3));
    this.addAction=addAction;
    propertyName=new JLabel(" "+name);
    propertyItemList=new JList(new DefaultListModel());
    propertyItemList.setCellRenderer(new MyCellRenderer(this));
    addButton=new JButton("Add");
    // The action is given the list before it becomes a listener, so when the button fires it can
    // reach this panel's list model.
    addAction.setList(propertyItemList);
    addButton.addActionListener(addAction);

    removeButton=new JButton("Remove");
    removeAction.setList(propertyItemList);
    removeButton.addActionListener(removeAction);
    // Without an edit action, editButton stays null; the later add step checks editAction again
    // rather than editButton.
    if(editAction!=null) {
       editButton=new JButton("Edit");
       editAction.setList(propertyItemList);
       editButton.addActionListener(editAction);
    }

    setBorder(BorderFactory.createEtchedBorder());

    JPanel p=new JPanel(new FlowLayout());
    p.add(addButton);
    p.add(removeButton);
    if(editAction!=null) p.add(editButton);

    add(propertyName);
    add(new JScrollPane(propertyItemList));
    add(p);
  }

  public DefaultListModel getData() {
    // The cast holds because the constructor installs a DefaultListModel; if another model type
    // were set on the list, this would throw ClassCastException.
    return (DefaultListModel)propertyItemList.getModel();
  }

  public void setCurrentSelection(GoRelationship r,boolean isParent) {
    // Only the add action gets the selection; the remove and edit actions never see it.
    addAction.setCurrentSelection(r,isParent);
  }

  public void addItemToList(Object obj) {
    ((DefaultListModel)propertyItemList.getModel()).addElement(obj);
  }

  static class MyCellRenderer extends JLabel implements ListCellRenderer {
    private final GoTermPropertyPanel outer;

    MyCellRenderer(GoTermPropertyPanel panel) {
      super();
      outer = panel;
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      String itemText="";
      // A tag/value pair such as {"tag","text"} is shown as just "text".
      if(value instanceof String[]) {
        String[] str=(String[])value;
        itemText=str[1];
      }
      else {
        itemText=value.toString();
      }
      setText(itemText);

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());
      // JLabel is transparent by default, so without this the selection background would not be
      // painted.
      setOpaque(true);

      return this;
    }
  }
}
