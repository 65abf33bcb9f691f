/*
 * Edits a term's name in place inside a DragAndDropTree, drawn as a label with the node's text and
 * icon that holds a JTextField while editing. A left triple click in the hit region, or an edit
 * started by the program with no event, begins editing at once. A single click on the node that is
 * already the only selection starts a one-shot 1200 ms timer whose firing calls startEditingAtPath
 * on that node, and any selection change stops it. Enter in the text field stops editing;
 * stopCellEditing renames the term through TreeTools, notifies the registered listeners and
 * removes the field.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;

/**
 * 
 * This class represents a specific TreeCellEditor for the
 * GoTermTree. This component is part of the rendering and
 * interaction intermediate between the unerlying model and
 * the Jtree.
 */
public class GoTermTreeCellEditor
    extends JLabel
    implements TreeCellEditor, ActionListener, TreeSelectionListener {

  /**
   * Changed only through setTree, which moves this editor's selection listener to the new tree.
   */
  protected DragAndDropTree tree = null;
  /**
   * Non-null only between prepareEditor and removeEditor; doLayout and getCellEditorValue act only
   * while it is set.
   */
  protected JTextField editor = null;
  protected GoRelationship item = null;
  /**
   * inHitRegion checks row bounds only when this is not -1, and prepareEditor asks the tree for
   * this row's path.
   */
  protected int lastRow = -1;
  protected Vector listeners = null;

  /**
   * Created on first use by startEditingTimer and stopped by any selection change, tree change or
   * unrelated event.
   */
  protected Timer timer;
  /**
   * The single selected path, kept by valueChanged; null when none or several rows are selected.
   */
  protected TreePath lastPath;
  protected int offset;

  /**
   * Constructs the cell editor
   * @param tree the coresponding tree of the cell editor
   */
  public GoTermTreeCellEditor(DragAndDropTree tree) {
    super();
    setTree(tree);
    listeners = new Vector();
  }

  /**
   * Sets the component to be used as editor 
   * @return the component to be used as editor
   */
  public Component getTreeCellEditorComponent(JTree tree, Object value,
                                              boolean isSelected,
                                              boolean expanded,
                                              boolean leaf,
                                              int row) {
    // Any value that is not a GoTermNode gets no editor component.
    if (value instanceof GoTermNode) {
      GoTermNode node = (GoTermNode) value;
      this.item = node.getNodeObject();
      this.setText(node.toString() + "     ");
      this.setIcon(node.getIcon());
      this.setFont(tree.getFont());
      return this;

    }
    else {
      return null;
    }
  }

  /**
   * Returns the object being edited in the tree using the cell editor
   * @return the object being edited
   */
  public Object getCellEditorValue() {

    if (item != null && editor != null) {
      // While a field is open, each call copies its text into the term name before returning the
      // item.
      item.getRelative().setName(editor.getText());
    }
    return item;
  }

  /**
   * Determines whether the cell is diteable or not
   * @return  <b>true</b> if the cell is editable, <b>false</b> otherwise
   */
  public boolean isCellEditable(EventObject event) {
    boolean value = false;
    boolean sameNode = false;

    if (event != null &&
        (event.getSource() instanceof JTree)) {
      // The event's source must be a DragAndDropTree, or this cast throws.
      setTree( (DragAndDropTree) event.getSource());

      if (event instanceof MouseEvent) {
        TreePath path = tree.getPathForLocation(( (MouseEvent) event).getX(),
                                                ( (MouseEvent) event).getY());

        // True only for a click on the path that is already the single selection, that is, a
        // second click on a selected node.
        sameNode = (lastPath != null) &&
            (path != null) &&
            (lastPath.equals(path));
        if (sameNode) {
          item = ( ( (GoTermNode) path.getLastPathComponent())).getNodeObject();
        }
      }
    }

    // An edit started by the program (F2, Rename Term) has no event: it edits the selected term,
    // which the tree asks about before it hands over the node.
    if (event == null && tree.getSelectionPath() != null) {
      item = ((GoTermNode) tree.getSelectionPath().getLastPathComponent()).getNodeObject();
    }

    // Example: a first click selects a node, so sameNode is false; a later single click on it
    // starts the timer; a double click has count 2, which fits neither test above, so it stops a
    // pending timer.
    if (canEditImmediately(event)) {
      value = true;
    }

    else if (sameNode && shouldStartEditingTimer(event)) {
      startEditingTimer();
    }

    else if (timer != null && timer.isRunning()) {
      timer.stop();
    }

    if (value) {
      prepareEditor();
    }
    return value;

  }

  protected boolean canEditImmediately(EventObject event) {
    if (event instanceof MouseEvent &&
        SwingUtilities.isLeftMouseButton( (MouseEvent) event)) {
      MouseEvent me = (MouseEvent) event;
      // A count above 2 means at least a triple click.
      return ( (me.getClickCount() > 2) && (inHitRegion(me.getX(), me.getY())));
    }
    // A null event (an edit started by the program) edits at once; other buttons and non-mouse
    // events do not.
    return (event == null);
  }

  protected boolean inHitRegion(int x, int y) {
    if (lastRow != -1 && tree != null) {
      Rectangle bounds = tree.getRowBounds(lastRow);
      // Example: bounds.x 40, width 100, offset 20: x = 55 is refused, x = 70 is accepted. A row
      // without bounds accepts every point.
      if (bounds != null &&
          x <= bounds.x + offset &&
          offset < (bounds.width - 5)) {
        return false;
      }
    }
    return true;
  }

  protected boolean shouldStartEditingTimer(EventObject event) {
    if (event instanceof MouseEvent &&
        SwingUtilities.isLeftMouseButton( (MouseEvent) event)) {
      MouseEvent me = (MouseEvent) event;
      return ( (me.getClickCount() == 1) && (inHitRegion(me.getX(), me.getY())));
    }
    return false;
  }

  protected void setTree(DragAndDropTree tree) {
    // Only a real change moves the listener and stops a pending timer, so an edit queued for the
    // old tree never starts.
    if (this.tree != tree) {
      if (this.tree != null) {
        this.tree.removeTreeSelectionListener(this);
      }
      this.tree = tree;
      if (this.tree != null) {
        this.tree.addTreeSelectionListener(this);
      }
      if (timer != null) {
        timer.stop();
      }
    }
  }

  protected void startEditingTimer() {
    if (timer == null) {
      // One-shot, with this editor as listener; actionPerformed tells it apart from the text field
      // by the event source.
      timer = new Timer(1200, this);
      timer.setRepeats(false);
    }
    timer.start();
  }

  protected void prepareEditor() {
    if (item == null) {
      return;
    }
    String name = item.toString();

    // The name starts fully selected so typing replaces it, and Enter reaches actionPerformed.
    editor = new JTextField(name);
    editor.addActionListener(this);
    editor.selectAll();
    editor.setFont(tree.getFont());

    add(editor);
    revalidate();

    TreePath path = tree.getPathForRow(lastRow);
    tree.startEditingAtPath(path);

  }

  protected void removeEditor() {
    if (editor != null) {
      // Clearing item as well means a later getCellEditorValue or stopCellEditing sees no edit in
      // progress.
      remove(editor);
      editor.setVisible(false);
      editor = null;
      item = null;
    }
  }

  public void doLayout() {
    super.doLayout();
    if (editor != null) {
      // Example: a 16 px icon with a 4 px gap puts the field at x = 20, filling the rest of the
      // label's width.
      int offset = getIconTextGap();
      if (getIcon() != null) {
        offset += getIcon().getIconWidth();
      }
      Dimension size = getSize();
      editor.setBounds(offset, 0, size.width - offset, size.height);
    }
  }

  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  public boolean stopCellEditing() {

    if (item != null) {
      boolean error = false;

      // The new name is taken from the text field.
      TreeTools.renameNode(tree, editor, item);

      ChangeEvent ce = new ChangeEvent(this);
      // Listeners are told before removeEditor, so getCellEditorValue still returns the edited
      // item while they run.
      for (int i = 0; i < listeners.size(); i++) {
        ( (CellEditorListener) listeners.elementAt(i)).editingStopped(ce);
      }
      removeEditor();
      return !error;
    }

    ChangeEvent ce = new ChangeEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      ( (CellEditorListener) listeners.elementAt(i)).editingStopped(ce);
    }
    removeEditor();
    return true;
  }

  public void cancelCellEditing() {
    // Cancelling notifies listeners without renaming, then drops the field and item.
    ChangeEvent ce = new ChangeEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      ( (CellEditorListener) listeners.elementAt(i)).editingCanceled(ce);
    }
    removeEditor();
  }

  public void addCellEditorListener(CellEditorListener l) {
    listeners.addElement(l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    listeners.removeElement(l);
  }

  public void actionPerformed(ActionEvent event) {

    // A timer firing starts editing on the still-selected path; any other source, such as Enter in
    // the field, ends editing through the tree.
    if (event.getSource() == timer) {
      tree.startEditingAtPath(lastPath);
    }
    else {
      tree.stopEditing();
    }

  }

  public void valueChanged(TreeSelectionEvent event) {
    if (tree != null) {
      if (tree.getSelectionCount() == 1) {
        lastPath = tree.getSelectionPath();
      }
      else {
        lastPath = null;
      }
    }
    // Any selection change cancels a pending timed edit, so editing never starts on a node the
    // user has left.
    if (timer != null) {
      timer.stop();
    }
  }

}
