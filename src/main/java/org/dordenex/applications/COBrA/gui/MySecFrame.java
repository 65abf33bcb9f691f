/*
 * A test window that reads a GO flat file chosen by the user and shows the ontology's root term in
 * an OntologyNodeBasedPanel. The Read item in the File menu opens a file chooser, builds a
 * GoFlatFileReader wired to the frame's progress bar and relationship map, and starts a
 * ReadWorker. The worker uses the frame's reader, statusLabel and nodeBasedPanel fields, and
 * closes the reader in finished. Closing the window or choosing Exit ends the JVM.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;

import org.dordenex.applications.COBrA.SwingWorker;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.gui.util.GUITools;
import org.dordenex.applications.COBrA.io.GoFlatFileReader;

/**
 * Class for trying some tasks out
 * 
 * @see JFrame
 */
@SuppressWarnings("serial")
class MySecFrame extends JFrame {

    /**
     * Keys are the one-character symbols "%", "<" and "~", each mapped to a GoRelationshipType in
     * the constructor; the map is passed to every reader that is created.
     */
    HashMap relationshipTypes = new HashMap();
    JProgressBar progressBar = new JProgressBar();
    /**
     * Replaced on each Read; ReadWorker reads from and closes whatever reader this field holds.
     */
    GoFlatFileReader reader;
    SwingWorker readWorker, writeWorker;
    JFileChooser fc = new JFileChooser();
    JLabel statusLabel;
    OntologyNodeBasedPanel nodeBasedPanel;


    /**
     * The constructor makes the frame visible itself, so creating the object is enough to open the
     * window.
     */
    MySecFrame(String title) throws IOException {
        super(title);

        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel statusPanel = new JPanel(new GridLayout(1, 2));

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        GoRelationshipType type = new GoRelationshipType("is-a", Color.WHITE,
                Color.DARK_GRAY);
        relationshipTypes.put("%", type);
        GoRelationshipType type2 = new GoRelationshipType("part-of",
                Color.WHITE, Color.BLUE);
        relationshipTypes.put("<", type2);
        GoRelationshipType type3 = new GoRelationshipType("lineage",
                Color.WHITE, Color.RED);
        relationshipTypes.put("~", type3);

        progressBar.setStringPainted(true);
        statusLabel = new JLabel("Status");
        statusPanel.add(statusLabel);
        statusPanel.add(progressBar);
        statusPanel.setBorder(BorderFactory.createEtchedBorder());

        Vector relTypes = new Vector();
        relTypes.add(type);
        relTypes.add(type2);
        relTypes.add(type3);

        // Created empty; it receives a term only after a read succeeds.
        nodeBasedPanel = new OntologyNodeBasedPanel();

        mainPanel.add(nodeBasedPanel, BorderLayout.CENTER);

        mainPanel.add(statusPanel, BorderLayout.SOUTH);
        createMenuBar();
        getContentPane().add(mainPanel);

        // Closing the window exits the whole JVM, not just this frame.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });

        setSize(400, 600);
        GUITools.centerJFrame(this);
        setVisible(true);

    }

    

    protected void createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(fileMenu);

        JMenuItem item = new JMenuItem("Read File", KeyEvent.VK_O);
        // Alt+O opens a file here, and Alt+E below exits.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.ALT_MASK));
        item.addActionListener(new ReadActionListener());
        fileMenu.add(item);

        fileMenu.addSeparator();

        JMenuItem exitItem = new JMenuItem("Exit", KeyEvent.VK_E);
        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                KeyEvent.ALT_MASK));
        exitItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                System.exit(0);
            }
        });
        fileMenu.add(exitItem);

        setJMenuBar(menuBar);
    }

    class ReadActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            int returnVal = fc.showOpenDialog(MySecFrame.this);

            // Only an approved choice starts a read; Cancel sets a blue status message, and any
            // other result, such as an error, does nothing.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();

                try {
                    // If the reader constructor throws, the exception is only printed: no worker
                    // starts and the status text stays as it was.
                    reader = new GoFlatFileReader(file, progressBar, relationshipTypes);
                    statusLabel.setText("Read " + file.getName());
                    progressBar.setValue(0);
                    readWorker = new ReadWorker(MySecFrame.this);
                    readWorker.start();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (returnVal == JFileChooser.CANCEL_OPTION) {
                statusLabel.setForeground(Color.BLUE);
                statusLabel.setText("Canceled read command.");
            }

        }
    }

    static class ReadWorker extends SwingWorker {
        private final MySecFrame frame;

        ReadWorker(MySecFrame frame) {
            this.frame = frame;
        }

        
        /**
         * Returns the ontology, or null when reading failed. On failure, the reader's last message
         * goes into the status label and the panel keeps its old content.
         */
        public Object construct() {
            GoOntology ontology = frame.reader.read();
            if (ontology == null) {
                frame.statusLabel.setText(frame.reader.getMessages().getLastMessage().toString());
                return null;
            }
            else {
                frame.nodeBasedPanel.setGoTerm(ontology.getRootTerm(), ontology);
            }
            return ontology;
        }

       
        /**
         * Closes the reader whether or not the read produced an ontology; a failure to close is
         * only printed.
         */
        public void finished() {
            try {
                frame.reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
