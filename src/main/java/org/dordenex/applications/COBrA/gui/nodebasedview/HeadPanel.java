/*
 * Shows the header of one term: its name, its ID with the namespace beside it, and an optional
 * definition. The constructor builds a two-row header at NORTH and prepares the definition panel
 * without adding it. setHead fills the three labels and attaches the definition panel at SOUTH
 * only when the definition text is non-empty. Calling setHead again for another term therefore
 * first detaches any earlier definition.
 */
package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.dordenex.applications.COBrA.datamodels.GoTerm;

/**
 *
 * Panel to show the head of the GO Term view panel, containing the term header information
 */
public class HeadPanel extends JPanel {

    protected JLabel nameLabel;
    protected JLabel idLabel;
    protected JLabel nsLabel;
    
    protected JTextArea definitionArea;
    
    protected JPanel definitionPanel;
    
    public HeadPanel ()
    {
        super (new BorderLayout());
     
        setBorder(BorderFactory.createEtchedBorder());
        
        // Two rows of equal height: the name row first, then the ID row.
        JPanel headerPanel = new JPanel(new GridLayout(2,1));
        
        JPanel namePanel = new JPanel (new BorderLayout());
        
        nameLabel = new JLabel();
        // The term name is shown 3 points larger and in blue. Field headers are only 2 points
        // larger.
        nameLabel.setFont(new Font(nameLabel.getFont().getName(), nameLabel.getFont().getStyle(),
                                    nameLabel.getFont().getSize()+3));
        nameLabel.setForeground(Color.BLUE);
        JLabel nameHeader = new JLabel("Name : ");
        nameHeader.setFont(new Font(nameHeader.getFont().getName(), nameHeader.getFont().getStyle(),
                                        nameHeader.getFont().getSize()+2));
        namePanel.add(nameHeader, BorderLayout.WEST);
        namePanel.add(nameLabel, BorderLayout.CENTER);
                
        JPanel idPanel = new JPanel(new BorderLayout());
        idLabel = new JLabel();
        JLabel idHeader = new JLabel("ID : ");
        idHeader.setFont(new Font(idHeader.getFont().getName(), idHeader.getFont().getStyle(),
                                        idHeader.getFont().getSize()+2));
        nsLabel = new JLabel();
        // The namespace sits at EAST of the ID row, one point smaller than the default font.
        nsLabel.setFont(new Font(nsLabel.getFont().getName(), nsLabel.getFont().getStyle(),
                                  nsLabel.getFont().getSize()-1));
        idPanel.add(idHeader, BorderLayout.WEST);
        idPanel.add(idLabel, BorderLayout.CENTER);
        idPanel.add(nsLabel, BorderLayout.EAST);
        
        headerPanel.add(namePanel);
        headerPanel.add(idPanel);
                
        add(headerPanel, BorderLayout.NORTH);
        
        definitionArea = new JTextArea();
        definitionArea.setEditable(false);
        // Taking the label's background and font makes the read-only text area look like plain
        // label text.
        definitionArea.setBackground(idLabel.getBackground()); 
        definitionArea.setFont(idLabel.getFont());
        
        // Built once here but not added. setHead adds or leaves it out for each term.
        definitionPanel = new JPanel(new BorderLayout());
        JPanel definitionHeader = new JPanel(new BorderLayout());
        JLabel headerLabel = new JLabel("Definition : ");
        headerLabel.setFont(new Font(headerLabel.getFont().getName(), headerLabel.getFont().getStyle(),
                                        headerLabel.getFont().getSize()+2));
        definitionHeader.add(headerLabel, BorderLayout.NORTH);
        definitionPanel.add(definitionHeader, BorderLayout.WEST);
        definitionPanel.add(definitionArea, BorderLayout.CENTER);
    }
    
    public HeadPanel (GoTerm term)
    {
        this();
        this.setHead(term);
    }
    
    public void setHead (GoTerm term)
    {
        // Detaching first stops a term with no definition from showing the previous term's
        // definition. Container.remove does nothing when the panel is not currently a child.
        remove (definitionPanel);
        
        nameLabel.setText(term.getName());
        idLabel.setText(term.getCompleteId());
        nsLabel.setText(term.getNameSpace());
        // The definition text comes from getDefCreatorDate. A null result would throw
        // NullPointerException on equals.
        if (!term.getDefCreatorDate().equals(""))
        {
            // Wrapping at word boundaries keeps long definitions within the panel width instead of
            // one wide line.
            definitionArea.setWrapStyleWord(true);
            definitionArea.setLineWrap(true);
            definitionArea.setText(term.getDefCreatorDate());
            add(definitionPanel, BorderLayout.SOUTH);            
        }
    }
}
