/*
 * Runs the main window for mapping terms between two ontologies shown side by side. The
 * constructor builds the relationship-type table, the paired left and right views and the menus,
 * and each menu or tool bar action hands its work to the nested listeners and workers. Reading
 * goes through a GoReader stored in ontologyFileReader, which a ReadWorker then uses and closes;
 * writing goes the same way through ontologyFileWriter and a WriteWorker, so each field must be
 * set before its worker starts. Loaded content is copied into the long-lived leftOntology and
 * rightOntology objects rather than replacing them, because listeners created at start-up keep
 * those references. The two tab panes share four view panels, and ReadWorker and
 * JTabbedPaneSelectionChangeListener put empty panels into the other tabs so each real view sits
 * in one tab at a time. A separate mapping ontology, optionally used with a reference ontology,
 * stores annotations made between a term selected on each side.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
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
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.io.DAGEditReader;
import org.dordenex.applications.COBrA.io.GoFlatFileReader;
import org.dordenex.applications.COBrA.io.GoFlatFileWriter;
import org.dordenex.applications.COBrA.io.GoReader;
import org.dordenex.applications.COBrA.io.GoWriter;
import org.dordenex.applications.COBrA.io.GoXMLReader;
import org.dordenex.applications.COBrA.io.GoXMLWriter;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;
import org.dordenex.applications.COBrA.sweb.OWLTools;
import org.dordenex.applications.COBrA.sweb.RDFTools;
import org.dordenex.applications.COBrA.sweb.SWEBTools;
import org.dordenex.applications.COBrA.util.Resources;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 *  Main window that shows two ontologies side by side and is used to
 *  map terms between them.
 */
public class COBrA extends JFrame
{
    /**
     * Shown in the About dialog; it is public and not final, so any code can change it.
     */
    public static String versionNo = "1.16";
    /**
     * Printed under the version line in the About dialog.
     */
    public static String altURL = "http://www.project.example";

    /**
     *  Description of GO file format
     */
    public static String GO_FLAT = "GO flat file format";
    /**
     *  Description of DAGEdit file format
     */
    public static String DEDIT_FLAT = "DAGEdit flat file format";
    /**
     *  Description of GO defined RDF/XML file format
     */
    public static String GO_XML = "XML/RDF defined by GENEONTOLOGY.ORG";
    /**
     *  Description of the RDF defined by GENEONTOLOGY.ORG
     */
    public static String GO_RDF = "RDF defined by GENEONTOLOGY.ORG";
    /**
     *  Description of the project defined RDFS
     */
    public static String XSPAN_RDFS = "RDFS defined by PROJECT.EXAMPLE";
    /**
     *  Description of the project defined OWL
     */
    public static String XSPAN_OWL = "OWL defined by PROJECT.EXAMPLE";
    /**
     *  Description of the OWL defined by GENEONTOLOGY.ORG
     */
    public static String GO_OWL = "OWL defined by GENEONTOLOGY.ORG";
    /**
     *  file extensions that can be read, matching FILE_READ_INFO
     */
    public static String[] FILE_READ_TYPES = {".xml", ".rdf", ".rdfs", ".owl"};
    /**
     * Must equal the length of FILE_READ_TYPES and FILE_READ_INFO, because selectFileType and the
     * save-as extension stripping loop up to this count rather than up to the array lengths; a
     * larger value throws ArrayIndexOutOfBoundsException, and a smaller one ignores the last
     * entries.
     */
    public static int FILE_READ_COUNT = 4;
    /**
     * Callers compare a chosen format with these constants using ==. That works only because
     * selectFileType and the save-as dialog return one of these exact String objects, so an equal
     * string built elsewhere would match none of the branches.
     */
    public static String[] FILE_READ_INFO = {GO_XML, GO_RDF, XSPAN_RDFS, XSPAN_OWL};

    /**
     *  file extensions that can be written, matching FILE_WRITE_INFO
     */
    public static String[] FILE_WRITE_TYPES = {".owl", ".rdfs", ".rdf"};
    /**
     * The save-as dialog allocates this count plus one slot so that GO_FLAT can be offered after
     * the listed formats; it must equal both write arrays' lengths.
     */
    public static int FILE_WRITE_COUNT = 3;
    /**
     * Entry i pairs with FILE_WRITE_TYPES[i], so save-as finds the extension by the position of
     * the chosen description; for example XSPAN_RDFS at index 1 gives ".rdfs".
     */
    public static String[] FILE_WRITE_INFO = {XSPAN_OWL, XSPAN_RDFS, GO_RDF};

    /**
     * setMenuAndToolBarEnabled walks both bars component by component, so anything added to them
     * is switched on and off there too.
     */
    protected JMenuBar menuBar;
    protected JToolBar toolBar;
    protected JPanel mainPanel;

    /**
     *  the left and right tree views
     */
    protected JSplitPane splitedOntologyPanel;

    /**
     *  the last selected directory
     */
    protected File lastDirectory;

    /**
     *  the bottom panel holding the status panel
     */
    protected JPanel buttomPanel;
    /**
     *  the status panel
     */
    protected JPanel statusPanel;
    /**
     *  the status label
     */
    protected JLabel statusLabel;
    /**
     *  the read/write progress bar
     */
    protected JProgressBar readWriteStatusBar;
    /**
     *  the GoTerm Relationship Types
     */
    protected HashMap relationshipTypes;

    /**
     *  the file reader
     */
    protected GoReader ontologyFileReader;
    /**
     *  the file writer
     */
    protected GoWriter ontologyFileWriter;

    /**
     *  the left ontology
     */
    protected GoOntology leftOntology;
    /**
     *  the right ontology
     */
    protected GoOntology rightOntology;

    /**
     *  the mapping ontology
     */
    protected GoOntology mappingOntology;

    /**
     *  the reference ontology
     */
    protected GoOntology referenceOntology;

    /**
     *  the left tree panel view
     */
    protected OntologyTreePanel leftOntologyTreePanel;
    /**
     *  the right tree panel view
     */
    protected OntologyTreePanel rightOntologyTreePanel;
    /**
     *  the left node based panel view
     */
    protected OntologyNodeBasedPanel leftOntologyNodeBasedPanel;
    /**
     *  the right node based panel view
     */
    protected OntologyNodeBasedPanel rightOntologyNodeBasedPanel;

    /**
     *  the mapping ontology dialog
     */
    protected ChooseFromTreeDialog mappingOntologyDialog;

    /**
     *  the reference ontology dialog
     */
    protected ChooseFromTreeDialog referenceOntologyDialog;

    /**
     *  views shown by tab index in the left tab pane
     */
    Vector viewPanelVectorLeft;
    /**
     *  views shown by tab index in the right tab pane
     */
    Vector viewPanelVectorRight;

    /**
     *  the left site ontology view tabs
     */
    JTabbedPane leftTabPane;
    /**
     *  the right site ontology view tabs
     */
    JTabbedPane rightTabPane;

    /**
     *  sub menus
     */
    JMenu visibleRelationshipTypesRightMenu;
    /**
     * Each menu holds one check box per entry of relationshipTypes, built in createMenuBar;
     * unchecking a box hides that type in both views of its side.
     */
    JMenu visibleRelationshipTypesLeftMenu;
    /**
     *  the tab change listener for ontologies
     */
    JTabbedPaneSelectionChangeListener tabChangeListener;

    /**
     *  default false, true after the right ontology has been read
     */
    boolean rightOntologyRead = false;
    /**
     *  default false, true after the left ontology has been read
     */
    boolean leftOntologyRead = false;

    /**
     * Starts disabled in the constructor, and ReadWorker enables it once both leftOntologyRead and
     * rightOntologyRead are true.
     */
    protected JButton makeAnnotationButton;
    /**
     * These four are built in createToolBar without listeners and are not placed on the tool bar;
     * ReadWorker enables all four after each left or right read.
     */
    protected JButton saveRightButton;
    protected JButton saveLeftButton;
    protected JButton saveAsRightButton;
    protected JButton saveAsLeftButton;
    /**
     * Its checked state decides in MakeAnnotationAction whether the full annotation editor opens,
     * which also gets the reference ontology dialog, or the simple one.
     */
    JCheckBoxMenuItem useReferenceMenuItem;

    /**
     *  the left ontology file
     */
    protected File leftOntologyFile;
    /**
     *  the left ontology file type
     */
    protected String leftOntologyFileType;
    /**
     *  the right ontology file
     */
    protected File rightOntologyFile;
    /**
     *  the right ontology file type
     */
    protected String rightOntologyFileType;
    /**
     *  the mapping ontology file
     */
    protected File mappingOntologyFile;
    /**
     *  the mapping ontology file type
     */
    protected String mappingOntologyFileType;

    /**
     *  the reference ontology file
     */
    protected File referenceOntologyFile;

    /**
     *  true when started in debug mode
     */
    protected boolean doTask = false;

    /**
     * These names are filled in by the constructor and passed to the mapping dialog's menu and to
     * the full annotation editor; the simple editor gets null in their place.
     */
    protected Vector mappingTypesConfig;
    protected String PREFIX;
    /**
     * One profile object is shared by both tree panels and is read by makeRootTerm for the id
     * prefix and padding of new root terms.
     */
    protected UserProfile userProfile;

    // inference rules applied by RDFTools
    protected String ruleset;
    /**
     *  enabled state of the tool bar components while the tool bar is disabled
     */
    protected Vector activeToolBarComponents = new Vector();


    /**
     *  Constructor for the COBrA object
     *
     *@param  task  true to run in debug mode
     */
    public COBrA(boolean task)
    {
        super("COBrA");

        userProfile = new UserProfile();

        mappingTypesConfig = new Vector();
        mappingTypesConfig.addElement("CommonLineageHomology");
        mappingTypesConfig.addElement("EvolutionaryHomology");
        mappingTypesConfig.addElement("Analogy");
        mappingTypesConfig.addElement("CellTypeHomology");
        mappingTypesConfig.addElement("Association");


        // One forward rule, passed to RDFTools.infer and SWEBTools.setRules: from a is_a b and b
        // is_a c it derives a is_a c, so applying it closes the is_a hierarchy transitively.
        ruleset = "[rule1:(?a http://www.geneontology.org/dtds/go.dtd#is_a ?b)\n" +
                " (?b http://www.geneontology.org/dtds/go.dtd#is_a ?c)\n" +
                " ->(?a http://www.geneontology.org/dtds/go.dtd#is_a ?c)" +
                "]";



        // doTask is only ever raised here; main passes true when it is started with the -debug or
        // -d switch.
        if (task) doTask = true;

        // set the title bar icon
        this.setIconImage(Resources.getCOBrAIcon().getImage());

        // create the main panel and all its sub components
        mainPanel = new JPanel(new BorderLayout());

        // the relationship types used and their icons
        relationshipTypes = new HashMap();

        // is-a -- isA --
        GoRelationshipType isaType = new GoRelationshipType(Resources.getIsaIcon(),
                        Resources.getIsaMultiIcon(),
                        "subClassOf");
        // The single-character keys serve only as map keys. findMappedIDs looks up "^" and the
        // mapped-terms menu actions look up "@" by key, so renaming a key breaks those lookups,
        // while createMenuBar iterates every entry whatever its key.
        relationshipTypes.put("%", isaType);
        // is part of -- partOf--
        GoRelationshipType partOfType = new GoRelationshipType(Resources.getPartOfIcon(),
                        Resources.getPartOfMultiIcon(),
                        "partOf       ");
        relationshipTypes.put("<", partOfType);
        // subeventOf
        GoRelationshipType subEventOfType = new GoRelationshipType(Resources.getSubEventOfIcon(),
                        Resources.getSubEventOfMultiIcon(),
                        "subEventOf");
        relationshipTypes.put("@", subEventOfType);
        // lineage
        GoRelationshipType lineageType = new GoRelationshipType(Resources.getLineageIcon(),
                        Resources.getLineageMultiIcon(),
                        "lineage     ");
        relationshipTypes.put("~", lineageType);
        // cell type homology
        GoRelationshipType cellTypeHomologyType = new GoRelationshipType(Resources.getHomologyCellTypeIcon(),
                        Resources.getHomologyCellTypeIcon(),
                        "isReferenceForMapping");
        // The cell type and tissue type entries use the same icon for single and multiple use.
        // They are left out of visibleTypes below, so they are not passed to the tree panels as
        // visible types, although the relationship menus still list them.
        relationshipTypes.put("#", cellTypeHomologyType);
        // tissue type homology
        GoRelationshipType tissueTypeHomologyType = new GoRelationshipType(Resources.getHomologyTissueTypeIcon(),
                        Resources.getHomologyTissueTypeIcon(),
                        "hasMapping");
        relationshipTypes.put("^", tissueTypeHomologyType);
        // start stage
        GoRelationshipType startStageType = new GoRelationshipType("startStage",
                        Color.black,
                        Color.white);
        // The stage and instance types are built from a name and two colours instead of from
        // icons.
        relationshipTypes.put("{", startStageType);
        // end stage
        GoRelationshipType endStageType = new GoRelationshipType("endStage",
                        Color.black,
                        Color.white);
        relationshipTypes.put("}", endStageType);
        // has instances
        GoRelationshipType instanceOfType = new GoRelationshipType("instanceOf",
                        Color.blue,
                        Color.white);
        relationshipTypes.put(".", instanceOfType);

        // Holds seven of the nine registered types; the two types stored under "#" and "^" are
        // left out.
        Vector visibleTypes = new Vector();
        visibleTypes.add(isaType);
        visibleTypes.add(partOfType);
        visibleTypes.add(subEventOfType);
        visibleTypes.add(lineageType);
        visibleTypes.add(startStageType);
        visibleTypes.add(endStageType);
        visibleTypes.add(instanceOfType);

        // One listener instance serves both panes and tells them apart by the event source;
        // ReadWorker removes and re-adds this same instance while it rebuilds the tabs.
        tabChangeListener = new JTabbedPaneSelectionChangeListener();
        leftTabPane = new JTabbedPane();
        leftTabPane.addChangeListener(tabChangeListener);
        rightTabPane = new JTabbedPane();
        rightTabPane.addChangeListener(tabChangeListener);

        // create the left and right views
        leftOntologyTreePanel = new OntologyTreePanel(visibleTypes, true);
        leftOntologyTreePanel.setUserProfile(userProfile);
        // Both tree panels receive the same visibleTypes vector object, not separate copies.
        rightOntologyTreePanel = new OntologyTreePanel(visibleTypes, true);
        rightOntologyTreePanel.setUserProfile(userProfile);

        // These GoOntology objects are created once and never reassigned. Menu and tool bar
        // listeners built in createMenuBar and createToolBar capture them, and ReadWorker copies
        // new content into them, so they must exist before those builders run.
        leftOntology = new GoOntology();
        leftOntologyNodeBasedPanel = new OntologyNodeBasedPanel();
        // Wires the pair in both directions: selections in the tree reach the node based panel,
        // and the node based panel notifies the tree panel back.
        leftOntologyTreePanel.addTreeSelectionListener(leftOntologyNodeBasedPanel);
        leftOntologyNodeBasedPanel.addListener(leftOntologyTreePanel);

        rightOntology = new GoOntology();
        rightOntologyNodeBasedPanel = new OntologyNodeBasedPanel();
        rightOntologyTreePanel.addTreeSelectionListener(rightOntologyNodeBasedPanel);
        rightOntologyNodeBasedPanel.addListener(rightOntologyTreePanel);


        // Index i of each vector is the view for tab i of the matching pane. Indexes 0 and 1 are
        // that side's own tree and node based views, and 2 and 3 the other side's, mirroring the
        // tab layout ReadWorker builds once both ontologies are loaded; for example
        // viewPanelVectorRight.get(2) is leftOntologyTreePanel.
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

        // add the views as a split pane
        splitedOntologyPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                leftTabPane,
                rightTabPane);
        splitedOntologyPanel.setOneTouchExpandable(true);

        // create the buttom panel
        buttomPanel = new JPanel(new BorderLayout());
        statusPanel = new JPanel();
        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));

        JLabel statusPrefixLabel = new JLabel("Status : ");
        statusPrefixLabel.setEnabled(false);
        statusPanel.add(statusPrefixLabel);

        statusLabel = new JLabel("Initialised");
        statusPanel.add(statusLabel);

        statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // The progress bar is not added to statusPanel here; read and write actions add it when
        // work starts, and the workers' finished methods remove it.
        readWriteStatusBar = new JProgressBar();
        readWriteStatusBar.setStringPainted(true);
        buttomPanel.add(statusPanel);

        // Starting folder for every file chooser and for the default mapping file in
        // newMappingOntology.
        lastDirectory = new File(System.getProperty("user.home"));

        // the make annotation button
        makeAnnotationButton = new JButton(" Annotate ", Resources.getAnnotationIcon());
        // Must exist before createToolBar runs, because that method adds this same button to the
        // tool bar.
        makeAnnotationButton.addActionListener(new MakeAnnotationAction(this));
        makeAnnotationButton.setToolTipText("Make annotation");
        makeAnnotationButton.setEnabled(false);
        makeAnnotationButton.setForeground(Color.BLUE);

        // Both builders read relationshipTypes, leftOntology, rightOntology and the view panels,
        // so they can only run after all of those are set up above.
        createMenuBar();
        createToolBar();

        // add the components to the content pane
        this.getContentPane().add(splitedOntologyPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttomPanel, BorderLayout.SOUTH);


        mappingOntologyFile = null;
        referenceOntologyFile = null;


        // Make the app close window to respond to a click on the X
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Because the default close operation does nothing, the frame stays open unless closeFrame
        // gets a confirmation and calls exit.
        this.addWindowListener(new WindowAdapter()
                               {
                                public void windowClosing(WindowEvent e)
                                {
                                    String exitMessage = "Close COBrA?";
                                    closeFrame(exitMessage);
                                }
                               }
                );

        // Every resize moves the divider back to the middle, dropping any position the user
        // dragged it to.
        this.addComponentListener(new ComponentAdapter()
                {
                 public void componentResized(ComponentEvent e)
                 {
                     // reset the split pane ...
                     resetSplitedPane();
                 }
                 });

        // pack lays out the components first, and setSize then replaces the packed size with a
        // fixed 900 by 600 window.
        this.pack();
        this.setSize(900, 600);

        // The constructor shows the frame itself, so main only has to construct it.
        this.setVisible(true);

    }


    /**
     *  Asks for confirmation and warns about unsaved ontologies before exiting.
     *
     *@param  message  the confirmation question
     */
    protected void closeFrame(String message)
    {
        // Only YES continues; NO, or closing the dialog, leaves the window open.
        int exitConfirmationVal =
                JOptionPane.showOptionDialog(COBrA.this,
                message,
                "Exit Confirmation",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null);
        if (exitConfirmationVal == JOptionPane.YES_OPTION)
        {
            String unSavedOntologies = "";
            // leftOntology and rightOntology are never null, so these two checks come down to the
            // tree panels' saved flags.
            if (leftOntology != null)
            {
                if (!leftOntologyTreePanel.getIsSaved())
                    unSavedOntologies += " the Left ontology;\n";
            }
            if (rightOntology != null)
            {
                if (!rightOntologyTreePanel.getIsSaved())
                    unSavedOntologies += " the Right ontology;\n";
            }
            // mappingOntology and mappingOntologyDialog are assigned together in
            // newMappingOntology and readOntology, so a non-null ontology here comes with a dialog
            // whose saved flag can be asked.
            if (mappingOntology != null)
            {
                if (!mappingOntologyDialog.getIsSaved())
                    unSavedOntologies += " the Mapping ontology;\n";
            }
            // An empty list exits at once. Otherwise a second dialog names the unsaved ontologies,
            // for example " the Left ontology;\n the Mapping ontology;\n", and only YES there
            // exits without saving.
            if (!unSavedOntologies.equals(""))
            {
                int exitWithoutSaveVal =
                        JOptionPane.showOptionDialog(COBrA.this,
                        "There are unsaved changes to:\n" + unSavedOntologies + "Quit anyway ?",
                        "Unsaved Changes",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        null,
                        null);
                if (exitWithoutSaveVal == JOptionPane.YES_OPTION)
                    exit();
            }
            else
            {
                exit();

            }
        }
    }


    /**
     *  Shows a warning message.
     *
     *@param  message  the message to show
     */
    protected void closeFrameOK(String message)
    {
        // Only shows an information dialog titled Warning; it closes nothing.
        JOptionPane.showMessageDialog(COBrA.this,
                message,
                "Warning",
                JOptionPane.INFORMATION_MESSAGE);


    }



    /**
     *  Opens the user profile dialog and passes the profile to the tree views.
     */
    protected void openUser()
    {
        UserProfileDialog userProfileDialog = new UserProfileDialog(this, userProfile);
        userProfileDialog.setVisible(true);

        // The same profile object is handed to both tree panels again once the dialog's setVisible
        // call returns.
        leftOntologyTreePanel.setUserProfile(userProfile);
        rightOntologyTreePanel.setUserProfile(userProfile);

    }




    /**
     *  Closes the window and exits the application.
     */
    protected synchronized void exit()
    {
        // dispose releases the window before System.exit ends the JVM with status 0.
        this.dispose();
        System.exit(0);
    }


    /**
     *  Creates the tool bar.
     */
    protected void createToolBar()
    {
        toolBar = new JToolBar();

        JButton leftButton = new JButton("Left", Resources.getReadLeftIcon());
        // leftOntology is passed by reference when the button is built. ReadWorker copies file
        // content into that same object, so this listener stays valid across reloads.
        leftButton.addActionListener(new ReadOntologyActionListener(this, "Open File", leftOntology, ReadWorker.LEFT_SITE));
        leftButton.setToolTipText("Load left Ontology");
        toolBar.add(leftButton);
        // the save buttons are created but not added to the tool bar
        saveLeftButton = new JButton(Resources.getSaveLeftIcon());
        saveAsLeftButton = new JButton(Resources.getSaveAsLeftIcon());

        toolBar.addSeparator();

        JButton rightButton = new JButton("Right", Resources.getReadRightIcon());
        rightButton.addActionListener(new ReadOntologyActionListener(this, "Open File", rightOntology, ReadWorker.RIGHT_SITE));
        rightButton.setToolTipText("Load right Ontology");
        toolBar.add(rightButton);


        // Does nothing until a mapping ontology with a root term exists; the dialog it shows is
        // built in newMappingOntology or readOntology.
        JButton mappingButton = new JButton("Mapping Ontology", Resources.getCellOntologyIcon());
        mappingButton.setToolTipText("Show Mapping Ontology");
        mappingButton.addActionListener(new AbstractAction("Show Mapping Ontology", Resources.getCellOntologyIcon())
        {
        public void actionPerformed(ActionEvent e)
                {
                    if (mappingOntology != null)
                    {
                     if (mappingOntology.getRootTerm() != null)
                     {
                        mappingOntologyDialog.setVisible(true);
                        if (TaskGenerator.isStarted())
                        {
                            LoggerCreator.getLogger().info("Opened Mapping Ontology View. Used " + "Tool Bar - Button.");
                        }
                    }
                }
            }
            });
        toolBar.add(mappingButton);

        toolBar.addSeparator();

        // Likewise does nothing until readOntology has loaded a reference ontology that has a root
        // term.
        JButton referenceButton = new JButton("Reference Ontology", Resources.getCellOntologyIcon());
        referenceButton.setToolTipText("Show Reference Ontology");
        referenceButton.addActionListener(new AbstractAction("Show Reference Ontology", Resources.getCellOntologyIcon())
                    {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (referenceOntology != null)
                        {
                            if (referenceOntology.getRootTerm() != null)
                            {
                                referenceOntologyDialog.setVisible(true);
                                if (TaskGenerator.isStarted())
                                {
                                    LoggerCreator.getLogger().info("Opened Reference Ontology View.Used " + "Tool Bar - Button.");
                                }
                            }
                        }
                    }
                });
        toolBar.add(referenceButton);

        toolBar.addSeparator();

        // Like the left pair, these are created but never added to the bar.
        saveRightButton = new JButton(Resources.getSaveRightIcon());
        saveAsRightButton = new JButton(Resources.getSaveAsRightIcon());

        toolBar.addSeparator();


        //makeAnnotationButton
        toolBar.addSeparator();
        toolBar.addSeparator();
        // The annotation button is the last tool bar component; setMenuAndToolBarEnabled stores
        // and restores states by component position, and the separators count as positions.
        toolBar.add(makeAnnotationButton);

        // The tool bar goes into NORTH here, while the constructor adds the split pane and the
        // status panel after this call.
        getContentPane().add(toolBar, BorderLayout.NORTH);

    }


    /**
     *  Creates the menu bar.
     */
    protected void createMenuBar()
    {
        // the menu bar with the file, edit, tools, help menu
        menuBar = new JMenuBar();

        // File Menu
        // Left Ontology Menu
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(fileMenu);
        JMenu leftOntologyMenu = new JMenu("Left Ontology");
        leftOntologyMenu.setIcon(Resources.getLeftSiteFileIcon());
        fileMenu.add(leftOntologyMenu);
        //New
        JMenuItem mi = new JMenuItem("Create New Ontology");
        mi.setIcon(Resources.getReadLeftIcon());
        // NEW_ONTOLOGY makes the listener skip the file dialog and start a ReadWorker that builds
        // an ontology holding only a root term from makeRootTerm.
        mi.addActionListener(new ReadOntologyActionListener(this, "New ontology", leftOntology, ReadWorker.LEFT_SITE, ReadWorker.NEW_ONTOLOGY));
        leftOntologyMenu.add(mi);

        // open
        mi = new JMenuItem("Open Left Ontology");
        mi.setMnemonic(KeyEvent.VK_L);
        // Alt+L opens the left file; Alt+R below does the same for the right side.
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK));
        mi.addActionListener(new ReadOntologyActionListener(this, "Open File", leftOntology, ReadWorker.LEFT_SITE));
        mi.setIcon(Resources.getReadLeftIcon());
        leftOntologyMenu.add(mi);
        // save
        mi = new JMenuItem("Save Left Ontology");
        // WriteActionListener is a non-static inner class, so it reaches the frame's fields
        // without a frame argument, unlike ReadOntologyActionListener.
        mi.addActionListener(new WriteActionListener(ReadWorker.LEFT_SITE, WriteActionListener.SAVE));
        mi.setIcon(Resources.getSaveLeftIcon());
        leftOntologyMenu.add(mi);

        // save as
        mi = new JMenuItem("Save Left Ontology As");
        mi.addActionListener(new WriteActionListener(ReadWorker.LEFT_SITE, WriteActionListener.SAVE_AS));
        mi.setIcon(Resources.getSaveAsLeftIcon());
        leftOntologyMenu.add(mi);

        // Right Ontology Menu
        JMenu rightOntologyMenu = new JMenu("Right Ontology");
        rightOntologyMenu.setIcon(Resources.getRightSiteFileIcon());
        fileMenu.add(rightOntologyMenu);
        //New
        mi = new JMenuItem("Create New Ontology");
        mi.setIcon(Resources.getReadLeftIcon());
        mi.addActionListener(new ReadOntologyActionListener(this, "New ontology", rightOntology, ReadWorker.RIGHT_SITE, ReadWorker.NEW_ONTOLOGY));
        rightOntologyMenu.add(mi);
        // open
        mi = new JMenuItem("Open Right Ontology");
        mi.setMnemonic(KeyEvent.VK_R);
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK));
        mi.addActionListener(new ReadOntologyActionListener(this, "Open File", rightOntology, ReadWorker.RIGHT_SITE));
        mi.setIcon(Resources.getReadRightIcon());
        rightOntologyMenu.add(mi);
        // save
        mi = new JMenuItem("Save Right Ontology");
        mi.addActionListener(new WriteActionListener(ReadWorker.RIGHT_SITE, WriteActionListener.SAVE));
        mi.setIcon(Resources.getSaveRightIcon());
        rightOntologyMenu.add(mi);
        // save as
        mi = new JMenuItem("Save Right Ontology As");
        mi.addActionListener(new WriteActionListener(ReadWorker.RIGHT_SITE, WriteActionListener.SAVE_AS));
        mi.setIcon(Resources.getSaveAsRightIcon());
        rightOntologyMenu.add(mi);

        // Mapping Ontology Menu
        JMenu mappingOntologyMenu = new JMenu("Mapping Ontology");
        mappingOntologyMenu.setIcon(Resources.getRightSiteFileIcon());
        fileMenu.add(mappingOntologyMenu);
        //New
        mi = new JMenuItem("Create New Ontology");
        mi.setIcon(Resources.getReadLeftIcon());
        // This second setIcon replaces the one set on the line before, so the item shows the
        // right-side read icon.
        mi.setIcon(Resources.getReadRightIcon());
        mappingOntologyMenu.add(mi);
        // The confirmation matters because newMappingOntology replaces mappingOntology and its
        // dialog outright, and no unsaved-changes check like the one in closeFrame runs there.
        mi.addActionListener(new AbstractAction("Create New Ontology", Resources.getReadLeftIcon())
        {
                public void actionPerformed(ActionEvent e)
                {
                    if (TaskGenerator.isStarted())
                    {
                        LoggerCreator.getLogger().info("Selected Create New Mapping Ontology Menu Item.Used " + "Menu Bar - Item.");

                    }
                    int exitConfirmationVal = JOptionPane.showOptionDialog(COBrA.this,
                            "Are you sure you want to create a new Mapping Ontology.\n" +
                            "The existing Mapping ontology will be lost.",
                            "Create new Mapping Ontology?",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            null,
                            null);
                    if (exitConfirmationVal == JOptionPane.YES_OPTION)
                    {
                        newMappingOntology();
                    }
                }
                });

        mi = new JMenuItem("Open Mapping Ontology");
        mi.setIcon(Resources.getReadRightIcon());
        mappingOntologyMenu.add(mi);
        mi.addActionListener(new AbstractAction("Open Mapping Ontology", Resources.getReadRightIcon())
                    {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Mapping files do not go through ReadOntologyActionListener; readOntology
                        // reads them and also rebuilds the mapping dialog.
                        readOntology(ReadWorker.MAPPING_ONTOLOGY);
                    }
        });
        // save
        mi = new JMenuItem("Save Mapping Ontology");
        mi.addActionListener(new WriteActionListener(ReadWorker.MAPPING_ONTOLOGY, WriteActionListener.SAVE));
        mi.setIcon(Resources.getSaveRightIcon());
        mappingOntologyMenu.add(mi);
        // save as
        mi = new JMenuItem("Save Mapping Ontology As");
        mi.addActionListener(new WriteActionListener(ReadWorker.MAPPING_ONTOLOGY, WriteActionListener.SAVE_AS));
        mi.setIcon(Resources.getSaveAsRightIcon());
        mappingOntologyMenu.add(mi);

        // Reference Ontology Menu
        JMenu referenceOntologyMenu = new JMenu("Reference Ontology");
        referenceOntologyMenu.setIcon(Resources.getRightSiteFileIcon());
        fileMenu.add(referenceOntologyMenu);
        // use checkbox
        useReferenceMenuItem = new JCheckBoxMenuItem("Use Reference Ontology?");
        useReferenceMenuItem.setSelected(false);
        referenceOntologyMenu.add(useReferenceMenuItem);
        // This listener only logs; MakeAnnotationAction reads the check box's state later.
        useReferenceMenuItem.addActionListener(new AbstractAction("Use Reference Ontology?", Resources.getReadRightIcon())
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (TaskGenerator.isStarted())
                            LoggerCreator.getLogger().info("Toggled  Use Reference Ontology Menu Item Check Box. Used " + "Menu Bar - Item.");

                    }
                    });
        // open
        mi = new JMenuItem("Open Reference Ontology");
        mi.setIcon(Resources.getReadRightIcon());
        referenceOntologyMenu.add(mi);
        mi.addActionListener(new AbstractAction("Open Reference Ontology", Resources.getReadRightIcon())
        {
            public void actionPerformed(ActionEvent e)
            {
                // The reference ontology is read the same way as the mapping ontology and gets its
                // own dialog in readOntology.
                readOntology(ReadWorker.REFERENCE_ONTOLOGY);
            }
        });



        // Edit User
        mi = new JMenuItem("Edit User Profile");
        mi.addActionListener(new AbstractAction("Edit User Profile")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Opened User Profile Dialog. Used " + "Menu Bar - Item.");
                openUser();
            }
        });
        mi.setIcon(Resources.getCOBrAIcon());
        fileMenu.add(mi);

        mi = new JMenuItem("Exit");
        mi.setMnemonic(KeyEvent.VK_E);
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK));
        mi.addActionListener(new AbstractAction("Exit")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Used Exit Option. Used " + "Menu Bar - Item.");
                // Asks for confirmation and checks for unsaved ontologies, as closing the window does.
                closeFrame("Close COBrA?");
            }
        });
        mi.setIcon(Resources.getExitIcon());
        fileMenu.add(mi);



        // Edit menu
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic(KeyEvent.VK_V);
        menuBar.add(editMenu);
        mi = new JMenuItem("Paste Selection from Right to Left");
        editMenu.add(mi);
        mi.addActionListener(new AbstractAction("Paste Selection from Right to Left")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Used paste from right to left option. Used " + "Menu Bar - Item.");
                // The argument is evaluated first, so the right panel's selection is copied before
                // the left panel changes; the item below does the same in the other direction.
                leftOntologyNodeBasedPanel.pasteSelection(rightOntologyNodeBasedPanel.copySelection());
            }
        });

        mi = new JMenuItem("Paste Selection from Left to Right");
        editMenu.add(mi);
        mi.addActionListener(new AbstractAction("Paste Selection from Left to Right")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Used paste from left to right option. Used " + "Menu Bar - Item.");
                rightOntologyNodeBasedPanel.pasteSelection(leftOntologyNodeBasedPanel.copySelection());
            }
        });

        mi = new JMenuItem("Search and Replace Namespace Left");
        editMenu.add(mi);
        mi.addActionListener(new AbstractAction("Search and Replace")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Used Search and Replace Option. Used " + "Menu Bar - Item.");
                // Acts on the whole left ontology object; nothing here reloads the views
                // afterwards.
                leftOntology.replaceNamespace();
            }
        });

        mi = new JMenuItem("Search and Replace Namespace Right");
        editMenu.add(mi);
        mi.addActionListener(new AbstractAction("Search and Replace")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Used Search and Replace Option. Used " + "Menu Bar - Item.");
                rightOntology.replaceNamespace();
            }
        });

        visibleRelationshipTypesLeftMenu = new JMenu("Relationship Types Left");
        visibleRelationshipTypesLeftMenu.setIcon(Resources.getLeftSiteRelationshipIcon());
        editMenu.add(visibleRelationshipTypesLeftMenu);
        // The loop iterates HashMap keys, so the order of the check boxes follows hash order, not
        // the order in which the constructor put the types. Each box starts selected, that is with
        // no type hidden.
        Iterator iter = relationshipTypes.keySet().iterator();
        GoRelationshipType tmpType;
        String tmpKey;
        while (iter.hasNext())
        {
            tmpKey = (String) iter.next();
            tmpType = (GoRelationshipType) relationshipTypes.get(tmpKey);
            JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(tmpType.getRelationshipType(),
                    tmpType.getIcon());
            cmi.setSelected(true);
            // Each box gets its own HideActionListener bound to one type and to the left pair of
            // panels.
            cmi.addActionListener(new HideActionListener(tmpType, leftOntologyTreePanel, leftOntologyNodeBasedPanel));
            visibleRelationshipTypesLeftMenu.add(cmi);
        }


        visibleRelationshipTypesRightMenu = new JMenu("Relationship Types Right");
        visibleRelationshipTypesRightMenu.setIcon(Resources.getRightSiteRelationshipIcon());
        editMenu.add(visibleRelationshipTypesRightMenu);
        // The same loop builds the right-side menu; a fresh iterator is needed because the first
        // one is exhausted.
        iter = relationshipTypes.keySet().iterator();
        while (iter.hasNext())
        {
            tmpKey = (String) iter.next();
            tmpType = (GoRelationshipType) relationshipTypes.get(tmpKey);
            JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(tmpType.getRelationshipType(),
                    tmpType.getIcon());
            cmi.setSelected(true);
            cmi.addActionListener(new HideActionListener(tmpType, rightOntologyTreePanel, rightOntologyNodeBasedPanel));
            visibleRelationshipTypesRightMenu.add(cmi);
        }



        JMenu toolsMenu = new JMenu("Tools");
        menuBar.add(toolsMenu);
        mi = new JMenuItem("Show Mapped Terms (@) Left");
        toolsMenu.add(mi);
        mi.addActionListener(new AbstractAction("Show Mapped Terms (@)")
        {
            public void actionPerformed(ActionEvent e)
            {
                // Both ontology objects always exist, so the null test passes, and the root checks
                // decide whether both sides were actually loaded. On success the left terms are
                // marked, then the tree model is reloaded and the tables are updated so the new
                // flags show.
                if ((leftOntology != null) && (rightOntology != null))
                {
                    if ((leftOntology.getRootTerm() != null) && (rightOntology.getRootTerm() != null))
                    {
                        // Marks the left terms that right-side terms point to through the type
                        // stored under "^".
                        showMappings(leftOntology, rightOntology);
                        if (TaskGenerator.isStarted())
                        {
                            LoggerCreator.getLogger().info("Showing " + relationshipTypes.get("@") + " " + relationshipTypes.get("@") + " 's mapped to the right ontology.  Used " + "Menu Bar - Item.");
                        }
                        ((GoTermTreeModel) leftOntologyTreePanel.getTree().getModel()).reload();
                        leftOntologyNodeBasedPanel.updateTables();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(COBrA.this,
                                "One or both of the Ontologies is empty",
                                "Error showing mappings",
                                JOptionPane.ERROR_MESSAGE);
                        if (TaskGenerator.isStarted())
                        {
                            LoggerCreator.getLogger().info("Failed to show mapping.  " + "One or Both of the ontologies is empty.  Used " + "Menu Bar - Item.");
                        }
                        return;
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(COBrA.this,
                            "One or both of the Ontologies is not Loaded",
                            "Error showing mappings",
                            JOptionPane.ERROR_MESSAGE);
                    if (TaskGenerator.isStarted())
                    {
                        LoggerCreator.getLogger().info("Failed to show mapping.  " + "One of the ontologies is not Loaded.  Used " + "Menu Bar - Item.");
                    }
                    return;
                }
            }
        });
        mi = new JMenuItem("Show Mapped Terms (@) Right");
        toolsMenu.add(mi);
        mi.addActionListener(new AbstractAction("Show Mapped Terms (@)")
        {
            public void actionPerformed(ActionEvent e)
            {
                if ((leftOntology != null) && (rightOntology != null))
                {
                    if ((leftOntology.getRootTerm() != null) && (rightOntology.getRootTerm() != null))
                    {
                        // The arguments are swapped so that the right terms are marked against
                        // mappings held in the left ontology.
                        showMappings(rightOntology, leftOntology);
                        if (TaskGenerator.isStarted())
                        {
                            LoggerCreator.getLogger().info("Showing " + relationshipTypes.get("@") + " " + relationshipTypes.get("@") + " 's mapped to the left ontology.  Used " + "Menu Bar - Item.");
                        }
                        ((GoTermTreeModel) rightOntologyTreePanel.getTree().getModel()).reload();
                        rightOntologyNodeBasedPanel.updateTables();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(COBrA.this,
                                "One or both of the Ontologies is empty",
                                "Error showing mappings",
                                JOptionPane.ERROR_MESSAGE);
                        if (TaskGenerator.isStarted())
                        {
                            LoggerCreator.getLogger().info("Failed to show mapping.  " + "One or Both of the ontologies is empty.  Used " + "Menu Bar - Item.");
                        }
                        return;
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(COBrA.this,
                            "One or both of the Ontologies is not Loaded",
                            "Error showing mappings",
                            JOptionPane.ERROR_MESSAGE);
                    if (TaskGenerator.isStarted())
                    {
                        LoggerCreator.getLogger().info("Failed to show mapping.  " + "One of the ontologies is not Loaded.  Used " + "Menu Bar - Item.");
                    }
                    return;
                }
            }
        });

        mi = new JMenuItem("Merge Mapping Ontology into Left");
        toolsMenu.add(mi);
        // MERGED_ONTOLOGY makes the worker run OWLTools.merge on leftOntology and mappingOntology
        // and copy the result back into leftOntology; the right item does the same for
        // rightOntology.
        mi.addActionListener(new ReadOntologyActionListener(this, "Merge ontologies", leftOntology, ReadWorker.LEFT_SITE, ReadWorker.MERGED_ONTOLOGY));
        mi = new JMenuItem("Merge Mapping Ontology into Right");
        toolsMenu.add(mi);
        mi.addActionListener(new ReadOntologyActionListener(this, "Merge ontologies", rightOntology, ReadWorker.RIGHT_SITE, ReadWorker.MERGED_ONTOLOGY));


        mi = new JMenuItem("Apply Inference Rules to Left");
        toolsMenu.add(mi);
        mi.addActionListener(new AbstractAction("Apply Inference Rules to Left")
        {
            public void actionPerformed(ActionEvent e)
            {
                // Inference always reads leftOntology with ruleset and puts the result back on the
                // left side. The worker is started directly, and no file reader takes part.
                new ReadWorker(COBrA.this, null, leftOntology, ReadWorker.LEFT_SITE, ReadWorker.INFERRED_ONTOLOGY).start();
            }
        });

        mi = new JMenuItem("Compare RDF Models");
        toolsMenu.add(mi);
        mi.addActionListener(new AbstractAction("Compare RDF Models")
        {
            public void actionPerformed(ActionEvent e)
            {
                if ((leftOntology != null) && (rightOntology != null))
                {
                    if ((leftOntology.getRootTerm() != null) && (rightOntology.getRootTerm() != null))
                    {
                        // Compares only the roots' direct child relationships, by their toString
                        // text; each left entry missing among the right root's children adds its
                        // relative to the message. For example, left children A and B against a
                        // right child A list only B. Nothing is shown if either root is missing.
                        GoTerm leftRoot = leftOntology.getRootTerm();
                        GoTerm rightRoot = rightOntology.getRootTerm();
                        String tmp = "Differences found in:\n";
                        // list the top level relationships of the left ontology missing in the right one
                        for (int i = 0; i < leftRoot.getChildren().size(); i++)
                        {
                            String leftRelationship = leftRoot.getChildren().getRelationship(i).toString();
                            boolean found = false;
                            for (int j = 0; j < rightRoot.getChildren().size(); j++)
                            {
                                if (leftRelationship.equals(rightRoot.getChildren().getRelationship(j).toString()))
                                {
                                    found = true;
                                }
                            }
                            if (!found)
                            {
                                tmp += leftRoot.getChildren().getRelationship(i).getRelative() + ".\n";
                            }
                        }
                        JOptionPane.showMessageDialog(COBrA.this,
                                tmp,
                                "Compare RDF Models",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        });

        mi = new JMenuItem("Validate Left RDFS Model");
        toolsMenu.add(mi);
        mi.addActionListener(new AbstractAction("Validate Left RDFS Model")
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each click builds a new SWEBTools and gives it ruleset before validating the
                // left ontology.
                SWEBTools tools = new SWEBTools();
                tools.setRules(ruleset);
                tools.validate(leftOntology);
            }
        });

        mi = new JMenuItem("Validate Right RDFS Model");
        toolsMenu.add(mi);
        mi.addActionListener(new AbstractAction("Validate Right RDFS Model")
        {
            public void actionPerformed(ActionEvent e)
            {
                SWEBTools tools = new SWEBTools();
                tools.setRules(ruleset);
                tools.validate(rightOntology);
            }
        });

        // Help menu
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        menuBar.add(helpMenu);
        mi = new JMenuItem("Show Help");
        mi.addActionListener(new AbstractAction("Show Help")
        {
            public void actionPerformed(ActionEvent e)
            {
            }
        });
        helpMenu.add(mi);
        mi = new JMenuItem("Show Relationship Types");
        mi.setMnemonic(KeyEvent.VK_R);
        // The action receives the frame's relationshipTypes map itself.
        mi.addActionListener(new ShowRelationshipTypesAction(this, relationshipTypes));
        helpMenu.add(mi);
        mi = new JMenuItem("About COBrA");
        mi.setMnemonic(KeyEvent.VK_A);
        mi.addActionListener(new AbstractAction("About")
        {
            public void actionPerformed(ActionEvent e)
            {
                String aboutText = "COBrA\n";
                aboutText += "Version " + COBrA.versionNo + "\n\n";
                aboutText += COBrA.altURL + "\n";
                JOptionPane.showMessageDialog(COBrA.this,
                        aboutText,
                        "About COBrA",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        });
        helpMenu.add(mi);

        this.setJMenuBar(menuBar);

    }






    /**
     *  Creates a root term named "root" whose id is the user's id prefix followed
     *  by as many zeros as the user's padding.
     *
     *@return    the root term, or null if it could not be created
     */
    protected GoTerm makeRootTerm()
    {
        // With prefix "XY" and padding 3 the loop builds "XY:000"; a padding of 0 gives just
        // "XY:".
        String rootID = userProfile.getIDPrefix() + ":";
        for (int i = 0; i < userProfile.getPadding(); i++)
        {
            rootID += "0";
        }
        // If the GoTerm constructor throws, null is returned, and callers pass the result straight
        // to setRootTerm.
        try
        {
            GoTerm term = new GoTerm("root", rootID);
            return term;
        }
        catch (Exception e)
        {
            return null;
        }
    }


    /**
     *  Marks the terms of the first ontology that are mapped in the second one.
     *
     *@param  namespace1  the ontology whose terms are marked
     *@param  namespace2  the ontology holding the mappings
     */
    public void showMappings(GoOntology namespace1, GoOntology namespace2)
    {
        // Returns without changes if either ontology or its root is missing, so the helpers below
        // may assume a root.
        if ((namespace1 == null) || (namespace1.getRootTerm() == null) || (namespace2 == null) || (namespace2.getRootTerm() == null))
        {
            return;
        }
        // Target ids are collected from the second ontology first, then every flag in the first is
        // rewritten, so terms that are no longer mapped are cleared as well.
        HashSet mappedIDs = findMappings(namespace2);
        setTermMapping(mappedIDs, namespace1);
    }
    /**
     *  Collects the complete ids of all mapped terms below the root.
     *
     *@param  namespace  the ontology holding the mappings
     *@return            the set of mapped complete ids
     */
    public HashSet findMappings(GoOntology namespace)
    {
        GoTerm root = namespace.getRootTerm();
        GoTerm term = root;
        HashSet alreadyFound = new HashSet();
        // The walk starts at the root's children, so mappings attached directly to the root are
        // not collected. The HashSet keeps each complete id once.
        for (int i = 0; i < root.getChildren().size(); i++)
        {
            findMappedIDs(alreadyFound, root.getChildren().getRelationship(i).getRelative());
        }
        return alreadyFound;
    }


    /**
     *  Adds the ids of the terms the given term maps to, then recurses into its children.
     *
     *@param  alreadyFound      the set the ids are added to
     *@param  term              the term to inspect
     */
    public void findMappedIDs(HashSet alreadyFound, GoTerm term)
    {
        GoTerm mappedID1 = null;
        GoTerm mappedID2 = null;
        // Scans the direct child relationships for the type stored under "^" and keeps at most two
        // targets: the first one found, and a later one whose getId and getIdPrefix both differ
        // from the first one's. For example, with targets whose prefixes are P, P and Q in that
        // order, the first and the third are kept.
        for (int i = 0; i < term.getChildren().size(); i++)
        {
            if (term.getChildren().getRelationship(i).getRelationshipType().equals((GoRelationshipType) relationshipTypes.get("^")) == true)
            {
                // On the first match mappedID1 is set, and the next test then compares it with
                // itself, which fails, so the same relationship cannot also fill mappedID2.
                if (mappedID1 == null && mappedID2 == null)
                {
                    mappedID1 = term.getChildren().getRelationship(i).getRelative();
                }
                if (mappedID1 != null && mappedID2 == null)
                {
                    if (!term.getChildren().getRelationship(i).getRelative().getId().equals(mappedID1.getId()) &&
                            !term.getChildren().getRelationship(i).getRelative().getIdPrefix().equals(mappedID1.getIdPrefix()))
                    {
                        mappedID2 = term.getChildren().getRelationship(i).getRelative();
                    }

                }
            }
        }
        if ((mappedID1 != null))
        {
            alreadyFound.add(mappedID1.getCompleteId());
        }
        if ((mappedID2 != null))
        {
            alreadyFound.add(mappedID2.getCompleteId());
        }
        // Recurses into every child, mapping targets included, so a term reachable along several
        // paths is visited once per path.
        if (term.getChildren().size() > 0)
        {
            for (int i = 0; i < term.getChildren().size(); i++)
            {
                findMappedIDs(alreadyFound, term.getChildren().getRelationship(i).getRelative());
            }
        }
    }


    /**
     *  Sets the mapped flag of all terms of the ontology.
     *
     *@param  mappedIDs         the mapped complete ids
     *@param  namespace         the ontology whose terms are marked
     */
    public void setTermMapping(HashSet mappedIDs, GoOntology namespace)
    {
        GoTerm root = namespace.getRootTerm();
        // Every term reached gets an explicit true or false, so flags left by an earlier call are
        // overwritten rather than added to.
        if (mappedIDs.contains(root.getCompleteId()))
        {
            root.setMapped(true);
        }
        else
        {
            root.setMapped(false);
        }
        for (int i = 0; i < root.getChildren().size(); i++)
        {
            setTermMappingR(mappedIDs, root.getChildren().getRelationship(i).getRelative());
        }
    }


    /**
     *  Sets the mapped flag of the term and, recursively, of its children.
     *
     *@param  mappedIDs         the mapped complete ids
     *@param  root              the term to mark
     */
    protected void setTermMappingR(HashSet mappedIDs, GoTerm root)
    {
        if (mappedIDs.contains(root.getCompleteId()))
        {
            root.setMapped(true);
        }
        else
        {
            root.setMapped(false);
        }
        // Follows all child relationships whatever their type, so every term below the root is
        // reset or marked.
        for (int i = 0; i < root.getChildren().size(); i++)
        {
            setTermMappingR(mappedIDs, root.getChildren().getRelationship(i).getRelative());
        }
    }


    /**
     *  Creates new mapping ontology
     */
    protected void newMappingOntology()
    {
        // The panel receives the Map entries of relationshipTypes, not the visibleTypes list that
        // the side tree panels get.
        Vector tmp = new Vector(relationshipTypes.entrySet());
        OntologyTreePanel panel = new OntologyTreePanel(tmp, false);

        mappingOntology = new GoOntology();
        // A default file in lastDirectory and the GO_RDF format are set so that a plain Save works
        // on a new mapping ontology without Save As.
        mappingOntologyFile = new File(lastDirectory, "saved_ontology_mappings.rdf");
        mappingOntologyFileType = GO_RDF;
        mappingOntology.setRootTerm(makeRootTerm());

        panel.setOntology(mappingOntology);


        // referenceOntologyDialog may still be null here; readOntology calls setMenu again on this
        // dialog when a reference ontology is loaded later.
        mappingOntologyDialog = new ChooseFromTreeDialog(COBrA.this, "Mapping Ontology", panel);
        // Marked unsaved so that closeFrame warns about it before exiting.
        mappingOntologyDialog.setIsSaved(false);
        // Non-modal, so showing it does not block the main window.
        mappingOntologyDialog.setModal(false);
        // this is for reference Ontology.
        mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);

    }


    /**
     *  Reads the mapping or reference ontology from a file chosen by the user.
     *
     *@param  site  ReadWorker.MAPPING_ONTOLOGY or ReadWorker.REFERENCE_ONTOLOGY
     */
    protected void readOntology(int site)
    {
        //create open file dialog
        JFileChooser fc = new JFileChooser(lastDirectory);

        // Only APPROVE continues; cancel or a chooser error returns without changes.
        int got = fc.showOpenDialog(COBrA.this);
        if (got == JFileChooser.APPROVE_OPTION)
        {
            File open = fc.getSelectedFile();
            // get the file extension
            String fileType = selectFileType(open.getName());
            // A null format means the format dialog was cancelled.
            if (fileType == null)
            {
                return;
            }
            try
            {
                // The progress bar is added to statusPanel before the reader is built, and the
                // worker's finished method removes it.
                ProgressMonitor progress = new ProgressMonitor(COBrA.this, "Read " + open.getName(), null, 0, 100);
                statusPanel.add(readWriteStatusBar);
                // == works because selectFileType returns the constants themselves; GO_XML and
                // GO_RDF share one reader mode.
                if ((fileType == GO_XML) || (fileType == GO_RDF))
                {
                    ontologyFileReader = new GoXMLReader(open, readWriteStatusBar, relationshipTypes, SWEBTools.GO_RDF);
                }
                else if (fileType == XSPAN_RDFS)
                {
                    ontologyFileReader = new GoXMLReader(open, readWriteStatusBar, relationshipTypes, SWEBTools.XSPAN_RDFS);
                }
                else if (fileType == XSPAN_OWL)
                {
                    ontologyFileReader = new GoXMLReader(open, readWriteStatusBar, relationshipTypes, SWEBTools.XSPAN_OWL);
                }
                else if (fileType == GO_FLAT)
                {
                    ontologyFileReader = new GoFlatFileReader(open, readWriteStatusBar, relationshipTypes);
                }
                else if (fileType == DEDIT_FLAT)
                {
                    ontologyFileReader = new DAGEditReader(open, readWriteStatusBar, relationshipTypes);
                }
                else
                {
                    return;
                }
                statusLabel.setForeground(Color.BLACK);
                statusLabel.setText("Read " + open.getName() + "   ");
                readWriteStatusBar.setValue(0);
                progress.setProgress(0);

            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            // This panel becomes the body of the new dialog, and the worker gives it the ontology
            // once the read is done.
            Vector tmp = new Vector(relationshipTypes.entrySet());
            OntologyTreePanel panel = new OntologyTreePanel(tmp, false);

            // Both cases create a fresh GoOntology, start a ReadWorker that fills it and the
            // panel, and build the dialog right away rather than after the read has finished.
            if (site == ReadWorker.MAPPING_ONTOLOGY)
            {
                mappingOntologyFile = open;
                mappingOntologyFileType = fileType;

                mappingOntology = new GoOntology();
                // With MAPPING_ONTOLOGY as its site the worker only fills this ontology and the
                // panel; its tab code applies to the left and right sides alone.
                new ReadWorker(COBrA.this, panel, mappingOntology, ReadWorker.MAPPING_ONTOLOGY).start();


                mappingOntologyDialog = new ChooseFromTreeDialog(COBrA.this, "Mapping Ontology", panel);
                // A freshly loaded mapping ontology counts as saved.
                mappingOntologyDialog.setIsSaved(true);
                mappingOntologyDialog.setModal(false);
                // this is for reference Ontology.
                mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);
            }
            else if (site == ReadWorker.REFERENCE_ONTOLOGY)
            {
                referenceOntologyFile = open;
                // reference Ontology
                referenceOntology = new GoOntology();
                new ReadWorker(COBrA.this, panel, referenceOntology, ReadWorker.REFERENCE_ONTOLOGY).start();

                // Unlike the mapping dialog, this dialog's modality and saved flag are left at
                // their defaults.
                referenceOntologyDialog = new ChooseFromTreeDialog(COBrA.this, "Reference Ontology", panel);
                // this is for reference Ontology.
                if (mappingOntologyDialog != null)
                {
                    // Links an existing mapping dialog's menu to the newly built reference dialog.
                    mappingOntologyDialog.setMenu(referenceOntologyDialog, mappingTypesConfig, relationshipTypes);
                }

            }
        }
    }


    /**
     *  resets the splited pane to default position
     */
    public void resetSplitedPane()
    {
        // 0.5 is a proportion of the pane's current width, which is why it is applied again after
        // each resize.
        splitedOntologyPanel.setDividerLocation(0.5);

    }


    /**
     *  Enables or disables the menu bar, the tool bar and the ontology views.
     *  The tool bar components' enabled states are stored on disabling and
     *  restored on enabling.
     *
     *@param  enabled  The new menuAndToolBarEnabled value
     */
    public void setMenuAndToolBarEnabled(boolean enabled)
    {
        // A second disable in a row returns here, so the states saved by the first disable are not
        // overwritten with all-false values.
        if ((enabled == false) && (toolBar.isEnabled() == false))
            return;
        // first set the menu bar on or off
        for (int i = 0; i < menuBar.getComponentCount(); i++)
        {
            if (enabled)
                menuBar.getComponent(i).setEnabled(true);
            else
                menuBar.getComponent(i).setEnabled(false);
        }
        // Disabling clears activeToolBarComponents and refills it in tool bar order, and enabling
        // reads it back by the same index. The bar must not gain or lose components in between,
        // and an enable with no earlier disable throws ArrayIndexOutOfBoundsException from get.
        if (enabled == false)
        {
            activeToolBarComponents.removeAllElements();
            toolBar.setEnabled(false);
        }
        else
        {
            toolBar.setEnabled(true);
        }
        for (int i = 0; i < toolBar.getComponentCount(); i++)
        {
            boolean enabledInToolbar = true;
            if (enabled)
            {
                // Restores each component to its state before the disable, so a button that was
                // already disabled, such as the annotation button before both sides are loaded,
                // stays disabled.
                enabledInToolbar = ((Boolean) activeToolBarComponents.get(i)).booleanValue();
                toolBar.getComponentAtIndex(i).setEnabled(enabledInToolbar);
            }
            else
            {
                enabledInToolbar = toolBar.getComponent(i).isEnabled();
                activeToolBarComponents.add(new Boolean(enabledInToolbar));
                toolBar.getComponentAtIndex(i).setEnabled(false);
            }
            // The four view panels take the same enabled value as the bars.
            leftOntologyTreePanel.setEnabled(enabled);
            leftOntologyNodeBasedPanel.setEnabled(enabled);
            rightOntologyTreePanel.setEnabled(enabled);
            rightOntologyNodeBasedPanel.setEnabled(enabled);
        }
    }


    /**
     *  Lets the user select or confirm the format of the given file.
     *
     *@param  file  the file name
     *@return       the selected file format, or null if canceled
     */
    public static String selectFileType(String file)
    {
        Vector selectFrom = new Vector();
        String lastFileType = GO_FLAT;
        // Offers only the formats whose extension ends the name and preselects the last such
        // match; for example "a.owl" gives XSPAN_OWL alone, under a Confirm title.
        for (int i = 0; i < FILE_READ_COUNT; i++)
        {
            if (file.endsWith(FILE_READ_TYPES[i]))
            {
                selectFrom.add(FILE_READ_INFO[i]);
                lastFileType = FILE_READ_INFO[i];
            }
        }
        // With no known extension, the two flat formats come first and all four read formats
        // follow. GO_FLAT is preselected for names ending in ".go" and DEDIT_FLAT otherwise, so
        // "a.obo" offers six choices with DEDIT_FLAT selected.
        if (selectFrom.size() == 0)
        {
            selectFrom.add(GO_FLAT);
            selectFrom.add(DEDIT_FLAT);
            if (file.endsWith(".go"))
            {
                lastFileType = GO_FLAT;
            }
            else
            {
                lastFileType = DEDIT_FLAT;
            }
            for (int i = 0; i < FILE_READ_COUNT; i++)
            {
                selectFrom.add(FILE_READ_INFO[i]);
            }
        }
        String[] select = new String[selectFrom.size()];
        for (int i = 0; i < selectFrom.size(); i++)
        {
            select[i] = (String) selectFrom.elementAt(i);
        }
        String title = "Select";
        // One choice only turns the prompt into a confirmation; the dialog's own title stays
        // Select.
        if (selectFrom.size() == 1)
        {
            title = "Confirm";
        }
        // JOptionPane returns the chosen array element itself, one of the static constants, or
        // null on cancel, which callers treat as an abort.
        String selectedType =
                (String) JOptionPane.showInputDialog(null,
                title + " the file format:",
                "Select",
                JOptionPane.INFORMATION_MESSAGE,
                null,
                select,
                lastFileType);
        return selectedType;
    }



    // Read threads

    /**
     *  Reads, creates or merges an ontology into the left or right site.
     */
    static class ReadOntologyActionListener extends AbstractAction
    {
        /**
         * The shared left or right ontology captured when the menu is built; reads copy into it
         * rather than replace it.
         */
        GoOntology ontology;
        int ontologySite;
        int ontologyType;
        private final COBrA cobra;


        /**
         *  Constructor for the ReadOntologyActionListener object
         *
         *@param  cobra         the main window
         *@param  name          the action name
         *@param  onto          the ontology to read into
         *@param  ontologySite  the site of the ontology
         */
        public ReadOntologyActionListener(COBrA cobra, String name, GoOntology onto, int ontologySite)
        {
            super(name);
            this.cobra = cobra;
            ontology = onto;
            this.ontologySite = ontologySite;
            // The four-argument constructor always means a file read.
            this.ontologyType = ReadWorker.READ_IN_ONTOLOGY;
        }
        /**
         *  Constructor for the ReadOntologyActionListener object
         *
         *@param  cobra         the main window
         *@param  name          the action name
         *@param  onto          the ontology to read into
         *@param  ontologySite  the site of the ontology
         *@param  ontologyType  the way the ontology is obtained
         */
        public ReadOntologyActionListener(COBrA cobra, String name, GoOntology onto, int ontologySite, int ontologyType)
        {
            super(name);
            this.cobra = cobra;
            ontology = onto;
            this.ontologySite = ontologySite;
            this.ontologyType = ontologyType;
        }


        public void actionPerformed(ActionEvent e)
        {
            // These three types need no file, since the worker builds, merges or infers the
            // ontology itself.
            if ((ontologyType == ReadWorker.MERGED_ONTOLOGY) ||
                    (ontologyType == ReadWorker.NEW_ONTOLOGY) ||
                    (ontologyType == ReadWorker.INFERRED_ONTOLOGY))
            {
                new ReadWorker(cobra, null, ontology, ontologySite, ontologyType).start();
            }
            else
            {
                //create open file dialog
                JFileChooser fc = new JFileChooser(cobra.lastDirectory);

                int got = fc.showOpenDialog(cobra);

                // used for logging
                String menuOrTool = "Menu Bar - Item.";
                // menuOrTool only changes the wording of the log lines below.
                if (e.getSource() instanceof JButton)
                {
                    menuOrTool = "Tool Bar - Button.";
                }
                if (got == JFileChooser.APPROVE_OPTION)
                {
                    // get the file extension
                    String fileType = selectFileType(fc.getSelectedFile().getName());
                    // Cancelling the format dialog aborts before any frame field changes.
                    if (fileType == null)
                    {
                        return;
                    }

                    // The file and format are recorded before reading starts, so a later plain
                    // Save writes to this file in this format even if the read fails.
                    File open = fc.getSelectedFile();
                    // ontological file type and file saved for later saved
                    if (ontologySite == ReadWorker.LEFT_SITE)
                    {
                        cobra.leftOntologyFile = open;
                        cobra.leftOntologyFileType = fileType;
                    }
                    else if (ontologySite == ReadWorker.RIGHT_SITE)
                    {
                        cobra.rightOntologyFile = open;
                        cobra.rightOntologyFileType = fileType;
                    }
                    else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY)
                    {
                        cobra.mappingOntologyFile = open;
                        cobra.mappingOntologyFileType = fileType;
                    }
                    try
                    {
                        ProgressMonitor progress = new ProgressMonitor(cobra, "Read " + open.getName(), null, 0, 100);
                        // The bar is added here and removed by ReadWorker.finished, or by the
                        // cancel branch below.
                        cobra.statusPanel.add(cobra.readWriteStatusBar);
                        // The same == dispatch as in readOntology, relying on selectFileType
                        // returning the constants.
                        if ((fileType == COBrA.GO_XML) || (fileType == COBrA.GO_RDF))
                        {
                            cobra.ontologyFileReader = new GoXMLReader(open, cobra.readWriteStatusBar, cobra.relationshipTypes, SWEBTools.GO_RDF);
                        }
                        else if (fileType == COBrA.XSPAN_RDFS)
                        {
                            cobra.ontologyFileReader = new GoXMLReader(open, cobra.readWriteStatusBar, cobra.relationshipTypes, SWEBTools.XSPAN_RDFS);
                        }
                        else if (fileType == COBrA.XSPAN_OWL)
                        {
                            cobra.ontologyFileReader = new GoXMLReader(open, cobra.readWriteStatusBar, cobra.relationshipTypes, SWEBTools.XSPAN_OWL);
                        }
                        else if (fileType == COBrA.GO_FLAT)
                        {
                            cobra.ontologyFileReader = new GoFlatFileReader(open, cobra.readWriteStatusBar, cobra.relationshipTypes);
                        }
                        else if (fileType == COBrA.DEDIT_FLAT)
                        {
                            cobra.ontologyFileReader = new DAGEditReader(open, cobra.readWriteStatusBar, cobra.relationshipTypes);
                        }
                        else
                        {
                            return;
                        }
                        // ontologyFileReader must hold the new reader before the worker starts,
                        // because ReadWorker.construct reads through that field and finished
                        // closes it.
                        cobra.statusLabel.setForeground(Color.BLACK);
                        cobra.statusLabel.setText("Read " + open.getName() + "   ");
                        cobra.readWriteStatusBar.setValue(0);
                        progress.setProgress(0);
                        (new ReadWorker(cobra, null, ontology, ontologySite)).start();
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                        return;
                    }

                }
                else if (got == JFileChooser.CANCEL_OPTION)
                {
                    // Only an explicit cancel is logged and reported; a chooser error ends the
                    // action silently.
                    if (ontologySite == ReadWorker.LEFT_SITE)
                    {
                        if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Read left ontology canceled. Used " + menuOrTool);
                    }
                    else if (ontologySite == ReadWorker.RIGHT_SITE)
                    {
                        if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Read right ontology canceled. Used " + menuOrTool);
                    }
                    else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY)
                    {
                        if (TaskGenerator.isStarted()) LoggerCreator.getLogger().info("Read cell ontology canceled. Used " + menuOrTool);
                    }
                    cobra.statusLabel.setForeground(Color.BLUE);
                    cobra.statusLabel.setText("Canceled read command.");
                    // Removing a bar that statusPanel does not contain does nothing, so this step
                    // is harmless when no read had begun.
                    cobra.statusPanel.remove(cobra.readWriteStatusBar);
                    cobra.statusPanel.repaint();
                }
            }
        }
    }



    /**
     *  Reads, creates, merges or infers an ontology in the background and shows it.
     */
    static class ReadWorker
            extends SwingWorker
    {
        // ontology sites
        static final int LEFT_SITE = 0;
        /**
         * Sites use 0 to 3 and types 4 to 7, but they are stored in separate fields, so a value's
         * meaning comes from the field it is in. WriteWorker repeats the first three site values,
         * and WriteActionListener passes these ReadWorker sites straight to it.
         */
        static final int RIGHT_SITE = 1;
        static final int MAPPING_ONTOLOGY = 2;
        static final int REFERENCE_ONTOLOGY = 3;
        // ontology types
        static final int READ_IN_ONTOLOGY = 4;
        static final int MERGED_ONTOLOGY = 5;
        static final int NEW_ONTOLOGY = 6;
        static final int INFERRED_ONTOLOGY = 7;

        int ontologySite;
        int ontologyType;

        // ontology to read into
        GoOntology ontology;
        // optional panel that is also given the read ontology
        OntologyTreePanel panel;
        private final COBrA cobra;


        /**
         *  Constructor for the ReadWorker object
         *
         *@param  cobra         the main window
         *@param  panel         optional panel to show the ontology
         *@param  readinto      the ontology to read into
         *@param  ontologySite  the site of the ontology
         */
        ReadWorker(COBrA cobra, OntologyTreePanel panel, GoOntology readinto, int ontologySite)
        {
            super();
            this.cobra = cobra;
            ontology = readinto;
            this.ontologySite = ontologySite;
            this.ontologyType = ReadWorker.READ_IN_ONTOLOGY;
            this.panel = panel;
        }


        /**
         *  Constructor for the ReadWorker object
         *
         *@param  cobra         the main window
         *@param  panel         optional panel to show the ontology
         *@param  readinto      the ontology to read into
         *@param  ontologySite  the site of the ontology
         *@param  ontologyType  the way the ontology is obtained
         */
        ReadWorker(COBrA cobra, OntologyTreePanel panel, GoOntology readinto, int ontologySite, int ontologyType)
        {
            super();
            this.cobra = cobra;
            ontology = readinto;
            this.ontologySite = ontologySite;
            this.ontologyType = ontologyType;
            this.panel = panel;
        }


        public Object construct()
        {
            // Sets the wait cursor; finished sets the default cursor back.
            cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            GoOntology onto = null;
            // Each type yields a fresh GoOntology in onto: the chosen side merged with
            // mappingOntology, inference over leftOntology alone whatever the site, a new ontology
            // rooted by makeRootTerm, or whatever the reader set up before start returns.
            if (ontologyType == MERGED_ONTOLOGY)
            {
                OWLTools owltools = new OWLTools(cobra.relationshipTypes);
                if (ontologySite == LEFT_SITE)
                {
                    onto = owltools.merge(cobra.leftOntology, cobra.mappingOntology);
                }
                else if (ontologySite == RIGHT_SITE)
                {
                    onto = owltools.merge(cobra.rightOntology, cobra.mappingOntology);
                }
                else
                {
                    System.out.println(" error merging ontologies");
                }
            }
            else if (ontologyType == INFERRED_ONTOLOGY)
            {
                RDFTools rdftools = new RDFTools(cobra.relationshipTypes);
                onto = rdftools.infer(cobra.leftOntology, cobra.ruleset);
            }
            else if (ontologyType == NEW_ONTOLOGY)
            {
                onto = new GoOntology();
                onto.setRootTerm(cobra.makeRootTerm());
                System.out.println("NEW ontol" + onto.toString());
            }
            else
            {
                onto = cobra.ontologyFileReader.read();
            }
            // A null result leaves the target ontology and its views untouched and only reports
            // the error in red.
            if (onto == null)
            {
                System.out.println("onto is null");
                cobra.statusLabel.setForeground(Color.RED);
                cobra.statusLabel.setText("Error reading file");
                return null;
            }
            else
            {
                // copy fills the existing object instead of replacing the reference, which keeps
                // the menu listeners, panels and frame fields that hold it pointing at the new
                // content.
                ontology.copy(onto);
                System.out.println("loaded ont:" + ontology.getRootTerm().toString());
                if (panel != null) panel.setOntology(ontology);
            }

            // Rebuilds the tabs: the left pane gets the left tree at 0 and an empty panel at 1,
            // followed by the right ontology's tabs if that side is loaded, and the right pane
            // gains two tabs named after the left root. On a first read with nothing loaded, the
            // right pane gets an empty panel at 0 and the left node based panel, selected, at 1;
            // left tab 1 and right tab 0 are then disabled.
            if (ontologySite == LEFT_SITE)
            {
                cobra.leftOntologyTreePanel.setOntology(ontology);
                cobra.leftOntologyNodeBasedPanel.setGoTerm(ontology.getRootTerm(), ontology);
                if (ontologyType == NEW_ONTOLOGY) cobra.leftOntologyTreePanel.setIsSaved(false);
                // If the right pane shows one of the left ontology's tabs (2 or 3), selection
                // moves back to 0 before those tabs may be removed below.
                if (cobra.rightTabPane.getSelectedIndex() > 1) cobra.rightTabPane.setSelectedIndex(0);
                // The listener is detached while tabs are removed and inserted, so the
                // intermediate selection changes do not run the sync logic on a half-built layout.
                cobra.leftTabPane.removeChangeListener(cobra.tabChangeListener);
                cobra.rightTabPane.removeChangeListener(cobra.tabChangeListener);
                if (cobra.leftTabPane.getSelectedIndex() != -1)
                {
                    if (cobra.leftOntologyRead)
                    {
                        // The higher index is removed first so the lower one stays valid; removing
                        // 0 first would shift tab 1 down to 0.
                        cobra.leftTabPane.removeTabAt(1);
                        cobra.leftTabPane.removeTabAt(0);
                    }
                }
                if (cobra.rightTabPane.getSelectedIndex() != -1)
                {
                    // Removes the right pane's tabs for the left ontology: 3 and 2 when both sides
                    // are loaded, or 1 and 0 when only the left side was.
                    if (cobra.leftOntologyRead && cobra.rightOntologyRead)
                    {
                        cobra.rightTabPane.removeTabAt(3);
                        cobra.rightTabPane.removeTabAt(2);
                    }
                    else if (cobra.leftOntologyRead)
                    {
                        cobra.rightTabPane.removeTabAt(1);
                        cobra.rightTabPane.removeTabAt(0);
                    }
                }
                // Every remaining tab first gets an empty panel, because a Swing component can
                // belong to only one container at a time, and inserting the tree panel while it
                // still sits in another tab would pull it out of that tab.
                for (int i = 0; i < cobra.leftTabPane.getTabCount(); i++)
                {
                    cobra.leftTabPane.setComponentAt(i, new JPanel());
                }
                cobra.leftTabPane.insertTab(ontology.getRootTerm().getName(),
                        Resources.getTreeIcon(),
                        cobra.leftOntologyTreePanel,
                        null,
                        0);
                cobra.leftTabPane.insertTab(ontology.getRootTerm().getName(),
                        Resources.getNodeBasedIcon(),
                        new JPanel(),
                        null,
                        1);
                cobra.leftTabPane.setSelectedIndex(0);
                // An empty right pane means no right ontology is loaded, so that pane shows the
                // left ontology: an empty tree tab and the real node based panel, selected, with
                // tab 0 disabled.
                if (cobra.rightTabPane.getSelectedIndex() == -1)
                {
                    for (int i = 0; i < cobra.rightTabPane.getTabCount(); i++)
                    {
                        cobra.rightTabPane.setComponentAt(i, new JPanel());
                    }
                    cobra.rightTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getTreeIcon(),
                            new JPanel());
                    cobra.rightTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getNodeBasedIcon(),
                            cobra.leftOntologyNodeBasedPanel);
                    cobra.rightTabPane.setSelectedIndex(1);
                    cobra.rightTabPane.setEnabledAt(0, false);
                }
                else
                {
                    // Otherwise the left ontology's two tabs go after the right ontology's, at 2
                    // and 3, both holding empty panels.
                    cobra.rightTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getTreeIcon(),
                            new JPanel());
                    cobra.rightTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getNodeBasedIcon(),
                            new JPanel());
                    cobra.rightTabPane.setEnabledAt(1, true);
                }
                // With only two left tabs, tab 1 is disabled because the left node based panel is
                // shown in the right pane instead.
                if (cobra.leftTabPane.getTabCount() == 2)
                {
                    cobra.leftTabPane.setEnabledAt(1, false);
                }
                // Disables the right tab holding the same view as the selected left tab: left 0
                // with four right tabs disables right 2, and with two right tabs it disables right
                // 0.
                int index = cobra.leftTabPane.getSelectedIndex();
                if (index >= 2)
                {
                    cobra.rightTabPane.setEnabledAt(index - 2, false);
                }
                else if (cobra.rightTabPane.getTabCount() > 2)
                {
                    cobra.rightTabPane.setEnabledAt(index + 2, false);
                }
                else
                    cobra.rightTabPane.setEnabledAt(index, false);
                cobra.leftTabPane.addChangeListener(cobra.tabChangeListener);
                cobra.rightTabPane.addChangeListener(cobra.tabChangeListener);
                // Only a file read replays the selection events; new and merged ontologies keep
                // the layout as built.
                if (ontologyType == READ_IN_ONTOLOGY)
                {
                    cobra.tabChangeListener.stateChanged(new ChangeEvent(cobra.leftTabPane));
                    cobra.tabChangeListener.stateChanged(new ChangeEvent(cobra.rightTabPane));
                }
                // The flag is set only after the layout is built, because the branches above read
                // it as the state before this read.
                cobra.leftOntologyRead = true;
                if (cobra.rightOntologyRead)
                {
                    cobra.makeAnnotationButton.setEnabled(true);
                }


                cobra.saveLeftButton.setEnabled(true);
                cobra.saveAsLeftButton.setEnabled(true);
                cobra.saveRightButton.setEnabled(true);
                cobra.saveAsRightButton.setEnabled(true);
                // The title lists the recorded file names, left first; a side without a recorded
                // file is left out.
                if (cobra.leftOntologyFile != null)
                {
                    if (cobra.rightOntologyFile != null)
                    {
                        cobra.setTitle("COBrA  " + cobra.leftOntologyFile.getName() +
                                " - " + cobra.rightOntologyFile.getName());
                    }
                    else
                    {
                        cobra.setTitle("COBrA  " + cobra.leftOntologyFile.getName() );
                    }
                }
                else if (cobra.rightOntologyFile != null)
                {
                    cobra.setTitle("COBrA  " + cobra.rightOntologyFile.getName());
                }

                ((GoTermTreeModel) cobra.leftOntologyTreePanel.getTree().getModel()).reload();
                cobra.leftTabPane.getSelectedComponent().repaint();
                cobra.rightTabPane.getSelectedComponent().repaint();

                return ontology;

            }
            else if (ontologySite == RIGHT_SITE)
            {
                // Mirror of the left branch with the panes swapped: the right pane gets the right
                // tree at 0, and the left pane gains the right ontology's tabs at 2 and 3, or the
                // right node based panel at 1 when no left ontology is loaded.
                cobra.rightOntologyTreePanel.setOntology(ontology);
                cobra.rightOntologyNodeBasedPanel.setGoTerm(ontology.getRootTerm(), ontology);
                if (ontologyType == NEW_ONTOLOGY) cobra.rightOntologyTreePanel.setIsSaved(false);
                if (cobra.leftTabPane.getSelectedIndex() > 1) cobra.leftTabPane.setSelectedIndex(0);
                cobra.leftTabPane.removeChangeListener(cobra.tabChangeListener);
                cobra.rightTabPane.removeChangeListener(cobra.tabChangeListener);
                if (cobra.rightTabPane.getSelectedIndex() != -1)
                {
                    if (cobra.rightOntologyRead)
                    {
                        cobra.rightTabPane.removeTabAt(1);
                        cobra.rightTabPane.removeTabAt(0);
                    }
                }
                if (cobra.leftTabPane.getSelectedIndex() != -1)
                {
                    if (cobra.leftOntologyRead && cobra.rightOntologyRead)
                    {
                        cobra.leftTabPane.removeTabAt(3);
                        cobra.leftTabPane.removeTabAt(2);
                    }
                    else if (cobra.rightOntologyRead)
                    {
                        cobra.leftTabPane.removeTabAt(1);
                        cobra.leftTabPane.removeTabAt(0);
                    }
                }

                for (int i = 0; i < cobra.rightTabPane.getTabCount(); i++)
                {
                    cobra.rightTabPane.setComponentAt(i, new JPanel());
                }
                cobra.rightTabPane.insertTab(ontology.getRootTerm().getName(),
                        Resources.getTreeIcon(),
                        cobra.rightOntologyTreePanel,
                        null,
                        0);
                cobra.rightTabPane.insertTab(ontology.getRootTerm().getName(),
                        Resources.getNodeBasedIcon(),
                        new JPanel(),
                        null,
                        1);
                cobra.rightTabPane.setSelectedIndex(0);
                if (cobra.leftTabPane.getSelectedIndex() == -1)
                {
                    for (int i = 0; i < cobra.leftTabPane.getTabCount(); i++)
                    {
                        cobra.leftTabPane.setComponentAt(i, new JPanel());
                    }
                    cobra.leftTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getTreeIcon(),
                            new JPanel());
                    cobra.leftTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getNodeBasedIcon(),
                            cobra.rightOntologyNodeBasedPanel);
                    cobra.leftTabPane.setSelectedIndex(1);
                    cobra.leftTabPane.setEnabledAt(0, false);
                }
                else
                {
                    cobra.leftTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getTreeIcon(),
                            new JPanel());
                    cobra.leftTabPane.addTab(ontology.getRootTerm().getName(),
                            Resources.getNodeBasedIcon(),
                            new JPanel());
                    cobra.leftTabPane.setEnabledAt(1, true);
                }

                if (cobra.rightTabPane.getTabCount() == 2)
                {
                    cobra.rightTabPane.setEnabledAt(1, false);
                }
                int index = cobra.rightTabPane.getSelectedIndex();
                if (index >= 2)
                {
                    cobra.leftTabPane.setEnabledAt(index - 2, false);
                }
                else if (cobra.leftTabPane.getTabCount() > 2)
                {
                    cobra.leftTabPane.setEnabledAt(index + 2, false);
                }
                else
                    cobra.leftTabPane.setEnabledAt(index, false);
                cobra.leftTabPane.addChangeListener(cobra.tabChangeListener);
                cobra.rightTabPane.addChangeListener(cobra.tabChangeListener);
                if (ontologyType == READ_IN_ONTOLOGY)
                {
                    cobra.tabChangeListener.stateChanged(new ChangeEvent(cobra.leftTabPane));
                    cobra.tabChangeListener.stateChanged(new ChangeEvent(cobra.rightTabPane));
                }
                cobra.rightOntologyRead = true;
                if (cobra.leftOntologyRead)
                {
                    cobra.makeAnnotationButton.setEnabled(true);
                }

                cobra.saveLeftButton.setEnabled(true);
                cobra.saveAsLeftButton.setEnabled(true);
                cobra.saveRightButton.setEnabled(true);
                cobra.saveAsRightButton.setEnabled(true);
                if (cobra.leftOntologyFile != null)
                {
                    if (cobra.rightOntologyFile != null)
                    {
                        cobra.setTitle("COBrA  " + cobra.leftOntologyFile.getName() +
                                " - " + cobra.rightOntologyFile.getName());
                    }
                    else
                    {
                        cobra.setTitle("COBrA  " + cobra.leftOntologyFile.getName() );
                    }
                }
                else if (cobra.rightOntologyFile != null)
                {
                    cobra.setTitle("COBrA  " + cobra.rightOntologyFile.getName());
                }
                ((GoTermTreeModel) cobra.rightOntologyTreePanel.getTree().getModel()).reload();
                cobra.leftTabPane.getSelectedComponent().repaint();
                cobra.rightTabPane.getSelectedComponent().repaint();
                return ontology;
            }
            else
            {
                // Mapping and reference reads end here, with only the optional panel given the
                // ontology.
                return null;
            }
        }

        public void finished()
        {
            cobra.setCursor(Cursor.getDefaultCursor());
            try
            {
                // Only a file read set up a reader, so the reader is closed only for
                // READ_IN_ONTOLOGY.
                if (ontologyType == READ_IN_ONTOLOGY) cobra.ontologyFileReader.close();
                cobra.statusPanel.remove(cobra.readWriteStatusBar);
                cobra.statusPanel.repaint();
            }
            catch (IOException e)
            {
                // A failed close is printed, and the bar is removed anyway, as on the normal path.
                e.printStackTrace();
                cobra.statusPanel.remove(cobra.readWriteStatusBar);
                cobra.statusPanel.repaint();
            }
        }
    }



    /**
     *  Saves the ontology shown in the selected tab of a site, optionally to a new file.
     */
    class WriteActionListener implements ActionListener
    {
        public final static int SAVE = 0;
        public final static int SAVE_AS = 1;

        /**
         * Being a non-static inner class, this listener reads the frame's fields directly, while
         * the static workers receive the frame as cobra.
         */
        int ontologySite;
        int saveOrSaveAs;


        /**
         *  Constructor for the WriteActionListener object
         *
         *@param  ontologySite  the site of the ontology
         *@param  saveOrSaveAs  SAVE or SAVE_AS
         */
        WriteActionListener(int ontologySite, int saveOrSaveAs)
        {
            this.ontologySite = ontologySite;
            this.saveOrSaveAs = saveOrSaveAs;
        }


        public void actionPerformed(ActionEvent e)
        {
            // used for logging
            String menuOrTool = "Menu Bar - Item.";
            if (e.getSource() instanceof JButton) menuOrTool = "Tool Bar - Button.";
            // Save As first asks for a format and then a file and records both for the shown
            // ontology; a plain Save skips both steps and uses the values already recorded.
            File onto = null;
            String getOntoType = null;
            //create save file dialog
            if (saveOrSaveAs == SAVE_AS)
            {
                String title = "Select";
                // One slot more than FILE_WRITE_COUNT so that GO_FLAT comes last; the first write
                // format is preselected.
                String[] filetypes = new String[FILE_WRITE_COUNT + 1];
                for (int i = 0; i < FILE_WRITE_COUNT; i++)
                {
                    filetypes[i] = FILE_WRITE_INFO[i];
                }
                filetypes[FILE_WRITE_COUNT] = GO_FLAT;
                String ontologytype = (String) JOptionPane.showInputDialog(COBrA.this,
                        "Select the file format\n(flat file formats may result in loss of information)",
                        title,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        filetypes,
                        filetypes[0]);
                // Cancelling the format dialog aborts before the file chooser opens.
                if (ontologytype == null)
                {
                    return;
                }
                JFileChooser fc = new JFileChooser(lastDirectory);
                int got = fc.showSaveDialog(COBrA.this);
                if (got == JFileChooser.APPROVE_OPTION)
                {
                    // Strips a readable extension and appends the chosen format's extension, so
                    // "/d/onto.rdf" saved as XSPAN_OWL becomes "/d/onto.owl". GO_FLAT has no entry
                    // in FILE_WRITE_INFO, so it gets no extension, and "onto.rdf" becomes "onto".
                    String fileName = fc.getSelectedFile().getPath();
                    // remove the old file extension
                    for (int i = 0; i < FILE_READ_COUNT; i++)
                    {
                        if (fileName.endsWith(FILE_READ_TYPES[i]))
                        {
                            fileName = fileName.substring(0, fileName.length() - FILE_READ_TYPES[i].length());
                        }
                    }
                    // add a new file extension
                    for (int i = 0; i < FILE_WRITE_COUNT; i++)
                    {
                        if (ontologytype.equals(FILE_WRITE_INFO[i]))
                        {
                            fileName += FILE_WRITE_TYPES[i];
                            break;
                        }
                    }

                    onto = new File(fileName);

                    // ontological file type and file saved for later saved
                    if ((ontologySite == ReadWorker.RIGHT_SITE) && (rightTabPane.getSelectedComponent() != null))
                    {
                        if ((rightTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||
                                (rightTabPane.getSelectedComponent().equals(leftOntologyTreePanel)))
                        {
                            leftOntologyFile = onto;
                            leftOntologyFileType = ontologytype;
                        }
                        if ((rightTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||
                                (rightTabPane.getSelectedComponent().equals(rightOntologyTreePanel)))
                        {
                            rightOntologyFile = onto;
                            rightOntologyFileType = ontologytype;
                        }
                    }
                    if ((ontologySite == ReadWorker.LEFT_SITE) && (leftTabPane.getSelectedComponent() != null))
                    {
                        if ((leftTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||
                                (leftTabPane.getSelectedComponent().equals(leftOntologyTreePanel)))
                        {
                            leftOntologyFile = onto;
                            leftOntologyFileType = ontologytype;
                        }
                        if ((leftTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||
                                (leftTabPane.getSelectedComponent().equals(rightOntologyTreePanel)))
                        {
                            rightOntologyFile = onto;
                            rightOntologyFileType = ontologytype;
                        }
                    }
                    // The mapping ontology ignores the tabs and always takes the new file.
                    if (ontologySite == ReadWorker.MAPPING_ONTOLOGY)
                    {
                        mappingOntologyFile = onto;
                        mappingOntologyFileType = ontologytype;
                    }
                    // The same title rule as in ReadWorker, refreshed because a file name may have
                    // changed.
                    if (leftOntologyFile != null)
                    {
                        if (rightOntologyFile != null)
                        {
                            COBrA.this.setTitle("COBrA  " + leftOntologyFile.getName() +
                                    " - " + rightOntologyFile.getName() );
                        }
                        else
                        {
                            COBrA.this.setTitle("COBrA  " + leftOntologyFile.getName());
                        }
                    }
                    else if (rightOntologyFile != null)
                    {
                        COBrA.this.setTitle("COBrA  " + rightOntologyFile.getName());
                    }
                }
                else if (got == JFileChooser.CANCEL_OPTION)
                {
                    // Only an explicit cancel stops here; if the chooser returns ERROR_OPTION,
                    // both branches are skipped and the save goes on with the file already
                    // recorded for the view.
                    statusLabel.setForeground(Color.BLUE);
                    statusLabel.setText("Canceled write command.");
                    statusPanel.remove(readWriteStatusBar);
                    statusPanel.repaint();
                    return;
                }
            }

            // Picks the file and format of the ontology behind the selected tab; after Save As
            // these fields already hold the new values.
            if ((ontologySite == ReadWorker.LEFT_SITE) && (leftTabPane.getSelectedComponent() != null))
            {
                if ((leftTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||
                        (leftTabPane.getSelectedComponent().equals(leftOntologyTreePanel)))
                {
                    onto = leftOntologyFile;
                    getOntoType = leftOntologyFileType;
                }
                if ((leftTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||
                        (leftTabPane.getSelectedComponent().equals(rightOntologyTreePanel)))
                {
                    onto = rightOntologyFile;
                    getOntoType = rightOntologyFileType;
                }
            }
            if ((ontologySite == ReadWorker.RIGHT_SITE) && (rightTabPane.getSelectedComponent() != null))
            {
                if ((rightTabPane.getSelectedComponent().equals(leftOntologyNodeBasedPanel)) ||
                        (rightTabPane.getSelectedComponent().equals(leftOntologyTreePanel)))
                {
                    onto = leftOntologyFile;
                    getOntoType = leftOntologyFileType;
                }
                if ((rightTabPane.getSelectedComponent().equals(rightOntologyNodeBasedPanel)) ||
                        (rightTabPane.getSelectedComponent().equals(rightOntologyTreePanel)))
                {
                    onto = rightOntologyFile;
                    getOntoType = rightOntologyFileType;
                }
            }
            if (ontologySite == ReadWorker.MAPPING_ONTOLOGY)
            {
                onto = mappingOntologyFile;
                getOntoType = mappingOntologyFileType;
            }
            try
            {
                statusPanel.add(readWriteStatusBar);
                // onto is still null when no file was ever recorded, for example on a plain Save
                // of a newly created left ontology.
                if (onto != null)
                {
                    ProgressMonitor progress = new ProgressMonitor(COBrA.this, "Write " + onto.getName(), null, 0, 100);
                    statusLabel.setForeground(Color.BLACK);
                    statusLabel.setText("Write " + onto.getName() + "   ");
                    System.out.println("saving file:" + onto.getName());
                    // The writer is chosen with == against the constants. GO_XML and DEDIT_FLAT
                    // have no writer here, so an ontology read in either format goes to the
                    // unsupported branch on a plain Save until Save As picks a writable format.
                    if (getOntoType == GO_RDF)
                    {
                        // new FileWriter opens the file at once, creating or truncating it; an
                        // IOException there lands in the catch below.
                        ontologyFileWriter = new GoXMLWriter(new FileWriter(onto), readWriteStatusBar, relationshipTypes, SWEBTools.GO_RDF);
                    }
                    else if (getOntoType == XSPAN_RDFS)
                    {
                        ontologyFileWriter = new GoXMLWriter(new FileWriter(onto), readWriteStatusBar, relationshipTypes, SWEBTools.XSPAN_RDFS);
                    }
                    else if (getOntoType == XSPAN_OWL)
                    {
                        ontologyFileWriter = new GoXMLWriter(new FileWriter(onto), readWriteStatusBar, relationshipTypes, SWEBTools.XSPAN_OWL);
                    }
                    else if (getOntoType == GO_FLAT)
                    {
                        ontologyFileWriter = new GoFlatFileWriter(new FileWriter(onto), readWriteStatusBar, relationshipTypes);
                    }
                    else
                    {
                        // unsupported file format
                        ProgressMonitor progres = new ProgressMonitor(COBrA.this, "Error writing file", null, 0, 100);
                        statusLabel.setForeground(Color.RED);
                        statusLabel.setText("Error writing file: Format is not supported");
                        return;
                    }
                    // The saved flag is set before the worker writes. An IOException from
                    // opening the FileWriter, or a failed write in WriteWorker, turns it back to false.
                    if (ontologySite == ReadWorker.LEFT_SITE)
                    {
                        leftOntologyTreePanel.setIsSaved(true);
                    }
                    else if (ontologySite == ReadWorker.RIGHT_SITE)
                    {
                        rightOntologyTreePanel.setIsSaved(true);
                    }
                    else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY)
                    {
                        mappingOntologyDialog.setIsSaved(true);
                    }

                    // Only the site is passed on; WriteWorker finds the ontology again from the
                    // selected tab and writes through the ontologyFileWriter set just above.
                    statusLabel.setForeground(Color.BLACK);
                    statusLabel.setText("Write " + onto.getName() + "   ");
                    readWriteStatusBar.setValue(0);
                    progress.setProgress(0);
                    (new WriteWorker(COBrA.this, ontologySite)).start();
                }
                else
                {
                    // error no file selected to save
                    ProgressMonitor progres = new ProgressMonitor(COBrA.this, "Error writing file", null, 0, 100);
                    // Reached when no file has been recorded for the shown ontology; nothing is
                    // written.
                    statusLabel.setForeground(Color.RED);
                    statusLabel.setText("Error writing file: No Filename");
                }

            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                // Undoes the saved flag set before the worker would have run.
                if (ontologySite == ReadWorker.LEFT_SITE)
                {
                    leftOntologyTreePanel.setIsSaved(false);
                }
                else if (ontologySite == ReadWorker.RIGHT_SITE)
                {
                    rightOntologyTreePanel.setIsSaved(false);
                }
                else if (ontologySite == ReadWorker.MAPPING_ONTOLOGY)
                {
                    mappingOntologyDialog.setIsSaved(false);
                }
                return;
            }
        }
    }

    /**
     *  Writes an ontology in the background with the current ontology file writer.
     */
    static class WriteWorker
            extends SwingWorker
    {
        /**
         * These repeat ReadWorker's first three site values, which WriteActionListener passes in.
         */
        static final int LEFT_SITE = 0;
        static final int RIGHT_SITE = 1;
        static final int MAPPING_ONTOLOGY = 2;


        int ontologySite;
        /**
         * Starts false in the constructor; when it is true, finished calls exit after closing the
         * writer.
         */
        boolean exitAfterWrite;
        private final COBrA cobra;

        public void setExitAfterWrite(boolean set)
        {
            this.exitAfterWrite = set;
        }


        /**
         *  Constructor for the WriteWorker object
         *
         *@param  cobra         the main window
         *@param  ontologySite  the site of the ontology
         */
        WriteWorker(COBrA cobra, int ontologySite)
        {
            super();
            this.cobra = cobra;
            exitAfterWrite = false;
            this.ontologySite = ontologySite;
        }


        public Object construct()
        {
            cobra.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // ok stays false when no branch matches, for example when the selected tab shows an
            // ontology without a root, and that case is reported like a failed write.
            boolean ok = false;
            // write the ontology shown in the selected tab of the chosen site
            if ((ontologySite == LEFT_SITE) && (cobra.leftOntology.getRootTerm() != null) &&
                    ((cobra.leftTabPane.getSelectedComponent().equals(cobra.leftOntologyNodeBasedPanel)) ||
                    (cobra.leftTabPane.getSelectedComponent().equals(cobra.leftOntologyTreePanel))))
            {
                ok = cobra.ontologyFileWriter.write(cobra.leftOntology);
            }
            else if ((ontologySite == LEFT_SITE) && (cobra.rightOntology.getRootTerm() != null) &&
                    ((cobra.leftTabPane.getSelectedComponent().equals(cobra.rightOntologyNodeBasedPanel)) ||
                    (cobra.leftTabPane.getSelectedComponent().equals(cobra.rightOntologyTreePanel))))
            {
                ok = cobra.ontologyFileWriter.write(cobra.rightOntology);
            }
            else if ((ontologySite == RIGHT_SITE) && (cobra.leftOntology.getRootTerm() != null) &&
                    ((cobra.rightTabPane.getSelectedComponent().equals(cobra.leftOntologyNodeBasedPanel)) ||
                    (cobra.rightTabPane.getSelectedComponent().equals( cobra.leftOntologyTreePanel))))
            {
                ok = cobra.ontologyFileWriter.write( cobra.leftOntology);
            }
            else if ((ontologySite == RIGHT_SITE) && (cobra.rightOntology.getRootTerm() != null) &&
                    ((cobra.rightTabPane.getSelectedComponent().equals(cobra.rightOntologyNodeBasedPanel)) ||
                    (cobra.rightTabPane.getSelectedComponent().equals(cobra.rightOntologyTreePanel))))
            {
                ok = cobra.ontologyFileWriter.write(cobra.rightOntology);
            }
            else if ((ontologySite == MAPPING_ONTOLOGY) && (cobra.mappingOntology != null))
            {
                ok = cobra.ontologyFileWriter.write(cobra.mappingOntology);
            }
            // Undoes the saved flag that WriteActionListener set before starting this worker.
            if (ok == false)
            {
                cobra.statusLabel.setForeground(Color.RED);
                cobra.statusLabel.setText("Error writing file - ontology may be empty");
                if (ontologySite == LEFT_SITE)
                {
                    cobra.leftOntologyTreePanel.setIsSaved(false);
                }
                else if (ontologySite == RIGHT_SITE)
                {
                    cobra.rightOntologyTreePanel.setIsSaved(false);
                }
                else if (ontologySite == MAPPING_ONTOLOGY)
                {
                    cobra.mappingOntologyDialog.setIsSaved(false);
                }
                return null;
            }
            return cobra.leftOntology;
        }

        public void finished()
        {
            cobra.setCursor(Cursor.getDefaultCursor());
            try
            {
                // The writer is closed whether or not the write succeeded.
                cobra.ontologyFileWriter.close();
                cobra.statusPanel.remove(cobra.readWriteStatusBar);
                cobra.statusPanel.repaint();
                if (exitAfterWrite)
                {
                    cobra.exit();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                cobra.statusPanel.remove(cobra.readWriteStatusBar);
                cobra.statusPanel.repaint();
            }
        }
    }



    /**
     *  Hides or shows a relationship type in a tree view and its node based view.
     */
    class HideActionListener
            implements ActionListener
    {
        GoRelationshipType type;
        OntologyTreePanel treePanel;
        OntologyNodeBasedPanel nodeBasedPanel;

        /**
         *  Constructor for the HideActionListener object
         *
         *@param  tmpType      the relationship type
         *@param  panel        the tree view
         *@param  nodePanel    the node based view
         */
        public HideActionListener(GoRelationshipType tmpType,
                OntologyTreePanel panel,
                OntologyNodeBasedPanel nodePanel)
        {
            this.type = tmpType;
            this.treePanel = panel;
            nodeBasedPanel = nodePanel;
        }


        public void actionPerformed(ActionEvent e)
        {
            // The check box's state after the click decides: unchecked hides the type in both
            // views of that side, and checked shows it again.
            if (((JCheckBoxMenuItem) e.getSource()).isSelected() == false)
            {
                treePanel.addHiddenRelationshipType(type);
                nodeBasedPanel.addHiddenRelationshipType(type);
                if (TaskGenerator.isStarted())
                {
                    if (treePanel.equals(leftOntologyTreePanel))
                    {
                        LoggerCreator.getLogger().info("Hide relationship type : " + type.getRelationshipType() + " for the left ontologt : " + treePanel.getOntology().getRootTerm().getName());
                    }
                    else if (treePanel.equals(rightOntologyTreePanel))
                    {
                        LoggerCreator.getLogger().info("Hide relationship type : " + type.getRelationshipType() + " for the right ontologt : " + treePanel.getOntology().getRootTerm().getName());
                    }
                }
            }
            else
            {
                treePanel.removeHiddenRelationshipType(type);
                nodeBasedPanel.removeHiddenRelationshipType(type);
                if (TaskGenerator.isStarted())
                {
                    if (treePanel.equals(leftOntologyTreePanel))
                    {
                        LoggerCreator.getLogger().info("Visualise relationship type : " + type.getRelationshipType() + " for the left ontologt : " + treePanel.getOntology().getRootTerm().getName());
                    }
                    else if (treePanel.equals(rightOntologyTreePanel))
                    {
                        LoggerCreator.getLogger().info("Visualise relationship type : " + type.getRelationshipType() + " for the right ontologt : " + treePanel.getOntology().getRootTerm().getName());
                    }
                }
            }
        }
    }



    /**
     *  Keeps the views of the left and right tab panes consistent when a tab is selected.
     */
    class JTabbedPaneSelectionChangeListener
            implements ChangeListener
    {
        public void stateChanged(ChangeEvent event)
        {
            // Events from anything other than a tab pane are ignored.
            if (event.getSource() instanceof JTabbedPane)
            {
                JTabbedPane pane = (JTabbedPane) event.getSource();
                if (pane.equals(leftTabPane))
                {
                    // No syncing happens before either ontology has been read; both selected views
                    // are still repainted.
                    if ((leftOntologyRead == true) || (rightOntologyRead == true))
                    {
                        // Acts when both panes select the same index while this pane has more than
                        // two tabs, or when the two selected indexes differ in parity. For
                        // example, left 1 with right 0 qualifies by parity, and left 2 with right
                        // 2 by equal index when four tabs exist.
                        if (((rightTabPane.getSelectedIndex() == pane.getSelectedIndex()) && (pane.getTabCount() > 2)) ||
                                ((rightTabPane.getSelectedIndex() % 2) != (pane.getSelectedIndex() % 2)))
                        {
                            int index = leftTabPane.getSelectedIndex();
                            if (index == -1)
                                return;
                            // Every tab first gets an empty panel, and only the selected one then
                            // receives its real view, so no view panel sits in two tabs.
                            for (int i = 0; i < leftTabPane.getTabCount(); i++)
                                leftTabPane.setComponentAt(i, new JPanel());
                            // With two tabs the pane may show either side's ontology, so the right
                            // root's name decides whether viewPanelVectorRight or
                            // viewPanelVectorLeft supplies the view.
                            if (leftTabPane.getTabCount() == 2)
                                if ((rightOntology.getRootTerm() != null) && (leftTabPane.getSelectedComponent().getName().equals(rightOntology.getRootTerm().getName())))
                                    leftTabPane.setComponentAt(index, (JPanel) viewPanelVectorRight.get(index));
                                else
                                    leftTabPane.setComponentAt(index, (JPanel) viewPanelVectorLeft.get(index));
                            else
                                leftTabPane.setComponentAt(index, (JPanel) viewPanelVectorLeft.get(index));
                            // All tabs of the other pane are enabled again, then the one holding
                            // the same view is disabled by the index rule ReadWorker also uses.
                            for (int i = 0; i < rightTabPane.getTabCount(); i++)
                                rightTabPane.setEnabledAt(i, true);
                            if (index >= 2)
                                rightTabPane.setEnabledAt(index - 2, false);
                            else if (rightTabPane.getTabCount() > 2)
                                rightTabPane.setEnabledAt(index + 2, false);
                            else
                                rightTabPane.setEnabledAt(index, false);
                            if (TaskGenerator.isStarted())
                            {
                                String ontoName = ((OntologyViewPanel) leftTabPane.getSelectedComponent()).getOntology().getRootTerm().getName();
                                if (leftTabPane.getSelectedComponent() instanceof OntologyNodeBasedPanel)
                                {
                                    LoggerCreator.getLogger().info("Selected Node Based view for the ontology " + ontoName + " at the left side view.");
                                }
                                else if (leftTabPane.getSelectedComponent() instanceof OntologyTreePanel)
                                {
                                    LoggerCreator.getLogger().info("Selected Tree View for the ontology " + ontoName + " at the left side view.");
                                }
                            }
                        }
                    }
                    rightTabPane.getSelectedComponent().repaint();
                    leftTabPane.getSelectedComponent().repaint();

                }
                else if (pane.equals(rightTabPane))
                {
                    if ((leftOntologyRead == true) || (rightOntologyRead == true))
                    {
                        // Mirror of the left-pane case with the two panes swapped.
                        if (((leftTabPane.getSelectedIndex() == pane.getSelectedIndex()) && (pane.getTabCount() > 2)) ||
                                ((leftTabPane.getSelectedIndex() % 2) != (pane.getSelectedIndex() % 2)))
                        {
                            int index = rightTabPane.getSelectedIndex();
                            if (index == -1)
                                return;
                            for (int i = 0; i < rightTabPane.getTabCount(); i++)
                                rightTabPane.setComponentAt(i, new JPanel());
                            if (rightTabPane.getTabCount() == 2)
                            {
                                if ((leftOntology.getRootTerm() != null) && (rightTabPane.getSelectedComponent().getName().equals(leftOntology.getRootTerm().getName())))
                                    rightTabPane.setComponentAt(index, (JPanel) viewPanelVectorLeft.get(index));
                                else
                                    rightTabPane.setComponentAt(index, (JPanel) viewPanelVectorRight.get(index));
                            }
                            else
                            {
                                rightTabPane.setComponentAt(index, (JPanel) viewPanelVectorRight.get(index));
                            }
                            for (int i = 0; i < leftTabPane.getTabCount(); i++)
                            {
                                leftTabPane.setEnabledAt(i, true);
                            }
                            if (index >= 2)
                            {
                                leftTabPane.setEnabledAt(index - 2, false);
                            }
                            else if (leftTabPane.getTabCount() > 2)
                            {
                                leftTabPane.setEnabledAt(index + 2, false);
                            }
                            else
                            {
                                leftTabPane.setEnabledAt(index, false);
                            }
                            if (TaskGenerator.isStarted())
                            {
                                String ontoName = ((OntologyViewPanel) rightTabPane.getSelectedComponent()).getOntology().getRootTerm().getName();
                                if (rightTabPane.getSelectedComponent() instanceof OntologyNodeBasedPanel)
                                {
                                    LoggerCreator.getLogger().info("Selected Node Based view for the ontology " + ontoName + " at the right side view.");
                                }
                                else if (rightTabPane.getSelectedComponent() instanceof OntologyTreePanel)
                                {
                                    LoggerCreator.getLogger().info("Selected Tree View for the ontology " + ontoName + " at the right side view.");
                                }
                            }
                        }
                    }
                    rightTabPane.getSelectedComponent().repaint();
                    leftTabPane.getSelectedComponent().repaint();
                }
            }
        }
    }



    /**
     *  Opens the annotation editor for the terms selected in the left and right trees.
     */
    static class MakeAnnotationAction
            extends AbstractAction
    {

        MakeAnnotationAction(COBrA cobra)
        {
            this.cobra = cobra;
        }


        public void actionPerformed(ActionEvent e)
        {
            // used for logging
            String menuOrTool = "Menu Bar - Item.";
            if (e.getSource() instanceof JButton) menuOrTool = "Tool Bar - Button.";
            // Annotations are stored in the mapping ontology, so one must exist first.
            if (cobra.mappingOntology == null)
            {
                JOptionPane.showMessageDialog(cobra,
                        "First open a Mapping Ontology to store the annotations",
                        "Annotation Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Both trees need a selection. The term on each side is the relative of the
            // relationship held by the last node of its selection path.
            if ((cobra.leftOntologyTreePanel.getTree().getSelectionPath() != null) &&
                    (cobra.rightOntologyTreePanel.getTree().getSelectionPath() != null))
            {
                GoTerm leftTissue = ((GoTermNode) cobra.leftOntologyTreePanel.getTree().getSelectionPath().getLastPathComponent()).getNodeObject().getRelative();
                GoTerm rightTissue = ((GoTermNode) cobra.rightOntologyTreePanel.getTree().getSelectionPath().getLastPathComponent()).getNodeObject().getRelative();

                // The full editor also receives the reference dialog and mappingTypesConfig, while
                // the simple one gets null in their place.
                if (cobra.useReferenceMenuItem.getState() == true)
                {
                    AnnotationEditorDialog dialog = new AnnotationEditorDialog(cobra,
                            cobra.mappingOntology,
                            cobra.mappingOntologyDialog,
                            cobra.referenceOntologyDialog,
                            leftTissue,
                            rightTissue,
                            cobra.mappingTypesConfig,
                            cobra.relationshipTypes,
                            cobra.userProfile);
                    dialog.setVisible(true);
                }
                else
                {
                    AnnotationEditorSimpleDialog dialog = new AnnotationEditorSimpleDialog(cobra,
                            cobra.mappingOntology,
                            cobra.mappingOntologyDialog,
                            leftTissue,
                            rightTissue,
                            null,
                            cobra.relationshipTypes,
                            cobra.userProfile);
                    dialog.setVisible(true);
                }

            }
            else
            {
                // errorString feeds only the log line, for example "in the left and in the right"
                // when neither tree has a selection; the dialog text never changes.
                String errorString = "";
                if (cobra.leftOntologyTreePanel.getTree().getSelectionPath() == null)
                {
                    errorString = "in the left";
                }
                if (cobra.rightOntologyTreePanel.getTree().getSelectionPath() == null)
                {
                    if (!errorString.equals(""))
                    {
                        errorString += " and in the right";
                    }
                    else
                    {
                        errorString = "in the right";
                    }
                }
                JOptionPane.showMessageDialog(cobra,
                        "Select the two tissues to make the annotation",
                        "Annotation Error",
                        JOptionPane.ERROR_MESSAGE);
                if (TaskGenerator.isStarted())
                {
                    LoggerCreator.getLogger().info("Make Annotation intitialisation could not be processed, no tissue selected " + errorString + " ontology. Used" + menuOrTool);
                }
                return;
            }
        }
        private final COBrA cobra;

    }

    /**
     *  Shows the relationship types with their icons.
     */
    static class ShowRelationshipTypesAction
            extends AbstractAction
    {
        HashMap relationshipTypes;

        /**
         *  Constructor for the ShowRelationshipTypesAction object
         *
         *@param  cobra              the main window
         *@param  relationshipTypes  the relationship types to show
         */
        ShowRelationshipTypesAction(COBrA cobra, HashMap relationshipTypes)
        {
            this.cobra = cobra;
            this.relationshipTypes = relationshipTypes;
        }


        public void actionPerformed(ActionEvent e)
        {
            // Each use builds a new dialog over the frame's relationshipTypes map.
            new ShowRelationshipTypesDialog(cobra, relationshipTypes).setVisible(true);
            if (TaskGenerator.isStarted())
            {
                LoggerCreator.getLogger().info("Shows the Relationship Types with the icons.");
            }
        }
        private final COBrA cobra;

    }




    /**
     *  The main program for the COBrA class.
     *
     *@param  arg  the command line arguments - a single "-debug" or "-d" argument
     *      enables debug mode, otherwise a null logger is used.
     */
    public static void main(String[] arg)
    {
        boolean doTask = false;
        // Exactly one argument equal to -debug or -d turns debug mode on; any other argument list
        // installs the null logger, and in debug mode no logger is created here.
        if ((arg.length == 1) &&
                (arg[0].equals("-debug") || arg[0].equals("-d")))
        {
            doTask = true;
        }
        else
        {
            LoggerCreator.createNullLogger();
        }

        // The constructor shows the window, so the reference is not used afterwards.
        final COBrA demo = new COBrA(doTask);
    }


}
