/*
 * Edits the selected list entry: it loads the entry into the panel, shows an Edit dialog, and
 * writes any non-null result back at the selected index.
 */
package org.dordenex.applications.COBrA.gui.editor.event;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;

import org.dordenex.applications.COBrA.gui.editor.PropertyEditorDialog;
import org.dordenex.applications.COBrA.gui.editor.PropertyEditorPanel;

public class PropertyEditorEditAction
    extends PropertyEditorAction {
      public PropertyEditorEditAction(PropertyEditorPanel panel) {
        super(panel);
      }

      public void actionPerformed(ActionEvent ae) {
        PropertyEditorDialog dialog = new PropertyEditorDialog((JDialog)list.getTopLevelAncestor(),"Edit",panel);

        // If the panel does not accept the selected value, the method returns and no dialog is
        // shown.
        if (!panel.setData(list.getSelectedValue())) { return;}
        dialog.setVisible(true);

        if (dialog.getData() != null) {
          if (list != null) {
            DefaultListModel model = (DefaultListModel) list.getModel();
            // Replaces the entry in place, so it keeps its position in the list.
            model.setElementAt(dialog.getData(),list.getSelectedIndex());
          }
        }
        dialog.dispose();
      }
    }
