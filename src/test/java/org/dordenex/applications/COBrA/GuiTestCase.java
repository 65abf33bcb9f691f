/*
 * Base for the GUI tests. Before each test it silences logging, makes a new temporary folder and
 * builds a new main window on the event thread, and after each test it disposes every window.
 * Actions that can open a modal dialog are posted with invokeLater, so the test thread stays free
 * to answer them. waitFor then polls until a dialog, chooser or piece of state appears, after
 * which showing, chooseFile, answer and click act on it. item, select and open walk the menu bar
 * by menu text, while find and addChild work on the ontology model directly, so tests must open a
 * dialog before answering it and wait for state before asserting on it.
 */
package org.dordenex.applications.COBrA;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;

/** A fresh main window for each test, a folder for its files, and hands for its dialogs. */
public abstract class GuiTestCase {

    /**
     * Assigned on the event thread by startWindow; the tests read its fields from the test thread.
     */
    protected COBrA cobra;

    /**
     * A new temporary folder for each test, where file writes its inputs and the save tests put
     * their outputs.
     */
    protected File dir;

    @Before
    public void startWindow() throws Exception {
        LoggerCreator.createNullLogger();
        dir = Files.createTempDirectory("cobra").toFile();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // invokeAndWait blocks until run has finished, so cobra is set before startWindow
                // returns and the test body begins.
                cobra = new COBrA(false);
            }
        });
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Every window is disposed, dialogs left open by a failed test included, so the
                // next test's searches over showing windows meet only its own.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    windows[i].dispose();
                }
            }
        });
    }

    /**
     * Closes the writer before returning, so a reader sees the whole text; a file that already has
     * this name is replaced.
     */
    protected File file(String name, String text) throws Exception {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * A depth-first search from the root through child links only, taking children in order; it
     * returns the first term with the name, or null.
     */
    protected static GoTerm find(GoOntology ontology, String name) {
        return find(ontology.getRootTerm(), name);
    }

    protected static GoTerm find(GoTerm term, String name) {
        if (term.getName().equals(name)) {
            return term;
        }
        for (int i = 0; i < term.getChildren().size(); i++) {
            GoTerm found = find(term.getChildren().getRelationship(i).getRelative(), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the type from relationshipTypes by symbol and records the link on both ends, so the
     * parent lists the child and the child lists the parent, as the round-trip and tree checks
     * need.
     */
    protected void addChild(GoTerm parent, GoTerm child, String symbol) {
        GoRelationshipType type = (GoRelationshipType) cobra.relationshipTypes.get(symbol);
        parent.addChild(new GoRelationship(child, type));
        child.addParent(new GoRelationship(parent, type));
    }

    /** Runs the action on the event thread without waiting: it may open a modal dialog. */
    protected void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /**
     * Blocks until the action has run; an action that opens a modal dialog would block here until
     * the dialog closes, and those go through later instead.
     */
    protected void onEdt(final Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    protected static void waitFor(Callable condition) throws Exception {
        // Polls every 50 ms for up to 20 seconds. A condition that throws counts as not yet true,
        // so it may read fields that are still null.
        long end = System.currentTimeMillis() + 20000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
        // let the event queue settle
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    /**
     * Only Boolean.TRUE counts; null, FALSE or an exception all count as not holding.
     */
    static boolean holds(Callable condition) {
        try {
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            return false;
        }
    }

    /** The first showing dialog that holds a component of the given class. */
    protected static Component showing(final Class type) throws Exception {
        return showing(type, null);
    }

    /** The same, passing over the given window, such as the dialog that opened the one sought. */
    protected static Component showing(final Class type, final Window except) throws Exception {
        // A one-element array lets the anonymous Callable hand its hit back to the enclosing
        // method.
        final Component[] found = new Component[1];
        waitFor(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                // Goes through the window list backwards and looks only in showing Dialogs other
                // than except, so the main frame is never searched.
                for (int i = windows.length - 1; i >= 0; i--) {
                    if (windows[i] instanceof Dialog && windows[i].isShowing() && windows[i] != except) {
                        found[0] = search(windows[i], type);
                        if (found[0] != null) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
            }
        });
        return found[0];
    }

    /**
     * Depth-first through the component tree, returning the first match in child order or null;
     * isInstance also matches subclasses of the type.
     */
    protected static Component search(Component c, Class type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = search(children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the file in the file chooser that is showing. */
    protected static void chooseFile(final File f) throws Exception {
        // Waits for a showing dialog that holds a chooser, then selects and approves on the event
        // thread; approving closes the chooser dialog, so the action that opened it goes on with
        // this file.
        final JFileChooser chooser = (JFileChooser) showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(f);
                chooser.approveSelection();
            }
        });
    }

    /** Answers the option or input dialog that is showing with the given value. */
    protected static String answer(final Object value) throws Exception {
        // The message is read before the pane is answered and returned, so a test can check the
        // wording of the dialog it closed.
        final JOptionPane pane = (JOptionPane) showing(JOptionPane.class);
        final String message = String.valueOf(pane.getMessage());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // For an input dialog the value becomes the input and OK is pressed; otherwise the
                // value is the chosen option itself, and the tests pass Integer 0, the value of
                // OK_OPTION.
                if (pane.getWantsInput()) {
                    pane.setInputValue(value);
                    pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                } else {
                    pane.setValue(value);
                }
            }
        });
        return message;
    }

    /** Clicks the button with the given text in the dialog that is showing it. */
    protected static void click(final String text) throws Exception {
        // One-element array so the Callable can pass the found button out.
        final AbstractButton[] button = new AbstractButton[1];
        waitFor(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                // Any showing window is searched, the main frame included, unlike showing, which
                // looks only in dialogs.
                for (int i = windows.length - 1; i >= 0; i--) {
                    if (windows[i].isShowing()) {
                        button[0] = button(windows[i], text);
                        if (button[0] != null) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
            }
        });
        // a button may open a modal dialog, so the click is not waited for; the no-op runs once
        // the click has returned or its dialog pumps events
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button[0].doClick();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    /** Presses and releases the mouse on the row of the path, as a user's click does. */
    protected static void clickRow(final javax.swing.JTree tree, final javax.swing.tree.TreePath path, final int button) throws Exception {
        // scrollPathToVisible expands the parents first, without which getPathBounds could give
        // null for a collapsed row; the press and release both go to the centre of the row's
        // bounds.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.scrollPathToVisible(path);
                java.awt.Rectangle r = tree.getPathBounds(path);
                int x = r.x + r.width / 2, y = r.y + r.height / 2;
                // Any value other than 1 gets the button-3 mask, and the release marks a popup
                // trigger only when button is 3, so a right click can open the tree's popup menu.
                int mask = button == 1 ? java.awt.event.InputEvent.BUTTON1_DOWN_MASK : java.awt.event.InputEvent.BUTTON3_DOWN_MASK;
                long now = System.currentTimeMillis();
                tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, false, button));
                tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, button == 3, button));
            }
        });
    }

    /**
     * Matches on the exact text and on being showing, so a hidden button with the same text in
     * another window is passed over.
     */
    static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                AbstractButton found = button(children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The menu item at the end of the path of menu texts, e.g. "File", "Left Ontology", "Exit". */
    protected JMenuItem item(String... path) {
        return item(cobra.menuBar, path);
    }

    /**
     * Each text is looked up among the items of the previous menu, starting from the menu bar.
     * When two items share a text the last one wins, and a missing text fails the test with that
     * text as the message; every element but the last must be a JMenu for the cast to work.
     */
    protected static JMenuItem item(javax.swing.JMenuBar bar, String... path) {
        JMenuItem found = null;
        for (int i = 0; i < path.length; i++) {
            Component[] candidates = (i == 0) ? bar.getComponents() : ((JMenu) found).getMenuComponents();
            found = null;
            for (int j = 0; j < candidates.length; j++) {
                if (candidates[j] instanceof JMenuItem && path[i].equals(((JMenuItem) candidates[j]).getText())) {
                    found = (JMenuItem) candidates[j];
                }
            }
            assertNotNull(path[i], found);
        }
        return found;
    }

    /**
     * Posted through later because a menu action may open a modal dialog, so this returns before
     * the action has run.
     */
    protected void select(String... path) {
        select(item(path));
    }

    protected void select(final JMenuItem item) {
        later(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    /**
     * Compares trimmed text, so labels with padding match; returns null if no JButton in the tool
     * bar has that text.
     */
    protected JButton toolButton(String text) {
        for (int i = 0; i < cobra.toolBar.getComponentCount(); i++) {
            Component c = cobra.toolBar.getComponent(i);
            if (c instanceof JButton && text.equals(((JButton) c).getText().trim())) {
                return (JButton) c;
            }
        }
        return null;
    }

    /** Opens a file on one side through the menu, the file chooser and the format question. */
    protected void open(String side, File f, String format) throws Exception {
        // The steps follow the order the window asks: the menu opens the chooser, then the format
        // question appears. The wait ends once that side's read flag is set and the cursor is back
        // to type 0, the default cursor, which marks the end of the read.
        select("File", side + " Ontology", "Open " + side + " Ontology");
        chooseFile(f);
        answer(format);
        final boolean left = side.equals("Left");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf((left ? cobra.leftOntologyRead : cobra.rightOntologyRead) && cobra.getCursor().getType() == 0);
            }
        });
    }

    /**
     * A prefix match, so a status that adds detail after the text still counts; it also waits for
     * the default cursor.
     */
    protected void waitForStatus(final String text) throws Exception {
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.statusLabel.getText().startsWith(text) && cobra.getCursor().getType() == 0);
            }
        });
    }
}
