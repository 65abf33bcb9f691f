package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**Editor panel for editing basic string (or string,string) properties
 */
public class StringPropertyEditorPanel extends PropertyEditorPanel {
  JTextField value;
  JComboBox types;
  /**
   * Same order as the combo box, so a selected index maps straight to its tag.
   */
  String[] typeStrings;

  /**Constructor
     @param tag name of this tag
   */
  public StringPropertyEditorPanel(String tag) {
    // Starts with an empty field.
    this("",tag);
  }

  /**Constructor
     @param tags list of tags to choose from
   */
  public StringPropertyEditorPanel(String[] tags) {
    // Starts with an empty field.
    this("",tags);
  }

  /**Constructor
     @param property default string for field
     @param tag name of this tag
   */
  public StringPropertyEditorPanel(Object property,String tag) {
    super(new GridLayout(1,2));
    JLabel label=new JLabel(tag);
    value=new JTextField();
    // Must follow the creation of value, because setData writes to it.
    setData(property);

    add(label);
    add(value);

    setSize(label.getWidth()>value.getWidth()?label.getWidth():value.getWidth(),label.getHeight());
  }

  /**Constructor
     @param property default string for field
     @param tags list of tags to choose from
   */
  public StringPropertyEditorPanel(Object property,String[] tags) {
    super(new GridLayout(1,2));
    value=new JTextField();
    // Must be set up before setData, which selects the tag in this box.
    types=new JComboBox(tags);

    typeStrings=tags;
    setData(property);

    add(types);
    add(value);

    setSize(types.getWidth()>value.getWidth()?types.getWidth():value.getWidth(),types.getHeight());
  }

  /**Get content
   */
  public Object getData() {
    // An empty field gives null in both modes. getMessage holds the text shown for this case.
    if(value.getText().equals("")) {
      return null;
    }

    // A single fixed tag gives a String. A choice of tags gives {selected tag, text}.
    if(types==null) {
      return value.getText();
    }
    else {
      String[] s=new String[2];
      s[0]=typeStrings[types.getSelectedIndex()];
      s[1]=value.getText();
      return s;
    }
  }

  /**Set content
     @param convertedObject default string for field
   */
  public boolean setData(Object convertedObject) {
    if(convertedObject instanceof String) {
      value.setText((String)convertedObject);
    }
    else if(convertedObject instanceof String[]) {
      String[] s=(String[])convertedObject;
      value.setText(s[1]);
      if(types!=null) {
        boolean tagfound=false;
        int i;
        for(i=0;i<typeStrings.length;i++) {
          if(s[0].equals(typeStrings[i])) {
            tagfound=true;
            break;
          }
        }
        // An unknown tag falls back to the first entry.
        if(tagfound) types.setSelectedIndex(i);
        else types.setSelectedIndex(0);
      }
    }
    else {
      // Other types leave the field unchanged and report false.
      return false;
    }

    return true;
  }

  /**Get message
   */
  public String getMessage() {
    return "The value field can't be empty. Please fill the field.";
  }

  /**Reset fields
   */
  public void emptyFields() {
    value.setText("");
  }

}
