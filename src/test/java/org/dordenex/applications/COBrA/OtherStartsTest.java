/*
 * Starts the program's secondary entry points (the tree and node test frames, the help viewer, the
 * OBO and Utility printers and the DAG-Edit reader) and checks what each shows or prints. GUI
 * starts call main on the event thread, and frame then finds the resulting window by its title.
 * Console starts go through printed, which swaps System.out for a buffer while main runs. The
 * reader test runs a local HTTP proxy on its own thread that answers one connection, and routes
 * the reader through it with the standard proxy system properties, which are cleared once main
 * returns.
 */
package org.dordenex.applications.COBrA;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTree;

import org.dordenex.applications.COBrA.gui.OntologyNodeBasedPanel;
import org.dordenex.applications.COBrA.gui.OntologyTreePanel;
import org.dordenex.applications.COBrA.io.DAGEditReader;
import org.dordenex.applications.COBrA.obo.OBO;
import org.dordenex.applications.COBrA.obo.Utility;
import org.dordenex.applications.COBrA.util.HTMLPanel;
import org.junit.Test;

/** The starts beside the main window: the test frames, the help viewer and the printers. */
public class OtherStartsTest extends GuiTestCase {

    /**
     * Returns the showing frame with the given title, once the condition passed to waitFor finds
     * one; any COBrA instance is skipped, so a test frame titled like the main window is never
     * mistaken for it.
     */
    static JFrame frame(final String title) throws Exception {
        // A one-element array lets the anonymous Callable hand the found frame back, since it can
        // only capture final locals.
        final JFrame[] found = new JFrame[1];
        waitFor(new Callable() {
            public Object call() {
                java.awt.Frame[] frames = java.awt.Frame.getFrames();
                // Scans from the end of the array, and the first match found that way is taken.
                for (int i = frames.length - 1; i >= 0; i--) {
                    if (frames[i].isShowing() && frames[i].getTitle().equals(title) && !(frames[i] instanceof COBrA)) {
                        found[0] = (JFrame) frames[i];
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        });
        return found[0];
    }

    @Test
    public void treeFrameReadsAndSavesAGoFlatFile() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                OntologyTreePanel.main(new String[0]);
            }
        });
        // OntologyTreePanel.main and OntologyNodeBasedPanel.main both open a frame under this same
        // title.
        JFrame frame = frame("Ontology Tree Frame");
        final JTree tree = (JTree) search(frame, JTree.class);
        select(item(frame.getJMenuBar(), "File", "Read File"));
        // Three terms, each nested one leading space deeper than the last; the save check below
        // looks for the third line with its two spaces and marker intact.
        chooseFile(file("t.go", "$anatomy ; AN:0000000\n %cell ; AN:0000001\n  <nucleus ; AN:0000002\n"));
        waitFor(new Callable() {
            public Object call() {
                // The root node prints as the bare name, without its ID.
                return Boolean.valueOf(tree.getModel().getRoot().toString().equals("anatomy"));
            }
        });
        select(item(frame.getJMenuBar(), "File", "Save Ontology"));
        final File out = new File(dir, "out.go");
        chooseFile(out);
        waitFor(new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(new String(Files.readAllBytes(out.toPath())).contains("  <nucleus ; AN:0000002"));
            }
        });
    }

    @Test
    public void nodeFrameReadsAFileIntoTheNodeView() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                OntologyNodeBasedPanel.main(new String[0]);
            }
        });
        final JFrame frame = frame("Ontology Tree Frame");
        select(item(frame.getJMenuBar(), "File", "Read File"));
        chooseFile(file("t.go", "$anatomy ; AN:0000000\n %cell ; AN:0000001\n"));
        waitFor(new Callable() {
            public Object call() {
                // Node-view buttons are labelled "[ID] name", so this button shows that the child
                // of the root was read.
                return Boolean.valueOf(button(frame, "[AN:0000001] cell") != null);
            }
        });
    }

    @Test
    public void htmlPanelShowsTheHelpPage() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                HTMLPanel.main(new String[0]);
            }
        });
        JEditorPane pane = (JEditorPane) search(frame("COBrA"), JEditorPane.class);
        assertTrue(pane.getText().contains("COBrA Help"));
    }

    /**
     * Runs start with System.out redirected to an auto-flushing buffer and returns what was
     * printed, decoded with the default charset; the finally block puts the old stream back even
     * if start throws.
     */
    String printed(Runnable start) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            start.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }

    @Test
    public void oboAndUtilityPrintAParsedFile() throws Exception {
        // The same OBO text is fed first to OBO.main, then to Utility.main.
        final String f = file("t.obo", FormatsTest.OBO_TEXT).getPath();
        String out = printed(new Runnable() {
            public void run() {
                OBO.main(new String[] { f });
            }
        });
        assertTrue(out, out.contains("completed reading file: " + f));
        assertTrue(out, out.contains("neuron"));
        assertTrue(out, out.contains("part_of"));
        // With no arguments, OBO.main prints its usage line first and still goes on to print the
        // escaping output checked next.
        out = printed(new Runnable() {
            public void run() {
                OBO.main(new String[0]);
            }
        });
        assertTrue(out, out.startsWith("usage: java OBO <obo-file>"));
        assertTrue(out, out.contains("escaped/unescapded:"));
        out = printed(new Runnable() {
            public void run() {
                Utility.main(new String[] { f });
            }
        });
        assertTrue(out, out.contains("TS:0000003"));
    }

    @Test
    public void dagEditReaderMainReadsThroughTheProxy() throws Exception {
        final byte[] body = "$molecular_function ; GO:0003674\n @is_a@binding ; GO:0005488\n".getBytes("UTF-8");
        // Port 0 takes any free port, bound to loopback only, with a backlog of 5.
        final ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        final String[] request = new String[1];
        // Serves one connection: keeps the request line, read up to its newline, for the
        // assertion, then answers HTTP/1.0 with a Content-Length and the body and closes.
        Thread proxy = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    InputStream in = s.getInputStream();
                    StringBuffer line = new StringBuffer();
                    for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
                        line.append((char) c);
                    }
                    request[0] = line.toString();
                    OutputStream o = s.getOutputStream();
                    // Content-Length counts the body's UTF-8 bytes, which is the figure the
                    // progress bar maximum is compared with below.
                    o.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
                    o.write(body);
                    o.flush();
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        proxy.start();
        // The reader has to connect while these are set, because they are cleared as soon as main
        // returns; the progress maximum is therefore already checked before Read is clicked.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getLocalPort());
        try {
            onEdt(new Runnable() {
                public void run() {
                    DAGEditReader.main(new String[0]);
                }
            });
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        JFrame frame = frame("TestFrame");
        final JProgressBar bar = (JProgressBar) search(frame, JProgressBar.class);
        assertEquals(body.length, bar.getMaximum());
        click("Read");
        // Reading is done once the bar reaches its maximum, that is once all body bytes have been
        // counted.
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(bar.getValue() == bar.getMaximum());
            }
        });
        assertTrue(request[0], request[0].startsWith("GET http://www.geneontology.org/ontology/function.ontology"));
        // After a full read, the first button in the frame, which is expected to be Read, is
        // disabled.
        assertFalse(((JButton) search(frame, JButton.class)).isEnabled());
        server.close();
    }
}
