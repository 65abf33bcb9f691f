/*
 * Shows a PropertyEditorPanel in a modal dialog, with an instruction label above it and OK and
 * Cancel buttons below. The canceled flag starts true and is cleared only when OK is pressed and
 * the panel's getMessage returns an empty string; Cancel and closing the window set it back to
 * true. Callers read the result with getData after the dialog hides, which gives null after a
 * cancel and otherwise the panel's data.
 */
package org.dordenex.applications.COBrA.gui.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.gui.util.GUITools;

public class PropertyEditorDialog extends JDialog {

	PropertyEditorPanel editorPanel;

	/**
	 * True unless the last close came from an accepted OK.
	 */
	boolean canceled = true;

	public PropertyEditorDialog(JDialog parent, String title,
			PropertyEditorPanel editorPanel) throws HeadlessException {
		super(parent, title, true);
		this.editorPanel = editorPanel;
		createButtonPanel();

		JLabel label = new JLabel("Edit the value(s) in the Fields.");
		label.setFont(new Font(label.getFont().getName(), label.getFont()
				.getStyle(), label.getFont().getSize() + 2));

		label.setBorder(BorderFactory.createEtchedBorder());
		this.editorPanel.setBorder(BorderFactory.createEtchedBorder());
		// Closing is routed through the listener below, so the window's close box counts as a
		// cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				canceled = true;
				setVisible(false);
			}
		});
		getContentPane().add(this.editorPanel, BorderLayout.CENTER);
		getContentPane().add(label, BorderLayout.NORTH);

		pack();
		// Centering runs after pack so that it uses the packed size.
		GUITools.centerJFrame(this);
	}

	protected void createButtonPanel() {

		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				// A non-empty message keeps the dialog open and shows that message instead.
				if (editorPanel.getMessage().equals("")) {
					canceled = false;
					setVisible(false);
				} else
					new JOptionPane().showMessageDialog(null, editorPanel
							.getMessage());
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				canceled = true;
				setVisible(false);
			}
		});

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setSize(editorPanel.getWidth() + buttonPanel.getWidth(), editorPanel
				.getHeight()
				+ buttonPanel.getHeight());

	}

	public Object getData() {
		if (canceled)
			return null;
		return editorPanel.getData();
	}

}
