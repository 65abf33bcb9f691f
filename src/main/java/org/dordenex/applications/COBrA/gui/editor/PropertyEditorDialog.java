package org.dordenex.applications.COBrA.gui.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.gui.util.GUITools;

/**
 * Represents the edit window that's used for editing a property entry.
 */
public class PropertyEditorDialog extends JDialog
{
	// the panel containing the editor part.
	PropertyEditorPanel propertyEditorPanel;

	// the boolean indicating whether this dialog was cancelled.
	boolean canceled = true;


	/**
	 * Creates the PropertyEditorDialog. Adds the propertyEditorPanel
	 * and the buttons on the bottom to the dialog.
	 */
	public PropertyEditorDialog(JDialog parent, String title,
		PropertyEditorPanel PEPanel) throws HeadlessException
	{
		// Modal, so setVisible(true) blocks until OK, Cancel or closing hides the dialog. The
		// caller then reads getData.
		super(parent, title, true);

		this.propertyEditorPanel = PEPanel;

		// Adds the button panel to the dialog.
		createButtonPanel();

		// create a label displaying the editor message on top of the editor
		// panel.
		JLabel topLabel = new JLabel("Edit the value(s) in the Fields.");
		topLabel.setFont(new Font(topLabel.getFont().getName(), topLabel
			.getFont().getStyle(), topLabel.getFont().getSize() + 2));
		topLabel.setBorder(BorderFactory.createEtchedBorder());

		// make a border around the editor panel.
		this.propertyEditorPanel.setBorder(BorderFactory.createEtchedBorder());

		// preventing the dialog from automatically closing.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Closing the window is handled exactly like Cancel.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				canceled = true;
				setVisible(false);
			}
		});

		this.getContentPane().add(propertyEditorPanel, BorderLayout.CENTER);
		this.getContentPane().add(topLabel, BorderLayout.NORTH);

		// Sizes the dialog to the preferred sizes of its components.
		this.pack();
		// Centers the dialog on the screen.
		GUITools.centerJFrame(this);
	}


	/**
	 * Creates and Adds the <b>OK </b> and the <b> Cancel </b> Button with their
	 * appropriate Actions that sets the boolean that tells the appropriate
	 * methods that the edit was canceled.
	 */
	protected void createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");

		okButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// if the data provided is null, then not all required fields
				// were filled in. Show a warning with the editor's message.
				if(propertyEditorPanel.getData() == null)
				{
					JOptionPane.showMessageDialog(PropertyEditorDialog.this,
						propertyEditorPanel.getMessage(), propertyEditorPanel
							.getName(), JOptionPane.WARNING_MESSAGE);
					return;
				}

				// This is the only place canceled becomes false, and it is reached only with valid
				// panel data.
				canceled = false;
				setVisible(false);
			}
		});

		cancelButton.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				canceled = true;
				setVisible(false);
			}
		});

		// show the buttons on the dialog.
		buttonPanel.add(cancelButton);
		// Added after Cancel, so OK is on the right.
		buttonPanel.add(okButton);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Size the dialog after adding the buttons.
		this.setSize(propertyEditorPanel.getWidth() + buttonPanel.getWidth(),
			propertyEditorPanel.getHeight() + buttonPanel.getHeight());
	}


	/**
	 * Returns the Data this PropertyEditor holds.
	 */
	public Object getData()
	{
		// canceled starts as true, so any way of closing other than a valid OK yields null.
		if(canceled)
		{
			return null;
		}
		else
		{
			// Builds the result from the panel again at each call, so edits made after OK would
			// show up here.
			return propertyEditorPanel.getData();
		}
	}
}
