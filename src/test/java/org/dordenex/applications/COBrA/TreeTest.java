/*
 * Drives the main window's left ontology through its tree, node view, search panel, context menu,
 * term editor and drag and drop, and checks the ontology model after each action. Most tests begin
 * with openLeft, which loads a five-term body ontology with TS IDs. path selects a term through
 * the panel's ID search and returns the selected tree path, and node, menu and selectedName build
 * on that selection. Actions that open a dialog are started through later, so the test can then
 * answer the dialog or look it up, while plain component changes run through onEdt.
 */
package org.dordenex.applications.COBrA;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoAssociation;
import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.OntologySearchPanel;
import org.dordenex.applications.COBrA.gui.OntologyTreePanel;
import org.dordenex.applications.COBrA.gui.nodebasedview.AssociationPanel;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.io.GoFlatFileReader;
import org.junit.Test;

/** The trees: views, Find Terms, the right-click menu, the term editor, drag and drop. */
public class TreeTest extends GuiTestCase {

    /**
     * body is the root, with organ (holding heart and lung) and tissue below it; IDs run from
     * 0000000 to 0000004, so the next created term is expected to get 0000005, and heart alone
     * carries a synonym.
     */
    static final String TREE_TEXT = "$body ; TS:0000000\n %organ ; TS:0000001\n  %heart ; TS:0000002 ; synonym:cor\n  %lung ; TS:0000003\n %tissue ; TS:0000004\n";

    JTree tree() {
        return cobra.leftOntologyTreePanel.getTree();
    }

    /**
     * The prefix and padding set here shape new IDs: prefix TS and 7 digits give TS:0000005 for
     * the first created term.
     */
    void openLeft() throws Exception {
        cobra.userProfile.setIDPrefix("TS");
        cobra.userProfile.setPadding(7);
        open("Left", file("body.go", TREE_TEXT), COBrA.GO_FLAT);
        open("Right", file("right.go", FormatsTest.FLAT_TEXT), COBrA.GO_FLAT);
    }

    /**
     * Clears the selection first, so that a failed ID search leaves no path rather than the
     * previous term standing in for a hit.
     */
    TreePath path(final String id) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                cobra.leftOntologyTreePanel.getTree().clearSelection();
                cobra.leftOntologyTreePanel.searchForID(id);
            }
        });
        return tree().getSelectionPath();
    }

    GoTermNode node(String id) throws Exception {
        return (GoTermNode) path(id).getLastPathComponent();
    }

    /** Right-clicks the row of the term and picks the menu item. */
    void menu(String id, String item) throws Exception {
        clickRow(tree(), path(id), 3);
        click(item);
    }

    /**
     * The node view follows the tree's selection, and its parent and child buttons select in the
     * tree; a panel shown in one tab pane has its tab disabled in the other.
     */
    @Test
    public void nodeViewFollowsTheTreeAndSelectsInIt() throws Exception {
        openLeft();
        onEdt(new Runnable() {
            public void run() {
                cobra.rightTabPane.setSelectedIndex(3);
            }
        });
        // Index 3 of the right pane holds the left ontology's node view, so the left pane's
        // node-view tab is disabled while it is there.
        assertSame(cobra.leftOntologyNodeBasedPanel, cobra.rightTabPane.getSelectedComponent());
        assertFalse(cobra.leftTabPane.isEnabledAt(1));
        // The association is added to the model before heart is selected, so the node view's table
        // picks it up when it follows the selection.
        find(cobra.leftOntology, "heart").addAssociation(new GoAssociation(new GoDbxref("PMID", "1"), "IGI", "sox10", new GoDbxref("ZFIN", "ZDB-1")));
        path("TS:0000002");
        // each association value stands under its own heading
        JTable table = (JTable) search(search(cobra.leftOntologyNodeBasedPanel, AssociationPanel.class), JTable.class);
        // Columns are looked up by header, so a change in column order does not matter; a missing
        // header makes getColumnIndex throw.
        assertEquals("IGI", table.getValueAt(0, table.getColumnModel().getColumnIndex("Evidence Code")));
        assertEquals("ZDB-1", table.getValueAt(0, table.getColumnModel().getColumnIndex("Gene Product Cross Ref.")));
        final AbstractButton parent = button(cobra.leftOntologyNodeBasedPanel, "[TS:0000001] organ");
        assertNotNull(parent);
        // The node view lists heart's parent organ but not tissue, which is only organ's sibling.
        assertNull(button(cobra.leftOntologyNodeBasedPanel, "[TS:0000004] tissue"));
        onEdt(new Runnable() {
            public void run() {
                parent.doClick();
            }
        });
        // Clicking the parent button moves the tree selection to organ, and the view then shows
        // organ's children, such as lung.
        assertEquals("TS:0000001", ((GoTermNode) tree().getLastSelectedPathComponent()).getNodeObject().getRelative().getCompleteId());
        assertNotNull(button(cobra.leftOntologyNodeBasedPanel, "[TS:0000003] lung"));
        // the left tree in the right pane
        onEdt(new Runnable() {
            public void run() {
                cobra.leftTabPane.setSelectedIndex(1);
                cobra.rightTabPane.setSelectedIndex(2);
            }
        });
        assertSame(cobra.leftOntologyTreePanel, cobra.rightTabPane.getSelectedComponent());
        assertFalse(cobra.leftTabPane.isEnabledAt(0));
    }

    /**
     * The search runs over names, synonyms or IDs and steps through matches with Next and
     * Previous; Previous is disabled at the first match.
     */
    @Test
    public void findTermsByNameIdAndSynonym() throws Exception {
        openLeft();
        final OntologySearchPanel search = (OntologySearchPanel) search(cobra.leftOntologyTreePanel, OntologySearchPanel.class);
        final JTextField field = (JTextField) search(search, JTextField.class);
        final JComboBox type = (JComboBox) search(search, JComboBox.class);
        onEdt(new Runnable() {
            public void run() {
                field.setText("n");
                button(search, "Find").doClick();
            }
        });
        // breadth first: organ, then lung below it
        assertEquals("organ", selectedName());
        assertFalse(button(search, "Previous").isEnabled());
        onEdt(new Runnable() {
            public void run() {
                button(search, "Next").doClick();
            }
        });
        assertEquals("lung", selectedName());
        onEdt(new Runnable() {
            public void run() {
                button(search, "Previous").doClick();
            }
        });
        assertEquals("organ", selectedName());
        // three matches: body, organ, lung; Previous after Next goes back to the first
        onEdt(new Runnable() {
            public void run() {
                // The brackets form a character class: a name matches if it holds an o or an n.
                field.setText("[on]");
                button(search, "Find").doClick();
                button(search, "Next").doClick();
                button(search, "Previous").doClick();
            }
        });
        assertEquals("body", selectedName());
        onEdt(new Runnable() {
            public void run() {
                type.setSelectedItem("Synonym");
                field.setText("cor");
                button(search, "Find").doClick();
            }
        });
        assertEquals("heart", selectedName());
        onEdt(new Runnable() {
            public void run() {
                type.setSelectedItem("ID");
                ((JCheckBox) button(search, "Exact string")).setSelected(true);
                field.setText("TS:0000003");
                button(search, "Find").doClick();
            }
        });
        assertEquals("lung", selectedName());
        // a search root below which the term does not stand
        final GoTermNode tissue = node("TS:0000004");
        onEdt(new Runnable() {
            public void run() {
                // Searching from tissue cannot reach heart, which stands under organ, so Find
                // reports that nothing was found.
                cobra.leftOntologyTreePanel.setSearchRoot(tissue);
                type.setSelectedItem("Name");
                field.setText("heart");
            }
        });
        // Started through later, so the test can read and answer the message dialog that Find
        // opens.
        later(new Runnable() {
            public void run() {
                button(search, "Find").doClick();
            }
        });
        assertEquals("No term found with the Name \"heart\".", answer(Integer.valueOf(0)));
    }

    String selectedName() {
        // The tree node wraps an object whose relative is the term, and the term's name is what is
        // compared.
        return ((GoTermNode) tree().getLastSelectedPathComponent()).getNodeObject().getRelative().getName();
    }

    @Test
    public void createEditRenameAndSaveTerms() throws Exception {
        openLeft();
        // Create Term on organ makes the new term organ's child, which the subClassOf link below
        // confirms.
        menu("TS:0000001", "Create Term");
        final JTextField name = (JTextField) showing(JTextField.class);
        onEdt(new Runnable() {
            public void run() {
                name.setText("kidney");
            }
        });
        click("OK");
        GoTerm kidney = find(cobra.leftOntology, "kidney");
        assertEquals("TS:0000005", kidney.getCompleteId());
        assertEquals("organ subClassOf", FormatsTest.link(kidney, "organ"));

        menu("TS:0000005", "Edit Term");
        final JTextField editName = (JTextField) showing(JTextField.class);
        assertEquals("kidney", editName.getText());
        onEdt(new Runnable() {
            public void run() {
                editName.setText("ren");
            }
        });
        click("OK");
        // The renamed term is looked up from the root term, so the lookup goes through the
        // hierarchy.
        assertEquals("ren", find(cobra.leftOntology.getRootTerm(), "ren").getName());

        // F2 starts the same in-place editor as the menu's Rename Term
        path("TS:0000001");
        onEdt(new Runnable() {
            public void run() {
                // Looks up the action bound to F2 in the tree's input map and runs it directly,
                // which starts the same editor as the menu; posting an action event on the editor
                // commits the typed name.
                tree().getActionMap().get(tree().getInputMap().get(javax.swing.KeyStroke.getKeyStroke("F2"))).actionPerformed(new java.awt.event.ActionEvent(tree(), 0, ""));
                JTextField editor = (JTextField) search((Container) tree(), JTextField.class);
                editor.setText("organa");
                editor.postActionEvent();
            }
        });
        assertNotNull(find(cobra.leftOntology, "organa"));
        menu("TS:0000003", "Rename Term");
        // Rename Term leaves the tree in editing mode until the editor's action event ends it.
        assertTrue(tree().isEditing());
        final JTextField editor = (JTextField) search((Container) tree(), JTextField.class);
        onEdt(new Runnable() {
            public void run() {
                editor.setText("pulmo");
                editor.postActionEvent();
            }
        });
        assertFalse(tree().isEditing());
        assertNotNull(find(cobra.leftOntology, "pulmo"));

        select("File", "Left Ontology", "Save Left Ontology As");
        answer(COBrA.GO_FLAT);
        final File saved = new File(dir, "body2.go");
        chooseFile(saved);
        waitFor(new Callable() {
            public Object call() {
                // Waits until the file has content and the status panel holds two components
                // before reading it back.
                return Boolean.valueOf(saved.length() > 0 && cobra.statusPanel.getComponentCount() == 2);
            }
        });
        // Reads the saved file again with a fresh progress bar, so the renames and links are
        // checked as they were written, not as held in memory.
        GoOntology back = new GoFlatFileReader(saved, new javax.swing.JProgressBar(), cobra.goRelationshipTypes).read();
        assertEquals("organa subClassOf", FormatsTest.link(find(back, "ren"), "organa"));
        assertNotNull(find(back, "pulmo"));
    }

    @Test
    public void deleteTermsAndSubTrees() throws Exception {
        openLeft();
        // A leaf is removed with no further question.
        menu("TS:0000003", "Delete Term");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "lung") == null);
            }
        });
        // a term with children: its children move to a new parent chosen in the tree dialog
        menu("TS:0000001", "Delete Term");
        answer("Select a new parent for the child terms");
        final org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog chooser = (org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog) waitForChooser();
        onEdt(new Runnable() {
            public void run() {
                JTree t = chooser.getTree();
                // Only rows that are visible in the chooser's tree count; if several rows read
                // tissue, the last one stays selected.
                for (int i = 0; i < t.getRowCount(); i++) {
                    if (t.getPathForRow(i).getLastPathComponent().toString().equals("tissue")) {
                        t.setSelectionRow(i);
                    }
                }
            }
        });
        click("OK");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "organ") == null);
            }
        });
        assertEquals("tissue subClassOf", FormatsTest.link(find(cobra.leftOntology, "heart"), "tissue"));
        menu("TS:0000004", "Delete Sub-Tree");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "tissue") == null && find(cobra.leftOntology, "heart") == null);
            }
        });
    }

    /**
     * Returns the showing ChooseFromTreeDialog once the condition passed to waitFor finds one;
     * Window.getWindows also lists dialogs, which getFrames would not.
     */
    Component waitForChooser() throws Exception {
        final Component[] found = new Component[1];
        waitFor(new Callable() {
            public Object call() {
                java.awt.Window[] w = java.awt.Window.getWindows();
                for (int i = 0; i < w.length; i++) {
                    if (w[i].isShowing() && w[i] instanceof org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog) {
                        found[0] = w[i];
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        });
        return found[0];
    }

    @Test
    public void copyAndPasteTermsWithTheCycleCheck() throws Exception {
        openLeft();
        // Pasting links the copied term under the target, so the same lung term ends up with two
        // parents (organ and tissue) rather than a duplicate being made.
        menu("TS:0000003", "Copy Term");
        menu("TS:0000004", "Paste Term");
        assertEquals("Copy 'lung' to 'tissue' ?", answer(Integer.valueOf(0)));
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "lung").getParents().size() == 2);
            }
        });
        GoTerm lung = find(cobra.leftOntology, "lung");
        assertNotNull(FormatsTest.link(lung, "tissue"));
        // pasting a term under its own descendant is refused
        menu("TS:0000001", "Copy Term");
        // organ is heart's parent, so linking organ under heart would close a loop, and the paste
        // is refused with heart left childless.
        menu("TS:0000002", "Paste Term");
        assertEquals("This copy operation is not permitted as\n it will create a cycle in the ontology", answer(Integer.valueOf(0)));
        assertEquals(0, find(cobra.leftOntology, "heart").getChildren().size());
    }

    @Test
    public void termEditorListsAndCloseConfirmation() throws Exception {
        // a term read from OBO: its synonym is a typed pair, listed and kept as its text
        open("Left", file("left.obo", FormatsTest.OBO_TEXT), COBrA.OBO_FLAT);
        find(cobra.leftOntology, "cell").addAssociation(new GoAssociation(new GoDbxref("PMID", "1"), "IGI", "sox10", new GoDbxref("ZFIN", "ZDB-1")));
        // In the OBO text the term with this ID is expected to be cell, which is the name restored
        // before OK.
        menu("TS:0000002", "Edit Term");
        final JTextField name = (JTextField) showing(JTextField.class);
        final java.awt.Window editor = javax.swing.SwingUtilities.getWindowAncestor(name);
        // the synonyms list: Add opens the property editor
        final AbstractButton[] add = new AbstractButton[2];
        final Object[] shown = new Object[2];
        // The panels, buttons and list values are read on the event thread and handed out through
        // arrays, since the anonymous class can only capture final locals.
        onEdt(new Runnable() {
            public void run() {
                Component synonyms = findLabelled((Container) editor, "Synonyms:");
                add[0] = button((Container) synonyms, "Add");
                shown[0] = ((JList) search(synonyms, JList.class)).getModel().getElementAt(0);
                Component associations = findLabelled((Container) editor, "Associations:");
                ((JList) search(associations, JList.class)).setSelectedIndex(0);
                add[1] = button((Container) associations, "Edit");
            }
        });
        assertEquals("cellula []", shown[0]);
        // Edit on an association shows its own evidence code
        later(new Runnable() {
            public void run() {
                add[1].doClick();
            }
        });
        shown[1] = ((JComboBox) showing(JComboBox.class, editor)).getSelectedItem();
        click("OK");
        assertEquals("IGI", shown[1]);
        later(new Runnable() {
            public void run() {
                add[0].doClick();
            }
        });
        ((JTextField) showing(JTextField.class, editor)).setText("herz");
        click("OK");
        // closing with an empty name asks first
        onEdt(new Runnable() {
            public void run() {
                name.setText("");
            }
        });
        // A window-closing event is sent, as the title bar's close would send it, so the editor's
        // empty-name check runs before it closes.
        later(new Runnable() {
            public void run() {
                editor.dispatchEvent(new java.awt.event.WindowEvent(editor, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        // Answering with option 1 turns down the close, so the editor must still be showing; the
        // message below gathers its title and state for a failure.
        assertEquals("The GO term name field needs to contain a value. \n Are you sure you want to close?", answer(Integer.valueOf(1)));
        assertTrue(((java.awt.Dialog) editor).getTitle() + editor.isVisible() + editor.isDisplayable(), editor.isShowing());
        onEdt(new Runnable() {
            public void run() {
                name.setText("cell");
            }
        });
        click("OK");
        GoTerm cell = find(cobra.leftOntology, "cell");
        // The OBO synonym is kept as the text it was listed with, next to the one just added.
        assertTrue(cell.getSynonyms().contains("herz") && cell.getSynonyms().contains("cellula []"));
        assertEquals("IGI", cell.getAssociations().getAssociation(0).getEvidenceCode());
    }

    /** The parent of the label that reads the given text, such as a property list's panel. */
    static Component findLabelled(Container c, String label) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof javax.swing.JLabel && ((javax.swing.JLabel) children[i]).getText().trim().equals(label)) {
                return c;
            }
            if (children[i] instanceof Container) {
                Component found = findLabelled((Container) children[i], label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Real mouse events from Robot exercise the tree's drag and drop; the drop asks the same
     * question as Paste Term and keeps lung's old link to organ.
     */
    @Test
    public void dragANodeOntoAnotherNode() throws Exception {
        openLeft();
        final TreePath from = path("TS:0000003");
        final TreePath to = path("TS:0000004");
        Point a = rowCentre(from), b = rowCentre(to);
        Robot robot = new Robot();
        // The 30 ms pause after each event gives the event thread time to handle the press and
        // each move.
        robot.setAutoDelay(30);
        robot.mouseMove(a.x, a.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Moves in ten equal steps rather than jumping, so the tree sees a series of drags; for
        // example, from (100,200) to (100,240) step 5 is at (100,220).
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(a.x + (b.x - a.x) * i / 10, a.y + (b.y - a.y) * i / 10);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // the drop asks first, then links a copy under the target
        assertEquals("Copy 'lung' to 'tissue' ?", answer(Integer.valueOf(0)));
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(FormatsTest.link(find(cobra.leftOntology, "lung"), "tissue") != null);
            }
        });
        assertNotNull(FormatsTest.link(find(cobra.leftOntology, "lung"), "organ"));
    }

    /**
     * Path bounds are relative to the tree, so the tree's screen location is added; for example,
     * bounds (20,36,60,18) at screen (300,400) give (350,445).
     */
    Point rowCentre(TreePath p) {
        java.awt.Rectangle r = tree().getPathBounds(p);
        Point s = tree().getLocationOnScreen();
        return new Point(s.x + r.x + r.width / 2, s.y + r.y + r.height / 2);
    }
}
