/*
 * Drives the COBrA window through its Edit, Help and File menus and checks what each action does
 * to the two ontologies, their trees, the relationship-type map and the user profile. Each test
 * triggers a menu item with select, changes Swing components on the event thread through onEdt or
 * later, and then polls with waitFor until the change shows before it asserts. Where an action
 * opens a dialog, the test compares the message text that answer returns with the expected prompt.
 * Most tests first load both sides through openBoth, so that searches by ID have terms to find.
 * The exit test replaces the shared cobra field with a subclass whose exit only records that it
 * was called.
 */
package org.dordenex.applications.COBrA;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.TransferableTreeNode;
import org.junit.Test;

/** The Edit and Help menus, the user profile and exit. */
public class EditHelpTest extends GuiTestCase {

    /**
     * Loads OBO text from FormatsTest into the left side and flat GO text into the right side,
     * giving the tests that need two populated trees the same fixture.
     */
    void openBoth() throws Exception {
        open("Left", file("left.obo", FormatsTest.OBO_TEXT), COBrA.OBO_FLAT);
        open("Right", file("right.go", FormatsTest.FLAT_TEXT), COBrA.GO_FLAT);
    }

    /**
     * Runs searchForID on the event thread, and the tests then read the panel's selection through
     * getLastObject or getSelectionPath.
     */
    void selectId(final org.dordenex.applications.COBrA.gui.OntologyTreePanel panel, final String id) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                panel.searchForID(id);
            }
        });
    }

    @Test
    public void pasteSelectionFromRightToLeft() throws Exception {
        openBoth();
        // With nothing copied yet, the paste must stop at this message and leave the left ontology
        // unchanged.
        select("Edit", "Paste Selection from Right to Left");
        assertEquals("First Copy a term in the Right ontology", answer(Integer.valueOf(0)));
        // Copy Term on the right tree, as its right-click menu does
        selectId(cobra.rightOntologyTreePanel, "AN:0000002");
        // Wraps the selected right node, marks it as copied and puts it on the right tree's
        // clipboard, so the paste has something to take.
        TransferableTreeNode copied = new TransferableTreeNode((GoTermNode) cobra.rightOntologyTreePanel.getLastObject());
        copied.setCopied(true);
        cobra.rightOntologyTreePanel.getTree().getClipBoard().setContents(copied, cobra.rightOntologyTreePanel.getTree());
        selectId(cobra.leftOntologyTreePanel, "TS:0000003");
        // Clicking the selected row gives the paste its target in the left tree.
        clickRow(cobra.leftOntologyTreePanel.getTree(), cobra.leftOntologyTreePanel.getTree().getSelectionPath(), 1);
        select("Edit", "Paste Selection from Right to Left");
        // The paste finishes asynchronously, so the test polls until a nucleus term exists on the
        // left.
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "nucleus") != null);
            }
        });
        GoTerm nucleus = find(cobra.leftOntology, "nucleus");
        // The pasted term is linked to neuron by partOf, and the next assertion shows it is a
        // separate object from the right-hand nucleus, not a shared one.
        assertEquals("neuron partOf", FormatsTest.link(nucleus, "neuron"));
        assertNotSame(find(cobra.rightOntology, "nucleus"), nucleus);
    }

    @Test
    public void setAndClearTheSearchRoot() throws Exception {
        openBoth();
        // Clearing the selection first sends Set Root for Search down its no-selection branch,
        // which only prompts.
        onEdt(new Runnable() {
            public void run() {
                cobra.rightOntologyTreePanel.getTree().clearSelection();
            }
        });
        select("Edit", "Right Ontology Search", "Set Root for Search");
        assertEquals("Select a GO term", answer(Integer.valueOf(0)));
        selectId(cobra.rightOntologyTreePanel, "AN:0000001");
        select("Edit", "Right Ontology Search", "Set Root for Search");
        // After the root is set, the panel's checkbox is relabelled with the root term's name,
        // here cell for AN:0000001.
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(button(cobra.rightOntologyTreePanel, "Start at: cell") != null);
            }
        });
        select("Edit", "Right Ontology Search", "Clear Root for Search");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(button(cobra.rightOntologyTreePanel, "Start at selected term") != null);
            }
        });
        // Clearing the root restores the default label, and the box is left unchecked.
        assertFalse(((JCheckBox) button(cobra.rightOntologyTreePanel, "Start at selected term")).isSelected());
    }

    @Test
    public void addNewRelationshipTypeThenShowIt() throws Exception {
        // Runs without openBoth, so adding a relationship type needs no loaded ontology.
        select("Edit", "Add New Relationship Type");
        final JTextField name = (JTextField) showing(JTextField.class);
        onEdt(new Runnable() {
            public void run() {
                name.setText("develops_into");
            }
        });
        click("Add");
        assertTrue(cobra.relationshipTypes.containsKey("develops_into"));
        // an existing name, and one that Namespace maps onto an existing symbol, add nothing
        int before = cobra.relationshipTypes.size();
        onEdt(new Runnable() {
            public void run() {
                name.setText("part_of");
            }
        });
        click("Add");
        // The map size is unchanged and the field still holds the rejected name.
        assertEquals(before, cobra.relationshipTypes.size());
        assertEquals("part_of", name.getText());
        click("OK");
        select("Help", "Show Relationship Types");
        // A showing dialog titled Existing Relationship Types that holds no text field counts as
        // the read-only listing, which tells it apart from an input dialog such as the one used
        // above.
        waitFor(new Callable() {
            public Object call() {
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++) {
                    if (w[i].isShowing() && w[i] instanceof javax.swing.JDialog && ((javax.swing.JDialog) w[i]).getTitle().equals("Existing Relationship Types")
                            && search(w[i], JTextField.class) == null) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        });
    }

    @Test
    public void replaceNamespaceOnTheLeft() throws Exception {
        openBoth();
        select("Edit", "Search and Replace Namespace Left");
        final JTextField oldField = (JTextField) showing(JTextField.class);
        // The first text field found is taken as the old namespace, and component 3 of its parent
        // as the field for the new namespace.
        onEdt(new Runnable() {
            public void run() {
                ((JTextField) oldField.getParent().getComponent(3)).setText("http://example.org/new#");
            }
        });
        click("OK");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf("http://example.org/new#".equals(find(cobra.leftOntology, "neuron").getNameSpace()));
            }
        });
        // The replacement also reaches the left root term, while the right ontology keeps its own
        // namespace.
        assertEquals("http://example.org/new#", cobra.leftOntology.getRootTerm().getNameSpace());
        assertFalse("http://example.org/new#".equals(cobra.rightOntology.getRootTerm().getNameSpace()));
    }

    @Test
    public void relationshipTypesMenuHidesAndShowsLinks() throws Exception {
        openBoth();
        // The menu label ends in trailing spaces, and the lookup has to match it exactly.
        final JCheckBoxMenuItem partOf = (JCheckBoxMenuItem) item("Edit", "Relationship Types Right", "partOf       ");
        // cell is the root's first child and starts with one visible child, the one reached
        // through a partOf link.
        final GoTermNode cell = (GoTermNode) ((GoTermNode) cobra.rightOntologyTreePanel.getTree().getModel().getRoot()).getChildAt(0);
        assertEquals(1, cobra.rightOntologyTreePanel.getTree().getModel().getChildCount(cell));
        // Unchecking partOf hides that link, so cell's child count falls from 1 to 0.
        later(new Runnable() {
            public void run() {
                partOf.doClick();
            }
        });
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.rightOntologyTreePanel.getTree().getModel().getChildCount(cell) == 0);
            }
        });
        // Checking partOf again brings the hidden child back, so the count returns to 1.
        later(new Runnable() {
            public void run() {
                partOf.doClick();
            }
        });
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.rightOntologyTreePanel.getTree().getModel().getChildCount(cell) == 1);
            }
        });
    }

    @Test
    public void userProfileGivesTheNextTermId() throws Exception {
        select("File", "Edit User Profile");
        final JTextField nameField = (JTextField) showing(JTextField.class);
        final java.awt.Container panel = nameField.getParent().getParent();
        onEdt(new Runnable() {
            public void run() {
                // An empty author name must be refused with a message before anything is stored.
                nameField.setText("");
            }
        });
        click("OK");
        assertEquals("No name for the author specified.", answer(Integer.valueOf(0)));
        onEdt(new Runnable() {
            public void run() {
                nameField.setText("Ann");
                // Collects the first JTextField under each child of the panel, and the array size
                // assumes there are at most four children. Index 1 is the ID prefix and index 2
                // the padding, as the assertions on getIDPrefix and getPadding confirm.
                JTextField[] fields = new JTextField[4];
                for (int i = 0, j = 0; i < panel.getComponentCount(); i++) {
                    fields[j++] = (JTextField) search(panel.getComponent(i), JTextField.class);
                }
                fields[1].setText("QQ");
                fields[2].setText("4");
            }
        });
        click("OK");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf("QQ".equals(cobra.userProfile.getIDPrefix()));
            }
        });
        assertEquals("Ann", cobra.userProfile.getName());
        assertEquals(4, cobra.userProfile.getPadding());
        select("File", "Right Ontology", "Create New Ontology");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.rightOntologyRead);
            }
        });
        // A prefix of QQ and a padding of 4 turn the first ID into QQ, a colon and 0 padded to
        // four digits, which gives QQ:0000, so new ontologies take their IDs from the profile.
        assertEquals("QQ:0000", cobra.rightOntology.getRootTerm().getCompleteId());
        // The right panel holds the same profile object, not a copy.
        assertSame(cobra.userProfile, cobra.rightOntologyTreePanel.getUserProfile());
    }

    @Test
    public void exitAsksAndListsUnsavedOntologies() throws Exception {
        // The one-element arrays let the anonymous classes hand results back to the test method.
        final boolean[] exited = new boolean[1];
        final COBrA[] window = new COBrA[1];
        onEdt(new Runnable() {
            public void run() {
                // Overriding exit records the call instead of shutting down, so the test can
                // observe whether exit was reached.
                window[0] = new COBrA(false) {
                    protected synchronized void exit() {
                        exited[0] = true;
                    }
                };
            }
        });
        // Points the shared helpers at the new window.
        cobra = window[0];
        select("File", "Left Ontology", "Create New Ontology");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(window[0].leftOntologyRead);
            }
        });
        select("File", "Exit");
        // Answering option 1 declines the exit, and exited stays false.
        assertEquals("Do you want to exit COBrA ?", answer(Integer.valueOf(1)));
        assertFalse(exited[0]);
        // A window-closing event takes the same exit path. The first answer of 0 accepts the
        // confirmation, and a second prompt then lists the unsaved left ontology; accepting that
        // too lets exit run.
        later(new Runnable() {
            public void run() {
                window[0].dispatchEvent(new java.awt.event.WindowEvent(window[0], java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        answer(Integer.valueOf(0));
        assertEquals("There are unsaved changes to:\n the Left ontology;\nQuit anyway ?", answer(Integer.valueOf(0)));
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(exited[0]);
            }
        });
    }

    @Test
    public void helpShowsTheHelpPageAndAboutTheVersion() throws Exception {
        select("Help", "Show Help");
        // The help browser is a frame, and the test waits until it shows and its pane contains
        // Annotate, which means the help page has loaded.
        waitFor(new Callable() {
            public Object call() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i].isShowing() && frames[i].getTitle().equals("COBrA Help Browser")) {
                        JEditorPane pane = (JEditorPane) search(frames[i], JEditorPane.class);
                        return Boolean.valueOf(pane.getText().contains("Annotate"));
                    }
                }
                return Boolean.FALSE;
            }
        });
        select("Help", "About COBrA");
        JTextArea text = (JTextArea) showing(JTextArea.class);
        // The About text has to include the current version number from COBrA.versionNo.
        assertTrue(text.getText().contains("Version " + COBrA.versionNo));
        click("OK");
    }
}
