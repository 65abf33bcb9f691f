/*
 * Shows a modal dialog for editing a block of inference-rule text, seeded with a given string. The
 * constructor builds the dialog and then blocks while it is shown. Enter stores the edited text
 * and Cancel stores null, so the caller reads the result through getText once the constructor
 * returns.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextBox extends JDialog
{
   JTextArea txt;
   /**
    * Starts as the passed string and keeps it if the window is closed without pressing either
    * button.
    */
   String text;

   public TextBox(Frame parentComp, String recoveredString)
   {
      super(parentComp, "Inference Rules", true);
  
      text = recoveredString;
      JLabel title = new JLabel("Enter the inference rules");
      txt = new JTextArea(10, 50);
      JScrollPane scroller = new JScrollPane(txt);
      txt.setText(recoveredString);
      txt.setEditable(true);
      JPanel tempPanel = new JPanel();
      tempPanel.setLayout(new BorderLayout());
      tempPanel.add(title, BorderLayout.NORTH);
      tempPanel.add(scroller, BorderLayout.CENTER);
      this.getContentPane().add(tempPanel, BorderLayout.CENTER);

      JButton enterButton = new JButton("Enter");
      ActionListener enterListener = new ActionListener()
         {
           public void actionPerformed(ActionEvent e)
           {
              text = txt.getText();
              TextBox.this.setVisible(false);
           }
         };
      enterButton.addActionListener(enterListener);
      JButton cancelButton = new JButton("Cancel");
      ActionListener cancelListener = new ActionListener()
         {
           public void actionPerformed(ActionEvent e)
           {
              text = null;
              TextBox.this.setVisible(false);
           }
         };
      cancelButton.addActionListener(cancelListener);
      
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(enterButton);
      buttonPanel.add(cancelButton);

      this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      this.setSize(this.getPreferredSize());
      // pack sizes the dialog from getPreferredSize, which always gives 400 by 400, so that is the
      // final size.
      this.pack();
      // Because the dialog is modal, this call blocks until Enter or Cancel hides it.
      this.setVisible(true);
   }

   public Dimension getPreferredSize()
   {
      return new Dimension(400, 400);
   }
 
   public String getText()
   {
     return text;
   }  

}
