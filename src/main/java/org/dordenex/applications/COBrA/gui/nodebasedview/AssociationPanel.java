/*
 * Shows association records in a read-only, eight-column table placed under an enlarged title. The
 * constructor fixes the column order and wraps the table in a scroll pane. setAssociations stores
 * the vector and calls createPanel, which clears every existing row and then adds one row per
 * association from its getValueVector. That value vector must list its fields in the same order as
 * the columns added here, or values land under the wrong headers.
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

import org.dordenex.applications.COBrA.datamodels.GoAssociationVector;

/**
 *
 * Panel to show associations.
 */
public class AssociationPanel extends JPanel {

    protected GoAssociationVector associationVector;
    protected JTable valuesTable;
    
    public AssociationPanel ()
    {
        super(new BorderLayout());
        JLabel titleLabel = new JLabel("Association :");
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), titleLabel.getFont().getStyle(),
                                    titleLabel.getFont().getSize()+3));
        // A JTable built with no arguments uses a DefaultTableModel, which is what the casts below
        // rely on.
        valuesTable = new JTable();
        
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Gene Product Name");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Gene Product Symbol");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Gene Product Cross Ref.");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Gene Product Cross Ref. Type");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Evidence Code");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Evidence Symbol");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Evidence Cross Ref.");
        ((DefaultTableModel) valuesTable.getModel()).addColumn("Evidence Cross Ref. Type");
                
        // Disabling blocks editing and selection, and the label background makes the table blend
        // into the panel.
        valuesTable.setEnabled(false);
        valuesTable.setBackground(titleLabel.getBackground());
        add(titleLabel, BorderLayout.NORTH);
        
        JScrollPane scrollpane = new JScrollPane();
        // The viewport gets a vertical BoxLayout, and the table is added straight into it as the
        // scrolled view.
        scrollpane.getViewport().setLayout(new BoxLayout(scrollpane.getViewport(),
                                                       BoxLayout.Y_AXIS));
        scrollpane.getViewport().add(valuesTable);
        add(scrollpane, BorderLayout.CENTER);
    }
    
    public AssociationPanel (GoAssociationVector associations)
    {
        this();
        this.setAssociations(associations);
    }
    
    public void setAssociations (GoAssociationVector associations)
    {
        this.associationVector = associations;
        this.createPanel();
    }
    
    protected void createPanel ()
    {
        // Rows are removed from the last index down so the remaining indices stay valid as rows
        // shift. With 3 rows, it removes 2, then 1, then 0.
        for (int i = ((DefaultTableModel) valuesTable.getModel()).getRowCount()-1; i >= 0; i--)
            ((DefaultTableModel) valuesTable.getModel()).removeRow(i);
        
        // A null vector throws NullPointerException here, and an empty vector leaves the table
        // with headers only.
        for (int i = 0; i < associationVector.size(); i++)
        {
            ((DefaultTableModel) valuesTable.getModel()).addRow(associationVector.getAssociation(i).getValueVector());
        }
    }
}
