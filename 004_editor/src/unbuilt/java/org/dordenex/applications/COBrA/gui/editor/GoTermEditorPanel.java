/*
 * Builds a Swing form for creating or editing one ontology term: its name, id, definition, author,
 * date, namespace, parents, additional ids, synonyms, cross references, associations, history and
 * extra OWL rows. The constructor orders the relationship types and fills the fields. For an
 * existing relationship it uses setValues; otherwise it uses the tree's user profile and a
 * computed next id, then lays out the form through createPanel and constrain. OK checks getMessage
 * and only then clears the canceled flag before hiding the window, while Cancel leaves the flag
 * set. A caller then reads getRelationship, which runs createTerm to build a new GoTerm from the
 * fields and link it both ways with its parents and, when editing, with the old term's children.
 * FindNextIDThread walks the term graph up to a root and back down to find the highest id number
 * for a prefix.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import org.dordenex.applications.COBrA.COBrA;
import org.dordenex.applications.COBrA.datamodels.GoAssociation;
import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoHistory;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorAddAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorEditAction;
import org.dordenex.applications.COBrA.gui.editor.event.PropertyEditorRemoveAction;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.util.DigitsTextField;
import org.dordenex.applications.COBrA.gui.util.IconJComboBoxRenderer;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * Meant to sit inside its own window: both buttons hide getTopLevelAncestor, so the panel has to
 * be placed in a window before either button is pressed.
 */
public class GoTermEditorPanel extends JPanel {

    /**
     * Turns on console tracing in the constructor and createTerm; the prints in the edit branch of
     * the constructor run whether or not it is set.
     */
    static boolean DEBUG = false;

    DragAndDropTree tree;

    /**
     * Combo box items: the first COBrA.relcount slots hold the string "new" until a recognised
     * type replaces them, followed by any types getListIndex does not recognise.
     */
    Vector relationshipTypes;

    /**
     * True when the term must keep at least one parent (a new child, or an edited non-root term),
     * false when editing the tree's root; getMessage checks the parents list against it.
     */
    boolean hasParents;

    JTextField termNameText;

    JTextField idPrefixField;

    /**
     * Digits-only id number; the constructor makes it read-only at the end, together with the
     * prefix field.
     */
    DigitsTextField idNumberField;

    JTextField namespaceField;

    Vector rdfVec;

    JTextArea definitionText;

    /**
     * Property/Object table shown on the OWL tab.
     */
    JTable rdftable;

    JTextField authorField;

    JFormattedTextField dateField;

    /**
     * Heading of the OWL tab; setValues appends the edited term's prefix and id, joined by a
     * period.
     */
    JLabel owlLabeltop;

    GoTermPropertyPanel additionalIdsPanel;

    GoTermPropertyPanel dbrefsPanel;

    GoTermPropertyPanel synonymPanel;

    /**
     * Parent relationships beyond the one given by parent; createTerm links each of them to the
     * new term in both directions.
     */
    GoTermPropertyPanel parentsPanel;

    GoTermPropertyPanel childrenPanel;

    GoTermPropertyPanel associationPanel;

    GoTermPropertyPanel historyPanel;

    JButton okButton = new JButton("OK");

    JButton canelButton = new JButton("Cancel");

    JComboBox relationshipTypeComboBox;

    /**
     * The relationship being edited, or null for a new term; createTerm replaces it with a
     * relationship to the newly built term.
     */
    GoRelationship relationship;

    /**
     * Tree node the new term is created under, linked with the type chosen in
     * relationshipTypeComboBox; null in the edit path.
     */
    GoTermNode parent;

    /**
     * True exactly when no relationship was passed to the constructor.
     */
    boolean editing;

    /**
     * Starts true, so a window closed without either button still makes getRelationship return
     * null; only an OK press that passes getMessage clears it.
     */
    boolean canceled = true;

    /**
     * Creation path: with no existing relationship, node must be the parent to create under,
     * because setProfileValues and createPanel read it.
     */
    public GoTermEditorPanel(DragAndDropTree ddtree, HashMap map, GoTermNode node) {
        this(null, ddtree, map, node);
    }

    /**
     * Editing passes reltn with a null node; creating passes a null reltn with the parent node.
     * Either way the fields are filled before the id fields are locked.
     */
    public GoTermEditorPanel(GoRelationship reltn, DragAndDropTree ddtree, HashMap map, GoTermNode node) {
        super(new FlowLayout());
        this.relationship = reltn;
        if (relationship == null) {
            editing = true;
        } else {
            editing = false;
        }
        this.tree = ddtree;
        // The type list is built in two passes. Placeholders go in first, then each type that
        // getListIndex recognises overwrites its fixed slot, so the known types keep the same
        // order however the map iterates.
        relationshipTypes = new Vector();
        for (int i = 0; i < COBrA.relcount; i++)
            relationshipTypes.addElement("new");
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            GoRelationshipType type = (GoRelationshipType) entry.getValue();
            int index = getListIndex(type);
            if (index >= 0) {
                relationshipTypes.setElementAt(type, index);
            }
        }
        // Second pass appends the types getListIndex does not recognise after the fixed slots, in
        // the map's iteration order.
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            GoRelationshipType type = (GoRelationshipType) entry.getValue();
            int index = getListIndex(type);
            if (index < 0) {
                relationshipTypes.addElement(type);
            }
        }
        // A new term under node always needs parents; an edited term needs them unless its
        // relationship equals the object of the tree's root node.
        if ((reltn == null) && (node != null)) {
            // first creation:
            hasParents = true;
            if (DEBUG) System.out.println("create from parent: "
                    + node.toString());

        } else if ((reltn != null) && (node == null)) {
            System.out.println("edit: " + reltn.toString());
            // editing
            System.out.println("root:"
                    + ((GoTermNode) tree.getModel().getRoot()).getNodeObject()
                            .toString());
            if (this.relationship
                    .equals(((GoTermNode) tree.getModel().getRoot())
                            .getNodeObject())) {
                hasParents = false;
            } else
                hasParents = true;
        } else {
            // Both or neither argument given: hasParents keeps its default of false.
            if (DEBUG) System.out.println("some unknown option");
        }

        termNameText = new JTextField(40);
        idPrefixField = new JTextField(4);
        namespaceField = new JTextField(30);
        idNumberField = new DigitsTextField(8);
        definitionText = new JTextArea(5, 50);
        authorField = new JTextField(40);
        // Dates are parsed and shown in the short UK date style.
        dateField = new JFormattedTextField(new DateFormatter(DateFormat
                .getDateInstance(DateFormat.SHORT, java.util.Locale.UK)));
        // Editing shows the term's rdf:about rows under Property/Object headings; a new term gets
        // one blank row.
        if (relationship != null) {
            Vector names = new Vector();
            names.addElement("Property");
            names.addElement("Object");
            rdftable = new JTable(relationship.getRelative()
                    .getRDFAboutVector(), names);

        } else {
            String names[] = { "Property", "Object" };
            Object data[][] = { { " ", " " } };
            rdftable = new JTable(data, names);
        }
        owlLabeltop = new JLabel("Description rdf:about:");

        // Entries are drawn by IconJComboBoxRenderer; placeholder "new" strings stay selectable
        // but fail the type check in getMessage.
        relationshipTypeComboBox = new JComboBox(relationshipTypes);
        relationshipTypeComboBox.setRenderer(new IconJComboBoxRenderer());
        // parent is set before createPanel, which picks the parents panel title and whether to
        // show the parent row from it.
        parent = node;
        // OK hides the window only when getMessage returns the empty string; otherwise canceled
        // stays true, the first failing rule is shown in a warning, and the window stays open.
        okButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (getMessage().equals("")) {
                    canceled = false;
                    GoTermEditorPanel.this.getTopLevelAncestor().setVisible(
                            false);
                } else {
                    canceled = true;
                    JOptionPane.showMessageDialog(GoTermEditorPanel.this,
                            getMessage(), "Editing",
                            JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        // Cancel hides the window without any validation.
        canelButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                GoTermEditorPanel.this.getTopLevelAncestor().setVisible(false);
            }
        });
        // The property panels are created in createPanel, so it has to run before setValues adds
        // entries to them.
        createPanel(map);
        if (relationship != null) {
            setValues();
        } else {
            setProfileValues();
        }
        // Id fields are read-only on both paths: edited terms keep their stored id and new terms
        // take the one computed by FindNextIDThread.
        idPrefixField.setEditable(false);
        idNumberField.setEditable(false);
    }

    /**
     * Prefills a new term from the tree's UserProfile: prefix, namespace, author name and today's
     * date. It needs parent to be non-null, since the id search starts from the parent's term.
     */
    protected void setProfileValues() {
        UserProfile prof = tree.getUserProfile();
        this.idPrefixField.setText(prof.getIDPrefix());
        this.namespaceField.setText(prof.getNamespace());
        this.authorField.setText(prof.getName());
        this.dateField.setValue(new Date());
        FindNextIDThread findid = new FindNextIDThread(parent.getNodeObject()
                .getRelative(), idNumberField, prof.getIDPrefix(), prof
                .getPadding());
        // run is called directly rather than start, so the search runs on this thread and the id
        // field is filled before the constructor returns.
        findid.run();
    }

    /**
     * used to get the values from the object
     */
    protected void setValues() {

        // Copies each scalar value of the edited term into its field; the definition, creator and
        // date are later read back by createTerm.
        this.termNameText.setText(this.relationship.getRelative().getName());
        this.idPrefixField.setText(this.relationship.getRelative().getIdPrefix());
        this.idNumberField.setText(this.relationship.getRelative().getId());
        this.namespaceField
                .setText(this.relationship.getRelative().getNameSpace());
        this.definitionText.setText(this.relationship.getRelative()
                .getDefinition());
        this.authorField.setText(this.relationship.getRelative().getCreator());
        // An empty stored date falls back to today.
        if (!this.relationship.getRelative().getDate().equals("")) {
            dateField.setText(this.relationship.getRelative().getDate());
        } else {
            dateField.setValue(new Date());
        }
        this.owlLabeltop
                .setText("Description rdf:about: "
                        + this.relationship.getRelative().getIdPrefix() + "."
                        + this.relationship.getRelative().getId());

        // The list panels are loaded from the term's current collections, so createTerm rebuilds
        // each collection from whatever the user leaves in the panels.
        int i = 0;
        // add the other parents
        for (i = 0; i < this.relationship.getRelative().getParents().size(); i++) {
            this.parentsPanel.getData().addElement(
                    this.relationship.getRelative().getParents()
                            .getRelationship(i));
            // Enabling remove lets existing parents be dropped, since the parents panel has no
            // edit action.
            this.parentsPanel.removeButton.setEnabled(true);
        }

        // add the other synonyms
        for (i = 0; i < this.relationship.getRelative().getSynonyms().size(); i++)
            this.synonymPanel.getData().addElement(this.relationship.getRelative().getSynonyms().get(i));

        // add additional ids
        for (i = 0; i < this.relationship.getRelative().getAdditionalIds().size(); i++)
            this.additionalIdsPanel.getData().addElement(this.relationship.getRelative().getAdditionalIds().get(i));

        // associations
        for (i = 0; i < this.relationship.getRelative().getAssociations().size(); i++)
            this.associationPanel.getData().addElement(this.relationship.getRelative().getAssociations().getAssociation(i));

        // db refs
        for (i = 0; i < this.relationship.getRelative().getDbxRefs().size(); i++)
            this.dbrefsPanel.getData().addElement(this.relationship.getRelative().getDbxRefs().getDbxref(i));

        // history
        for (i = 0; i < this.relationship.getRelative().getHistories().size(); i++)
            this.historyPanel.getData().addElement(this.relationship.getRelative().getHistories().getHistory(i));

    }

    public void setCanceled(boolean value) {
        this.canceled = value;
    }

    /**
     * Read after the window hides: false only when OK was pressed with every getMessage rule met.
     */
    public boolean isCanceled() {
        return this.canceled;
    }

    /**
     * Builds three areas: the term fields on top, an Ontology/OWL tab pane in the middle, and the
     * Cancel/OK buttons below. map goes to the history and relative editors so they can offer
     * relationship types.
     */
    protected void createPanel(HashMap map) {

        // One GridBagLayout instance lays out both gopanel and rdfpanel; it stores constraints per
        // component, so the two panels' entries stay apart.
        GridBagLayout gbag = new GridBagLayout();

        // the top panel is the go term name, id, definition, author and date
        JPanel gopanel = new JPanel();
        gopanel.setLayout(gbag);
        JLabel termNameLabel = new JLabel("Term Name: ");
        JPanel termNameLabelPanel = new JPanel(new FlowLayout());
        termNameLabelPanel.add(this.termNameText);
        termNameLabelPanel.add(new JLabel("ID: "));
        termNameLabelPanel.add(this.idPrefixField);
        termNameLabelPanel.add(new JLabel(":"));
        termNameLabelPanel.add(idNumberField);

        JLabel definitionLabel = new JLabel("Definition: ");
        JScrollPane definitionTextPanel = new JScrollPane(this.definitionText);

        JLabel authorDateLabel = new JLabel("Author:");
        JPanel authorDatePanel = new JPanel(new FlowLayout());
        authorDatePanel.add(authorField);
        authorDatePanel.add(new JLabel("Date: "));
        authorDatePanel.add(dateField);

        // Two-column grid with labels in column 0 and fields in column 1 on rows 0 to 2. Zero
        // weights keep cells at preferred size, and the 1,1,1,1 margins give a one-pixel gap.
        constrain(gopanel, termNameLabel, 0, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 0.0, 0.0, 1, 1, 1, 1);
        constrain(gopanel, termNameLabelPanel, 1, 0, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);

        constrain(gopanel, definitionLabel, 0, 1, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);
        constrain(gopanel, definitionTextPanel, 1, 1, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);

        constrain(gopanel, authorDateLabel, 0, 2, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);
        constrain(gopanel, authorDatePanel, 1, 2, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);

        gopanel.setBorder(BorderFactory.createEtchedBorder());

        // Each list panel gets separate editor instances for its add and edit actions, so the two
        // dialogs do not share state.
        dbrefsPanel = new GoTermPropertyPanel("DB Cross Reference: ",
                new PropertyEditorAddAction(new DbxrefPropertyEditorPanel()),
                new PropertyEditorRemoveAction(), new PropertyEditorEditAction(
                        new DbxrefPropertyEditorPanel()));
        additionalIdsPanel = new GoTermPropertyPanel("Additional IDs: ",
                new PropertyEditorAddAction(new StringPropertyEditorPanel(
                        "Additional IDs: ")), new PropertyEditorRemoveAction(),
                new PropertyEditorEditAction(new StringPropertyEditorPanel(
                        "Additional IDs: ")));
        synonymPanel = new GoTermPropertyPanel("Synonyms: ",
                new PropertyEditorAddAction(new StringPropertyEditorPanel(
                        "Synonyms: ")), new PropertyEditorRemoveAction(),
                new PropertyEditorEditAction(new StringPropertyEditorPanel(
                        "Synonyms: ")));
        associationPanel = new GoTermPropertyPanel("Associations: ",
                new PropertyEditorAddAction(new AssociationPropertyEditorPanel()),
                new PropertyEditorRemoveAction(), new PropertyEditorEditAction(
                        new AssociationPropertyEditorPanel()));
        historyPanel = new GoTermPropertyPanel("History: ",
                new PropertyEditorAddAction(new HistoryPropertyEditorPanel(
                        tree, map)), new PropertyEditorRemoveAction(),
                new PropertyEditorEditAction(new HistoryPropertyEditorPanel(
                        tree, map)));
        // the parents panel is different according to whether a parent has
        // been set
        if (parent != null) {
            // The parents panel has an add and a remove action but no edit action. When a parent
            // node exists the title reads Additional Parents, because parent already supplies one
            // link.
            parentsPanel = new GoTermPropertyPanel("Additional Parents: ",
                    new PropertyEditorAddAction(new RelativeEditorPanel(map,
                            tree)), new PropertyEditorRemoveAction(), null);
            // When editing, the panel is handed the edited relationship with false; when creating,
            // the parent node's object with true.
            if (relationship != null)
                parentsPanel.setCurrentSelection(relationship, false);
            else
                parentsPanel.setCurrentSelection(parent.getNodeObject(), true);
        } else {
            parentsPanel = new GoTermPropertyPanel("Parents: ",
                    new PropertyEditorAddAction(new RelativeEditorPanel(map,
                            tree)), new PropertyEditorRemoveAction(), null);
            if (relationship != null)
                parentsPanel.setCurrentSelection(relationship, false);
            else
                parentsPanel.setCurrentSelection(parent.getNodeObject(), true);
        }

        JPanel gotermPanel = null;

        // The parent row (label, type choice, parent's name) is only filled and shown when
        // creating under a node.
        JPanel parentPanel = new JPanel(new GridLayout(1, 3));
        if (parent != null) {
            parentPanel.add(new JLabel("Parent: "));
            parentPanel.add(relationshipTypeComboBox);
            parentPanel.add(new JLabel("  " + parent.toString()));
            parentPanel.setBorder(BorderFactory.createEtchedBorder());
        }

        add(gopanel, BorderLayout.NORTH);
        // add the term name panel and the go term panel to a new panel
        if (parent != null) {
            // The row count matches the components added next: the parent row plus six list
            // panels, or only the six panels.
            gotermPanel = new JPanel(new GridLayout(7, 1));
            gotermPanel.add(parentPanel);
        } else {
            gotermPanel = new JPanel(new GridLayout(6, 1));
        }
        gotermPanel.add(parentsPanel);
        gotermPanel.add(additionalIdsPanel);
        gotermPanel.add(synonymPanel);
        gotermPanel.add(dbrefsPanel);
        gotermPanel.add(associationPanel);
        gotermPanel.add(historyPanel);
        // Width follows the additional-ids panel plus 5 pixels; height is fixed at 500.
        gotermPanel.setPreferredSize(new Dimension(additionalIdsPanel
                .getPreferredSize().width + 5, 500));
        gotermPanel.setSize(gotermPanel.getPreferredSize());

        JPanel rdfpanel = new JPanel();
        rdfpanel.setLayout(gbag);
        JPanel namespacePanel = new JPanel(new FlowLayout());
        namespacePanel.add(new JLabel("Namespace"));
        namespacePanel.add(this.namespaceField);
        JLabel additionalrdfLabel = new JLabel("Additional OWL Statements");
        JScrollPane additionalrdfPanel = new JScrollPane(rdftable);

        constrain(rdfpanel, this.owlLabeltop, 0, 0, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);
        constrain(rdfpanel, namespacePanel, 0, 1, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);
        constrain(rdfpanel, additionalrdfLabel, 0, 2, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);
        constrain(rdfpanel, additionalrdfPanel, 0, 3, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.0, 0.0, 1,
                1, 1, 1);

        // The list panels go on the Ontology tab, and the rdf:about label, namespace and OWL table
        // go on the OWL tab.
        JTabbedPane tabPanel = new JTabbedPane();
        tabPanel.addTab("Ontology", gotermPanel);
        tabPanel.addTab("OWL", rdfpanel);
        add(tabPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());

        buttonPanel.add(canelButton);
        buttonPanel.add(okButton);
        add(buttonPanel);
        // Width is the list area's preferred width plus 10. Height is the sum of the current
        // heights of the top panel, list area and button row plus 20.
        setPreferredSize(new Dimension(gotermPanel.getPreferredSize().width
                + 10, gopanel.getHeight() + gotermPanel.getHeight()
                + buttonPanel.getHeight() + 20));
        // The actual size is then set to the same width with a fixed height of 800.
        setSize(gotermPanel.getPreferredSize().width + 10, 800);
    }

    /**
     * used for the gridbag layout
     */
    public void constrain(Container container, Component component, int grid_x,
            int grid_y, int grid_width, int grid_height, int fill, int anchor,
            double weight_x, double weight_y, int top, int left, int bottom,
            int right) {
        // Sets up GridBagConstraints and adds the component in one call; the container must
        // already use a GridBagLayout, or the cast below throws ClassCastException.
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = grid_x;
        cons.gridy = grid_y;
        cons.gridwidth = grid_width;
        cons.gridheight = grid_height;
        cons.fill = fill;
        cons.anchor = anchor;
        cons.weightx = weight_x;
        cons.weighty = weight_y;
        // Margins are set only when one is positive, otherwise the default zero insets stay; for
        // example 1,1,1,1 gives Insets(1,1,1,1).
        if (top + bottom + left + right > 0) {
            cons.insets = new Insets(top, left, bottom, right);
        }
        ((GridBagLayout) container.getLayout()).setConstraints(component, cons);
        container.add(component);
    }

    /**
     * Returns false, without touching the model, when any of the same four required fields that
     * getMessage checks first is empty. Otherwise it builds a new term from the fields and links
     * it into the graph, then returns true.
     */
    protected boolean createTerm() {
        // first validate the term and then create the gorelationship
        if (this.termNameText.getText().equals(""))
            return false;
        if (this.idNumberField.getText().equals(""))
            return false;
        if (this.idPrefixField.getText().equals(""))
            return false;
        if (this.namespaceField.getText().equals(""))
            return false;
        GoTerm newterm = new GoTerm("", "0:0"); // placeholder id, replaced
        // from the id fields below
        if (relationship != null) {
            // Editing: values not held in form fields are copied from the old term, and the new
            // term is made visible and not obsolete.
            newterm.setCreator(relationship.getRelative().getCreator());
            newterm.setDate(relationship.getRelative().getDate());
            newterm.setDefinition(relationship.getRelative().getDefinition());
            newterm.setN_Associations(relationship.getRelative()
                    .getN_Associations());
            newterm.setAccession(relationship.getRelative().getAccession());
            newterm.setStatus(relationship.getRelative().getStatus());
            newterm.setIs_obsolete(false);
            newterm.setIs_visible(true);
            // move the children
            for (int i = 0; i < relationship.getRelative().getChildren().size(); i++) {
                // remove the relationship from the child and replace
                GoRelationship rel = (GoRelationship) relationship.getRelative()
                        .getChildren().getRelationship(i);
                // Each child drops its parent link to the old relationship and gains one to
                // newterm with the same type, so the children move to the replacement term.
                rel.getRelative().getParents().removeRelationship(relationship);
                newterm.addChild(rel);
                rel.getRelative().addParent(
                        new GoRelationship(newterm, rel.getRelationshipType()));
            }

        }
        // Its type is null here and is set below only when parent is given.
        relationship = new GoRelationship(newterm, null);
        // check the optional ones
        String periodString = definitionText.getText();
        String author = authorField.getText();
        String dateString = dateField.getText();
        // The definition is overwritten only when the field is non-empty, so clearing it while
        // editing keeps the value copied from the old term.
        if (periodString != null && !periodString.equals(""))
            relationship.getRelative().setDefinition(new String(periodString));
        // Author and date are stored together or not at all. For example, an author with an empty
        // date keeps the values copied from the old term, or none for a new term.
        if (author != null && !author.equals("") && dateString != null
                && !dateString.equals("")) {
            relationship.getRelative().setCreator(new String(author));
            relationship.getRelative().setDate(new String(dateString));
        }

        relationship.getRelative().setName(termNameText.getText());
        relationship.getRelative().setId(idNumberField.getText());
        relationship.getRelative().setIdPrefix(idPrefixField.getText());
        relationship.getRelative().setNameSpace(namespaceField.getText());

        // Each collection is cleared and then refilled from its panel, so the panel's entries
        // become the whole new list.
        relationship.getRelative().getDbxRefs().removeAllElements();
        for (int i = 0; i < dbrefsPanel.getData().size(); i++) {
            GoDbxref dbxref = (GoDbxref) dbrefsPanel.getData().getElementAt(i);
            relationship.getRelative().addDbxref(dbxref);
        }

        relationship.getRelative().getAdditionalIds().removeAllElements();
        for (int i = 0; i < additionalIdsPanel.getData().size(); i++)
            relationship.getRelative().addAdditionalId(
                    (String) additionalIdsPanel.getData().getElementAt(i));

        relationship.getRelative().getSynonyms().removeAllElements();
        for (int i = 0; i < synonymPanel.getData().size(); i++)
            relationship.getRelative().addSynonym(
                    (String) synonymPanel.getData().getElementAt(i));

        relationship.getRelative().getAssociations().removeAllElements();
        for (int i = 0; i < associationPanel.getData().size(); i++)
            relationship.getRelative().addAssociation(
                    (GoAssociation) associationPanel.getData().getElementAt(i));

        relationship.getRelative().getHistories().removeAllElements();
        for (int i = 0; i < historyPanel.getData().size(); i++)
            relationship.getRelative().addHistory(
                    (GoHistory) historyPanel.getData().getElementAt(i));

        // Links the creating node both ways with the chosen type and stores that type on the
        // returned relationship.
        if (parent != null) {
            GoRelationshipType type = (GoRelationshipType) this.relationshipTypeComboBox
                    .getSelectedItem();
            GoRelationship parentRel = new GoRelationship(parent.getNodeObject()
                    .getRelative(), type);
            relationship.getRelative().addParent(parentRel);
            parentRel.getRelative().addChild(
                    new GoRelationship(relationship.getRelative(), type));
            relationship.setRelationshipType(type);
        }
        // Each extra parent gets this term added as a child, with the same relationship type the
        // parent entry carries.
        for (int i = 0; i < parentsPanel.getData().size(); i++) {
            GoRelationship childRel = (GoRelationship) parentsPanel.getData()
                    .getElementAt(i);
            relationship.getRelative().addParent(childRel);
            childRel.getRelative().addChild(
                    new GoRelationship(relationship.getRelative(), childRel
                            .getRelationshipType()));
            if (DEBUG) System.out.print("+" + childRel.toString());

        }
        return true;
    }

    /**
     * Returns the message for the first broken rule in order, or the empty string when all pass.
     * For example, an empty name and an empty namespace yield only the name message. The prefix
     * check reuses the id message.
     */
    public String getMessage() {
        if (this.termNameText.getText().equals(""))
            return "The GO term name field needs to contain a value.";
        if (this.idNumberField.getText().equals(""))
            return "The GO term id field needs to contain a value.";
        if (this.idPrefixField.getText().equals(""))
            return "The GO term id field needs to contain a value.";
        if (this.namespaceField.getText().equals(""))
            return "The GO term namespace field needs to contain a value.";
        // Only checked when creating under a node; a placeholder "new" string fails this
        // instanceof test.
        if (parent != null && !(this.relationshipTypeComboBox
                .getSelectedItem() instanceof GoRelationshipType))
            return "The relationship type needs to be selected.";
        // An edited non-root term must keep at least one entry in the parents panel, and the root
        // must gain none.
        if (hasParents && parent == null
                && this.parentsPanel.getData().size() == 0)
            return "The GO term has no parents.";
        if (!hasParents && this.parentsPanel.getData().size() > 0)
            return "The GO term is no longer the root element.";
        return "";
    }

    /**
     * Returns null when canceled or invalid. Otherwise each call runs createTerm again, which
     * builds a fresh term and adds its parent and child links again.
     */
    public GoRelationship getRelationship() {
        if (this.canceled)
            return null;
        if (!createTerm())
            return null;
        return this.relationship;
    }

    /** finds the next id for the go term */
    static class FindNextIDThread extends Thread {
        /**
         * The search's start term, the field to fill, the prefix to match, and the minimum digit
         * count of the written id.
         */
        GoTerm startTerm;

        JTextField target;

        String idPrefix;

        int padding;

        public FindNextIDThread(GoTerm startTerm, JTextField target,
                String idPrefix, int padding) {
            this.startTerm = startTerm;
            this.target = target;
            this.idPrefix = idPrefix;
            this.padding = padding;
        }

        /**
         * Finds a root from startTerm, takes the largest id number with idPrefix below that root,
         * and writes that number plus one, left-padded with zeros. If no root is found, the target
         * is left unchanged.
         */
        public void run() {
            // traverse the tree to the top level (or follow one up)
            GoTerm root = findRoot(startTerm);
            if (root == null)
                return;
            // find the next id by traversing the tree from the root leve
            int lastId = findLastId(root, idPrefix);
            int nextId = lastId + 1;
            String nextIdString = new String("" + nextId);
            String padding = "";
            // For example, with padding 7 and next id 42, a zero is added while 7 - 2 - current
            // zeros > 0, giving five zeros and the text 0000042. An id with 7 or more digits gets
            // no zeros.
            while (this.padding - nextIdString.length() - padding.length() > 0)
                padding = padding.concat("0");
            target.setText(padding + nextIdString);
        }

        /** find the root term in the heirachy */
        protected GoTerm findRoot(GoTerm node) {
            // Depth-first search up the parents, lowest index first. It returns the first
            // parentless term that is not EXTERNAL, or null when every path ends at an EXTERNAL
            // term.
            if (node.getParents().size() == 0) {
                // if the node has not parents return it if it is not an
                // external root
                if (node.getStatus() != GoTerm.EXTERNAL)
                    return node;
                else
                    return null;
            }
            GoTerm toptermfound = null;
            for (int i = 0; i < node.getParents().size(); i++) {
                toptermfound = findRoot(node.getParents().getRelationship(i)
                        .getRelative());
                if (toptermfound != null)
                    return toptermfound;
            }
            // if we did not traverse all the parents properly then we hit
            // either an external
            // or the left side has not loaded properly - just reutrn null and
            // have the user
            // resubmit their choice
            return null;
        }

        /** return the highest id with the given prefix in the subtree of the term */
        protected int findLastId(GoTerm node, String idPrefix) {
            // Terms with another prefix count as 0, so a tree with no matching term gives 0 and
            // the first id becomes 1. The recursion follows every child path, so a term reached
            // through several parents is visited once per path.
            int maxIdNumber = node.getIdPrefix().equals(idPrefix) ? node
                    .getIdAsInt() : 0;
            int highestIdNumber = maxIdNumber;
            for (int i = 0; i < node.getChildren().size(); i++) {
                int thisIdNumber = findLastId(node.getChildren()
                        .getRelationship(i).getRelative(), idPrefix);
                if (thisIdNumber > highestIdNumber)
                    highestIdNumber = thisIdNumber;
            }
            return highestIdNumber;
        }
    }

    /**
     * Maps a type to its fixed combo-box slot by an exact match on toString, including the
     * trailing spaces in two of the names. Any other text gives -1, which the constructor treats
     * as "append after the fixed slots".
     */
    public static int getListIndex(GoRelationshipType type) {
        String name = type.toString();
        if ("subClassOf".equals(name))
            return 0;
        else if ("partOf       ".equals(name))
            return 1;
        else if ("subEventOf".equals(name))
            return 2;
        else if ("lineage     ".equals(name))
            return 3;
        else if ("startStage".equals(name))
            return 4;
        else if ("endStage".equals(name))
            return 5;
        else if ("isReferenceForMapping".equals(name))
            return 6;
        else if ("hasMapping".equals(name))
            return 7;
        else if ("instanceOf".equals(name))
            return 8;
        else
            return -1;
    }
}
