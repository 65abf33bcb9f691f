/*
 * Lists a term's relatives in one direction, parents or children, as link-styled buttons, and
 * reports clicks to registered ActionListeners. setRelatives stores the ontology and the
 * relationship vector, then rebuilds the buttons, skipping any relationship whose type is in the
 * hidden list. Each button carries a RelativePressedAction holding its index into that vector.
 * Changing the hidden types through addHiddenRelationshipType or removeHiddenRelationshipType
 * triggers a rebuild. Listeners are kept in registration order and called in that order.
 */
package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.gui.OntologyNodeBasedPanel;

/**
 *
 * The directed term relative container Component. Combines all
 * structure relations of one directional type. Triggers an ActionEvent
 * to the registered listeners when a relative is pressed.
 */
public class RelativePanel extends JPanel {

    /**
     * These strings serve both as the title text and as the value addHiddenRelationshipType
     * compares relativeType against to pick children or parents.
     */
    static public final String PARENTS = "Parents :";
    static public final String CHILDRENS = "Children :";
    protected GoRelationshipVector relatives;
    
    protected JPanel relativePanel;
    
    protected OntologyNodeBasedPanel parentPanel;
    
    protected Vector listener;
    protected String relativeType;
    
    protected GoOntology ontology;
    
    /**
     * On a click, builds an event whose source is a Vector holding the relative type at position 0
     * and the clicked relationship at position 1, then passes it to every listener of the owner.
     */
    static class RelativePressedAction extends AbstractAction{
        
        OntologyNodeBasedPanel nodeBasedPanel;
        // Object index to call
        int index;
        // The owner object
        private final RelativePanel owner;
        
        // Constructor 
        public RelativePressedAction(
                RelativePanel panel,
                OntologyNodeBasedPanel nodePanel,
                int index)
        {            
            this.owner = panel;
            this.nodeBasedPanel = nodePanel;
            // The index points into owner.relatives as it was when the button was made, not into
            // the shown buttons. If relationship 1 is hidden, the button for relationship 2 still
            // holds 2.
            this.index = index;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            Vector actionV = new Vector(3);
            actionV.add(owner.relativeType);
            // The relationship is looked up at click time, from whatever vector owner.relatives
            // holds then.
            actionV.add(owner.relatives.getRelationship(index));            
            // The ID and command string carry no information, so listeners must read the details
            // from getSource.
            ActionEvent actionE = new ActionEvent(actionV, 0, "");
            for (int i = 0; i < owner.listener.size(); i++)
            {
                ((ActionListener)owner.listener.get(i)).actionPerformed(actionE);    
            }
        }
    }
    
    /**
     * Relationship types whose entries createRelativePanel leaves out. Membership is tested with
     * Vector.contains, that is, by equals.
     */
    protected Vector hiddenRelationshipe;
    
    public RelativePanel(OntologyNodeBasedPanel parentPanel, String relativeType)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        this.relativeType = relativeType;
        
        // Starting with an empty vector lets createRelativePanel, reached through
        // removeHiddenRelationshipType, run before setRelatives without a NullPointerException.
        relatives = new GoRelationshipVector();
        this.parentPanel = parentPanel;
        relativePanel = new JPanel();
        relativePanel.setLayout(new BoxLayout(relativePanel, BoxLayout.Y_AXIS));
        // Add the type Label
        JLabel titleLabel = new JLabel(relativeType);
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), titleLabel.getFont().getStyle(),
                                    titleLabel.getFont().getSize()+3));
        this.add(titleLabel, BorderLayout.NORTH);
        // Show the relative panel
        this.add(relativePanel, BorderLayout.CENTER);
        
        listener = new Vector();
        this.hiddenRelationshipe = new Vector();
    }
    
    public RelativePanel(OntologyNodeBasedPanel parentPanel,
                         GoRelationshipVector relatives,
                         GoOntology rootOntologie,
                         String relativeType)
    {     
        this(parentPanel, relativeType);
        this.setRelatives(relatives, rootOntologie);
    }
    
    public void setRelatives (GoRelationshipVector relatives, GoOntology rootOntologie)
    {        
        // The ontology is kept so addHiddenRelationshipType can reload the relatives from its root
        // term.
        ontology = rootOntologie;
        this.relatives = relatives;
        this.createRelativePanel();
    }
    
    public void addListener(ActionListener listener)
    {
        this.listener.add(listener);
    }
    
    public void removeListener(ActionListener listener)
    {
        this.listener.remove(listener);
    }
    
    protected void createRelativePanel ()
    {
        relativePanel.removeAll();
        // Visits every relationship in order, so button order follows the vector's order.
        for (int i = 0; i < relatives.size(); i++)
        {
            // If this is not an hidden type
            if (!hiddenRelationshipe.contains(relatives.getRelationship(i).getRelationshipType()))
            {
                // The label reads "[" plus the relative's complete ID, then "] " and its name.
                JButton nameButton = new JButton ("["+
                                    relatives.getRelationship(i).getRelative().getCompleteId()+
                                    "] "+relatives.getRelationship(i).getRelative().getName());
                nameButton.setIcon(relatives.getRelationship(i).getIcon());
                // An X alignment of 0 left-aligns the buttons in the vertical BoxLayout.
                nameButton.setAlignmentX(0f);
                // The empty border and hand cursor make the button look like a link rather than a
                // raised button.
                nameButton.setBorder(BorderFactory.createEmptyBorder());
                Cursor cursorHand = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                nameButton.setCursor(cursorHand);
                // Add the template call listener
                nameButton.addActionListener(
                        new RelativePressedAction(this, this.parentPanel,i));

                relativePanel.add(nameButton);
            }
        }
        // Lays out the new buttons after the container's children were replaced.
        relativePanel.validate();
    }
    
    public void addHiddenRelationshipType (GoRelationshipType rtype)
    {
        // A type that is already hidden is ignored and causes no rebuild.
        if (!hiddenRelationshipe.contains(rtype))
        {
            hiddenRelationshipe.add(rtype);
            // With no ontology yet, the type is only recorded and takes effect on the next
            // setRelatives.
            if (ontology == null)
            {                
            }
            else
            {
                // Rebuilds from the root term's children or parents, chosen by relativeType. Any
                // other relativeType leaves the buttons unchanged.
                if (this.relativeType.equals(RelativePanel.CHILDRENS))
                    setRelatives(ontology.getRootTerm().getChildren(), ontology);
                else if (this.relativeType.equals(RelativePanel.PARENTS))
                    setRelatives(ontology.getRootTerm().getParents(), ontology);
            }
        }
    }
    
    public void removeHiddenRelationshipType (GoRelationshipType rtype)
    {
        if (hiddenRelationshipe.contains(rtype))
        {
            hiddenRelationshipe.remove(rtype);
        }
        // Rebuilds even when the type was not hidden.
        createRelativePanel();
    }
     
    /**
     * Passes the state on to each current relative button. Buttons created by a later rebuild
     * start enabled.
     */
    public void setEnabled (boolean  enabled)
    {
        super.setEnabled(enabled);
        for (int i = 0; i < relativePanel.getComponentCount(); i++)
            this.relativePanel.getComponent(i).setEnabled(enabled);
    }
}
