/*
 * A standalone window that reads a GO flat file into one ontology tree panel, writes the panel's
 * ontology back out, and lets the user hide or show each relationship type. The constructor
 * creates the three relationship types once, stores them in relationshipTypes, and passes the same
 * objects to the panel and to the Visible menu. A read or write command opens the file chooser and
 * builds a reader or writer tied to the shared progress bar. It stores that reader or writer in a
 * frame field and starts a worker. The worker's construct uses the field and its finished closes
 * it. Closing the window or choosing Exit stops the JVM.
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
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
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
import org.dordenex.applications.COBrA.io.GoFlatFileWriter;

/**
 *  A simple ontology frame that reads and writes GO flat files in Swing worker threads.
 */
class MyFrame extends JFrame {

	/**
	 * The keys are "%", "<" and "~". createMenuBar looks types up by these same keys, and the same
	 * map goes to every reader and writer.
	 */
	HashMap relationshipTypes = new HashMap();

	JProgressBar progressBar;
    /**
     * Replaced on every approved read. ReadWorker gets it through the frame each time it needs it,
     * not through a copy of its own.
     */
    GoFlatFileReader reader;
    GoFlatFileWriter writer;

    SwingWorker readWorker, writeWorker;
    JLabel statusLabel;
	OntologyTreePanel treePanel;
	/**
	 * One chooser serves both the open and save dialogs, so each dialog starts in the directory
	 * used last.
	 */
	JFileChooser fc;
    
    MyFrame (String title) throws IOException {
        super(title);
        fc = new JFileChooser();
		progressBar = new JProgressBar();
        JPanel topPanel = new JPanel(new BorderLayout());
        JPanel statusPanel = new JPanel(new GridLayout(1, 2));

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		 
		GoRelationshipType isA = new GoRelationshipType("is-a", Color.WHITE, Color.DARK_GRAY);
		relationshipTypes.put("%", isA);
		GoRelationshipType partOf = new GoRelationshipType("part-of", Color.WHITE, Color.BLUE);
		relationshipTypes.put("<", partOf);
		GoRelationshipType lineage = new GoRelationshipType("lineage", Color.WHITE, Color.RED);
		relationshipTypes.put("~", lineage);

		progressBar.setStringPainted(true);
        statusLabel = new JLabel("Status");
        statusPanel.add(statusLabel);
        statusPanel.add(progressBar);
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
		
		// The panel gets the same three objects that are stored in the map, so the type each
		// HideActionListener passes is the one the panel already holds.
		Vector rels = new Vector();
		rels.add(isA);
		rels.add(partOf);
		rels.add(lineage);
		        
		treePanel = new OntologyTreePanel(rels, true);
		
        topPanel.add(treePanel, BorderLayout.CENTER);
        
        topPanel.add(statusPanel, BorderLayout.SOUTH);
        // This must run after treePanel is assigned, because every HideActionListener captures the
        // panel reference when it is built.
        createMenuBar();
        this.getContentPane().add(topPanel);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent e) { System.exit(0); }
        });
		setSize(400, 700);
		GUITools.centerJFrame(this);
        // Building a MyFrame shows it straight away, so callers do not call setVisible themselves.
        setVisible(true);
    }

	protected void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		
		// create File menu
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		menuBar.add(fileMenu);
		
		JMenuItem readItem = new JMenuItem("Read File", KeyEvent.VK_O);
		// The accelerators are Alt+O to read, Alt+S to save and Alt+E to exit.
		readItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
			ActionEvent.ALT_MASK));
		readItem.addActionListener(new ReadActionListener());
		fileMenu.add(readItem);
		
		JMenuItem saveItem = new JMenuItem("Save Ontology", KeyEvent.VK_S);
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
			ActionEvent.ALT_MASK));
		saveItem.addActionListener(new WriteActionListener());
		fileMenu.add(saveItem);
		
		fileMenu.addSeparator();
		
		JMenuItem exitItem = new JMenuItem("Exit", KeyEvent.VK_E);
		exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
			ActionEvent.ALT_MASK));
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { System.exit(0); }
		});
		fileMenu.add(exitItem);

		// create "Visible" menu
		JMenu hideMenu = new JMenu("Visible");
		hideMenu.setMnemonic(KeyEvent.VK_V);
		menuBar.add(hideMenu);

		JCheckBoxMenuItem checkItem1 = new JCheckBoxMenuItem("is-a");
		// Each check item starts selected, so the first click clears it and hides that type.
		checkItem1.setSelected(true);
		checkItem1.addActionListener
			(new HideActionListener((GoRelationshipType)relationshipTypes.get("%"), treePanel));
		hideMenu.add(checkItem1);

		JCheckBoxMenuItem checkItem2 = new JCheckBoxMenuItem("part-of");
		checkItem2.setSelected(true);
		checkItem2.addActionListener
			(new HideActionListener((GoRelationshipType)relationshipTypes.get("<"), treePanel));
		hideMenu.add(checkItem2);

		JCheckBoxMenuItem checkItem3 = new JCheckBoxMenuItem("lineage");
		checkItem3.setSelected(true);
		checkItem3.addActionListener
			(new HideActionListener((GoRelationshipType)relationshipTypes.get("~"), treePanel));
		hideMenu.add(checkItem3);

		setJMenuBar(menuBar);
	}

	class ReadActionListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			// This call blocks until the user closes the dialog, which returns APPROVE_OPTION,
			// CANCEL_OPTION or an error value.
			int returnVal = fc.showOpenDialog(MyFrame.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				try {
					// If the reader constructor throws, nothing is started and the status label
					// keeps its old text.
					reader = new GoFlatFileReader(file, progressBar, relationshipTypes);
					statusLabel.setText("Read "+file.getName());
					progressBar.setValue(0);
					readWorker = new ReadWorker(MyFrame.this);
					readWorker.start();
				} catch (IOException ex) {ex.printStackTrace();}
			} else if (returnVal == JFileChooser.CANCEL_OPTION) {
				statusLabel.setForeground(Color.BLUE);
				statusLabel.setText("Canceled read command.");
			}
		}
	}

	class WriteActionListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			int returnVal = fc.showSaveDialog(MyFrame.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				try {
					// new FileWriter creates or truncates the chosen file as soon as the save is
					// approved, before any data is written.
					writer = new GoFlatFileWriter(new FileWriter(file), progressBar, relationshipTypes);
					statusLabel.setText("Write "+file.getName());
					progressBar.setValue(0);
					writeWorker = new WriteWorker(MyFrame.this);
					writeWorker.start();
				} catch (IOException ex) {ex.printStackTrace();}
			} else if (returnVal == JFileChooser.CANCEL_OPTION) {
				statusLabel.setText("Canceled write command.");
			}
		}
	}
	
	/**
	 * Ties one relationship type to one panel. Clearing the check box adds the type to the panel's
	 * hidden set, and ticking it removes the type again.
	 */
	class HideActionListener implements ActionListener {

		GoRelationshipType type;
		OntologyTreePanel panel;

		public HideActionListener (GoRelationshipType input, OntologyTreePanel tpo) {
			type = input;
			panel = tpo;
		}

		public void actionPerformed (ActionEvent e) {
			// The cast holds because createMenuBar attaches this listener only to
			// JCheckBoxMenuItem instances.
			JCheckBoxMenuItem cbitem = (JCheckBoxMenuItem)e.getSource();
			if (!cbitem.isSelected())
				panel.addHiddenRelationshipType(type);
			else
				panel.removeHiddenRelationshipType(type);
		}
	}

    /**
     * A static nested class, so it reaches the reader, label and panel only through the frame
     * passed to its constructor.
     */
    static class ReadWorker extends SwingWorker {

		private final MyFrame frame;

		ReadWorker(MyFrame input) {
			frame = input;
		}

        /**
         * Returns null if the reader yields no ontology, and in that case shows the reader's last
         * message in the status label. Otherwise it returns whatever setOntology left in the
         * panel's ontology field.
         */
        public Object construct() {
			GoOntology ontology = frame.reader.read();
			if (ontology == null) {
				frame.statusLabel.setText((frame.reader.getMessages().getLastMessage()).toString());
			} else {
				frame.treePanel.setOntology(ontology);
				return frame.treePanel.ontology;
			}
			return null;
        }
                
        /**
         * The reader is closed whether construct succeeded or failed.
         */
        public void finished(){
			try {
				frame.reader.close();
			} catch (IOException ex) {ex.printStackTrace();}
        }
        
    }

	static class WriteWorker extends SwingWorker {

		private final MyFrame frame;

		WriteWorker(MyFrame input) {
			frame = input;
		}

        public Object construct() {
			// The panel's current ontology is written, whatever was last loaded into it.
			boolean success = frame.writer.write(frame.treePanel.ontology);
			if (!success) {
				frame.statusLabel.setText((frame.writer.getMessages().getLastMessage()).toString());
			} else {
				return frame.treePanel.ontology;
			}
			return null;
		}
                
        /**
         * The writer is closed after a failed write as well as a successful one.
         */
        public void finished(){
			try {
				frame.writer.close();
			} catch (IOException ex) {ex.printStackTrace();}
        }
        
    }

}
