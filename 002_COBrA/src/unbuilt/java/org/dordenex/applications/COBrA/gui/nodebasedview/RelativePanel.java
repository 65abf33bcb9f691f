package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.gui.OntologyNodeBasedPanel;

/**A panel for the direct relatives (parents and childrens) of a node.

   Meant for use by NodeBasedView to view relatives
 */
public class RelativePanel extends JPanel {
  /**
   * Also used as label text. addHiddenRelationshipType compares relativeType against these two
   * constants with equals.
   */
  public static final String PARENTS        = "Parents :";
  public static final String CHILDRENS      = "Children :";

  /** The relatives for this panel. */
  protected GoRelationshipVector relatives;
  /** The panel displaying the relatives. */
  protected JPanel relativePanel;
  /** The surrounding, main panel. */
  protected OntologyNodeBasedPanel parentPanel;
  /** Notify these listerner, when an AbstractAction is performed for one of the nodes */
  protected Vector listener;
  /** The type of this relative panel: PARENT or CHILDREN */
  protected String relativeType;
  /** GoOntology for accessing the new nodes, if addHiddenRelationshipType() is called.*/
  protected GoOntology ontology;
  /** Containes hidden Relationship / edges to the terms. GoRelationshipType*/
  protected Vector hiddenRelationshipe;

  /** Creates a new RelativePanel with no relatives and of the given type
      @param relativeType Use "PARENTS" or "CHILDRS" for simple type definition
   */
  public RelativePanel(OntologyNodeBasedPanel parentPanel, String relativeType) {
    super(new BorderLayout());
    setBorder(BorderFactory.createEtchedBorder());
    this.relativeType   = relativeType;
    relatives     = new GoRelationshipVector();
    this.parentPanel    = parentPanel;
    relativePanel = new JPanel();
    relativePanel.setLayout(new BoxLayout(relativePanel, BoxLayout.Y_AXIS));
    JLabel label  = new JLabel(relativeType);
    // The heading is three points larger than the default label font.
    label.setFont(new Font(label.getFont().getName(), label.getFont().getStyle(), label.getFont().getSize()+3));
    add(label, BorderLayout.NORTH);
    add(relativePanel, BorderLayout.CENTER);
    this.listener = new Vector();
    hiddenRelationshipe = new Vector();
  }

  /** Create a new RelativePanel for the given GoRelationship's
      @param relatives Elements are of class: GoRelationship.
   */
  public RelativePanel(OntologyNodeBasedPanel parentPanel, GoRelationshipVector relatives, GoOntology ontology, String relativeType) {
    this(parentPanel, relativeType);
    setRelatives(relatives, ontology);
  }

  /** Display the given relatives.
      @param relatives Contains elements of type: GoRelationship.
      @param ontology Needed to create the views of the new nodes when the RelationshipType changes.
   */
  public void setRelatives(GoRelationshipVector relatives, GoOntology ontology) {
    this.ontology = ontology;
    // Stores the reference given. The panel is rebuilt only through the calls here, not when the
    // vector changes later.
    this.relatives = relatives;
    createRelativePanel();
  }

  /** Let the given ActionListener be informed, when ever someone presses one of the relative - buttons.
      onlay GoRelationship s for the button are passed to the listener.
   */
  public void addListener(ActionListener listener) {
    this.listener.add(listener);
  }

  /** Remove the given ActionListener from the listener list. */
  public void removeListener(ActionListener listener) {
    this.listener.remove(listener);
  }

  /** Puts the Buttons in the panel. */
  protected void createRelativePanel() {
    relativePanel.removeAll();
    // i stays the position in the full vector. Hidden or invisible relatives are skipped without
    // shifting the indices the shown buttons carry.
    for (int i=0; i<relatives.size(); i++)  {

      if (!hiddenRelationshipe.contains(relatives.getRelationship(i).getRelationshipType()) &&
          relatives.getRelationship(i).getRelative().is_visible()) {
        JButton but = new JButton("["+relatives.getRelationship(i).getRelative().getCompleteId()+"] "+relatives.getRelationship(i).getRelative().getName());
				but.setIcon(relatives.getRelationship(i).getIcon());
        but.setAlignmentX(Component.LEFT_ALIGNMENT);
        but.setBorder(BorderFactory.createEmptyBorder());
        but.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The action looks up relatives by index when clicked, so it reads whatever vector is
        // current at that time.
        but.addActionListener(new RelativePressedAction(this, parentPanel, i));
        relativePanel.add(but);
      }
    }
    // removeAll and add change the children, so the layout has to be redone.
    relativePanel.validate();
  }

  /** Add a new hidden relationship type for this view.
      Terms with this type will not be shown in the relation - list.
   */
  public void addHiddenRelationshipType(GoRelationshipType rType) {
    // Adding a type twice is a no-op.
    if (!hiddenRelationshipe.contains(rType)) {
      hiddenRelationshipe.add(rType);
      if (ontology != null) {
        // Rebuilds from the current relatives. Without an ontology, nothing is rebuilt.
        createRelativePanel();
      }
    }
  }

  /** Removes the relationship type from the hidden types.
      Terms with this type will be shown in the relation - list.
   */
  public void removeHiddenRelationshipType(GoRelationshipType rType) {
    if (hiddenRelationshipe.contains(rType))
      hiddenRelationshipe.remove(rType);
    // Rebuilds from the current relatives whether or not the type was hidden.
    createRelativePanel();
  }

  /** Enables (or disables) enables all comp. in this panel. */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Covers only the buttons present now. Buttons made by a later rebuild start enabled.
    for (int i=0; i<relativePanel.getComponentCount(); i++) {
      relativePanel.getComponent(i).setEnabled(enabled);
    }
  }

  /** This action notifyes the listener when this button was pressed. */
  static class RelativePressedAction extends AbstractAction {
    int index;
    OntologyNodeBasedPanel nodeBasedPanel;
    private final RelativePanel outer;

    public RelativePressedAction(RelativePanel relativePanel, OntologyNodeBasedPanel nodeBasedPanel, int index) {
      this.outer = relativePanel;
      this.nodeBasedPanel = nodeBasedPanel;
      this.index         = index;
    }

    public void actionPerformed(ActionEvent e) {
      // The event source is a Vector of {relativeType, GoRelationship}. The id is 0 and the
      // command is empty.
      Vector v = new Vector(3);
      v.add(outer.relativeType);
      v.add(outer.relatives.getRelationship(index));
      final ActionEvent event = new ActionEvent(v, 0, "");
      // Listeners are called in the order they were added, one after another on the calling
      // thread.
      for (int i=0; i<outer.listener.size(); i++)
        ((ActionListener)this.outer.listener.get(i)).actionPerformed(event);
    }
  }

}
