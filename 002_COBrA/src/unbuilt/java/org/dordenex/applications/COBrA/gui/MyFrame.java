/*
 * Sets up a window that reads an ontology flat file into an OntologyTreePanel, writes the
 * displayed ontology back to a file, and lets the user hide relationship types in the tree. One
 * map of relationship types, keyed by the strings "%", "<" and "~", is built in the constructor
 * and shared with the tree panel, the file reader, the file writer and the Visible menu. The menu
 * listeners put a new reader or writer into a frame field and then start a ReadWorker or
 * WriteWorker, which copies that field when it is built. The read worker hands the parsed ontology
 * to the tree panel, and the write worker saves whatever ontology the panel holds at that moment.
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

// This is a test frame. It does not look very chhic
class MyFrame extends JFrame {
	
	/**
	 * Raw map from a key string to a GoRelationshipType. createMenuBar looks the types up by these
	 * same keys, so a key changed in the constructor must also change there.
	 */
	HashMap relationshipTypes   = new HashMap();
	JProgressBar progressBar    = new JProgressBar();
    /**
     * Replaced on every approved Read or Save. Each worker keeps its own reference, so a later
     * assignment does not affect a worker that has already been built.
     */
    GoFlatFileReader reader;
    GoFlatFileWriter writer;
    SwingWorker readWorker;
    SwingWorker writeWorker;
    JLabel     statusLabel;
    OntologyTreePanel treePanel;
	/**
	 * One chooser serves both the open and the save dialog, so each dialog opens where the
	 * previous one was left.
	 */
	JFileChooser  fc = new JFileChooser();
		
	// constructor
	MyFrame(String frameName) throws IOException{
		super(frameName);
		JPanel content = new JPanel(new BorderLayout());
        JPanel  statusBar = new JPanel(new GridLayout(1,2));
        
        // Restricts the chooser to plain files, so directories cannot be picked for the reader or
        // writer.
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        // Create the relationshiptypes
        GoRelationshipType type = new GoRelationshipType ("is-a", Color.WHITE, Color.DARK_GRAY);
        // The three types must be in the map before createMenuBar runs, because its check boxes
        // fetch them by key. A missing key would hand a null type to the listener, and the panel's
        // hide methods ignore null.
        relationshipTypes.put("%" , type);
        type = new GoRelationshipType("part-of", Color.WHITE, Color.BLUE);
        relationshipTypes.put("<" , type);
        type = new GoRelationshipType("lineage", Color.WHITE, Color.RED);
        relationshipTypes.put("~", type);
        
        progressBar.setStringPainted(true);
        statusLabel = new JLabel("Status");
        statusBar.add(statusLabel);
        statusBar.add(progressBar);
        statusBar.setBorder(BorderFactory.createEtchedBorder());

		// empty ontology view
		treePanel = new OntologyTreePanel(relationshipTypes, true);
		content.add(treePanel, BorderLayout.CENTER);  
        content.add(statusBar, BorderLayout.SOUTH);
        
		// Runs after treePanel is built because each HideActionListener captures treePanel when it
		// is created; built earlier, every listener would hold null.
		createMenuBar();
		this.getContentPane().add(content);
		
		// Add default listener. Helps detect when they Press the X if outside of window
		this.addWindowListener(new WindowAdapter() {
            // Closing the window ends the whole JVM, not only this frame.
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
		
		// Size and centring are set before setVisible, so the frame first appears at its final
		// size and place.
		this.setSize (400, 700);
		GUITools.centerJFrame(this);
		this.setVisible(true);
	}
	
	/**
	 * Each item also gets an Alt accelerator (Alt+O, Alt+S and Alt+E) that fires it without
	 * opening the menu.
	 */
	protected void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

        //Build the first menu.
        JMenu menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(menu);

        //a group of JMenuItems
        JMenuItem menuItem = new JMenuItem("Read File", KeyEvent.VK_O);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 
            ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ReadActionListener());
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Save Ontology", KeyEvent.VK_S);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 
            ActionEvent.ALT_MASK));
        menuItem.addActionListener(new WriteActionListener());
        menu.add(menuItem);
        menu.addSeparator();
        menuItem = new JMenuItem("Exit", KeyEvent.VK_E);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 
        		ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		System.exit(0);
        	}
        });
        menu.add(menuItem);
        
        
        menu = new JMenu("Visible");
        menu.setMnemonic(KeyEvent.VK_V);
        menuBar.add(menu);
        
        
        // Each check box starts selected because a new tree hides no type. HideActionListener
        // reads the box's state to decide whether to hide or show the type.
        JCheckBoxMenuItem checkBoxMenuItem = new JCheckBoxMenuItem("is-a");
        checkBoxMenuItem.setSelected(true);
        checkBoxMenuItem.addActionListener(new HideActionListener((GoRelationshipType) relationshipTypes.get("%"), treePanel));
        menu.add(checkBoxMenuItem);
        
        
        checkBoxMenuItem = new JCheckBoxMenuItem("part-of");
        checkBoxMenuItem.setSelected(true);
        checkBoxMenuItem.addActionListener(new HideActionListener((GoRelationshipType) relationshipTypes.get("<"), treePanel));
        menu.add(checkBoxMenuItem);
        
        
        
        checkBoxMenuItem = new JCheckBoxMenuItem("lineage");
        checkBoxMenuItem.setSelected(true);
        checkBoxMenuItem.addActionListener(new HideActionListener((GoRelationshipType) relationshipTypes.get("~"), treePanel));
        menu.add(checkBoxMenuItem);
        
        
        
        setJMenuBar(menuBar);
	}
	
	
	/**
	 * Opens a file and reads it on a ReadWorker. The worker takes frame.reader when it is built, so
	 * the field is set before the worker is created.
	 */
	class ReadActionListener implements ActionListener{
		
		/**
		 * Dialog results other than approve or cancel fall through and leave the status text
		 * unchanged.
		 */
		public void actionPerformed(ActionEvent e){
			int returnVal = fc.showOpenDialog(MyFrame.this);
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = fc.getSelectedFile();
	            
	            try {
					// Replaces any earlier reader. If this throws, no worker starts and the status
					// text reports that the file could not be opened.
					reader = new GoFlatFileReader(file, progressBar, relationshipTypes);
					statusLabel.setText ( "Read " + file.getName() );
					// The reader was given this bar, so it is reset before the worker starts;
					// otherwise it would still show the previous run's value.
					progressBar.setValue(0);    
		            readWorker = new ReadWorker(MyFrame.this);

		            readWorker.start();
				} catch (IOException e1) {
					statusLabel.setText("Cannot open " + file.getName());
					e1.printStackTrace();
				}
	            
				
	            
	            
	        } else if ( returnVal == JFileChooser.CANCEL_OPTION){
	        	// Nothing resets the colour afterwards, so later status text also shows in blue.
	        	statusLabel.setForeground(Color.BLUE);
	        	statusLabel.setText("Canceled read command.");
	        }
		}
	}
	
	
	class WriteActionListener implements ActionListener{
		
		public void actionPerformed(ActionEvent e){
			int returnVal = fc.showSaveDialog(MyFrame.this);
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = fc.getSelectedFile();
	            
	            try {
					// FileWriter creates or empties the file as soon as the dialog is approved,
					// before anything is written. If opening fails, only a stack trace is printed
					// and the status text stays as it was.
					writer = new GoFlatFileWriter(new FileWriter(file), progressBar, relationshipTypes);
					statusLabel.setText ( "Write " + file.getName() );
					progressBar.setValue(0);    
		            writeWorker = new WriteWorker(MyFrame.this);

		            writeWorker.start();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	            
				
	            
	            
	        } else if ( returnVal == JFileChooser.CANCEL_OPTION){
	        	statusLabel.setText("Canceled write command.");
	        }
		}
	}
	
	
	// determine if a relationship type has been clicked on
	class HideActionListener implements ActionListener{
		GoRelationshipType type;
		OntologyTreePanel panel;
		
		public HideActionListener(GoRelationshipType type, OntologyTreePanel panel) {
			super();
			this.type = type;
			this.panel = panel;
		}
		
		/**
		 * Ties one check box to one relationship type. Selected means the type is shown, so it is
		 * removed from the panel's hidden set; cleared adds it to that set.
		 */
		public void actionPerformed(ActionEvent e) {
			// The cast holds because createMenuBar registers this listener only on
			// JCheckBoxMenuItem objects.
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
			
			if (item.isSelected()){
				panel.removeHiddenRelationshipType(type);
			}
			else{
				panel.addHiddenRelationshipType(type);
			}
			
		}
	}
	
	
	 /**
	  * Calls reader.read() in construct and applies the outcome in finished. result stays null
	  * when read returns null, and finished uses that to choose between showing the reader's last
	  * message and installing the ontology.
	  */
	 static class ReadWorker extends SwingWorker {
		 private final MyFrame frame;
		 
		 private final GoFlatFileReader reader;
		 private GoOntology result;

		 ReadWorker(MyFrame frame) {
			 this.frame = frame;
			 // Copies the reader now, so a later Read File that replaces frame.reader cannot swap
			 // the reader this worker uses.
			 this.reader = frame.reader;
		 }
		 
		 public Object construct(){
			 
			 GoOntology ontology;
			 
			 ontology = reader.read();
			 
			 if (ontology == null){
				return null;
			 }

			 result = ontology;

			 return (Object) ontology;
		 }
		 
		 public void finished(){
			 if (result == null){
				frame.statusLabel.setText(reader.getMessages().getLastMessage().toString());
			 } else {
				// setOntology rebuilds the whole tree from the new ontology and replaces the
				// previous model.
				frame.treePanel.setOntology(result);
			 }
			 // The reader is closed on both paths, after any message has been taken from it.
			 try {
				 reader.close();
			 } catch (IOException e) {
				e.printStackTrace();
			 }
     	}

     }
     
     
     
   /**
    * Writes the ontology that the tree panel holds when construct runs, not one captured when the
    * menu item was chosen. When write returns false, the writer's last message goes to the status
    * label and null is returned. finished closes the writer either way.
    */
   static class WriteWorker extends SwingWorker {
      	private final MyFrame frame;
	 
      	private final GoFlatFileWriter writer;

     	WriteWorker(MyFrame frame) {
			 this.frame = frame;
			 this.writer = frame.writer;
		 }
	 
		 public Object construct(){
			 if (writer.write(frame.treePanel.ontology) == false){
				 frame.statusLabel.setText(writer.getMessages().getLastMessage().toString());
				 return null;
			 }
	
			 return (Object) frame.treePanel.ontology;
		 }
		 
		 public void finished(){
			 try {
				 writer.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
     	}

     }
	
	
}
