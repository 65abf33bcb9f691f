package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.gui.util.DigitsTextField;
import org.dordenex.applications.COBrA.gui.util.GUITools;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * Dialog for setting up a new user profile
 * 
 * prompts for details of the authour and his/her preference for assigning GO IDs.
 */
public class UserProfileDialog extends JDialog
{ 
  /**
   * the panel to be presented in the dialog box
   */
  ProfilePanel profilePanel;

  /**
   * the user profile to be set to.
   */
  UserProfile userProfile;


  /**
   * Creates a modal dialog containing fields for setting up a user profile.
   * @param parent the parent frame for the dialog
   * @param userProfile the userProfile to set
   */
  public UserProfileDialog(JFrame parent, UserProfile userProfile)
  {
    // Modal dialog. The profile is changed only when OK passes the checks; Cancel or closing the
    // window leaves it untouched.
    super(parent, "User Profile", true);
    this.userProfile = userProfile;
    //make the profile panel
    profilePanel = new ProfilePanel(this, userProfile);

    //set up the buttons for the bottom
    JPanel contentPanel = new JPanel(new BorderLayout());

    JPanel buttonPanel = new JPanel(new FlowLayout());
    
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new AbstractAction()
      {
              public void actionPerformed(ActionEvent e)
              {
                // OK closes only when getMessage returns an empty string. Otherwise the error is
                // shown and the dialog stays open with the user's entries.
                if (profilePanel.getMessage().equals(""))
                {
                  updateProfile();
                  UserProfileDialog.this.setVisible(false);
                }
                else
                {
                  JOptionPane.showMessageDialog(UserProfileDialog.this, profilePanel.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
              }
      });

    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new AbstractAction()
      {
              public void actionPerformed(ActionEvent e)
              {
               UserProfileDialog.this.setVisible(false);
              }
      });

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    buttonPanel.setBorder(BorderFactory.createEtchedBorder());

    contentPanel.add(profilePanel, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);

    //lay out the dialog
    getContentPane().add(contentPanel);
    pack();
    GUITools.centerJFrame(this);

  }   

  /**
   * Updates the userProfile to the values in the profilePanel.
   */
  protected void updateProfile()
  {
    // The fields are written into the profile object passed to the constructor, so the caller sees
    // the changes in that same instance.
    userProfile.setName(profilePanel.nameField.getText());
    userProfile.setIDPrefix(profilePanel.idField.getText());
    userProfile.setNamespace(profilePanel.namespaceField.getText());
    // The format is locale-dependent and integer-only: "12" gives 12, parsing stops at the decimal
    // separator so "3.5" gives 3 in an English locale, and leading digits are kept, so "7x" gives
    // 7.
    NumberFormat formatter = NumberFormat.getNumberInstance();
    formatter.setParseIntegerOnly(true);
    try
    {
      userProfile.setPadding(formatter.parse(profilePanel.padField.getText()).intValue());
    }
    catch (ParseException pe)
    {
      // Text that does not start with a number falls back to a padding of 7.
      userProfile.setPadding(7);
    }
  }

  /**
   * The panel to be presented in the dialog box. prompts for details of the authour and his/her
   * preference for assigning GO IDs.
   */
  static class ProfilePanel extends JPanel
  {
    /**
     * the name field for the author's name.
     */
    JTextField nameField;

    /**
     * the field for author's choice for prefix to IDs.
     */
    JTextField idField;
  
    /**
     * the field for the namespace for the user
     */
    JTextField namespaceField;
   
    /**
     * the field for the zero padding asked of the user.
     */
    DigitsTextField padField;

    /**
     * the dialog in which this panel will be presented.
     */
    private final UserProfileDialog dialog;

    /**
     * constructor for creating the panel.
     * @param dialog the dialog in which the panel is to be presented.
     * @param userProfile the user profile from which the details of the current user are extracted.
     */
    ProfilePanel(UserProfileDialog dialog, UserProfile userProfile)
    {
      this.dialog = dialog;
      //set up the layout for the panel
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      //set up the name panel
      JPanel namePanel = new JPanel();
      namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
      // The trailing spaces in these labels roughly line up the fields across the rows.
      JLabel nameLabel = new JLabel(" User Name:                               ");
      nameField = new JTextField(20);
      namePanel.add(nameLabel);
      namePanel.add(nameField);
      add(namePanel);

      //set up the id panel
      JPanel idPanel = new JPanel();
      idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
      JLabel idLabel = new JLabel(" Prefix for New Term IDs:           ");
      idField = new JTextField(5);
      idPanel.add(idLabel);
      idPanel.add(idField);
      add(idPanel);

      //set up the pad panel
      JPanel padPanel = new JPanel();
      padPanel.setLayout(new BoxLayout(padPanel, BoxLayout.X_AXIS));
      JLabel padLabel = new JLabel(" Zero Padding for New Term IDs:");
      padField = new DigitsTextField(2);
      padPanel.add(padLabel);
      padPanel.add(padField);
      add(padPanel);

      //set up the namespace panel
      JPanel namespacePanel = new JPanel();
      namespacePanel.setLayout(new BoxLayout(namespacePanel, BoxLayout.X_AXIS));
      JLabel namespaceLabel = new JLabel(" Namespace for New Terms:       ");
      namespaceField = new JTextField(25);
      namespacePanel.add(namespaceLabel);
      namespacePanel.add(namespaceField);
      add(namespacePanel);

      // The fields are filled after the rows are built. A null value shows as an empty field,
      // which getMessage then reports.
      nameField.setText(userProfile.getName());
      idField.setText(userProfile.getIDPrefix());
      padField.setText(userProfile.getPadding() + "");
      namespaceField.setText(userProfile.getNamespace());
    }

    /**
     * returns the message associated with the status of the profile panel.
     * If a field is empty, it is a warning message to be displayed to the user.
     * @return the message, or an empty string if all fields are filled in
     */
    protected String getMessage()
    {
      // Only the first empty field is reported, checked in the order name, ID prefix, padding,
      // namespace. Text made only of spaces counts as filled.
      String message = "";
      if (nameField.getText().equals(""))
      {
        message += "No name for the author specified.";
      } 
      else if (idField.getText().equals(""))
      {
        message += "No ID specified";
      }
      else if (padField.getText().equals(""))
      {
        message += "No padding";
      }
      else if (namespaceField.getText().equals(""))
      {
        message += "No namespace specified";
      }
      return message;
    }
  }
}
