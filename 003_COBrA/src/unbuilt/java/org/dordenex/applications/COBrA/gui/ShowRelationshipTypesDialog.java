package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.gui.util.GUITools;

/**
 * Dialog used for displaying a list of relationship types.
 */
public class ShowRelationshipTypesDialog extends JDialog
{

  /**
   * the constructor
   * @param parent the parent frame for the dialog
   * @param relationshipTypes a HashMap<String, GoRelationshipType> list of relationship types
   * to display
   */
  public ShowRelationshipTypesDialog(JFrame parent, 
                                     HashMap relationshipTypes) throws HeadlessException
  {
    // The dialog is non-modal, so the caller continues while it is shown.
    super(parent, "Relationship Types", false);

    //center panel
    JPanel relationTypePanel = new JPanel(new BorderLayout());

    //create a display each relationship type in the list.
    JPanel relnTypesPanel = new JPanel();
    relnTypesPanel.setLayout(new BoxLayout(relnTypesPanel, BoxLayout.Y_AXIS));
    //for each relationship
    for (Iterator i = relationshipTypes.entrySet().iterator(); i.hasNext(); )
    {
      // Every map value must be a GoRelationshipType. Keys are not used.
      GoRelationshipType type = (GoRelationshipType)((Map.Entry)i.next()).getValue();
      //label showing the relationship type
      JLabel typeLabel = new JLabel(type.getRelationshipType(), type.getIcon(), JLabel.LEADING);
      //add parents first
      if (type.getRelationshipType().equals("subClassOf") ||
          type.getRelationshipType().equals("partOf       ") ||
          type.getRelationshipType().equals("lineage     "))
      {
        relnTypesPanel.add(typeLabel, 0);
      }
      else
        relnTypesPanel.add(typeLabel);
    }
    relnTypesPanel.setBorder(BorderFactory.createEtchedBorder());

    JPanel upDownButton = new JPanel(new FlowLayout());
    //create the OK button
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          setVisible(false);
        }
      });


    upDownButton.add(okButton);
    upDownButton.setBorder(BorderFactory.createEtchedBorder());

    relationTypePanel.add(relnTypesPanel, BorderLayout.CENTER);
    relationTypePanel.add(upDownButton, BorderLayout.SOUTH); 
    this.getContentPane().add(relationTypePanel);
    GUITools.centerJFrame(this);
    pack();
    setResizable(false);
  }
}
