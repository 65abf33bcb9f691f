/*
 * Shows a term's history entries in a read-only, six-column table under an enlarged title, inside
 * a scroll pane. setHistories stores the vector and calls createPanel. createPanel removes every
 * existing row and adds one row per history entry from its getValueVector, whose order must match
 * the columns defined in the constructor.
 */
package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.dordenex.applications.COBrA.datamodels.GoHistoryVector;

/**
 *
 * Panel to show the History table
 */
public class HistoryPanel extends JPanel {

    protected GoHistoryVector historyVector;
    protected JTable valuesTable;
    
    public HistoryPanel ()
    {
        super (new BorderLayout());
        JLabel titleLabel = new JLabel("Term History :");
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), titleLabel.getFont().getStyle(),
                                    titleLabel.getFont().getSize()+3));
        // The default JTable model is a DefaultTableModel, so the casts used for columns and rows
        // hold.
        valuesTable = new JTable();
        
        ((DefaultTableModel) valuesTable.getModel()).addColumn("History Type");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Referee");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Date");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Obsolet");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Rational");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Resource");
        
        // Cells cannot be edited or selected, and the background blends with the label.
        valuesTable.setEnabled(false);
        valuesTable.setBackground(titleLabel.getBackground());
        add(titleLabel, BorderLayout.NORTH);
        
        JScrollPane scrollpane = new JScrollPane();
        scrollpane.getViewport().setLayout(new BoxLayout(scrollpane.getViewport(),
                                                       BoxLayout.Y_AXIS));
        scrollpane.getViewport().add(valuesTable);
        add(scrollpane, BorderLayout.CENTER);
        
    }
    
    public HistoryPanel (GoHistoryVector histories)
    {
        this();
        this.setHistories(histories);
    }
    
    public void setHistories (GoHistoryVector histories)
    {
        this.historyVector = histories;
        this.createPanel();
    }
    
    protected void createPanel ()
    {
        // Walking backwards keeps each remaining index valid while rows are deleted.
        for (int i = ((DefaultTableModel) valuesTable.getModel()).getRowCount()-1; i >= 0; i--)
            ((DefaultTableModel) valuesTable.getModel()).removeRow(i);
        
        // An empty vector leaves only the headers. A null vector throws NullPointerException.
        for (int i = 0; i < historyVector.size(); i++)
        {
            ((DefaultTableModel) valuesTable.getModel()).addRow(historyVector.getHistory(i).getValueVector());            
        }
    }
    
}
