package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.dordenex.applications.COBrA.COBrA;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.util.IconJComboBoxRenderer;

/**Panel for editing relations of a go term.
 */
public class RelativeEditorPanel extends PropertyEditorPanel {
  Vector relationshipTypes;
  HashMap relationshipTypesHM;
  JComboBox relationshipTypeComboBox;
  JTextField termTextField;
  JButton termSelectButton;
  /**
   * The tree the nodes are taken from.
   */
  DragAndDropTree tree; //De tree van waar de nodes moeten worden gehaald
  GoTerm term=null;

  /**Constructor
     @param relatioshipTypesHM associations to use
     @param tree tree with nodes to use
   */
  public RelativeEditorPanel(HashMap relationshipTypesHM,DragAndDropTree tree) {
    super(new GridLayout(2,1));
    this.tree=tree;
    this.relationshipTypesHM = relationshipTypesHM;
    // Values from the map, in the map's iteration order.
    relationshipTypes=new Vector(relationshipTypesHM.values());

    // known types go to their list index, unknown ones are appended
    Vector relationshipTypes2 = new Vector();
    // Reserves COBrA.relcount slots filled with the string "new". With relcount 3 and one type at
    // index 1, the box starts as "new", type, "new". Slots no type claims keep the placeholder.
    for (int i = 0; i < COBrA.relcount; i++) relationshipTypes2.addElement("new");
    Iterator it = relationshipTypesHM.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry e = (Map.Entry) it.next();
      GoRelationshipType txpr = (GoRelationshipType) e.getValue();
      int temp2 = COBrA.getListIndex(txpr);
      if (temp2 >= 0) relationshipTypes2.setElementAt(txpr, temp2);
    }
    // This second pass appends the types that GoTermEditorPanel.getListIndex gives a negative
    // index, after the reserved slots.
    it = relationshipTypesHM.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry e = (Map.Entry) it.next();
      GoRelationshipType txpr = (GoRelationshipType) e.getValue();
      int temp2 = GoTermEditorPanel.getListIndex(txpr);
      if (temp2 < 0) relationshipTypes2.addElement(txpr);
    }
    relationshipTypeComboBox = new JComboBox(relationshipTypes2);

    relationshipTypeComboBox.setRenderer(new IconJComboBoxRenderer());
    termTextField=new JTextField(15);
    // The field only mirrors term. getData reads term, not this text.
    termTextField.setEditable(false);
    termSelectButton=new JButton("Select");
    termSelectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        selectRelative();
      }
    });

    JPanel labelTextFieldPanel=new JPanel(new GridLayout(1,3));
    labelTextFieldPanel.add(new JLabel("Relationship Type : "));
    labelTextFieldPanel.add(new JLabel(""));
    labelTextFieldPanel.add(relationshipTypeComboBox);

    add(labelTextFieldPanel);

    JPanel labelPushButtonPanel=new JPanel(new GridLayout(1,3));
    labelPushButtonPanel.add(new JLabel("Select Relative : "));
    labelPushButtonPanel.add(termTextField);
    labelPushButtonPanel.add(termSelectButton);

    add(labelPushButtonPanel);
  }

  /**Constructor
     @param initialRelationship contentnts to use for initial setup
     @param relationshipTypesHM associations to use
     @param tree tree with nodes to use
   */
  public RelativeEditorPanel(Object initialRelationship,HashMap relationshipTypesHM,DragAndDropTree tree) {
    this(relationshipTypesHM,tree);
    setData(initialRelationship);
  }

  /**Returns true if the selection is already an existing relative
   */
  public boolean isExistingRelative(GoTermNode selection) {
    // The current selection is compared only when it is a parent. The entries of currentList, both
    // inherited fields, are checked in every case.
    if(currentSelectionIsParent&&(selection.getNodeObject().strictEquals(currentSelection))) return true;
    ListModel lm=currentList.getModel();
    for(int i=0;i<lm.getSize();i++) {
      if(selection.getNodeObject().strictEquals(lm.getElementAt(i))) return true;
    }
    return false;
  }

  /**Returns content i format of GoRelative
   */
  public Object getData() {
    // Without a selected term and relationship type there is no relationship to return. getMessage
    // gives the prompt for this case.
    if(term!=null&&this.relationshipTypeComboBox.getSelectedItem() instanceof GoRelationshipType) {
      return new GoRelationship(term,(GoRelationshipType)this.relationshipTypeComboBox.getSelectedItem());
    }
    else
      return null;
  }

  /**Set content
     @param GoRelative used to set default content for panel
   */
  public boolean setData(Object o) {
    // Anything that is not a GoRelationship is ignored. The result is always false. The relative
    // must be non-null, since its toString is shown.
    if(o instanceof GoRelationship) {
      GoRelationship relative=(GoRelationship)o;
      relationshipTypeComboBox.setSelectedItem(relative.getRelationshipType());
      term = relative.getRelative();
      termTextField.setText(term.toString());
    }
    return false;
  }



  /**Returns message
   */
  public String getMessage() {
    if(term==null)
      return "Select a node for the relative.";
    else if(!(relationshipTypeComboBox.getSelectedItem() instanceof GoRelationshipType))
      return "Select a relationship type.";
    else
      return "";
  }

  /**Reset fields
   */
  public void emptyFields() {
    // The relationship type selection is left as it is.
    term=null;
    termTextField.setText("");
  }

}
