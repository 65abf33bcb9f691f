/*
 * Drives the main window as a user would, through menus, file choosers and answer dialogs, and
 * checks what it shows: menus, toolbar buttons, title, tab titles, status text and the files it
 * writes. Some tests inspect the window's fields directly, such as the read flags, the loaded
 * ontologies and the saved state of a tree panel. One test starts a second window through main
 * with the debug option and watches the log handler for the task step it records. GuiTestCase
 * creates and disposes the windows around each test.
 */
package org.dordenex.applications.COBrA;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.GoXMLReader;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.sweb.SWEBTools;
import org.junit.Test;

/** The main window: its menus and toolbar, and opening and saving ontologies as a user does. */
public class MainWindowTest extends GuiTestCase {

    @Test
    public void startShowsMenusToolbarAndStatus() throws Exception {
        // Menus are checked by position, so their order is part of what is expected.
        String[] menus = { "File", "Edit", "Tools", "Help" };
        for (int i = 0; i < menus.length; i++) {
            assertEquals(menus[i], cobra.menuBar.getMenu(i).getText());
        }
        String[] buttons = { "Left", "Right", "Mapping Ontology", "Reference Ontology", "Annotate" };
        for (int i = 0; i < buttons.length; i++) {
            assertNotNull(buttons[i], toolButton(buttons[i]));
        }
        // Annotate stays disabled until both sides hold an ontology, as the open test checks after
        // each side.
        assertFalse(toolButton("Annotate").isEnabled());
        assertEquals("Initialised", cobra.statusLabel.getText());
        assertTrue(cobra.isShowing());
    }

    @Test
    public void debugOptionStartsTheTaskModeThatLogsEachStep() throws Exception {
        // Collects each log message so the test can check the last one written.
        final java.util.Vector records = new java.util.Vector();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            public void publish(java.util.logging.LogRecord record) {
                records.add(record.getMessage());
            }
            public void flush() {}
            public void close() {}
        };
        // The level and handler are set before main runs, so messages logged while the window
        // starts and runs are captured.
        LoggerCreator.getLogger().setLevel(java.util.logging.Level.INFO);
        LoggerCreator.getLogger().addHandler(handler);
        try {
            onEdt(new Runnable() {
                public void run() {
                    COBrA.main(new String[] { "-debug" });
                }
            });
            Frame[] frames = Frame.getFrames();
            // The window that main created is taken as the last frame in the list, after the one
            // startWindow made.
            COBrA started = (COBrA) frames[frames.length - 1];
            assertTrue(started.doTask);
            // The window from startWindow shows no Start Task button; only the one started with
            // the debug option does.
            assertNull(button(cobra, "Start Task"));
            // the first Start shows the task's intro, the second starts it and logs the step
            final javax.swing.AbstractButton start = button(started, "Start Task");
            onEdt(new Runnable() {
                public void run() {
                    start.doClick();
                    start.doClick();
                }
            });
            assertEquals("(1) Start of 1st task. Ontology Browsing", records.lastElement());
        } finally {
            // The handler is removed even when an assertion fails, so it does not keep collecting
            // messages in later tests.
            LoggerCreator.getLogger().removeHandler(handler);
        }
    }

    @Test
    public void createNewOntologyTakesItsRootIdFromTheProfile() throws Exception {
        // Prefix ZZ with padding 3 is expected to give the root id ZZ:000: the prefix, a colon and
        // three digits.
        cobra.userProfile.setIDPrefix("ZZ");
        cobra.userProfile.setPadding(3);
        select("File", "Left Ontology", "Create New Ontology");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.leftOntologyRead);
            }
        });
        assertEquals("ZZ:000", cobra.leftOntology.getRootTerm().getCompleteId());
        assertEquals("root", cobra.leftOntologyTreePanel.getTree().getModel().getRoot().toString());
        assertFalse(cobra.leftOntologyTreePanel.getIsSaved());
        // a plain Save of an ontology that has no file
        select("File", "Left Ontology", "Save Left Ontology");
        // The new ontology has no file, so a plain Save is expected to end in the No Filename
        // status without asking for a file.
        waitForStatus("Error writing file: No Filename");
    }

    @Test
    public void openBothSidesThenSaveAsOwlAndRead() throws Exception {
        // The title is COBrA and two spaces followed by the left file name, joined with " - " to
        // the right one once both sides are open; each side's first tab is named after its root
        // term.
        open("Left", file("left.obo", FormatsTest.OBO_TEXT), COBrA.OBO_FLAT);
        assertEquals("COBrA  left.obo", cobra.getTitle());
        assertEquals("animal", cobra.leftTabPane.getTitleAt(0));
        assertSame(cobra.leftOntologyTreePanel, cobra.leftTabPane.getComponentAt(0));
        assertFalse(toolButton("Annotate").isEnabled());
        open("Right", file("right.go", FormatsTest.FLAT_TEXT), COBrA.GO_FLAT);
        assertEquals("COBrA  left.obo - right.go", cobra.getTitle());
        assertTrue(toolButton("Annotate").isEnabled());
        assertEquals("anatomy", cobra.rightTabPane.getTitleAt(0));
        assertEquals(4, cobra.leftTabPane.getTabCount());

        select("File", "Left Ontology", "Save Left Ontology As");
        // Save As asks for the format first and then the file; choosing OWL adds .owl to the name
        // given, so saved.obo is written as saved.obo.owl.
        answer(COBrA.XSPAN_OWL);
        chooseFile(new File(dir, "saved.obo"));
        final File saved = new File(dir, "saved.obo.owl");
        waitForStatus("Write saved.obo.owl");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.statusPanel.getComponentCount() == 2);
            }
        });
        // The saved file is read outside the window, with the same map and format constant the OWL
        // writer used.
        GoOntology back = new GoXMLReader(saved, new javax.swing.JProgressBar(), cobra.relationshipTypes, SWEBTools.XSPAN_OWL).read();
        GoTerm neuron = find(back, "neuron");
        assertEquals("cell subClassOf", FormatsTest.link(neuron, "cell"));
        assertTrue(cobra.leftOntologyTreePanel.getIsSaved());
    }

    @Test
    public void saveInTheFormatReadIsRefusedWhereNoWriterExists() throws Exception {
        // A plain Save writes in the format the file was read in; for a file read by DAGEditReader
        // the status is expected to report that the format is not supported.
        open("Left", file("left.dag", "$anatomy ; AN:0\n @is_a@cell ; AN:1\n"), COBrA.DEDIT_FLAT);
        assertNotNull(find(cobra.leftOntology, "cell"));
        select("File", "Left Ontology", "Save Left Ontology");
        waitForStatus("Error writing file: Format is not supported");
    }

    @Test
    public void fileThatTheReaderRejectsEndsInTheErrorMessage() throws Exception {
        select("File", "Right Ontology", "Open Right Ontology");
        // The term line comes before any root line, which the flat reader rejects, so the side
        // stays unread and its ontology has no root term.
        chooseFile(file("bad.go", " %cell ; AN:1\n"));
        answer(COBrA.GO_FLAT);
        waitForStatus("Error reading file");
        assertFalse(cobra.rightOntologyRead);
        assertNull(cobra.rightOntology.getRootTerm());
    }
}
