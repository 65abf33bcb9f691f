/*
 * Builds an editor for one relationship: a combo box of relationship types and a read-only text
 * field that is filled by picking a node from the tree with the Select button. The constructor
 * orders the combo entries. The button listener checks the picked node against the inherited
 * current selection and list, and stores its relative term. getData joins the stored term with the
 * selected type, setData loads both from an existing relationship, and getMessage and emptyFields
 * serve the dialog that hosts the panel.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.dordenex.applications.COBrA.COBrA;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.TreeTools;
import org.dordenex.applications.COBrA.gui.util.IconJComboBoxRenderer;

/**
 * <p>
 * Title: RelativeEditorPanel
 * </p>
 * <p>
 * Description: Editor panel used for GORelationship objects, generate a drop
 * down menu to select the relationshipType and a JTextField + a JButton to
 * select the relative element.
 * </p>
 */
public class RelativeEditorPanel extends PropertyEditorPanel {
    Vector relationshipTypes;
    /**
     * Kept so the Select handler can pass the full type map to TreeTools.selectNode.
     */
    HashMap relationshipTypesHM;
    JComboBox relationshipTypeComboBox;
    JTextField termTextField;
    JButton termSelectButton;
    DragAndDropTree tree;

    /**
     * Relative term set by Select or setData; while it is null, getData returns null and
     * getMessage asks for a node.
     */
    GoTerm term = null;

    public RelativeEditorPanel(HashMap relationshipTypes, DragAndDropTree tree) {
        // just two component. Two panel used to format the component in a
        // nicest way
        super(new GridLayout(2, 1));
        this.tree = tree;
        this.relationshipTypesHM = relationshipTypes;
        this.relationshipTypes = new Vector(relationshipTypes.values());

        // Reserves COBrA.relcount slots holding the placeholder string "new", so each type with a
        // fixed list index lands at that position; for example, with relcount 3 and types at
        // indexes 0 and 2, slot 1 stays "new", and getData rejects it because it is not a
        // GoRelationshipType.
        Vector rt = new Vector();
        for (int k = 0; k < COBrA.relcount; k++) {
            rt.addElement("new");
        }

        Set hmset = relationshipTypes.entrySet();
        Iterator hmit = hmset.iterator();

        while (hmit.hasNext()) {
            Map.Entry me = (Map.Entry) hmit.next();

            GoRelationshipType t = (GoRelationshipType) (me.getValue());

            // A negative index means the type has no fixed slot; such types are added in the
            // second pass.
            int index = COBrA.getListIndex(t);

            if (index >= 0) {
                rt.setElementAt(t, index);
            }
        }
        // The second pass over the same entries appends the remaining types after the reserved
        // slots, in the HashMap's iteration order, which is unspecified.
        hmit = hmset.iterator();

        while (hmit.hasNext()) {

            Map.Entry me = (Map.Entry) hmit.next();

            GoRelationshipType t = (GoRelationshipType) (me.getValue());

            int index = GoTermEditorPanel.getListIndex(t);

            if (index < 0) {
                rt.addElement(t);
            }
        }
        relationshipTypeComboBox = new JComboBox(rt);
        relationshipTypeComboBox.setRenderer(new IconJComboBoxRenderer());
        termTextField = new JTextField(15);
        // Not editable, so the relative can only change through the Select button or setData.
        termTextField.setEditable(false);
        termSelectButton = new JButton("Select");

        termSelectButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource().equals(termSelectButton)) {
                    // With nothing selected in the tree, the selection dialog has no start node,
                    // so the click does nothing.
                    if (tree.getSelectionPath() == null) {
                        return;
                    }
                    GoTermNode dir = TreeTools
                        .selectNode(
                            tree,
                            (GoTermNode) tree.getSelectionPath()
                                .getLastPathComponent(),
                            "Select resource node", relationshipTypesHM, false);

                    if (dir != null) {

                        // When the edited relationship is not a parent, picking the node whose
                        // relationship equals the current selection would make the term its own
                        // parent.
                        if (!currentSelectionIsParent) {
                            // avoid a term to be it's own parent
                            GoRelationship rel = (GoRelationship) dir
                                .getNodeObject();

                            if (rel.equals(currentSelection)) {
                                JOptionPane
                                    .showMessageDialog(null,
                                        "A term cannot be it's own parent",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                                // Setting dir to null makes every later check and the final
                                // assignment skip, so the earlier choice stays.
                                dir = null;
                            }

                        }

                        // Rejects a node that is already a relative, either the current selection
                        // itself or an entry of the current list.
                        if (dir != null && isExistingRelative(dir)) {
                            JOptionPane.showMessageDialog(null,
                                "This term is already an immediate parent",
                                "Error", JOptionPane.ERROR_MESSAGE);
                            dir = null;
                        }
                    }

                    if (dir != null && !currentSelectionIsParent) {
                        GoRelationship selectedRelationship = (GoRelationship) dir
                            .getNodeObject();

                        // A failed checkParents is a hard error and always drops the choice.
                        if (!TreeTools.checkParents(currentSelection,
                            selectedRelationship)) {
                            JOptionPane
                                .showMessageDialog(
                                    null,
                                    "This selection is not permitted as\n it will create a cycle in the ontology",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                            dir = null;
                        }
                    }

                    if (dir != null && !currentSelectionIsParent) {
                        GoRelationship selectedRelationship = (GoRelationship) dir
                            .getNodeObject();

                        // A failed checkParentsGraph only warns; showOptionDialog returns 0 for
                        // Yes, so any other result, including -1 when the dialog is closed,
                        // cancels the choice.
                        if (!TreeTools.checkParentsGraph(currentSelection,
                            selectedRelationship)) {

                            boolean cancel = JOptionPane.showOptionDialog(null,
                                "This selection will create a cycle in the graph\nContinue ?",
                                "Warning", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, null, null) != 0;

                            if (cancel) {
                                dir = null;
                            }
                        }
                    }
                    // Only a node that passed every check updates the field and the term; the
                    // relationship type is read from the combo later, in getData.
                    if (dir != null) {
                        termTextField.setText(dir.toString());
                        term = ((GoRelationship) dir.getNodeObject())
                            .getRelative();
                    }
                }
            }
        });

        // format the first panel with it corrisponding label
        JPanel p = new JPanel(new GridLayout(1, 3));
        p.add(new JLabel("Relationship Type : "));
        // The empty label fills the middle cell of the 1x3 grid, so the combo sits in the same
        // column as the Select button below.
        p.add(new JLabel(""));
        p.add(relationshipTypeComboBox);
        add(p);

        // format the second panel with it corrisponding label
        p = new JPanel(new GridLayout(1, 3));
        p.add(new JLabel("Select Relative : "));
        p.add(termTextField);
        p.add(termSelectButton);
        add(p);
    }

    /**
     * Builds the panel, then loads o through setData.
     */
    public RelativeEditorPanel(Object o, HashMap relationshipTypes,
        DragAndDropTree tree) {
        this(relationshipTypes, tree);
        setData(o);
    }

    /**
     * Returns true when the candidate would duplicate a relative: when editing a parent, a
     * candidate whose relationship equals currentSelection; otherwise, or if that test fails, any
     * entry of currentList's model equal to the candidate's node object. currentList must be set
     * first, as the add action does with setCurrentList.
     */
    public boolean isExistingRelative(GoTermNode candidate) {
        // initial value for the result of this function
        boolean result = false;

        if (currentSelectionIsParent) {

            GoRelationship rel = (GoRelationship) candidate.getNodeObject();
            if (rel.equals(currentSelection))
                result = true;
        }

        if (!result) { // also check the relatives already in the list
            ListModel model = currentList.getModel();

            for (int i = 0; i < model.getSize(); i++) {
                if (candidate.getNodeObject().equals(model.getElementAt(i))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    // is is implemented using the standard getData and setData of the
    // PropertyEditorPanel class which return an object starting from
    // panel fields and give to panel field some value given an object as
    // input
    public Object getData() {
        // Null until a relative and a relationship type are chosen. getMessage gives the matching prompt.
        if (term != null
            && relationshipTypeComboBox.getSelectedItem() instanceof GoRelationshipType) {
            // Builds a new GoRelationship on each call from the current term and the selected
            // type.
            return new GoRelationship(this.term,
                (GoRelationshipType) relationshipTypeComboBox.getSelectedItem());
        } else
            return null;
    }

    public boolean setData(Object o) {
        if (o instanceof GoRelationship) {
            GoRelationship temp = (GoRelationship) o;
            // For this non-editable combo, setSelectedItem changes the selection only if the type
            // is one of its entries; the term is copied in either case.
            this.relationshipTypeComboBox.setSelectedItem(temp
                .getRelationshipType());
            this.term = temp.getRelative();
            termTextField.setText(term.toString());
    }
    return false;
}

public String getMessage() {
    // Checks run in the same order as getData: the term first, then the type, so a selected "new"
    // placeholder gives the type prompt.
    if (this.term == null) {
        return "Select a node for the relative.";
    } else if (!(relationshipTypeComboBox.getSelectedItem() instanceof GoRelationshipType)) {
        return "Select a relationship type.";
    } else
        return "";
}

/**
 * Clears only the relative; the combo keeps its last selected type.
 */
public void emptyFields() {
    // puts to null all the fields

    this.term = null;
    termTextField.setText("");
}
}
