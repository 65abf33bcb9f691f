/*
 * Shows database cross references in a read-only, three-column table below an enlarged title.
 * Unlike the other table panels, the panel itself stacks the title and scroll pane with a vertical
 * BoxLayout. setDbxrefs stores the vector and calls createPanel, which empties the table and adds
 * one row per entry from its getValueVector. That vector's order must match the three columns.
 */
package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.dordenex.applications.COBrA.datamodels.GoDbxrefVector;

/**
 *
 * Panel to show database cross references.
 */
public class DbxRefPanel extends JPanel {

    protected GoDbxrefVector dbxrefs;
    protected JTable valuesTable;
    
    public DbxRefPanel ()
    {
        super();
        // BoxLayout needs the panel it lays out, so it is set after super() rather than passed to
        // it.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JLabel titleLabel = new JLabel("Database Cross References :");
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), titleLabel.getFont().getStyle(),
                                    titleLabel.getFont().getSize()+3));
        valuesTable = new JTable();
        
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Database Symbol");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("DB Cross Reference");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Reference Type");
        
        // Disabled and given the label background, so the table reads as static text.
        valuesTable.setEnabled(false);
        valuesTable.setBackground(titleLabel.getBackground());
        add(titleLabel);
        
        JScrollPane scrollpane = new JScrollPane();
        scrollpane.getViewport().setLayout(new BoxLayout(scrollpane.getViewport(),
                                           BoxLayout.Y_AXIS));
        scrollpane.getViewport().add(valuesTable);
        add(scrollpane);
    }
    
    public DbxRefPanel (GoDbxrefVector dbxrefs)
    {
        this();
        this.setDbxrefs(dbxrefs);
    }
    
    public void setDbxrefs (GoDbxrefVector dbxrefs)
    {
        this.dbxrefs = dbxrefs;
        this.createPanel();
    }
    
    protected void createPanel ()
    {
        // Deletes rows from last to first, so each index still exists when it is removed.
        for (int i = ((DefaultTableModel) valuesTable.getModel()).getRowCount()-1; i >= 0; i--)
            ((DefaultTableModel) valuesTable.getModel()).removeRow(i);
        
        // Each getValueVector result becomes one row. A null dbxrefs throws NullPointerException.
        for (int i = 0; i < dbxrefs.size(); i++)
        {
            ((DefaultTableModel) valuesTable.getModel()).addRow(dbxrefs.getDbxref(i).getValueVector());
        }
    }

}
