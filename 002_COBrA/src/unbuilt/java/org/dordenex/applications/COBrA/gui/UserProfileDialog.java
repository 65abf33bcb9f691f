/*
 * Shows a dialog for editing a UserProfile: a user name, a prefix and zero padding for new term
 * IDs, and a namespace for new terms. ProfilePanel builds one labelled row per value and fills
 * each field from the profile. OK copies the fields back through updateProfile and then closes the
 * dialog. Cancel only closes it, leaving the profile untouched.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dordenex.applications.COBrA.gui.util.DigitsTextField;
import org.dordenex.applications.COBrA.gui.util.GUITools;
import org.dordenex.applications.COBrA.util.UserProfile;

/************************************************************/
public class UserProfileDialog extends JDialog{

	ProfilePanel profilePanel;
	UserProfile        userProfile;
	
	public UserProfileDialog(JFrame parentFrame, UserProfile up){
 		// The true flag makes the dialog modal, so it blocks input to the parent frame while it is
 		// shown.
 		super(parentFrame,"User Profile",true);  	
 		userProfile = up;
 		
 		profilePanel = new ProfilePanel(this, up);

 		JPanel content = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout());
        
        JButton okbutton = new JButton ("OK");
        okbutton.addActionListener( new ActionListener(){
 			public void actionPerformed(ActionEvent ev) {
				// The profile is updated before dispose, and only when OK is pressed.
				updateProfile();
				UserProfileDialog.this.dispose();				
 			}
 		}
        );
	
        JButton cancelbutton = new JButton ("Cancel");
        cancelbutton.addActionListener( new ActionListener(){
 			public void actionPerformed(ActionEvent ev) {
				UserProfileDialog.this.dispose();				
 			}
 		}
        );
        
        buttonPanel.add(cancelbutton);
        buttonPanel.add(okbutton);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        
        content.add(profilePanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(content);
        
        // pack sizes the dialog to its rows before centring, so centring uses the final size.
        pack();
		GUITools.centerJFrame(this);
    }
	
	/**
	 * The three text values are copied as typed, empty strings included; only the padding is
	 * parsed.
	 */
	protected void updateProfile(){

		userProfile.setName( profilePanel.nameField.getText() );
		userProfile.setIDPrefix( profilePanel.idField.getText() );
		userProfile.setNamespace( profilePanel.namespaceField.getText() );
		
        // Locale number format limited to integers. parse reads from the start and stops at the
        // first character it cannot use, so "3.7" gives 3 and "5x" gives 5. An empty or
        // non-numeric field throws ParseException, and the padding falls back to 7.
        NumberFormat nf = NumberFormat.getNumberInstance( ); 
		nf.setParseIntegerOnly(true);
		
	    try{
        	userProfile.setPadding( 
        			nf.parse( profilePanel.padField.getText() ).intValue()
        	);
        }catch ( ParseException e ){
        	userProfile.setPadding( 7 );
        }

	}
	
	/************************************************************/
	static class ProfilePanel extends JPanel{
		
		JTextField      nameField;
		JTextField      idField;
		JTextField      namespaceField;
		DigitsTextField padField;
		
		private final UserProfileDialog dialog;
			
		/**
		 * Rows are stacked vertically, and trailing spaces in the labels roughly line up the
		 * fields. The fields are filled from the profile after all rows exist, with the padding
		 * shown as decimal text.
		 */
		ProfilePanel(UserProfileDialog profileDialog, UserProfile profile){
			dialog = profileDialog;
			this.setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
			
			
			JPanel nPanel = new JPanel();
			nPanel.setLayout( new BoxLayout(nPanel, BoxLayout.X_AXIS) );
			JLabel nLabel = new JLabel(" User Name:                               ");
			nameField = new JTextField(20);
			nPanel.add(nLabel);
			nPanel.add(nameField);
			this.add(nPanel);

			
			JPanel idPanel = new JPanel();
			idPanel.setLayout( new BoxLayout(idPanel, BoxLayout.X_AXIS) );
			JLabel idLabel = new JLabel(" Prefix for New Term IDs:           ");
			idField = new JTextField(5);
			idPanel.add(idLabel);
			idPanel.add(idField);
			this.add(idPanel);
			
			JPanel padPanel = new JPanel();
			padPanel.setLayout( new BoxLayout(padPanel, BoxLayout.X_AXIS) );
			JLabel padLabel = new JLabel(" Zero Padding for New Term IDs:");
			padField = new DigitsTextField(2);
			padPanel.add(padLabel);
			padPanel.add(padField);
			this.add(padPanel);
			
			
			JPanel namePanel = new JPanel();
			namePanel.setLayout( new BoxLayout(namePanel, BoxLayout.X_AXIS) );
			JLabel namespaceLabel = new JLabel(" Namespace for New Terms:       ");
			namespaceField = new JTextField(25);
			namePanel.add(namespaceLabel);
			namePanel.add(namespaceField);
			this.add(namePanel);
			
			nameField.setText( profile.getName() );
			idField.setText( profile.getIDPrefix() );
			padField.setText(profile.getPadding() + "");
			namespaceField.setText(profile.getNamespace());
			
		}
		
		/**
		 * Reports only the first empty field, checked in the order name, ID prefix, padding,
		 * namespace. Returns an empty string when all four hold text.
		 */
		protected String getMessage(){
			String message = "";
			
			if ( nameField.getText().equals("")){
				message += "No name for the author specified.";
			} else if ( idField.getText().equals("")){
				message += "No ID specified";
			} else if ( padField.getText().equals("")){
				message += "No padding";
			} else if ( namespaceField.getText().equals("")){
				message += "No namespace specified";
			}
			
			return message;
		}
		
	} /* end UserProfileDialog.ProfilePanel class */
  
}
