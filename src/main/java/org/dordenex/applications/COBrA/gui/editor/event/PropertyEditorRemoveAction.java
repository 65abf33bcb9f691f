/*
 * Removes every selected entry from a list backed by a DefaultListModel, with no editor panel.
 */
package org.dordenex.applications.COBrA.gui.editor.event;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;

public class PropertyEditorRemoveAction
    extends PropertyEditorAction {
      public PropertyEditorRemoveAction() {
        super(null);
      }

      public void actionPerformed(ActionEvent ae) {

        // Removing from the last selected index downward keeps each lower selected index pointing
        // at the same entry.
        for (int i = list.getSelectedValues().length-1; i>=0; i--) {
          ( (DefaultListModel) list.getModel()).removeElementAt(
              list.getSelectedIndices()[i]);
        }
      }
    }
