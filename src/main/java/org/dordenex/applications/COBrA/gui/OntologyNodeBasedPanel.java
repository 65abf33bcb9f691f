/*
 * Shows one GoTerm as a vertical stack. A head panel is always present, followed by parent, child,
 * additional ID, synonym, cross-reference, association and history sections, each shown only when
 * the term has entries of that kind. setGoTerm stores the term and its ontology and rebuilds the
 * stack through createPage, and valueChanged calls setGoTerm for tree selections. Hidden
 * relationship types, listeners and the enabled state are passed on to the parent and child
 * panels. The ontology field comes from the superclass.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.nodebasedview.AssociationPanel;
import org.dordenex.applications.COBrA.gui.nodebasedview.DbxRefPanel;
import org.dordenex.applications.COBrA.gui.nodebasedview.HeadPanel;
import org.dordenex.applications.COBrA.gui.nodebasedview.HistoryPanel;
import org.dordenex.applications.COBrA.gui.nodebasedview.RelativePanel;
import org.dordenex.applications.COBrA.gui.nodebasedview.StringValuesPanel;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;

/**
 * Panel to display a GoTerm's relatives
 * 
 * @see OntologyViewPanel
 * 
 */
@SuppressWarnings("serial")
public class OntologyNodeBasedPanel extends OntologyViewPanel implements
        TreeSelectionListener {

    /**
     * Stays null until setGoTerm is called; the no-argument constructor leaves it null and shows
     * only the empty head panel.
     */
    GoTerm goTerm;

    HeadPanel headPanel;
    RelativePanel parentPanel, childrenPanel;
    DbxRefPanel dbxrefPanel;
    StringValuesPanel synonymPanel, additionalIdsPanel;
    AssociationPanel associationPanel;
    HistoryPanel historyPanel;
    /**
     * Holds the section panels in display order; its BoxLayout is set in the constructor.
     */
    JPanel termPanel = new JPanel();
    
    
    /** Constructor.
     * @param goTerm the Root-GO-Term
     * @param ontology GoOntology root
     */
    public OntologyNodeBasedPanel(GoTerm goTerm, GoOntology ontology) {
        // this() must run first so the sub-panels exist before setGoTerm fills them.
        this();
        setGoTerm(goTerm, ontology);
    }



    /**
     * Constructor.
     */
    public OntologyNodeBasedPanel() {
        super(new BorderLayout());
        termPanel.setLayout(new BoxLayout(termPanel, BoxLayout.Y_AXIS));
        headPanel = new HeadPanel();
        parentPanel = new RelativePanel(this, "Parents :");
        childrenPanel = new RelativePanel(this, "Children :");
        additionalIdsPanel = new StringValuesPanel("Additional IDs :");
        synonymPanel = new StringValuesPanel("Synonyms :");
        dbxrefPanel = new DbxRefPanel();
        associationPanel = new AssociationPanel();
        historyPanel = new HistoryPanel();
        termPanel.add(headPanel);

        // Placing termPanel in the NORTH of a BorderLayout keeps it at its preferred height at the
        // top of the scroll view, instead of stretching it to fill the viewport.
        JPanel borderlayout = new JPanel(new BorderLayout());
        borderlayout.add(termPanel,BorderLayout.NORTH);
        add(new JScrollPane(borderlayout), BorderLayout.CENTER);
    }

    
    
    /**
     * Shows the given term of the given ontology.
     * @param goTerm the term to display
     * @param ontology the ontology the term belongs to
     */
    public void setGoTerm(GoTerm goTerm, GoOntology ontology) {
        // goTerm must not be null, since createPage reads from it right away.
        this.goTerm = goTerm;
        this.ontology = ontology;
        createPage();
    }



    /**
     * Method to create the data view.
     */
    protected void createPage() {
        headPanel.setHead(goTerm);
        // Every optional section is removed first and only the non-empty ones are added back. This
        // keeps the order fixed and stops repeated calls from adding a panel twice; remove does
        // nothing for a panel that is not currently added.
        termPanel.remove(parentPanel);
        termPanel.remove(childrenPanel);
        termPanel.remove(additionalIdsPanel);
        termPanel.remove(synonymPanel);
        termPanel.remove(dbxrefPanel);
        termPanel.remove(associationPanel);
        termPanel.remove(historyPanel);
        // For example, a root term with children and synonyms but no parents shows the head, then
        // children, then synonyms.
        if (goTerm.getParents().size() > 0) {
            parentPanel.setRelatives(goTerm.getParents(), this.ontology);
            termPanel.add(parentPanel);
        }
        if (goTerm.getChildren().size() > 0) {
            childrenPanel.setRelatives(goTerm.getChildren(), this.ontology);
            termPanel.add(childrenPanel);
        }
        if (goTerm.getAdditionalIds().size() > 0) {
            additionalIdsPanel.setValues(goTerm.getAdditionalIds());
            termPanel.add(additionalIdsPanel);
        }
        if (goTerm.getSynonyms().size() > 0) {
            synonymPanel.setValues(goTerm.getSynonyms());
            termPanel.add(synonymPanel);
        }
        if (goTerm.getDbxRefs().size() > 0) {
            dbxrefPanel.setDbxrefs(goTerm.getDbxRefs());
            termPanel.add(dbxrefPanel);
        }
        if (goTerm.getAssociations().size() > 0) {
            associationPanel.setAssociations(goTerm.getAssociations());
            termPanel.add(associationPanel);
        }
        if (goTerm.getHistories().size() > 0) {
            historyPanel.setHistories(goTerm.getHistories());
            termPanel.add(historyPanel);
        }
        // Layout and painting are redone because sections were added and removed while the panel
        // may already be on screen.
        doLayout();
        validate();
        repaint();
    }

    
    /**
     * Hides relationships of the given type in the parent and children panels.
     */
    public void addHiddenRelationshipType(GoRelationshipType hiddenType) {
        // Null is ignored; each type is applied to both relative panels so that parents and
        // children are filtered the same way.
        if (hiddenType != null) {
            parentPanel.addHiddenRelationshipType(hiddenType);
            childrenPanel.addHiddenRelationshipType(hiddenType);
        }
    }



    /**
     * Shows relationships of the given type again in the parent and children panels.
     */
    public void removeHiddenRelationshipType(GoRelationshipType hiddenType) {
        if (hiddenType != null) {
            parentPanel.removeHiddenRelationshipType(hiddenType);
            childrenPanel.removeHiddenRelationshipType(hiddenType);
        }
    }



    /** Adds Action Listeners
     * @param actionListener
     */
    public void addListener(ActionListener actionListener) {
        // The same listener is registered on both relative panels.
        childrenPanel.addListener(actionListener);
        parentPanel.addListener(actionListener);
    }


    /**
     * Displays the term selected in a DragAndDropTree.
     */
    public void valueChanged(TreeSelectionEvent event) {
        // Only events from a DragAndDropTree are handled, and the last path component must be a
        // GoTermNode. The term is shown within the ontology already set, which stays unchanged.
        if (event.getSource() instanceof DragAndDropTree) {
            GoTermNode node = (GoTermNode) event.getPath().getLastPathComponent();
            setGoTerm(node.getNodeObject().getRelative(),this.ontology);
        }
    }



    /**
     * @see java.awt.Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        // Only the parent and child panels follow the enabled state; the other sections keep
        // theirs.
        super.setEnabled(enabled);
        parentPanel.setEnabled(enabled);
        childrenPanel.setEnabled(enabled);
    }



    /**
     * Test method
     * @param args
     */
    public static void main(String[] args) {
        // Opens the test frame, which starts with an empty instance of this panel.
        try {
            new MySecFrame("Ontology Tree Frame");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
