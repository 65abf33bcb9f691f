/*
 * Runs an ontology mapping editor in one Swing frame: two tabbed panes show a left and a right
 * ontology as tree and node-based views, and a mapping ontology and an optional reference ontology
 * open in separate dialogs. A read goes from an action through selectFileType into the shared
 * ontologyFileReader. A ReadWorker then copies the result into that side's GoOntology and rebuilds
 * both tab panes. Saves pass through WriteActionListener, ontologyFileWriter and WriteWorker in
 * the same way, so each shared slot must be set before its worker starts. Mapping helpers flag
 * terms reached by hasMapping relations, and valueChanged follows a flagged selection to its
 * partner in the other tree.
 */
package org.dordenex.applications.COBrA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.AnnotationEditorDialog;
import org.dordenex.applications.COBrA.gui.AnnotationEditorSimpleDialog;
import org.dordenex.applications.COBrA.gui.ChooseFromTreeDialog;
import org.dordenex.applications.COBrA.gui.OntologyNodeBasedPanel;
import org.dordenex.applications.COBrA.gui.OntologyTreePanel;
import org.dordenex.applications.COBrA.gui.OntologyViewPanel;
import org.dordenex.applications.COBrA.gui.ShowRelationshipTypesDialog;
import org.dordenex.applications.COBrA.gui.UserProfileDialog;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.io.DAGEditReader;
import org.dordenex.applications.COBrA.io.GoFlatFileReader;
import org.dordenex.applications.COBrA.io.GoFlatFileWriter;
import org.dordenex.applications.COBrA.io.GoReader;
import org.dordenex.applications.COBrA.io.GoWriter;
import org.dordenex.applications.COBrA.io.GoXMLReader;
import org.dordenex.applications.COBrA.io.GoXMLWriter;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;
import org.dordenex.applications.COBrA.obo.OBOFlatFileReader;
import org.dordenex.applications.COBrA.obo.OBOFlatFileWriter;
import org.dordenex.applications.COBrA.sweb.MappingTools;
import org.dordenex.applications.COBrA.sweb.OWLTools;
import org.dordenex.applications.COBrA.sweb.SWEBTools;
import org.dordenex.applications.COBrA.util.Resources;
import org.dordenex.applications.COBrA.util.UserProfile;

public class COBrA extends JFrame implements TreeSelectionListener {

    public static String versionNo = "1.191";

    public static String altURL = "http://www.dordenex.org";

    //File Formats

    public static String OBO_FLAT = "OBO flat file format";

    /**
     * All format names are compared with == in the read and write paths, so a format value only
     * works when it is this very String object. JOptionPane hands back exactly that object from
     * the choice arrays; an equal string built elsewhere would fall through to the unsupported
     * branch.
     */
    public static String GO_FLAT = "GO flat file format";

    public static String DEDIT_FLAT = "DAGEdit flat file format";

    public static String GO_XML = "XML/RDF defined by GENEONTOLOGY.ORG";

    public static String GO_RDF = "RDF defined by GENEONTOLOGY.ORG";

    public static String XSPAN_RDFS = "RDFS defined by XSPAN.ORG";

    public static String XSPAN_OWL = "OWL defined by XSPAN.ORG";

    public static String GO_OWL = "OWL defined by GENEONTOLOGY.ORG";

    /**
     * Parallel to FILE_READ_INFO: a file name ending with the suffix at index i is offered the
     * format at index i, so "x.rdf" matches index 1 and is offered GO_RDF. Save As also strips any
     * of these suffixes from the chosen path before adding the write suffix.
     */
    public static String[] FILE_READ_TYPES = { ".xml", ".rdf" , ".owl" };

    /**
     * Fixed from the array length when the class loads; because the array field is not final,
     * assigning a new array later would leave this count unchanged.
     */
    public static int FILE_READ_COUNT = FILE_READ_TYPES.length;

    public static String[] FILE_READ_INFO = { GO_XML, GO_RDF, XSPAN_OWL };

    /**
     * Parallel to FILE_WRITE_INFO: Save As appends the suffix at the index of the chosen format,
     * so XSPAN_OWL gives ".owl" and OBO_FLAT gives ".obo". GO_FLAT is offered as an extra choice,
     * has no entry here and gets no suffix.
     */
    public static String[] FILE_WRITE_TYPES = { ".owl", ".rdf", ".obo"  };

    public static int FILE_WRITE_COUNT = FILE_WRITE_TYPES.length;

    public static String[] FILE_WRITE_INFO = { XSPAN_OWL, GO_RDF, OBO_FLAT };


    protected JMenuBar menuBar;

    protected JToolBar toolBar;

    protected JPanel mainPanel;

    protected JSplitPane splitedOntologyPanel;

    /**
     * Set to the user's home directory in the constructor. Every file chooser here opens in it,
     * and new mapping ontologies get their default file in it.
     */
    protected File lastDirectory;

    protected JPanel buttomPanel;

    protected JPanel statusPanel;

    protected JLabel statusLabel;

    /**
     * One progress bar shared by all readers and writers. It is added to the status panel when an
     * I/O action starts, and removed again in the workers' finished() or when a chooser is
     * cancelled.
     */
    protected JProgressBar readWriteStatusBar;

    /**
     * Holds all nine built-in types, and its "^" entry is what findMappedIDs treats as a mapping
     * relation. The OBO reader and writer, the XSPAN_OWL writer, the mapping dialogs and the
     * relationship type dialog all receive this map.
     */
    protected HashMap relationshipTypes; //key = symbol String, value = GoRelationshipType

    /**
     * Built with the same nine entries but as a separate map, and passed instead of
     * relationshipTypes to several readers and writers, chosen per format in the read and write
     * paths. Keys added later to one map do not appear in the other.
     */
    protected HashMap goRelationshipTypes;

    /**
     * Single slot for the reader of the current read. The read actions set it just before starting
     * a ReadWorker, whose construct() reads from it and whose finished() closes it, so it must not
     * be replaced while a read is running.
     */
    protected GoReader ontologyFileReader;

    /**
     * Single slot for the current writer. WriteActionListener sets it before starting a
     * WriteWorker, which writes with it and closes it in finished().
     */
    protected GoWriter ontologyFileWriter;

    /**
     * Created once in the constructor and captured by the read listeners. ReadWorker copies each
     * loaded ontology into this same object with copy(), so those captured references stay
     * current.
     */
    protected GoOntology leftOntology;

    protected GoOntology rightOntology;

    /**
     * Null until a mapping ontology is created, opened or generated. Each of those paths assigns a
     * new object, so code that uses it checks for null first.
     */
    protected GoOntology mappingOntology;
    
    /**
     * Assigned a new object each time a reference ontology is read; its ReadWorker fills it.
     */
    protected GoOntology referenceOntology;

    protected OntologyTreePanel leftOntologyTreePanel;

    protected OntologyTreePanel rightOntologyTreePanel;

    protected OntologyNodeBasedPanel leftOntologyNodeBasedPanel;

    protected OntologyNodeBasedPanel rightOntologyNodeBasedPanel;

    /**
     * Window that shows the mapping ontology and keeps its saved flag. It is assigned together
     * with mappingOntology and is null before that.
     */
    protected ChooseFromTreeDialog mappingOntologyDialog;

    protected ChooseFromTreeDialog referenceOntologyDialog;

    /**
     * Panels in tab order for the left pane: 0 left tree, 1 left node view, 2 right tree, 3 right
     * node view. viewPanelVectorRight holds the same four panels with the halves swapped, and the
     * tab listener picks the panel for a selected tab index from these vectors.
     */
    Vector viewPanelVectorLeft;
    Vector viewPanelVectorRight;

    JTabbedPane leftTabPane;

    JTabbedPane rightTabPane;

    JMenu visibleRelationshipTypesRightMenu; 

    JMenu visibleRelationshipTypesLeftMenu; 

    /**
     * One listener serves both panes. ReadWorker removes it while rebuilding the tabs, so the
     * intermediate inserts and removals do not trigger it.
     */
    JTabbedPaneSelectionChangeListener tabChangeListener;

    /**
     * Set once that side has been loaded. Together the two flags tell ReadWorker how many tabs
     * each pane holds and which tabs to remove on a reload, and both being true enables the
     * Annotate button.
     */
    boolean rightOntologyRead = false;
    boolean leftOntologyRead = false;

    protected JButton makeAnnotationButton;

    protected JButton saveRightButton;
    protected JButton saveLeftButton;

    protected JButton saveAsRightButton;
    protected JButton saveAsLeftButton;

    /**
     * When checked, Annotate opens the full editor with the reference ontology; otherwise it opens
     * the simple editor.
     */
    JCheckBoxMenuItem useReferenceMenuItem;

    /**
     * Save target of the left side; leftOntologyFileType is the matching format constant. Both are
     * set when a file is chosen for reading or by Save As, and plain Save uses them.
     */
    protected File leftOntologyFile;

    protected String leftOntologyFileType;

    protected File rightOntologyFile;

    protected String rightOntologyFileType;

    protected File mappingOntologyFile;

    protected String mappingOntologyFileType;

    protected File referenceOntologyFile;

    protected boolean doTask = false; //used to record tasks.  Turned on using the -debug option on startup.

    /**
     * Names of the five mapping types, handed to the mapping dialogs' menus and to the full
     * annotation editor.
     */
    protected Vector mappingTypesConfig;

    protected String PREFIX;

    protected UserProfile userProfile;
    
    /**
     * Rule text given to OWLTools.infer when the inference worker runs on the left ontology.
     */
    protected String ruleset;
    
    /**
     * Passed unchanged to MappingTools.generateOntologyFromMap by newMappingOntologyFromMap.
     */
    protected Vector mappingVector;

    /**
     * Enabled state of each tool bar component by index. setMenuAndToolBarEnabled(false) records
     * these states, and a later call with true reads them back by index.
     */
    protected Vector activeToolBarComponents = new Vector();
    

    /**
     * Builds the relationship type maps, the four view panels, the tab panes, the menus and the
     * tool bar, then shows the frame; with debug set, task mode starts before the frame is shown.
     * The order matters: the menus read relationshipTypes and the panels, and the tool bar adds
     * makeAnnotationButton, so all of these are created first.
     */
    public COBrA(boolean debug) {

    	super("COBrA");
    	userProfile = new UserProfile();
    	mappingTypesConfig = new Vector();

    	mappingTypesConfig.addElement("CommonLineageHomology");
    	mappingTypesConfig.addElement("EvolutionaryHomology");
    	mappingTypesConfig.addElement("Analogy");
    	mappingTypesConfig.addElement("CellTypeHomology");
    	mappingTypesConfig.addElement("Association");
    	
    	// Five forward-chaining rules over one fixed class URI. rule1 carries a subClassOf link to
    	// that class down one level. rule2 makes b a reference for a when two distinct terms share
    	// a hasMapping target and b lies under that class. rules 3 and 4 pass
    	// isReferenceForMapping up along subClassOf and partOf. rule5 makes b's superclasses other
    	// than that class references for a. The mapping properties use the Namespace.OWL_ED
    	// prefix.
    	ruleset="" +
    			"[rule1:(?a http://www.w3.org/2000/01/rdf-schema#subClassOf ?b)\n" +
    			"(?b http://www.w3.org/2000/01/rdf-schema#subClassOf http://www.geneontology.org/go#CL.0000000)\n" +
    			"->\n" +
    			"(?a http://www.w3.org/2000/01/rdf-schema#subClassOf http://www.geneontology.org/go#CL.0000000)]\n" +
    			"[rule2:(?a " + Namespace.OWL_ED + "hasMapping ?c)\n " +
    			"(?b " + Namespace.OWL_ED + "hasMapping ?c)\n " +
    			"notEqual(?a,?b)\n " +
    			"(?b http://www.w3.org/2000/01/rdf-schema#subClassOf http://www.geneontology.org/go#CL.0000000)\n  " +
    			"->(?b " + Namespace.OWL_ED + "isReferenceForMapping ?a)]\n " +
    			"[rule3:(?a " + Namespace.OWL_ED + "isReferenceForMapping ?b)\n " +
    			"(?b http://www.w3.org/2000/01/rdf-schema#subClassOf ?c)\n  " +
    			"->(?a " + Namespace.OWL_ED + "isReferenceForMapping ?c)]\n " +
    			"[rule4:(?a " + Namespace.OWL_ED + "isReferenceForMapping ?b)\n " +
    			"(?b " + Namespace.OWL_ED + "partOf ?c)\n  " +
    			"->(?a " + Namespace.OWL_ED + "isReferenceForMapping ?c)]\n" +
    			"[rule5:(?a " + Namespace.OWL_ED + "hasMapping ?c)\n " +
    			"(?b " + Namespace.OWL_ED + "hasMapping ?c)\n " +
    			"notEqual(?a,?b)\n " +
    			"(?b http://www.w3.org/2000/01/rdf-schema#subClassOf http://www.geneontology.org/go#CL.0000000)\n " +
    			"(?b http://www.w3.org/2000/01/rdf-schema#subClassOf ?d)\n  " +
    			"notEqual(?d, http://www.geneontology.org/go#CL.0000000)\n  " +
    			"->(?d " + Namespace.OWL_ED + "isReferenceForMapping ?a)]";

    	if (debug)
    		doTask = true;
    	
        this.setIconImage((Resources.getCOBrAIcon()).getImage());
        mainPanel = new JPanel(new BorderLayout());

        relationshipTypes = new HashMap();

        // Each type is stored under a one-character symbol. findMappedIDs looks up "^" to
        // recognise mapping relations, so the symbols must stay bound to these types. The
        // icon-based types get a single and a multi icon, while the stage and instance types below
        // get a label and two colours instead.
        GoRelationshipType subClassOfType = new GoRelationshipType(Resources.getIsaIcon(), Resources.getIsaMultiIcon(), "subClassOf");

        relationshipTypes.put("%", subClassOfType);

        GoRelationshipType partOfType = new GoRelationshipType(Resources.getPartOfIcon(), Resources.getPartOfMultiIcon(), "partOf       ");

        relationshipTypes.put("<", partOfType);

        GoRelationshipType subEventOfType = new GoRelationshipType(Resources.getSubEventOfIcon(), Resources.getSubEventOfMultiIcon(), "subEventOf");

        relationshipTypes.put("@", subEventOfType);

		GoRelationshipType lineageType = new GoRelationshipType(Resources.getLineageIcon(), Resources.getLineageMultiIcon(), "lineage     ");

        relationshipTypes.put("~", lineageType);

        GoRelationshipType referenceType = new GoRelationshipType(Resources.getHomologyCellTypeIcon(), Resources.getHomologyCellTypeIcon(), "isReferenceForMapping");
        
        relationshipTypes.put("#", referenceType);

        GoRelationshipType mappingType = new GoRelationshipType(Resources.getHomologyTissueTypeIcon(), Resources.getHomologyTissueTypeIcon(), "hasMapping");

        relationshipTypes.put("^", mappingType);

        GoRelationshipType startStageType = new GoRelationshipType("startStage", Color.black, Color.white);

        relationshipTypes.put("{", startStageType);

        GoRelationshipType endStageType = new GoRelationshipType("endStage", Color.black, Color.white);

        relationshipTypes.put("}", endStageType);

        GoRelationshipType instanceOfType = new GoRelationshipType("instanceOf", Color.blue, Color.white);

        relationshipTypes.put(".", instanceOfType);

        
        // A second map holding the same nine type objects by reference. A change to a type object
        // therefore shows in both maps, while added or removed keys affect only one.
        goRelationshipTypes = new HashMap();

        goRelationshipTypes.put("%", subClassOfType);

        goRelationshipTypes.put("<", partOfType);

        goRelationshipTypes.put("@", subEventOfType);

		goRelationshipTypes.put("~", lineageType);

		goRelationshipTypes.put("#", referenceType);

		goRelationshipTypes.put("^", mappingType);

        goRelationshipTypes.put("{", startStageType);

        goRelationshipTypes.put("}", endStageType);

        goRelationshipTypes.put(".", instanceOfType);

        
        // Types handed to the two main tree panels. The "#" reference type and the "^" mapping
        // type are left out here, while the mapping and reference panels are built from all
        // entries of relationshipTypes.
        Vector visibleTypes = new Vector();
        
        visibleTypes.add(subClassOfType);
        
        visibleTypes.add(partOfType);
        
        visibleTypes.add(subEventOfType);
        
        visibleTypes.add(lineageType);
        
        visibleTypes.add(startStageType);
        
        visibleTypes.add(endStageType);
        
        visibleTypes.add(instanceOfType);


        tabChangeListener = new JTabbedPaneSelectionChangeListener();

        leftTabPane = new JTabbedPane();

        leftTabPane.addChangeListener(tabChangeListener);

        rightTabPane = new JTabbedPane();

        rightTabPane.addChangeListener(tabChangeListener);


        leftOntologyTreePanel = new OntologyTreePanel(visibleTypes, true);

        leftOntologyTreePanel.setUserProfile(userProfile);

        rightOntologyTreePanel = new OntologyTreePanel(visibleTypes, true);

        rightOntologyTreePanel.setUserProfile(userProfile);


        // The two side ontologies start empty, and reads fill these same objects in place.
        leftOntology = new GoOntology();

        leftOntologyNodeBasedPanel = new OntologyNodeBasedPanel();

        // Two-way link: a tree selection updates the node-based panel, and the node-based panel
        // notifies the tree back.
        leftOntologyTreePanel.addTreeSelectionListener(leftOntologyNodeBasedPanel);

        leftOntologyNodeBasedPanel.addListener(leftOntologyTreePanel);


        rightOntology = new GoOntology();

        rightOntologyNodeBasedPanel = new OntologyNodeBasedPanel();

        rightOntologyTreePanel.addTreeSelectionListener(rightOntologyNodeBasedPanel);

        rightOntologyNodeBasedPanel.addListener(rightOntologyTreePanel);


        viewPanelVectorLeft = new Vector(4);
        viewPanelVectorRight = new Vector(4);

        viewPanelVectorLeft.add(leftOntologyTreePanel);

        viewPanelVectorLeft.add(leftOntologyNodeBasedPanel);

        viewPanelVectorLeft.add(rightOntologyTreePanel);

        viewPanelVectorLeft.add(rightOntologyNodeBasedPanel);

        viewPanelVectorRight.add(rightOntologyTreePanel);

        viewPanelVectorRight.add(rightOntologyNodeBasedPanel);

        viewPanelVectorRight.add(leftOntologyTreePanel);

        viewPanelVectorRight.add(leftOntologyNodeBasedPanel);


        // Both panes start without tabs; ReadWorker adds their tabs on the first read.
        splitedOntologyPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftTabPane, rightTabPane);

        splitedOntologyPanel.setOneTouchExpandable(true);


        buttomPanel = new JPanel(new BorderLayout());
        statusPanel = new JPanel();
        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));

        JLabel statusTitle = new JLabel("Status : ");
        statusTitle.setEnabled(false);
        statusPanel.add(statusTitle);

        statusLabel = new JLabel("Initialised");
        statusPanel.add(statusLabel);

        statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        // Created here, but only put into the status panel while a read or write is running.
        readWriteStatusBar = new JProgressBar();

        readWriteStatusBar.setStringPainted(true);

        buttomPanel.add(statusPanel);


        lastDirectory = new File(System.getProperty("user.home"));


        // Disabled until both sides are loaded; ReadWorker enables it when the second side
        // finishes loading.
        makeAnnotationButton = new JButton(" Annotate ", Resources.getAnnotationIcon());

        makeAnnotationButton.addActionListener(new MakeAnnotationAction(this));

        makeAnnotationButton.setToolTipText("Make annotation");

        makeAnnotationButton.setEnabled(false);

        makeAnnotationButton.setForeground(Color.BLUE);


        createMenuBar();

        createToolBar();


        getContentPane().add(splitedOntologyPanel, BorderLayout.CENTER);

        getContentPane().add(buttomPanel, BorderLayout.SOUTH);


        mappingOntologyFile = null;

        referenceOntologyFile = null;


        // Closing the window does nothing by itself. The window listener below routes it through
        // closeFrame's confirmation and unsaved-changes check.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {

                public void windowClosing(WindowEvent ev) {

                    closeFrame("Do you want to exit COBrA ?");

                }

            });

        addComponentListener(new ComponentAdapter() {

                public void componentShown(ComponentEvent ev) {

                    // both sides get half of the window once it is on screen
                    resetSplitedPane();

                }

            });

        // task mode: a side panel leads through the tasks and logs each step
        if (doTask)
        	TaskGenerator.startTasks(this, TaskGenerator.TASK_3);

        // pack() lays out the components first, and the fixed 900 by 600 size then replaces the
        // packed size.
        pack();

        setSize(900, 600);

        setVisible(true);

    }


    /**
     * Asks for confirmation, then collects every ontology whose view reports unsaved changes. It
     * exits at once if that list is empty, otherwise only after a second confirmation; answering
     * no to either question leaves the frame open.
     */
    protected void closeFrame(String message) {

        if (JOptionPane.showOptionDialog(this, message, "Exit Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION) {
        	
        	// Each unsaved ontology adds one line, and the string stays empty when everything is
        	// saved. For example, unsaved left and mapping ontologies give two lines in the second
        	// prompt.
        	String unsavedOntologies = "";
        	
        	if ((leftOntology != null) && (leftOntologyTreePanel.getIsSaved() == false)) {
        		
        		unsavedOntologies += " the Left ontology;\n";
        		
        	}
        	
        	if ((rightOntology != null) && (rightOntologyTreePanel.getIsSaved() == false)) {
        		
        		unsavedOntologies += " the Right ontology;\n";
        		
        	}
        	
           	// The mapping ontology is null until created or opened, which is why it is checked
           	// before its dialog's flag.
           	if ((mappingOntology != null) && (mappingOntologyDialog.getIsSaved() == false)) {
           		
           		unsavedOntologies += " the Mapping ontology;\n";
        		
        	}
           	
           	if (unsavedOntologies.equals("") == false) {
           		
           		if (JOptionPane.showOptionDialog(this, "There are unsaved changes to:\n" + unsavedOntologies + "Quit anyway ?", "Unsaved Changes", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION) {
           	
           		    exit();
           		    
           	    }
           		
           	} else
           	    exit();
            
        }

    }


    /**
     * Shows the message as an information dialog with a Warning title; it does not close anything.
     */
    protected void closeFrameOK(String message) {

    	JOptionPane.showMessageDialog(this, message, "Warning", JOptionPane.INFORMATION_MESSAGE);

    }


    /**
     * Opens the profile editor on the shared UserProfile object, then passes the profile to both
     * tree panels again so they take up edited values. The root id built by makeRootTerm also
     * reads this profile.
     */
    protected void openUser() {

    	(new UserProfileDialog(this, userProfile)).setVisible(true);
    	leftOntologyTreePanel.setUserProfile(userProfile);
    	rightOntologyTreePanel.setUserProfile(userProfile);

    }


    /**
     * Disposes the frame and ends the JVM with status 0. Reached from closeFrame, and from
     * WriteWorker.finished when exitAfterWrite is set.
     */
    protected synchronized void exit() {

    	this.dispose();

    	System.exit(0);

    }


    /**
     * The locals leftOntology, rightOntology, mappingOntology and referenceOntology are buttons
     * that hide the fields of the same names, so the fields are reached through this. The save
     * buttons are created here and enabled by ReadWorker.
     */
    protected void createToolBar() {

    	toolBar = new JToolBar();

    	JButton leftOntology = new JButton("Left", Resources.getReadLeftIcon());

    	// Passes the field's ontology object, into which the ReadWorker copies what it reads.
    	leftOntology.addActionListener(new ReadOntologyActionListener(this, "Open File", this.leftOntology, ReadWorker.LEFT_SITE));

    	leftOntology.setToolTipText("Load left Ontology");

    	toolBar.add(leftOntology);

    	saveLeftButton = new JButton(Resources.getSaveLeftIcon());

    	saveAsLeftButton = new JButton(Resources.getSaveAsLeftIcon());

    	toolBar.addSeparator();

    	JButton rightOntology = new JButton("Right", Resources.getReadRightIcon());

    	rightOntology.addActionListener(new ReadOntologyActionListener(this, "Open File", this.rightOntology, ReadWorker.RIGHT_SITE));

    	rightOntology.setToolTipText("Load right Ontology");

    	toolBar.add(rightOntology);

    	JButton mappingOntology = new JButton("Mapping Ontology", Resources.getCellOntologyIcon());
    	mappingOntology.setToolTipText("Show Mapping Ontology");
    	mappingOntology.addActionListener(new COBrA$3(this));
    	toolBar.add(mappingOntology);
    	
    	toolBar.addSeparator();

    	JButton referenceOntology = new JButton("Reference Ontology", Resources.getCellOntologyIcon());
    	referenceOntology.setToolTipText("Show Reference Ontology");
    	// Shows the reference dialog only once a reference ontology has been read; before that the
    	// button does nothing.
    	referenceOntology.addActionListener(
    			new ActionListener(){
    				public void actionPerformed(ActionEvent ae) {
    					if (referenceOntologyDialog != null) {
    						referenceOntologyDialog.setVisible(true);
    					}
    				}
    			}
    	);
    	
    	toolBar.add(referenceOntology);
    	
    	toolBar.addSeparator();

    	saveRightButton = new JButton(Resources.getSaveRightIcon());

    	saveAsRightButton = new JButton(Resources.getSaveAsRightIcon());

    	toolBar.addSeparator();
    	toolBar.addSeparator();
    	toolBar.addSeparator();

        toolBar.add(makeAnnotationButton);

        getContentPane().add(toolBar, BorderLayout.NORTH);

    }

    
    /**
     * Builds the File, Edit, Tools and Help menus. Each item is bound to a listener that starts a
     * ReadWorker, runs a WriteActionListener save, or calls a helper of this class. No local
     * variable shadows the ontology fields here, so leftOntology and rightOntology refer to the
     * fields.
     */
    protected void createMenuBar() {

        menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");

        fileMenu.setMnemonic('F');

        menuBar.add(fileMenu);

        JMenu leftMenuFile = new JMenu("Left Ontology");

        leftMenuFile.setIcon(Resources.getLeftSiteFileIcon());

        fileMenu.add(leftMenuFile);


        JMenuItem newLeftItem = new JMenuItem("Create New Ontology");

        newLeftItem.setIcon(Resources.getReadLeftIcon());

        // NEW_ONTOLOGY skips the file chooser. The listener starts a ReadWorker that builds an
        // ontology holding only a root term from makeRootTerm.
        newLeftItem.addActionListener(new ReadOntologyActionListener(this, "New ontology", this.leftOntology, ReadWorker.LEFT_SITE, ReadWorker.NEW_ONTOLOGY));
        
        leftMenuFile.add(newLeftItem);


        JMenuItem openLeftItem = new JMenuItem("Open Left Ontology");

        openLeftItem.setMnemonic('L');

        openLeftItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK));

        openLeftItem.addActionListener(new ReadOntologyActionListener(this, "Open File", leftOntology, ReadWorker.LEFT_SITE));

        openLeftItem.setIcon(Resources.getReadLeftIcon());

        leftMenuFile.add(openLeftItem);


        JMenuItem saveLeftItem = new JMenuItem("Save Left Ontology");

        // Saves whichever ontology is shown in the selected tab of the left pane. That can be the
        // right ontology when one of its tabs is selected there.
        saveLeftItem.addActionListener(new WriteActionListener(ReadWorker.LEFT_SITE, WriteActionListener.SAVE));

        saveLeftItem.setIcon(Resources.getSaveLeftIcon());

        leftMenuFile.add(saveLeftItem);


        JMenuItem saveLeftAsItem = new JMenuItem("Save Left Ontology As");

        saveLeftAsItem.addActionListener(new WriteActionListener(ReadWorker.LEFT_SITE, WriteActionListener.SAVE_AS));

        saveLeftAsItem.setIcon(Resources.getSaveAsLeftIcon());

        leftMenuFile.add(saveLeftAsItem);


        JMenu rightMenuFile = new JMenu("Right Ontology");

        rightMenuFile.setIcon(Resources.getRightSiteFileIcon());

        fileMenu.add(rightMenuFile);


        JMenuItem newRightItem = new JMenuItem("Create New Ontology");
        newRightItem.setIcon(Resources.getReadLeftIcon());
        newRightItem.addActionListener(new ReadOntologyActionListener(this, "New ontology", rightOntology, ReadWorker.RIGHT_SITE, ReadWorker.NEW_ONTOLOGY));
        rightMenuFile.add(newRightItem);


        JMenuItem openRightItem = new JMenuItem("Open Right Ontology");

        openRightItem.setMnemonic('R');

        openRightItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK));

        openRightItem.addActionListener(new ReadOntologyActionListener(this, "Open File", rightOntology, ReadWorker.RIGHT_SITE));

        openRightItem.setIcon(Resources.getReadRightIcon());

        rightMenuFile.add(openRightItem);


        JMenuItem saveRightItem = new JMenuItem("Save Right Ontology");

        saveRightItem.addActionListener(new WriteActionListener(ReadWorker.RIGHT_SITE, WriteActionListener.SAVE));

        saveRightItem.setIcon(Resources.getSaveRightIcon());

        rightMenuFile.add(saveRightItem);


        JMenuItem saveRightAsItem = new JMenuItem("Save Right Ontology As");

        saveRightAsItem.addActionListener(new WriteActionListener(ReadWorker.RIGHT_SITE, WriteActionListener.SAVE_AS));

        saveRightAsItem.setIcon(Resources.getSaveAsRightIcon());

        rightMenuFile.add(saveRightAsItem);


        JMenu mappingMenuFile = new JMenu("Mapping Ontology");

        mappingMenuFile.setIcon(Resources.getRightSiteFileIcon());

        fileMenu.add(mappingMenuFile);


        JMenuItem newMappingItem = new JMenuItem("Create New Ontology");
        newMappingItem.setIcon(Resources.getReadLeftIcon());
        newMappingItem.setIcon(Resources.getReadRightIcon());

        mappingMenuFile.add(newMappingItem);

        // Creates a new mapping ontology with only a root term, replacing the current mapping
        // ontology and its dialog.
        newMappingItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    newMappingOntology();
                }
            }
        );


        JMenuItem openMappingItem = new JMenuItem("Open Mapping Ontology");

        openMappingItem.setIcon(Resources.getReadRightIcon());
        mappingMenuFile.add(openMappingItem);

        openMappingItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // 2 equals ReadWorker.MAPPING_ONTOLOGY, so readOntology loads the file into a
                    // new mapping ontology and dialog.
                    readOntology(2);
                }
            }
        ); 

        JMenuItem saveMappingItem = new JMenuItem("Save Mapping Ontology");

        // Writes mappingOntology to mappingOntologyFile, which is set whenever a mapping ontology
        // is opened or created.
        saveMappingItem.addActionListener(new WriteActionListener(ReadWorker.MAPPING_ONTOLOGY, WriteActionListener.SAVE));

        saveMappingItem.setIcon(Resources.getSaveRightIcon());

        mappingMenuFile.add(saveMappingItem);


        JMenuItem saveMappingAsItem = new JMenuItem("Save Mapping Ontology As");

        saveMappingAsItem.addActionListener(new WriteActionListener(ReadWorker.MAPPING_ONTOLOGY, WriteActionListener.SAVE_AS));

        saveMappingAsItem.setIcon(Resources.getSaveAsRightIcon());

        mappingMenuFile.add(saveMappingAsItem);

        
        JMenu referenceMenuFile = new JMenu("Reference Ontology");

        referenceMenuFile.setIcon(Resources.getRightSiteFileIcon());

        fileMenu.add(referenceMenuFile);


        useReferenceMenuItem = new JCheckBoxMenuItem("Use Reference Ontology?");
        useReferenceMenuItem.setSelected(false);
        referenceMenuFile.add(useReferenceMenuItem);
        
        useReferenceMenuItem.addActionListener(new ReferenceAction(this));
        
        JMenuItem openReferenceItem = new JMenuItem("Open Reference Ontology");

        openReferenceItem.setIcon(Resources.getReadRightIcon());

        referenceMenuFile.add(openReferenceItem);

        openReferenceItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // 3 equals ReadWorker.REFERENCE_ONTOLOGY, so readOntology loads the file into
                    // a new reference ontology and dialog.
                    readOntology(3);
                }
            }
        ); 
        
        
        JMenuItem editUserProfileItem = new JMenuItem("Edit User Profile");

        editUserProfileItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ae) {

				openUser();
			}

        });

        editUserProfileItem.setIcon(Resources.getCOBrAIcon());

        fileMenu.add(editUserProfileItem);


        JMenuItem exitItem = new JMenuItem("Exit");

        exitItem.setMnemonic('E');

        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK));

        exitItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ev) {

                    closeFrame("Do you want to exit COBrA ?");

                }

            });

        exitItem.setIcon(Resources.getExitIcon());

        fileMenu.add(exitItem);


        JMenu editMenu = new JMenu("Edit");

        editMenu.setMnemonic('V');

        menuBar.add(editMenu);


        JMenuItem addSelectionRtoLItem = new JMenuItem("Paste Selection from Right to Left");

        editMenu.add(addSelectionRtoLItem);

        addSelectionRtoLItem.addActionListener(new PasteLeftTermAction(this));


        JMenuItem addSelectionLtoRItem = new JMenuItem("Paste Selection from Left to Right");

        editMenu.add(addSelectionLtoRItem);

        addSelectionLtoRItem.addActionListener(new PasteRightTermAction(this));


        JMenu setLeftSearchRootMenu = new JMenu("Left Ontology Search");

        JMenuItem setLeftSearchRootItem = new JMenuItem("Set Root for Search");

        setLeftSearchRootMenu.add(setLeftSearchRootItem);

        setLeftSearchRootItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ev) {

                    // the selected term of the left tree becomes the root of its Find Terms panel
                    if (leftOntologyTreePanel.getLastObject() != null) {

                        new SetLeftSearchRootAction(COBrA.this).actionPerformed(ev);

                    } else {

                        JOptionPane.showMessageDialog(COBrA.this, "Select a GO term", "Operation not possible!", JOptionPane.WARNING_MESSAGE);

                    }

                }

            });


        JMenuItem clearLeftSearchRootItem = new JMenuItem("Clear Root for Search");

        setLeftSearchRootMenu.add(clearLeftSearchRootItem);

        editMenu.add(setLeftSearchRootMenu);

        clearLeftSearchRootItem.addActionListener(new ClearLeftSearchRootAction(this));


        JMenu setRightSearchRootMenu = new JMenu("Right Ontology Search");

        JMenuItem setRightSearchRootItem = new JMenuItem("Set Root for Search");

        setRightSearchRootMenu.add(setRightSearchRootItem);

        setRightSearchRootItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ev) {

                    // the selected term of the right tree becomes the root of its Find Terms panel
                    if (rightOntologyTreePanel.getLastObject() != null) {

                        new SetRightSearchRootAction(COBrA.this).actionPerformed(ev);

                    } else {

                        JOptionPane.showMessageDialog(COBrA.this, "Select a GO term", "Operation not possible!", JOptionPane.WARNING_MESSAGE);

                    }

                }

            });


        JMenuItem clearRightSearchRootItem = new JMenuItem("Clear Root for Search");

        setRightSearchRootMenu.add(clearRightSearchRootItem);

        editMenu.add(setRightSearchRootMenu);

        clearRightSearchRootItem.addActionListener(new ClearRightSearchRootAction(this));


        JMenuItem addRelType = new JMenuItem("Add New Relationship Type");

        // The same relationshipTypes map is passed by reference. ask set to true distinguishes
        // this entry from the Help menu's view-only entry.
        addRelType.addActionListener(new ShowRelationshipTypesAction(this, relationshipTypes, true));

        editMenu.add(addRelType);


        JMenuItem replaceNamespaceItemLeft = new JMenuItem("Search and Replace Namespace Left");

        editMenu.add(replaceNamespaceItemLeft);

        replaceNamespaceItemLeft.addActionListener(new COBrA$17(this));


        JMenuItem replaceNamespaceItemRight = new JMenuItem("Search and Replace Namespace Right");

        editMenu.add(replaceNamespaceItemRight);

        replaceNamespaceItemRight.addActionListener(new COBrA$18(this));


        visibleRelationshipTypesLeftMenu = new JMenu("Relationship Types Left");

        visibleRelationshipTypesLeftMenu.setIcon(Resources.getLeftSiteRelationshipIcon());

        editMenu.add(visibleRelationshipTypesLeftMenu);

        // Creates one check item per entry of relationshipTypes, in the HashMap's iteration order
        // rather than insertion order. Every item starts checked.
        Iterator iter = relationshipTypes.keySet().iterator();

        while (iter.hasNext()) {

            String key = (String)iter.next();

            GoRelationshipType relType = (GoRelationshipType)relationshipTypes.get(key);

            JCheckBoxMenuItem item = new JCheckBoxMenuItem(relType.getRelationshipType(), relType.getIcon());

            item.setSelected(true);
            // Each side has its own listener bound to that side's tree and node-based panels, so
            // hiding a type on the left leaves the right unchanged.
            item.addActionListener(new HideActionListener(relType, this.leftOntologyTreePanel, this.leftOntologyNodeBasedPanel));

            visibleRelationshipTypesLeftMenu.add(item);

        }


        visibleRelationshipTypesRightMenu = new JMenu("Relationship Types Right");

        visibleRelationshipTypesRightMenu.setIcon(Resources.getRightSiteRelationshipIcon());

        editMenu.add(visibleRelationshipTypesRightMenu);

        iter = relationshipTypes.keySet().iterator();

        while (iter.hasNext()) {

            String key = (String)iter.next();

            GoRelationshipType relType = (GoRelationshipType)relationshipTypes.get(key);

            JCheckBoxMenuItem item = new JCheckBoxMenuItem(relType.getRelationshipType(), relType.getIcon());

            item.setSelected(true);
            item.addActionListener(new HideActionListener(relType, this.rightOntologyTreePanel, this.rightOntologyNodeBasedPanel));

            visibleRelationshipTypesRightMenu.add(item);

        }


        JMenu toolsMenu = new JMenu("Tools");

        menuBar.add(toolsMenu);


        JMenuItem showMappedTerms = new JMenuItem("Show All Mapped Terms");
        toolsMenu.add(showMappedTerms);
        showMappedTerms.addActionListener(
        	new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			// Flags the terms of both sides that are mapping targets, then reloads both
        			// tree models so the trees redraw with the new flags. Each showMappings call
        			// returns early while a side or the mapping ontology lacks a root.
        			showMappings(leftOntology, mappingOntology, true);
        			showMappings(rightOntology, mappingOntology, true);
        			((GoTermTreeModel) leftOntologyTreePanel.getTree().getModel()).reload();
        			((GoTermTreeModel) rightOntologyTreePanel.getTree().getModel()).reload();
        		} 
        	}
        );  
        
        
        JMenuItem hideMappedTerms = new JMenuItem("Hide All Mapped Terms");
        toolsMenu.add(hideMappedTerms);
        hideMappedTerms.addActionListener(
        	new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			// With show false, every term of both sides has its flag cleared, whether
        			// mapped or not.
        			showMappings(leftOntology, mappingOntology, false);
        			showMappings(rightOntology, mappingOntology, false);
        			((GoTermTreeModel) leftOntologyTreePanel.getTree().getModel()).reload();
        			((GoTermTreeModel) rightOntologyTreePanel.getTree().getModel()).reload();
        		} 
        	}
        );
        
        
        JMenuItem mergeLeftOntology = new JMenuItem("Merge Mapping Ontology into Left");
        toolsMenu.add(mergeLeftOntology);
        // MERGED_ONTOLOGY: the worker merges the mapping ontology into the left ontology with
        // OWLTools and copies the result back into leftOntology.
        mergeLeftOntology.addActionListener(new ReadOntologyActionListener(this, "Merge ontologies", leftOntology, ReadWorker.LEFT_SITE, ReadWorker.MERGED_ONTOLOGY));
 
        
        JMenuItem mergeRightOntology = new JMenuItem("Merge Mapping Ontology into Right");
        toolsMenu.add(mergeRightOntology);
        mergeRightOntology.addActionListener(new ReadOntologyActionListener(this, "Merge ontologies", rightOntology, ReadWorker.RIGHT_SITE, ReadWorker.MERGED_ONTOLOGY));
 
        
        JMenuItem inferLeftOntology = new JMenuItem("Apply Inference Rules to Left");
        toolsMenu.add(inferLeftOntology);
        
        inferLeftOntology.addActionListener(
        	new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			// Starts the worker directly, with no panel. It applies ruleset to
        			// leftOntology and shows the result on the left side.
        			new ReadWorker(COBrA.this, null, leftOntology, ReadWorker.LEFT_SITE, ReadWorker.INFERRED_ONTOLOGY).start();
        		} 
        	}
        );
 
        
        JMenuItem compareOntology = new JMenuItem("Compare OWL Models");
        toolsMenu.add(compareOntology);
        
        compareOntology.addActionListener(new CompareAction(this));
        
        
        JMenuItem analyseMapping = new JMenuItem("Analyse Mappings");
        toolsMenu.add(analyseMapping);
        
        analyseMapping.addActionListener(new SaveMappingStructureAction(this));  

        
        JMenuItem importMapping = new JMenuItem("Import Mapping Ontology from tab-delimited file");
        toolsMenu.add(importMapping);
        importMapping.addActionListener(new LoadMappingAction(this));
        
        
        JMenuItem exportMapping = new JMenuItem("Export Mapping Ontology to tab-delimited file");
        toolsMenu.add(exportMapping);
        
        exportMapping.addActionListener(new SaveMappingAction(this));
        

        JMenu helpMenu = new JMenu("Help");

        helpMenu.setMnemonic('H');

        menuBar.add(helpMenu);


        JMenuItem helpItem = new JMenuItem("Show Help");

        helpItem.addActionListener(new HelpAction(this));

        helpMenu.add(helpItem);


        JMenuItem showRelationItem = new JMenuItem("Show Relationship Types");

        showRelationItem.setMnemonic('R');

        showRelationItem.addActionListener(new ShowRelationshipTypesAction(this, relationshipTypes, false));

        helpMenu.add(showRelationItem);


        JMenuItem aboutItem = new JMenuItem("About COBrA");

        aboutItem.setMnemonic('A');

        aboutItem.addActionListener(new AboutAction(this));

        helpMenu.add(aboutItem);


        setJMenuBar(menuBar);

    }


    /**
     * Builds the id from the profile's prefix, a colon and as many zeros as the padding says.
     * Prefix "AB" with padding 3 gives "AB:000", and padding 0 gives "AB:".
     */
    protected GoTerm makeRootTerm() {

       	String moduleNodeId = userProfile.getIDPrefix() + ":";

        for (int i = 0; i < userProfile.getPadding(); i++) 

            moduleNodeId += "0";

        // If the GoTerm constructor throws, null is returned, and callers then set a null root
        // term.
        try {

        	return new GoTerm("root", moduleNodeId);

        } catch (Exception ioe) {}

        return null;

    }
    
    
    // marks the terms of ontology that appear in the mappings of mappingSet
    public void showMappings(GoOntology ontology, GoOntology mappingSet, boolean show) {
    	
    	// Nothing is flagged or cleared unless both ontologies exist and have a root, so the menu
    	// items have no effect before then.
    	if (ontology == null || ontology.getRootTerm() == null || mappingSet == null || mappingSet.getRootTerm() == null) {
    		
    		return;
    		
    	}

    	// First collects the complete ids of all mapping targets, then walks the side ontology and
    	// sets each term's flag from that set.
    	HashSet mappedTerms = findMappings(mappingSet);
    	
    	setTermMapping(mappedTerms, ontology, show);
    	
    }
    
    
    /**
     * Starts at the children of the mapping root, so hasMapping relations on the root itself are
     * not collected. Returns an empty set when the root has no children. Assumes a non-null root,
     * which showMappings checks.
     */
    public HashSet findMappings(GoOntology mappingSet) {
    	
    	GoTerm rootTerm = mappingSet.getRootTerm();
		
    	GoTerm currentTerm = rootTerm;
		
    	HashSet mappedTerms = new HashSet();

    	for (int j = 0; j < rootTerm.getChildren().size(); j++) {

    		findMappedIDs(mappedTerms, rootTerm.getChildren().getRelationship(j).getRelative());					
		
    	}
    	
    	return mappedTerms;
    	
    }
    
    
    // collects the ids of the first two hasMapping partners of each term, recursing down the tree
    public void findMappedIDs(HashSet mappedTerms, GoTerm currentTerm) {
    	
    	// homology1 takes the first hasMapping target; homology2 takes a later one only if its id
    	// prefix differs from homology1's. Example: targets A:1, A:2, B:1 give A:1 and B:1, and A:2
    	// is skipped for sharing prefix A. On the iteration that sets homology1 the second test
    	// compares that term with itself and fails
    	GoTerm homology1 = null;
    	GoTerm homology2 = null;
    	
    	for (int i = 0; i < currentTerm.getChildren().size(); i++) {

			// Compares against the "^" type object from relationshipTypes, the hasMapping type.
			// Other relations are only followed by the recursion below.
			if (currentTerm.getChildren().getRelationship(i).getRelationshipType().equals((GoRelationshipType)relationshipTypes.get("^"))) {						
									
				if ((homology1 == null) && (homology2 == null))
					homology1 = currentTerm.getChildren().getRelationship(i).getRelative();
				
				if ((homology1 != null) && (homology2 == null) && 
					       (currentTerm.getChildren().getRelationship(i).getRelative().getIdPrefix().equals(
					       homology1.getIdPrefix()) == false))
					homology2 = currentTerm.getChildren().getRelationship(i).getRelative();
				
			}	
    	
    	}
    	
    	if (homology1 != null) {
    		
    		mappedTerms.add(homology1.getCompleteId());
    		
    	}
    	
    	if (homology2 != null) {
    		
    		mappedTerms.add(homology2.getCompleteId());
    		
    	}
    	
    	// Recurses into every child, mapping targets included, so their own hasMapping relations
    	// are collected too. The set drops ids that are reached more than once.
    	for (int j = 0; j < currentTerm.getChildren().size(); j++) {

    		findMappedIDs(mappedTerms, currentTerm.getChildren().getRelationship(j).getRelative());			
		
    	}
    	
    }    
    

    /**
     * Sets the root's flag and then, through setTermMappingR, the flag of every descendant. A term
     * is flagged only when its complete id is in mappedTerms and show is true; otherwise it is
     * cleared. Requires a non-null root.
     */
    public void setTermMapping(HashSet mappedTerms, GoOntology ontology, boolean show) {
    	
    	GoTerm rootTerm = ontology.getRootTerm();
    	
    	// For example, with show true and the set {A:1}, a root with id A:1 is flagged and one
    	// with B:2 is cleared; with show false both end up cleared.
    	if (mappedTerms.contains(rootTerm.getCompleteId()))
    		rootTerm.setMapped(show);
    	else
    		rootTerm.setMapped(false);

    	for (int j = 0; j < rootTerm.getChildren().size(); j++) {

    		setTermMappingR(mappedTerms, rootTerm.getChildren().getRelationship(j).getRelative(), show);					
		
    	}
    	
    }
    
    
    /**
     * Applies the same rule as for the root, depth first. A term reachable through several parents
     * is visited each time and receives the same value.
     */
    protected void setTermMappingR(HashSet mappedTerms, GoTerm currentTerm, boolean show) {
    	
    	if (mappedTerms.contains(currentTerm.getCompleteId())) {
    		
    		currentTerm.setMapped(show);
    		
    	} else
    		currentTerm.setMapped(false);

    	for (int j = 0; j < currentTerm.getChildren().size(); j++) {

    		setTermMappingR(mappedTerms, currentTerm.getChildren().getRelationship(j).getRelative(), show);					
		
    	}
    	
    }
    

    /**
     * Returns the partner of the first mapping, in depth-first order under the mapping root's
     * children, that involves aCompleteId. Returns null when the id or the mapping ontology is
     * null, or when nothing matches.
     */
    public GoTerm findMappedTerm(String aCompleteId) {

    	if (aCompleteId == null || mappingOntology == null) {

    		return null;

    	}

    	GoTerm rootTerm = mappingOntology.getRootTerm();

    	GoTerm currentTerm = rootTerm;

    	GoTerm foundTerm = null;

    	for (int j = 0; j < rootTerm.getChildren().size(); j++) {

    		foundTerm = findChildMapping(rootTerm.getChildren().getRelationship(j).getRelative(), aCompleteId);

    		if (foundTerm != null)

    			return foundTerm;

    	}

    	return null;

    }


    // returns the other term of the first mapping that contains aCompleteId
    protected GoTerm findChildMapping(GoTerm aMappingTerm, String aCompleteId) {

    	// isLeftMap records whether any child seen so far has the searched id, and rightMapping
    	// holds the last child seen with another id; the first index where both hold ends the
    	// search. Example: children X, A, Y searching for A. At X only rightMapping is set; at A
    	// isLeftMap becomes true and X is returned. With A as the only child, nothing is returned
    	// at this level.
    	boolean isLeftMap = false;

    	GoTerm rightMapping = null;

    	for (int j = 0; j < aMappingTerm.getChildren().size(); j++) {						

    		if (aMappingTerm.getChildren().getRelationship(j).getRelative().getCompleteId().equals(aCompleteId)) {

    			isLeftMap = true;

    		}

    		if (aMappingTerm.getChildren().getRelationship(j).getRelative().getCompleteId().equals(aCompleteId) == false) {

    			rightMapping = aMappingTerm.getChildren().getRelationship(j).getRelative();

    		}

    		if (isLeftMap && (rightMapping != null)) {

    			return rightMapping;

    		}

    	}

    	// No pair was found at this level, so each child's subtree is searched in order and the
    	// first hit is returned.
    	for (int j = 0; j < aMappingTerm.getChildren().size(); j++) {						

    		GoTerm foundTerm = findChildMapping(aMappingTerm.getChildren().getRelationship(j).getRelative(), aCompleteId);

    		if (foundTerm != null) {

    			return foundTerm;

    		}

    	}

    	return null;

    }


    /**
     * Registers the frame on both trees only when all three ontologies exist, so that valueChanged
     * can follow mappings. It is called from the read paths and whenever a mapping ontology is
     * created.
     */
    protected void setupTreeSelectionListeners() {

    	if ((mappingOntology != null) && (leftOntology != null) && (rightOntology != null)) {

    		rightOntologyTreePanel.addTreeSelectionListener(this);

    		leftOntologyTreePanel.addTreeSelectionListener(this);

    	}

    }


    /**
     * Builds an empty mapping ontology with a root term and shows it in a new non-modal dialog.
     * The default file saved_ontology_mappings.owl in lastDirectory, with format XSPAN_OWL, lets
     * plain Save work at once. The dialog starts unsaved, so closeFrame warns about it.
     */
    protected void newMappingOntology() {

    	// The vector holds the map's Map.Entry objects, not the bare relationship types.
    	Vector types = new Vector(relationshipTypes.entrySet());

    	OntologyTreePanel mappingOntologyTreePanel = new OntologyTreePanel(types, false);

    	mappingOntology = new GoOntology();

    	mappingOntologyFile = new File(lastDirectory, "saved_ontology_mappings.owl");

    	mappingOntologyFileType = XSPAN_OWL;
        
        mappingOntology.setRootTerm(this.makeRootTerm());
        
    	mappingOntologyTreePanel.setOntology(this.mappingOntology);
    	
    	mappingOntologyDialog = new ChooseFromTreeDialog(this, "Mapping Ontology", mappingOntologyTreePanel );	
    	mappingOntologyDialog.setIsSaved(false);
    	mappingOntologyDialog.setModal(false);
    	// referenceOntologyDialog is null until a reference ontology has been read.
    	mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);
    	setupTreeSelectionListeners();
    }
    
    /**
     * Works like newMappingOntology, but the content comes from MappingTools. It fills a temporary
     * root-only ontology from the two sides and mappingVector, the returned ontology becomes
     * mappingOntology, and its root status is reset to DEFAULT.
     */
    protected void newMappingOntologyFromMap() {

    	Vector types = new Vector(relationshipTypes.entrySet());
        
        OntologyTreePanel mappingOntologyTreePanel = new OntologyTreePanel(types, false);

        GoOntology tempMappingOntology = new GoOntology();
        
        tempMappingOntology.setRootTerm(this.makeRootTerm());
        
        mappingOntologyFile = new File(lastDirectory, "saved_ontology_mappings.owl");

        mappingOntologyFileType = XSPAN_OWL;

        mappingOntology = (new MappingTools(relationshipTypes)).generateOntologyFromMap(leftOntology, rightOntology, tempMappingOntology, this.mappingVector, userProfile);

    	mappingOntology.getRootTerm().setStatus(GoTerm.DEFAULT);
    	
        mappingOntologyTreePanel.setOntology(this.mappingOntology);

    	mappingOntologyDialog = new ChooseFromTreeDialog(this, "Mapping Ontology", mappingOntologyTreePanel );
    	mappingOntologyDialog.setIsSaved(false);
    	mappingOntologyDialog.setModal(false);
    	mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);
    	setupTreeSelectionListeners();
    }


    /**
     * Reads a mapping ontology (site 2) or a reference ontology (site 3). After the file and
     * format are chosen it sets ontologyFileReader and starts a ReadWorker that fills a new
     * GoOntology and its panel. It creates the dialog right away with that panel, which shows the
     * content once the worker has filled it.
     */
    protected void readOntology(int site) {

        JFileChooser chooser = new JFileChooser(lastDirectory);

        int result = chooser.showOpenDialog(COBrA.this);

        if (result == JFileChooser.APPROVE_OPTION) {

            File f = chooser.getSelectedFile();

            // Null when the format dialog is cancelled; the read is then abandoned before anything
            // changes.
            String fileType = selectFileType(f.getName());

            if (fileType == null) {

                return;

            }

            try {

              	// The monitor spans 0 to 100 and is set to 0 below.
              	ProgressMonitor progressMonitor = new ProgressMonitor(COBrA.this, "Read " + f.getName(), null, 0, 100);

              	// Added before the reader is built; ReadWorker.finished removes it.
              	statusPanel.add(readWriteStatusBar);

              	// The identity comparison works because selectFileType returns the constant
              	// itself, taken from its choices array.
              	if (fileType == GO_XML || fileType == GO_RDF) {

                    ontologyFileReader = new GoXMLReader(f, 

                                                         readWriteStatusBar, goRelationshipTypes, SWEBTools.GO_RDF);

                } else if (fileType == XSPAN_RDFS) {

                    ontologyFileReader = new GoXMLReader(f, 

                                                         readWriteStatusBar, goRelationshipTypes, SWEBTools.XSPAN_RDFS);

                } else if (fileType == XSPAN_OWL) {

                    ontologyFileReader = new GoXMLReader(f, 

                                                         readWriteStatusBar, goRelationshipTypes, SWEBTools.XSPAN_OWL);

                } else if (fileType == GO_FLAT) {

                    ontologyFileReader = new GoFlatFileReader(f, 

                                                           readWriteStatusBar, goRelationshipTypes);

                } else if (fileType == OBO_FLAT) {

                    // Only the OBO reader here gets relationshipTypes; the other readers get
                    // goRelationshipTypes.
                    ontologyFileReader = new OBOFlatFileReader(f, 

                                                           readWriteStatusBar, relationshipTypes);

                } else if (fileType == DEDIT_FLAT) {

                    ontologyFileReader = new DAGEditReader(f, 

                                                           readWriteStatusBar, goRelationshipTypes);

                } else { 

                    return;

                }

                statusLabel.setForeground(Color.BLACK);

                statusLabel.setText("Read " + f.getName() + "   ");

                readWriteStatusBar.setValue(0);

                progressMonitor.setProgress(0);

            } catch (IOException ioE) {

                ioE.printStackTrace();

                return;

            }

            Vector types = new Vector(relationshipTypes.entrySet());

            OntologyTreePanel onTreePanel = new OntologyTreePanel(types, false);

            // A mapping read replaces mappingOntology with a fresh object rather than copying into
            // the old one. The dialog starts out saved, since its content matches the file.
            if (site == ReadWorker.MAPPING_ONTOLOGY) {

            	mappingOntologyFile = f;

                mappingOntologyFileType = fileType;

                mappingOntology = new GoOntology();

                new ReadWorker(this, onTreePanel, mappingOntology, ReadWorker.MAPPING_ONTOLOGY).start();

                mappingOntologyDialog = new ChooseFromTreeDialog(this, "Mapping Ontology", onTreePanel);
                mappingOntologyDialog.setIsSaved(true);
                mappingOntologyDialog.setModal(false);
                mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);

            } else if (site == ReadWorker.REFERENCE_ONTOLOGY) {
            	// A reference read records only the file, not a format.
            	referenceOntologyFile = f;
            		
            	referenceOntology = new GoOntology();
            		
            	new ReadWorker(this, onTreePanel, referenceOntology, ReadWorker.REFERENCE_ONTOLOGY).start();
            		
            	referenceOntologyDialog = new ChooseFromTreeDialog(this, "Reference Ontology", onTreePanel);
            		
            	// An open mapping dialog gets its menu rebuilt so that it refers to the new
            	// reference dialog.
            	if (mappingOntologyDialog != null)
				    mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);
                
            }

        	setupTreeSelectionListeners();

        }

    }


    /**
     * JSplitPane resolves a proportional location against its current size, which is why this runs
     * once the frame is shown.
     */
    public void resetSplitedPane() {

        splitedOntologyPanel.setDividerLocation(0.5);

    }


    /**
     * Disables or re-enables the menus, the tool bar and the four view panels. A disable while the
     * tool bar is already disabled returns without change, so the states remembered by the first
     * disable are not overwritten with all-false values. Enabling reads one remembered state per
     * tool bar component, so it expects an earlier disable with the same number of components.
     */
    public void setMenuAndToolBarEnabled(boolean enabled) {

    	if ((enabled) || (toolBar.isEnabled())) {

	    	for (int i = 0; i < menuBar.getComponentCount(); i++) {

	    		if (enabled) {
	    			menuBar.getComponent(i).setEnabled(true);
	    		} else
	    			menuBar.getComponent(i).setEnabled(false);

	    	}

	    	if (enabled == false) {

	    		// The list is rebuilt on each disable, with one entry per tool bar component in
	    		// index order.
	    		this.activeToolBarComponents.removeAllElements();
	    		toolBar.setEnabled(false);

	    	} else {

	    		toolBar.setEnabled(true);

	    	}

	    	// restores the remembered tool bar states, or remembers them before disabling
	    	for (int i = 0; i < toolBar.getComponentCount(); i++) {

	    		if (enabled) {
	    			// Restores exactly the state the component had before the disable, so a button
	    			// that was off stays off.
	    			boolean toolBarComponentEnabled = ((Boolean)this.activeToolBarComponents.get(i)).booleanValue();
	    			toolBar.getComponentAtIndex(i).setEnabled(toolBarComponentEnabled);
	    		} else {
	    			boolean toolBarComponentEnabled = toolBar.getComponent(i).isEnabled();
	    			this.activeToolBarComponents.add(new Boolean(toolBarComponentEnabled));
	    			toolBar.getComponentAtIndex(i).setEnabled(false);
	    		}

	    		// The view panels follow the requested state directly; no state is remembered for
	    		// them.
	    		leftOntologyTreePanel.setEnabled(enabled);
	    		leftOntologyNodeBasedPanel.setEnabled(enabled);
	    		rightOntologyTreePanel.setEnabled(enabled);
	    		rightOntologyNodeBasedPanel.setEnabled(enabled);

	    	}
    	}

    }


    /**
     * Offers formats for a file name and returns the chosen format constant, or null on cancel. A
     * known suffix limits the offer to its one format. Otherwise the three flat formats come
     * first, with a default taken from the suffix, followed by the three read formats. Examples:
     * "a.owl" offers only XSPAN_OWL and asks to Confirm; "t.obo" offers six formats with OBO_FLAT
     * preselected; "t.txt" preselects DEDIT_FLAT.
     */
    public static String selectFileType(String file) {

        Vector selection = new Vector();

        String defaultValue = GO_FLAT;

        for (int i = 0; i < FILE_READ_COUNT; i++) {

            // The three suffixes exclude each other, so at most one matches and the list holds
            // zero or one entry after this loop.
            if (file.endsWith(FILE_READ_TYPES[i])) {

                selection.add(FILE_READ_INFO[i]);

                defaultValue = FILE_READ_INFO[i];

            }

        }

        if (selection.size() == 0) {

            selection.add(OBO_FLAT);

            selection.add(GO_FLAT);

            selection.add(DEDIT_FLAT);

            if (file.endsWith(".go")) { 

                defaultValue = GO_FLAT;

            }else if (file.endsWith(".obo")) {

                defaultValue = OBO_FLAT;

            } else {

                defaultValue = DEDIT_FLAT;

            }

            for (int i = 0; i < FILE_READ_COUNT; i++) {

                selection.add(FILE_READ_INFO[i]);

            }

        }

        String[] choices = new String[selection.size()];

        for (int i = 0; i < selection.size(); i++) {

            choices[i] = (String)selection.elementAt(i); 

        }

        String question = "Select";

        if (selection.size() == 1) {

            question = "Confirm";

        } 

        String answer = (String)JOptionPane.showInputDialog(null,

                                                            question + " the file format:",

                                                            "Select", JOptionPane.INFORMATION_MESSAGE, null,

                                                            choices, defaultValue);

        return answer;

    }


    // when a mapped term is selected in one tree, the mapped partner is searched in the other tree
    public void valueChanged(TreeSelectionEvent ev) {

        // Only selections from the trees are handled, and only after setupTreeSelectionListeners
        // has registered the frame.
        if (ev.getSource() instanceof DragAndDropTree) {

            // The tree node holds a relationship, and its relative is the selected term.
            GoTerm selectedTerm = ((GoTermNode)ev.getPath().getLastPathComponent()).getNodeObject().getRelative();

            // The flag is set by Show All Mapped Terms; terms without it are ignored.
            if (selectedTerm.isMapped()) {

                String completeId = selectedTerm.getCompleteId();

                System.out.println("search for mapping for " + completeId);

                GoTerm mappedTerm = findMappedTerm(completeId);

                if (mappedTerm != null) {

                    System.out.println(" to " + mappedTerm.getCompleteId());

                }

                if (mappedTerm != null) {

                    // Finds the side of the selection by comparing each tree's last selected term
                    // with the selected id, then searches for the partner in the other tree.
                    if ((leftOntologyTreePanel.getLastObject() != null)
                            && ((GoTermNode)leftOntologyTreePanel.getLastObject()).getNodeObject().getRelative().getCompleteId().equals(completeId)) {

                        // The frame stops listening on the target tree while searchForID selects
                        // the partner. Otherwise that selection would start a lookup back towards
                        // the first tree.
                        rightOntologyTreePanel.removeTreeSelectionListener(this);

                        rightOntologyTreePanel.searchForID(mappedTerm.getCompleteId());

                        rightOntologyTreePanel.addTreeSelectionListener(this);

                    } else if ((rightOntologyTreePanel.getLastObject() != null)
                            && ((GoTermNode)rightOntologyTreePanel.getLastObject()).getNodeObject().getRelative().getCompleteId().equals(completeId)) {

                        leftOntologyTreePanel.removeTreeSelectionListener(this);

                        leftOntologyTreePanel.searchForID(mappedTerm.getCompleteId());

                        leftOntologyTreePanel.addTreeSelectionListener(this);

                    }

                }

            }

        }

    }


    /**
     * Action for the left and right read, new and merge entries. The constructor without a type
     * means a file read (READ_IN_ONTOLOGY). The ontology given is the object the worker copies
     * into.
     */
    static class ReadOntologyActionListener extends AbstractAction {

        GoOntology ontology;

        int ontologySite;

        int ontologyType;
        
        private final COBrA owner;


        public ReadOntologyActionListener(COBrA owner, String text, GoOntology ontology, int site) {

            super(text);

            this.owner = owner;
            this.ontology = ontology;

            this.ontologySite = site;

            this.ontologyType = ReadWorker.READ_IN_ONTOLOGY;

        }

        public ReadOntologyActionListener(COBrA owner, String text, GoOntology ontology, int site, int ontologyType) {

            super(text);

            this.owner = owner;
            this.ontology = ontology;

            this.ontologySite = site;

            this.ontologyType = ontologyType;

        }


        /**
         * Merge, new and inference need no file, so they start the worker at once and skip the
         * closing setupTreeSelectionListeners. A file read opens the chooser, records the file and
         * format for the site, builds the reader into owner.ontologyFileReader and starts a
         * ReadWorker with no panel, since that worker updates the side panels itself. A cancel
         * only logs in task mode and resets the status line.
         */
        public void actionPerformed(ActionEvent ev) {

        	if ((ontologyType == ReadWorker.MERGED_ONTOLOGY) || (ontologyType == ReadWorker.NEW_ONTOLOGY) || (ontologyType == ReadWorker.INFERRED_ONTOLOGY)) {

        		ReadWorker readWorker = new ReadWorker(owner, null, ontology, ontologySite, ontologyType);

        		readWorker.start();

        		return;

        	}

            JFileChooser chooser = new JFileChooser(owner.lastDirectory);

            int result = chooser.showOpenDialog(owner);

            // Used only in the task-mode log lines.
            String buttonUsed = "Menu Bar - Item.";

            if (ev.getSource() instanceof JButton) {

                buttonUsed = "Tool Bar - Button.";

            }

            if (result == JFileChooser.APPROVE_OPTION) {

                String fileType = COBrA.selectFileType(chooser.getSelectedFile().getName());

                if (fileType == null) {

                    return;

                }

                File f = chooser.getSelectedFile();

                // The file is recorded before the reader is built, so if opening fails the side
                // still keeps this file as its save target.
                if (ontologySite == ReadWorker.LEFT_SITE) {

                    owner.leftOntologyFile = f;

                    owner.leftOntologyFileType = fileType;

                } else if (ontologySite == ReadWorker.RIGHT_SITE) {

                    owner.rightOntologyFile = f;

                    owner.rightOntologyFileType = fileType;

                } else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY) {

                    owner.mappingOntologyFile = f;

                    owner.mappingOntologyFileType = fileType;

                } 

                try {

                	ProgressMonitor progressMonitor = new ProgressMonitor(owner, "Read " + f.getName(), null, 0, 100);

                	owner.statusPanel.add(owner.readWriteStatusBar);

                	if (fileType == COBrA.GO_XML || fileType == COBrA.GO_RDF) {

                        owner.ontologyFileReader = new GoXMLReader(f, 

                       		                                 owner.readWriteStatusBar, owner.goRelationshipTypes, SWEBTools.GO_RDF);

                    } else if (fileType == COBrA.XSPAN_RDFS) {

                        owner.ontologyFileReader = new GoXMLReader(f, 

                       		                                 owner.readWriteStatusBar, owner.goRelationshipTypes, SWEBTools.XSPAN_RDFS);

                    } else if (fileType == COBrA.XSPAN_OWL) {

                        owner.ontologyFileReader = new GoXMLReader(f, 

                       		                                 owner.readWriteStatusBar, owner.relationshipTypes, SWEBTools.XSPAN_OWL);

                    } else if (fileType == COBrA.GO_FLAT) {

                        owner.ontologyFileReader = new GoFlatFileReader(f, 

                                                                         owner.readWriteStatusBar, owner.goRelationshipTypes);

                    } else if (fileType == COBrA.OBO_FLAT) {

                        owner.ontologyFileReader = new OBOFlatFileReader(f, 

                                                                         owner.readWriteStatusBar, owner.relationshipTypes);

                    } else if (fileType == COBrA.DEDIT_FLAT) {

                        owner.ontologyFileReader = new DAGEditReader(f, 

                                                               owner.readWriteStatusBar, owner.goRelationshipTypes);

                    } else { 

                        return;

                    }

                	owner.statusLabel.setForeground(Color.BLACK);

                	owner.statusLabel.setText("Read " + f.getName() + "   ");

                	owner.readWriteStatusBar.setValue(0);

                	progressMonitor.setProgress(0);

                	ReadWorker readWorker = new ReadWorker(owner, null, ontology, ontologySite);

                	readWorker.start();

                } catch (IOException ioE) {

                    ioE.printStackTrace();

                }

            } else if (result == JFileChooser.CANCEL_OPTION) {

            	if (ontologySite == ReadWorker.LEFT_SITE) {

            		if (TaskGenerator.isStarted()) {

            			LoggerCreator.getLogger().info("Read left ontology canceled. Used " + buttonUsed);

            		}

            	} else  

            		if (ontologySite == ReadWorker.RIGHT_SITE) {

                		if (TaskGenerator.isStarted()) {

                			LoggerCreator.getLogger().info("Read right ontology canceled. Used " + buttonUsed);

                		}

            		} else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY) {

            			if (TaskGenerator.isStarted()) {

                			LoggerCreator.getLogger().info("Read cell ontology canceled. Used " + buttonUsed);

                		}

                    }

            	owner.statusLabel.setForeground(Color.BLUE);

            	owner.statusLabel.setText("Canceled read command.");

            	owner.statusPanel.remove(owner.readWriteStatusBar);

            	owner.statusPanel.repaint();

            }

            owner.setupTreeSelectionListeners();

        }

    }


    /**
     * Inner class sharing the frame's fields; it saves the left, right or mapping ontology, and
     * with SAVE_AS it first asks for a format and a file. Which of left or right is written
     * depends on the tab selected in the given site's pane, because each pane can show either
     * ontology.
     */
    class WriteActionListener implements ActionListener {

        public static final int SAVE = 0;

        public static final int SAVE_AS = 1;

        int ontologySite;

        int saveOrSaveAs;


        WriteActionListener(int site, int saveOrSave) {

            ontologySite = site;

            saveOrSaveAs = saveOrSave;

        }


        public void actionPerformed(ActionEvent ev) {

            String buttonUsed = "Menu Bar - Item.";

            if (ev.getSource() instanceof JButton) {

                buttonUsed = "Tool Bar - Button.";

            } 

            File f = null;

            String fileType = null;

            if (saveOrSaveAs == SAVE_AS) {

            	// The offered formats are the three write formats followed by GO_FLAT; the
            	// preselection ends up as the first entry, XSPAN_OWL.
            	String[] selection = new String[COBrA.FILE_WRITE_COUNT + 1];

            	String defaultValue = COBrA.GO_FLAT;

            	for (int i =0; i < COBrA.FILE_WRITE_COUNT; i++) {

            		selection[i] = COBrA.FILE_WRITE_INFO[i];

            	}

            	selection[COBrA.FILE_WRITE_COUNT] = GO_FLAT;

            	defaultValue = GO_FLAT;

            	defaultValue = selection[0];

            	String choice = (String)JOptionPane.showInputDialog(COBrA.this, "Select the file format\n(flat file formats may result in loss of information)",

            			"Select", JOptionPane.INFORMATION_MESSAGE, null,

            			selection, defaultValue);

            	// Cancelling the format choice ends the save with nothing changed.
            	if (choice == null) {

            		return;

            	}

            	fileType = choice;

            	JFileChooser chooser = new JFileChooser(lastDirectory);

            	int result = chooser.showSaveDialog(COBrA.this);

            	if (result == JFileChooser.APPROVE_OPTION) {

            		f = chooser.getSelectedFile();

            		// Example: choosing "/d/map.rdf" with OBO_FLAT strips ".rdf" and appends
            		// ".obo", giving "/d/map.obo". With GO_FLAT the path becomes "/d/map", since
            		// no suffix is added.
            		String fName = f.getPath();

            		for (int i =0; i < COBrA.FILE_READ_COUNT; i++) {

            			if (fName.endsWith(COBrA.FILE_READ_TYPES[i])) {

            				fName = fName.substring(0, fName.indexOf(COBrA.FILE_READ_TYPES[i])); 

            			}

            		}

            		for (int i =0; i < COBrA.FILE_WRITE_COUNT; i++) {

            			if (choice.equals(COBrA.FILE_WRITE_INFO[i])) {

            				fName = fName + COBrA.FILE_WRITE_TYPES[i];

            				break;

            			}

            		}

            		f = new File(fName);

            		// The new file goes to the ontology whose tab is selected in the right pane. A
            		// panel from the left set updates leftOntologyFile, and a panel from the right
            		// set updates rightOntologyFile.
            		if ((ontologySite == ReadWorker.RIGHT_SITE) && (rightTabPane.getSelectedComponent() != null)) {

            			if ((rightTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||

            					(rightTabPane.getSelectedComponent().equals(leftOntologyTreePanel))) {

            				leftOntologyFile = f;

            				leftOntologyFileType = choice;

            			}

            			if ((rightTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||

            					(rightTabPane.getSelectedComponent().equals(rightOntologyTreePanel))){

            				rightOntologyFile = f;

            				rightOntologyFileType = choice;

            			}

            		} 

            		if ((ontologySite == ReadWorker.LEFT_SITE) && (leftTabPane.getSelectedComponent() != null)) {

            			if ((leftTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||

            					(leftTabPane.getSelectedComponent().equals(leftOntologyTreePanel))) {

            				leftOntologyFile = f;

            				leftOntologyFileType = choice;

            			}

            			if ((leftTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||

            					(leftTabPane.getSelectedComponent().equals(rightOntologyTreePanel))){

            				rightOntologyFile = f;

            				rightOntologyFileType = choice;

            			}

            		}

            		if (ontologySite == ReadWorker.MAPPING_ONTOLOGY) {

            			mappingOntologyFile = f;

            			mappingOntologyFileType = choice;

            		}

            		// The title lists the left and right file names, as in "COBrA  a.owl - b.obo",
            		// or only the one that is set.
            		if (leftOntologyFile != null) {

            			if (rightOntologyFile != null) {

            				setTitle("COBrA  " + leftOntologyFile.getName() + " - " + rightOntologyFile.getName());

            			} else 

            				setTitle("COBrA  " + leftOntologyFile.getName());

            		} else if (rightOntologyFile != null) { 

            			setTitle("COBrA  " + rightOntologyFile.getName());

            		}

            	} else if (result == JFileChooser.CANCEL_OPTION) {

            		// A cancelled file chooser ends the save after resetting the status line.
            		statusLabel.setForeground(Color.BLUE);

            		statusLabel.setText("Canceled write command.");

            		statusPanel.remove(readWriteStatusBar);

            		statusPanel.repaint();

            		return;

            	}

            }

            // Both Save and Save As resolve the target here from the stored file fields, by the
            // selected tab; after Save As these fields hold the new file and format. With no
            // stored file, f stays null and the No Filename error is shown.
            if ((ontologySite == ReadWorker.LEFT_SITE) && (leftTabPane.getSelectedComponent() != null)) {

            	if ((leftTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||

            			(leftTabPane.getSelectedComponent().equals(leftOntologyTreePanel))) {

            		f = leftOntologyFile;

            		fileType = leftOntologyFileType;

            	}

            	if ((leftTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||

            			(leftTabPane.getSelectedComponent().equals(rightOntologyTreePanel))) {

            		f = rightOntologyFile;

            		fileType = rightOntologyFileType;

            	}

            } 

            if ((ontologySite == ReadWorker.RIGHT_SITE) && (rightTabPane.getSelectedComponent() != null)) {

            	if ((rightTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||

            			(rightTabPane.getSelectedComponent().equals(leftOntologyTreePanel))) {

            		f = leftOntologyFile;

            		fileType = leftOntologyFileType;

            	}

            	if ((rightTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||

            			(rightTabPane.getSelectedComponent().equals(rightOntologyTreePanel))) {

            		f = rightOntologyFile;

            		fileType = rightOntologyFileType;

            	}

            }

            if (ontologySite == ReadWorker.MAPPING_ONTOLOGY) {

            	f = mappingOntologyFile;

            	fileType = mappingOntologyFileType;

            }

            try {

            	statusPanel.add(readWriteStatusBar);

            	if (f != null) {

            		ProgressMonitor progressMonitor = new ProgressMonitor(COBrA.this, "Write " + f.getName(), null, 0, 100);

            		statusLabel.setForeground(Color.BLACK);

            		statusLabel.setText("Write " + f.getName() + "   ");

            		System.out.println("saving file:" + f.getName());

            		// Only GO_RDF, XSPAN_RDFS, XSPAN_OWL, GO_FLAT and OBO_FLAT have writers. An
            		// ontology read as GO_XML or in DAGEdit format goes to the unsupported branch
            		// on plain Save and needs Save As.
            		if (fileType == COBrA.GO_RDF) {

            			// FileWriter creates or truncates the file as soon as it is constructed,
            			// before the worker writes anything.
            			ontologyFileWriter = new GoXMLWriter(new FileWriter(f), readWriteStatusBar, goRelationshipTypes, SWEBTools.GO_RDF); 

            		} else if (fileType == COBrA.XSPAN_RDFS) {

            			ontologyFileWriter = new GoXMLWriter(new FileWriter(f), readWriteStatusBar, goRelationshipTypes, SWEBTools.XSPAN_RDFS); 

            		} else if (fileType == COBrA.XSPAN_OWL) {

            			ontologyFileWriter = new GoXMLWriter(new FileWriter(f), readWriteStatusBar, relationshipTypes, SWEBTools.XSPAN_OWL);

            		} else if (fileType == COBrA.GO_FLAT) {

            			ontologyFileWriter = new GoFlatFileWriter(new FileWriter(f), readWriteStatusBar, goRelationshipTypes); 

            		} else if (fileType == COBrA.OBO_FLAT) {

            			ontologyFileWriter = new OBOFlatFileWriter(new FileWriter(f), readWriteStatusBar, relationshipTypes, userProfile);

            		} else {

            			ProgressMonitor errorProgressMonitor = new ProgressMonitor(COBrA.this, "Error writing file", null, 0, 100);

                        statusLabel.setForeground(Color.RED);

                        statusLabel.setText("Error writing file: Format is not supported");

            			return;

            		}

            		// the saved flag is set when the write is started; a failed write in
            		// WriteWorker, or a failure creating the writer in the catch below, resets it
            		if (ontologySite == ReadWorker.LEFT_SITE) {

            			leftOntologyTreePanel.setIsSaved(true);

            		} else 

            			if (ontologySite == ReadWorker.RIGHT_SITE) {

            				rightOntologyTreePanel.setIsSaved(true);

            			} else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY) {

            				mappingOntologyDialog.setIsSaved(true);

            			}

            		statusLabel.setForeground(Color.BLACK);

            		statusLabel.setText("Write " + f.getName() + "   ");

            		readWriteStatusBar.setValue(0);

            		progressMonitor.setProgress(0);

            		// The worker reads ontologyFileWriter, which was just set, and the selected
            		// tab, to pick the ontology to write.
            		WriteWorker writeWorker = new WriteWorker(COBrA.this, ontologySite);

            		writeWorker.start();

            	} else {

            		ProgressMonitor errorProgressMonitor = new ProgressMonitor(COBrA.this, "Error writing file", null, 0, 100);

                    statusLabel.setForeground(Color.RED);

                    statusLabel.setText("Error writing file: No Filename");

            	}

            } catch (IOException ioE) {

                ioE.printStackTrace();

                if (ontologySite == ReadWorker.LEFT_SITE) {

                    leftOntologyTreePanel.setIsSaved(false);

                } else 

                    if (ontologySite == ReadWorker.RIGHT_SITE) {

                        rightOntologyTreePanel.setIsSaved(false);

                    } else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY) {

                        mappingOntologyDialog.setIsSaved(false);

                    }

            }

        }

    }


/**
 * Fills a side, mapping or reference ontology in construct() and tidies up in finished(); it is
 * started with start(). Sites (0 to 3) and kinds of content (4 to 7) are separate ints.
 * WriteWorker declares the same site values 0 to 2 and receives these constants, so the numbers
 * must stay equal.
 */
static class ReadWorker extends SwingWorker {

    static final int LEFT_SITE = 0;

    static final int RIGHT_SITE = 1;

    static final int MAPPING_ONTOLOGY = 2;
    
    static final int REFERENCE_ONTOLOGY = 3;
    
    static final int READ_IN_ONTOLOGY = 4;

    static final int MERGED_ONTOLOGY = 5;

    static final int NEW_ONTOLOGY = 6;
    
    static final int INFERRED_ONTOLOGY = 7;

    int ontologySite;

    int ontologyType;

    GoOntology ontology;

    OntologyTreePanel panel;

    private final COBrA owner;


    ReadWorker(COBrA owner, OntologyTreePanel panel, GoOntology ontology, int site) {

        this.owner = owner;

        this.ontology = ontology;

        this.ontologySite = site;

        this.ontologyType = READ_IN_ONTOLOGY;

        this.panel = panel;

    }

    ReadWorker(COBrA owner, OntologyTreePanel panel, GoOntology ontology, int site, int ontologyType) {

        this.owner = owner;

        this.ontology = ontology;

        this.ontologySite = site;

        this.ontologyType = ontologyType;

        this.panel = panel;

    }


    /**
     * Gets the new content by kind, copies it into the target ontology, hands it to the panel if
     * one was given, and for the left or right site rebuilds both tab panes. Returns the ontology
     * for a side, and null after a failure or for the mapping and reference sites.
     */
    public Object construct() {

        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        GoOntology ont = null;

        // A merge requested for any other site leaves ont null and ends in the error branch.
        if (ontologyType == MERGED_ONTOLOGY) {

            OWLTools owlTools = new OWLTools(owner.relationshipTypes);

            if (ontologySite == LEFT_SITE) {

			    ont = owlTools.merge(owner.leftOntology, owner.mappingOntology);

	        } else if (ontologySite == RIGHT_SITE) {

			    ont = owlTools.merge(owner.rightOntology, owner.mappingOntology);

	        } else {

                System.out.println(" error merging ontologies");

            }

        } else if (ontologyType == INFERRED_ONTOLOGY) {

        	// Inference always starts from the left ontology, whatever the site.
        	ont = (new OWLTools(owner.relationshipTypes)).infer(owner.leftOntology, owner.ruleset);
        	
        } else if (ontologyType == NEW_ONTOLOGY) {

            ont = new GoOntology();
            ont.setRootTerm(owner.makeRootTerm());
            
            System.out.println("NEW ontol" + ont.toString());

        } else {

            // READ_IN_ONTOLOGY, which includes mapping and reference reads: uses the reader that
            // was set before start().
            ont = owner.ontologyFileReader.read();

        }

        // A null result shows an error in the status line, and the target ontology keeps its old
        // content.
        if (ont == null) {

            System.out.println("onto is null");

            owner.statusLabel.setForeground(Color.RED);

            owner.statusLabel.setText("Error reading file");

            return null;

        }

        // Copies into the existing object instead of replacing it, so listeners and menus that
        // captured it see the new content.
        ontology.copy(ont);

        if (ontology.getRootTerm().toString() == null) 

            System.out.println("****");

        System.out.println("loaded ont:" + ontology.getRootTerm().toString());

        // Only mapping and reference reads pass a panel; the side panels are set below.
        if (panel != null) {

            panel.setOntology(ontology);

        }

        //Set Ontology for left site

        if (ontologySite == LEFT_SITE) {

            // Tab layout when both sides are loaded: each pane holds four tabs, 0 own tree, 1 own
            // node view, 2 other tree, 3 other node view; with one side loaded there are two tabs.
            // The steps below remove the left ontology's old tabs from both panes and insert new
            // ones at the matching positions.
            owner.leftOntologyTreePanel.setOntology(ontology);

            owner.leftOntologyNodeBasedPanel.setGoTerm(ontology.getRootTerm(), ontology);

            if (ontologyType == NEW_ONTOLOGY) {

            	owner.leftOntologyTreePanel.setIsSaved(false);

            }

            // The right pane must not stay on one of the left ontology's tabs (2 or 3), which are
            // about to be removed, so it moves to its own tree tab.
            if (owner.rightTabPane.getSelectedIndex() > 1) {

            	owner.rightTabPane.setSelectedIndex(0);

            } 

            // Detached so the tab inserts and removals below do not run the listener on half-built
            // panes.
            owner.leftTabPane.removeChangeListener(owner.tabChangeListener);

            owner.rightTabPane.removeChangeListener(owner.tabChangeListener);

    		// remove previous tabs

    		if ((owner.leftTabPane.getSelectedIndex() != -1) && (owner.leftOntologyRead == true)) {

    			// A reload removes the left ontology's two tabs. The higher index goes first, so
    			// the lower one keeps its position.
    			owner.leftTabPane.removeTabAt(1);

    			owner.leftTabPane.removeTabAt(0);

    		}

    		// The right pane holds the left ontology's tabs at 2 and 3 when both sides are loaded,
    		// or at 0 and 1 when only the left side was loaded.
    		if ((owner.rightTabPane.getSelectedIndex() != -1)) {

    			if (owner.leftOntologyRead && owner.rightOntologyRead) {

    				owner.rightTabPane.removeTabAt(3);

    				owner.rightTabPane.removeTabAt(2);

    			} else {

                    if (owner.leftOntologyRead) {

                	owner.rightTabPane.removeTabAt(1);

                    owner.rightTabPane.removeTabAt(0);

                    }

                }

            }

            // add new tabs

            for (int i = 0; i < owner.leftTabPane.getTabCount(); i++) {

            	// Every remaining tab gets a placeholder, so no real view panel stays in a tab
            	// while the panels are inserted again; a Swing component can sit in only one
            	// container.
            	owner.leftTabPane.setComponentAt(i, new JPanel());

            }

            // The left tree goes to tab 0 and a placeholder stands in tab 1. The listener puts the
            // node panel there when that tab is selected.
            owner.leftTabPane.insertTab(ontology.getRootTerm().getName(), Resources.getTreeIcon(), owner.leftOntologyTreePanel, null, 0);

            owner.leftTabPane.insertTab(ontology.getRootTerm().getName(), Resources.getNodeBasedIcon(), new JPanel(), null, 1);

            owner.leftTabPane.setSelectedIndex(0);

            // An empty right pane, with no selected tab, gets the left ontology's tabs. It shows
            // the node view there and disables its tree tab, since the tree is shown on the left.
            if (owner.rightTabPane.getSelectedIndex() == -1) {

            	for (int i = 0; i < owner.rightTabPane.getTabCount(); i++) {

                	owner.rightTabPane.setComponentAt(i, new JPanel());

                }

            	owner.rightTabPane.addTab(ontology.getRootTerm().getName(), Resources.getTreeIcon(), new JPanel());

                owner.rightTabPane.addTab(ontology.getRootTerm().getName(), Resources.getNodeBasedIcon(), owner.leftOntologyNodeBasedPanel);

                owner.rightTabPane.setSelectedIndex(1);

                owner.rightTabPane.setEnabledAt(0, false);

            } else {

                // Otherwise the right pane gets tabs 2 and 3 for the left ontology, filled with
                // placeholders.
                owner.rightTabPane.addTab(ontology.getRootTerm().getName(),Resources.getTreeIcon(), new JPanel());

                owner.rightTabPane.addTab(ontology.getRootTerm().getName(), Resources.getNodeBasedIcon(), new JPanel());

                owner.rightTabPane.setEnabledAt(1, true);

            }

            // With only two tabs, the left node view sits in the right pane, so its tab on the
            // left is disabled.
            if (owner.leftTabPane.getTabCount() == 2) {

                owner.leftTabPane.setEnabledAt(1, false);

            }

            // Disables the tab on the right that shows the same view as the selected left tab.
            // Left 3 disables right 1; left 0 with four right tabs disables right 2; with two
            // right tabs the same index is disabled.
            int current = owner.leftTabPane.getSelectedIndex();

            // the same view of the same ontology can not be shown on both sides
            if (current >= 2) {

                owner.rightTabPane.setEnabledAt(current - 2, false);

            } else if (owner.rightTabPane.getTabCount() > 2) {

            	owner.rightTabPane.setEnabledAt(current + 2, false);

            } else {

                owner.rightTabPane.setEnabledAt(current, false);

            }

            owner.leftTabPane.addChangeListener(owner.tabChangeListener);

            owner.rightTabPane.addChangeListener(owner.tabChangeListener);

            // After a file read, the listener is run for both panes so the real panels move into
            // the selected tabs.
            if (ontologyType == READ_IN_ONTOLOGY) {

            	owner.tabChangeListener.stateChanged(new ChangeEvent(owner.leftTabPane));

            	owner.tabChangeListener.stateChanged(new ChangeEvent(owner.rightTabPane));

            }

            owner.leftOntologyRead = true;

        	if (owner.rightOntologyRead == true) {

        		owner.makeAnnotationButton.setEnabled(true);

        	}

        	owner.saveLeftButton.setEnabled(true);

        	owner.saveAsLeftButton.setEnabled(true);
            owner.saveRightButton.setEnabled(true);

            owner.saveAsRightButton.setEnabled(true);

        	// The title shows both file names when both are known.
        	if (owner.leftOntologyFile != null) {

        		if (owner.rightOntologyFile != null) {

        			owner.setTitle("COBrA  " + owner.leftOntologyFile.getName() + " - " + owner.rightOntologyFile.getName());

        		} else 

        			owner.setTitle("COBrA  " + owner.leftOntologyFile.getName());

        	} else if (owner.rightOntologyFile != null) { 

        		owner.setTitle("COBrA  " + owner.rightOntologyFile.getName());

        	}

        	((GoTermTreeModel)owner.leftOntologyTreePanel.getTree().getModel()).reload();

        	owner.leftTabPane.getSelectedComponent().repaint();

            owner.rightTabPane.getSelectedComponent().repaint();

        	return ontology;

        } else if (ontologySite == RIGHT_SITE) {

        	// Mirror of the left branch with the roles of the panes swapped. The right ontology's
        	// old tabs are replaced, and an empty left pane receives the right ontology's tabs.
        	owner.rightOntologyTreePanel.setOntology(ontology);

        	owner.rightOntologyNodeBasedPanel.setGoTerm(ontology.getRootTerm(), ontology);

        	if (ontologyType == NEW_ONTOLOGY) {

            	owner.rightOntologyTreePanel.setIsSaved(false);

            }

            // The left pane leaves tabs 2 and 3, which belong to the right ontology, before they
            // are removed.
            if (owner.leftTabPane.getSelectedIndex() > 1) {

                owner.leftTabPane.setSelectedIndex(0);

            }

            owner.leftTabPane.removeChangeListener(owner.tabChangeListener);

            owner.rightTabPane.removeChangeListener(owner.tabChangeListener);

    		// remove previous tabs

    		if ((owner.rightTabPane.getSelectedIndex() != -1) && (owner.rightOntologyRead == true)) {

    			owner.rightTabPane.removeTabAt(1);

    			owner.rightTabPane.removeTabAt(0);

    		}

    		if ((owner.leftTabPane.getSelectedIndex() != -1)) {

    			if (owner.leftOntologyRead && owner.rightOntologyRead) {

    				// With both sides loaded, the right ontology's tabs sit at 2 and 3 of the left
    				// pane.
    				owner.leftTabPane.removeTabAt(3);

    				owner.leftTabPane.removeTabAt(2);

    			} else { 

                    if (owner.rightOntologyRead) {

                        owner.leftTabPane.removeTabAt(1);

                        owner.leftTabPane.removeTabAt(0);

                    }

                }

            }

            // add new tabs

            for (int i = 0; i < owner.rightTabPane.getTabCount(); i++) {

            	// Placeholders again keep each view panel in a single tab.
            	owner.rightTabPane.setComponentAt(i, new JPanel());

            }

            owner.rightTabPane.insertTab(ontology.getRootTerm().getName(), Resources.getTreeIcon(), owner.rightOntologyTreePanel, null, 0);

            owner.rightTabPane.insertTab(ontology.getRootTerm().getName(), Resources.getNodeBasedIcon(), new JPanel(), null, 1);

            owner.rightTabPane.setSelectedIndex(0);

            if (owner.leftTabPane.getSelectedIndex() == -1) {

            	for (int i = 0; i < owner.leftTabPane.getTabCount(); i++) {

                	owner.leftTabPane.setComponentAt(i, new JPanel());

                }

            	owner.leftTabPane.addTab(ontology.getRootTerm().getName(), Resources.getTreeIcon(), new JPanel());

            	owner.leftTabPane.addTab(ontology.getRootTerm().getName(), Resources.getNodeBasedIcon(), owner.rightOntologyNodeBasedPanel);

            	owner.leftTabPane.setSelectedIndex(1);

            	owner.leftTabPane.setEnabledAt(0, false);

            } else {

                owner.leftTabPane.addTab(ontology.getRootTerm().getName(), Resources.getTreeIcon(), new JPanel());

                owner.leftTabPane.addTab(ontology.getRootTerm().getName(), Resources.getNodeBasedIcon(), new JPanel());

                owner.leftTabPane.setEnabledAt(1, true);

            }

            if (owner.rightTabPane.getTabCount() == 2) {

                owner.rightTabPane.setEnabledAt(1, false);

            }

            // Example: right tab 0 with four tabs on the left disables left tab 2, the right tree.
            int current = owner.rightTabPane.getSelectedIndex();

            // the same view of the same ontology can not be shown on both sides
            if (current >= 2) {

                owner.leftTabPane.setEnabledAt(current - 2, false);

            } else if (owner.leftTabPane.getTabCount() > 2) {

            	owner.leftTabPane.setEnabledAt(current + 2, false);

            } else

            	owner.leftTabPane.setEnabledAt(current, false);

            owner.leftTabPane.addChangeListener(owner.tabChangeListener);

            owner.rightTabPane.addChangeListener(owner.tabChangeListener);

            if (ontologyType == READ_IN_ONTOLOGY) {

            	owner.tabChangeListener.stateChanged(new ChangeEvent(owner.leftTabPane));

            	owner.tabChangeListener.stateChanged(new ChangeEvent(owner.rightTabPane));

            }

            owner.rightOntologyRead = true;

            if (owner.leftOntologyRead == true) {

            	owner.makeAnnotationButton.setEnabled(true);

            }

            owner.saveLeftButton.setEnabled(true);

            owner.saveAsLeftButton.setEnabled(true);
            owner.saveRightButton.setEnabled(true);

            owner.saveAsRightButton.setEnabled(true);

        	if (owner.leftOntologyFile != null) {

        		if (owner.rightOntologyFile != null) {

        			owner.setTitle("COBrA  " + owner.leftOntologyFile.getName() + " - " + owner.rightOntologyFile.getName());

        		} else 

        			owner.setTitle("COBrA  " + owner.leftOntologyFile.getName());

        	} else if (owner.rightOntologyFile != null) { 

        		owner.setTitle("COBrA  " + owner.rightOntologyFile.getName());

        	}

        	((GoTermTreeModel)owner.rightOntologyTreePanel.getTree().getModel()).reload();

        	owner.leftTabPane.getSelectedComponent().repaint();

            owner.rightTabPane.getSelectedComponent().repaint();

            return ontology;

        }

        // Reached for the mapping and reference sites, whose panel was already set above.
        return null;

    }


    /**
     * Restores the cursor and closes the reader only for file reads, since merge, new and
     * inference use no reader. The progress bar is removed on both the normal path and the
     * exception path.
     */
    public void finished() {

        owner.setCursor(Cursor.getDefaultCursor());

        try {

            if (ontologyType == READ_IN_ONTOLOGY) {

            	owner.ontologyFileReader.close();

            }

            owner.statusPanel.remove(owner.readWriteStatusBar);

            owner.statusPanel.repaint();

        } catch (IOException ioE) {

            ioE.printStackTrace();

            owner.statusPanel.remove(owner.readWriteStatusBar);

            owner.statusPanel.repaint();

        }

    }

}


/**
 * Writes the ontology chosen by site and selected tab with owner.ontologyFileWriter, then closes
 * the writer in finished().
 */
static class WriteWorker extends SwingWorker {

    static final int LEFT_SITE = 0;

    static final int RIGHT_SITE = 1;

    private final COBrA owner;

    static final int MAPPING_ONTOLOGY = 2;

    int ontologySite;

    /**
     * When set before start(), finished() ends the program after closing the writer.
     */
    boolean exitAfterWrite;


    public void setExitAfterWrite(boolean value) {

        exitAfterWrite = value;

    }

    WriteWorker(COBrA owner, int site) {

        this.owner = owner;
        exitAfterWrite = false;

        ontologySite = site;

    }


    /**
     * The four side branches pick the left or right ontology by the panel shown in the selected
     * tab of the site's pane, and each needs a root term. A mapping save needs only a mapping
     * ontology. If no branch applies, success stays false and the error path runs.
     */
    public Object construct() {

        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean success = false;

        // writes the ontology shown in the selected tab of the given side
        if ((ontologySite == LEFT_SITE) && (owner.leftOntology.getRootTerm() != null) 

            && ((owner.leftTabPane.getSelectedComponent().equals(owner.leftOntologyNodeBasedPanel)) ||

                (owner.leftTabPane.getSelectedComponent().equals(owner.leftOntologyTreePanel)))) {

            success = owner.ontologyFileWriter.write(owner.leftOntology);

        } else if ((ontologySite == LEFT_SITE) && (owner.rightOntology.getRootTerm() != null)

        		&& ((owner.leftTabPane.getSelectedComponent().equals(owner.rightOntologyNodeBasedPanel)) ||

        				(owner.leftTabPane.getSelectedComponent().equals(owner.rightOntologyTreePanel)))){

        	success = owner.ontologyFileWriter.write(owner.rightOntology);

        }

        else if ((ontologySite == RIGHT_SITE) && (owner.leftOntology.getRootTerm() != null)

        		&& ((owner.rightTabPane.getSelectedComponent().equals(owner.leftOntologyNodeBasedPanel)) ||

        				(owner.rightTabPane.getSelectedComponent().equals(owner.leftOntologyTreePanel)))) {

        	success = owner.ontologyFileWriter.write(owner.leftOntology);

        }else if ((ontologySite == RIGHT_SITE) && (owner.rightOntology.getRootTerm() != null)

        		&& ((owner.rightTabPane.getSelectedComponent().equals(owner.rightOntologyNodeBasedPanel)) ||

        				(owner.rightTabPane.getSelectedComponent().equals(owner.rightOntologyTreePanel)))){

        	success = owner.ontologyFileWriter.write(owner.rightOntology);

        } 

        if ((ontologySite == MAPPING_ONTOLOGY) && (owner.mappingOntology != null)) {

            success = owner.ontologyFileWriter.write(owner.mappingOntology);

        } 

        if (success) {

            // The returned value is not read by finished().
            return owner.leftOntology;

        } else {

            owner.statusLabel.setForeground(Color.RED);

            owner.statusLabel.setText("Error writing file - ontology may be empty");

            // the site was marked saved before the write; nothing was written, so it is not
            if (ontologySite == LEFT_SITE) {
            	owner.leftOntologyTreePanel.setIsSaved(false);
            } else if (ontologySite == RIGHT_SITE) {
            	owner.rightOntologyTreePanel.setIsSaved(false);
            } else if (ontologySite == MAPPING_ONTOLOGY) {
            	owner.mappingOntologyDialog.setIsSaved(false);
            }

            return null;

        }

    }


    /**
     * An IOException on close skips the exit, so a requested exit only happens after a clean
     * close.
     */
    public void finished() {

        owner.setCursor(Cursor.getDefaultCursor());

        try {

            owner.ontologyFileWriter.close();

            owner.statusPanel.remove(owner.readWriteStatusBar);

            owner.statusPanel.repaint();

            if (exitAfterWrite) {

                owner.exit();

            }

        } catch (IOException ioE) {

            ioE.printStackTrace();

            owner.statusPanel.remove(owner.readWriteStatusBar);

            owner.statusPanel.repaint();

        }

    }

}


/**
 * Hides or shows one relationship type in one side's tree and node-based panels, depending on
 * whether its check item is now unchecked or checked.
 */
class HideActionListener implements ActionListener {

    GoRelationshipType type;

    OntologyTreePanel treePanel;

    OntologyNodeBasedPanel nodeBasedPanel;


    public HideActionListener(GoRelationshipType type, OntologyTreePanel treePanel, 

                              OntologyNodeBasedPanel nodeBasedPanel) {

        this.type = type;

        this.treePanel = treePanel;

        this.nodeBasedPanel = nodeBasedPanel;

    }

    public void actionPerformed(ActionEvent ev) {

        JCheckBoxMenuItem isVisibleItem = (JCheckBoxMenuItem)ev.getSource();

        if (isVisibleItem.isSelected() == false) {

            this.treePanel.addHiddenRelationshipType(type);

            this.nodeBasedPanel.addHiddenRelationshipType(type);

            // In task mode, the change is logged with the side and the root name.
            if (TaskGenerator.isStarted()) {

                if (treePanel.equals(leftOntologyTreePanel)) {

                    LoggerCreator.getLogger().info("Hide relationship type : " + type.getRelationshipType() + " for the left ontologt : " + treePanel.getOntology().getRootTerm().getName());

                } else if (treePanel.equals(rightOntologyTreePanel)) {

                    LoggerCreator.getLogger().info("Hide relationship type : " + type.getRelationshipType() + " for the right ontologt : " + treePanel.getOntology().getRootTerm().getName());

                }

            }

        } else { 

            this.treePanel.removeHiddenRelationshipType(type);

            this.nodeBasedPanel.removeHiddenRelationshipType(type);

            if (TaskGenerator.isStarted()) {

                if (treePanel.equals(leftOntologyTreePanel)) {

                    LoggerCreator.getLogger().info("Visualise relationship type : " + type.getRelationshipType() + " for the left ontologt : " + treePanel.getOntology().getRootTerm().getName());

                } else if (treePanel.equals(rightOntologyTreePanel)) {

                    LoggerCreator.getLogger().info("Visualise relationship type : " + type.getRelationshipType() + " for the right ontologt : " + treePanel.getOntology().getRootTerm().getName());

                }

            }

        }

    }

}


// puts the matching view panel into the selected tab and disables the same view on the other side
class JTabbedPaneSelectionChangeListener implements ChangeListener {

    /**
     * Acts only when a side is loaded and either both panes select the same index in a four-tab
     * pane, or their indexes differ in parity (even is a tree tab, odd a node tab). Examples with
     * four tabs: left 1, right 1 acts; left 0, right 1 acts; left 0, right 2 only repaints. In
     * every case both selected tabs are repainted.
     */
    public void stateChanged(ChangeEvent ev) {

        if (ev.getSource() instanceof JTabbedPane) {

            JTabbedPane sourcePane = (JTabbedPane)ev.getSource();

            if (sourcePane.equals(leftTabPane)) {

                if ((leftOntologyRead || rightOntologyRead) && 

                    	                ((rightTabPane.getSelectedIndex() == sourcePane.getSelectedIndex()) 

                    	                    && (sourcePane.getTabCount() > 2) || ((rightTabPane.getSelectedIndex() % 2) != (sourcePane.getSelectedIndex() % 2)))) {

                    int leftIndex = leftTabPane.getSelectedIndex();

                    // With no selected tab there is nothing to place.
                    if (leftIndex == -1) {

                        return;

                    }

                    // Every tab gets a placeholder first, so the panel to show is taken out of
                    // whichever tab held it before.
                    for (int i = 0; i < leftTabPane.getTabCount(); i++) {

                        leftTabPane.setComponentAt(i, new JPanel());

                    }

                    // A two-tab left pane titled with the right root holds the right ontology's
                    // views, which happens when only the right side is loaded. The panel then
                    // comes from viewPanelVectorRight; index 1, for example, gives
                    // rightOntologyNodeBasedPanel.
                    if ((leftTabPane.getTabCount() == 2) && (rightOntology.getRootTerm() != null) && (leftTabPane.getTitleAt(leftIndex).equals(rightOntology.getRootTerm().getName()))) {

                        leftTabPane.setComponentAt(leftIndex, ((JPanel)viewPanelVectorRight.get(leftIndex)));

                    } else {

                        // Otherwise the index picks from the left order: 0 left tree, 1 left node,
                        // 2 right tree, 3 right node.
                        leftTabPane.setComponentAt(leftIndex, ((JPanel)viewPanelVectorLeft.get(leftIndex)));

                    }

                    // All right tabs are enabled again, and then only the one showing the same
                    // panel is disabled, using the plus or minus 2 rule from ReadWorker.
                    for (int i = 0; i < rightTabPane.getTabCount(); i++) {

                        rightTabPane.setEnabledAt(i, true);

                    }

                    if (leftIndex >= 2) {

                        rightTabPane.setEnabledAt(leftIndex - 2, false);

                    } else {

                    	if (rightTabPane.getTabCount() > 2) {

                    		rightTabPane.setEnabledAt(leftIndex + 2, false);

                    	} else

                    		rightTabPane.setEnabledAt(leftIndex, false);

                    }

                    if (TaskGenerator.isStarted()) {

                        // The selected component is cast to OntologyViewPanel to name the ontology
                        // in the log.
                        String ont = (((OntologyViewPanel)leftTabPane.getSelectedComponent()).getOntology().getRootTerm()).getName();

                        if ((leftTabPane.getSelectedComponent() instanceof OntologyNodeBasedPanel)) 

                            LoggerCreator.getLogger().info("Selected Node Based view for the ontology " + ont + " at the left side view." );

                        else if ((leftTabPane.getSelectedComponent() instanceof OntologyTreePanel))

                            LoggerCreator.getLogger().info("Selected Tree View for the ontology " + ont + " at the left side view.");

                    }

                }

                rightTabPane.getSelectedComponent().repaint();

                leftTabPane.getSelectedComponent().repaint();

            } else if (sourcePane.equals(rightTabPane)) {

                // Mirror of the left case, with the panes swapped.
                if ((leftOntologyRead || rightOntologyRead) && ((leftTabPane.getSelectedIndex() == sourcePane.getSelectedIndex()) 

                     && (sourcePane.getTabCount() > 2) || ((leftTabPane.getSelectedIndex() % 2) != (sourcePane.getSelectedIndex() % 2)))) { 

                    int rightIndex = rightTabPane.getSelectedIndex();

                    if (rightIndex == -1) {

                        return;

                    }

                    for (int i = 0; i < rightTabPane.getTabCount(); i++) {

                       rightTabPane.setComponentAt(i, new JPanel());

                    }

                    // A two-tab right pane titled with the left root holds the left ontology's
                    // views, taken from viewPanelVectorLeft.
                    if ((rightTabPane.getTabCount() == 2) && (leftOntology.getRootTerm() != null) && (rightTabPane.getTitleAt(rightIndex).equals(leftOntology.getRootTerm().getName()))) {

                    	rightTabPane.setComponentAt(rightIndex, ((JPanel)viewPanelVectorLeft.get(rightIndex)));

                    } else {

                    	rightTabPane.setComponentAt(rightIndex, ((JPanel)viewPanelVectorRight.get(rightIndex)));

                    }

                    for (int i = 0; i < leftTabPane.getTabCount(); i++) {

                        leftTabPane.setEnabledAt(i, true);

                    }

                    if (rightIndex >= 2) {

                        leftTabPane.setEnabledAt(rightIndex - 2, false);

                    } else {

                    	if (leftTabPane.getTabCount() > 2) {

                    		leftTabPane.setEnabledAt(rightIndex + 2, false);

                    	} else

                    		leftTabPane.setEnabledAt(rightIndex, false);

                    }

                    if (TaskGenerator.isStarted()) {

                        String ont = (((OntologyViewPanel)rightTabPane.getSelectedComponent()).getOntology().getRootTerm()).getName();

                        if ((rightTabPane.getSelectedComponent() instanceof OntologyNodeBasedPanel)) 

                            LoggerCreator.getLogger().info("Selected Node Based view for the ontology " + ont + " at the right side view.");

                        else if ((rightTabPane.getSelectedComponent() instanceof OntologyTreePanel))

                            LoggerCreator.getLogger().info("Selected Tree View for the ontology " + ont + " at the right side view.");

                    }

                }

                rightTabPane.getSelectedComponent().repaint();

                leftTabPane.getSelectedComponent().repaint();

            }

        }

    }

}


/**
 * Opens an annotation editor for the terms selected in the two trees, passing in the mapping
 * ontology. It shows an error dialog instead when there is no mapping ontology or when a tree has
 * no selection.
 */
static class MakeAnnotationAction extends AbstractAction {

    private final COBrA owner;


    MakeAnnotationAction(COBrA owner) {

        this.owner = owner;

    }


    public void actionPerformed(ActionEvent ev) {

        String buttonUsed = "Menu Bar - Item.";

        if (ev.getSource() instanceof JButton) {

             buttonUsed = "Tool Bar - Button.";

        }

        if (owner.mappingOntology == null) {

            JOptionPane.showMessageDialog(owner,

                                          "First open a Mapping Ontology to store the annotations", "Annotation Error",

                                          JOptionPane.ERROR_MESSAGE);

            return;

        } else if ((owner.leftOntologyTreePanel.getTree().getSelectionPath() == null) || 

                   (owner.rightOntologyTreePanel.getTree().getSelectionPath() == null)) { 

            // Builds text for the log only: no selection on either side, for example, gives "in
            // the left and in the right".
            String termLocation = "";

            if ((owner.leftOntologyTreePanel.getTree().getSelectionPath() == null)) { 

                termLocation += "in the left";

            } 

            if ((owner.rightOntologyTreePanel.getTree().getSelectionPath() == null) && (!termLocation.equals(""))) { 

                termLocation += " and in the right";

            } else if ((owner.rightOntologyTreePanel.getTree().getSelectionPath() == null)) { 

                termLocation += "in the right";

            }

            JOptionPane.showMessageDialog(owner, 

                                          "Select the two tissues to make the annotation", "Annotation Error", 

                                          JOptionPane.ERROR_MESSAGE);

            if (TaskGenerator.isStarted()) {

                LoggerCreator.getLogger().info("Make Annotation intitialisation could not be processed," +

                                               " no tissue selected " + termLocation + " ontology. Used"

                                               + buttonUsed);

            }

            return;

        } 

        // The full editor gets the reference dialog and mappingTypesConfig. The simple editor gets
        // neither, with null in the mapping types position.
        if (owner.useReferenceMenuItem.getState()) {

        	(new AnnotationEditorDialog(owner, owner.mappingOntology, owner.mappingOntologyDialog, owner.referenceOntologyDialog, 

        			((GoTermNode)owner.leftOntologyTreePanel.getTree().getSelectionPath().getLastPathComponent()).getNodeObject().getRelative(), 

        			((GoTermNode)owner.rightOntologyTreePanel.getTree().getSelectionPath().getLastPathComponent()).getNodeObject().getRelative(), owner.mappingTypesConfig, owner.relationshipTypes, owner.userProfile)).setVisible(true);

        } else {

        	(new AnnotationEditorSimpleDialog(owner, owner.mappingOntology, owner.mappingOntologyDialog,  

        			((GoTermNode)owner.leftOntologyTreePanel.getTree().getSelectionPath().getLastPathComponent()).getNodeObject().getRelative(), 

        			((GoTermNode)owner.rightOntologyTreePanel.getTree().getSelectionPath().getLastPathComponent()).getNodeObject().getRelative(), null, owner.relationshipTypes, owner.userProfile)).setVisible(true);

        }

    }

}


/**
 * Opens the relationship type dialog on the shared relationshipTypes map. ask is true for the Edit
 * menu's add entry and false for the Help menu's view.
 */
static class ShowRelationshipTypesAction extends AbstractAction {

    HashMap relationshipTypes;

    boolean ask;

    private final COBrA owner;


    ShowRelationshipTypesAction (COBrA owner, HashMap relationshipTypes, boolean ask) {

        this.owner = owner;

        this.relationshipTypes = relationshipTypes; 

        this.ask = ask;

    }


    public void actionPerformed(ActionEvent ev) {

        new ShowRelationshipTypesDialog(owner, relationshipTypes, ask).setVisible(true);

        if (TaskGenerator.isStarted()) {

            LoggerCreator.getLogger().info("Shows the Relationship Types with the icons.");

        }

    }

}


/**
 * Exactly one argument, "-debug" or "-d", turns on task mode; any other argument list, including
 * none, installs the null logger. The frame shows itself from its constructor, so main only
 * constructs it.
 */
public static void main(String[] argv) {

    boolean debug = false;

    if ((argv.length == 1) && ((argv[0].equals("-debug") || argv[0].equals("-d")))) {

        debug = true;

    } else LoggerCreator.createNullLogger();

    COBrA ontologyViewer = new COBrA(debug);

}

}
