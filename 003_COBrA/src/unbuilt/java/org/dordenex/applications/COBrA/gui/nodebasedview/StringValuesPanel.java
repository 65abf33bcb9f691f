/*
 * Shows a titled list of strings as one label per row, inside an etched border. The constructor
 * builds the enlarged title and an empty vertical container. setValues stores the vector and
 * rebuilds that container, so calling it again replaces the shown list.
 */
package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Panel to show a String List of values
 */
public class StringValuesPanel extends JPanel {

    protected JPanel valuePanel;
    
    protected Vector values;
    
    public StringValuesPanel (String title)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        
        valuePanel = new JPanel();
        valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
        
        JLabel label = new JLabel(title);
        label.setFont(new Font(label.getFont().getName(), label.getFont().getStyle(),
                                label.getFont().getSize()+3));
        
        add(label, BorderLayout.NORTH);
        add(valuePanel, BorderLayout.CENTER);
    }
    
    public StringValuesPanel (Vector values, String title)
    {
        this (title);
        setValues(values);
    }
    
    public void setValues (Vector values)
    {
        this.values = values;
        createValuesPanel();
    }
    
    protected void createValuesPanel ()
    {
        valuePanel.removeAll();
        
        for (int i = 0; i < values.size(); i++)
       {
            // Each element must be a String, otherwise this cast throws ClassCastException.
            JLabel label = new JLabel((String)values.get(i));  
            valuePanel.add(label);
        }
        
        // Lays out the labels just added, since removeAll and add alone leave the container
        // unlaid.
        valuePanel.validate();
    }
}
