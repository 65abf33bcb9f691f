/*
 * Builds a modal About dialog over the given parent frame, with the program icon on the left, a
 * bold heading and a plain description stacked in the centre, and an OK button at the bottom. The
 * constructor only assembles and sizes the dialog, and the caller decides when to show it. Because
 * OK hides the dialog rather than disposing of it, the same instance can be shown again.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.dordenex.applications.COBrA.gui.util.GUITools;
import org.dordenex.applications.COBrA.util.Resources;

/**
 *  The About Box for COBrA.
 */
public class AboutBox extends JDialog {
	
	/**
	 * Version text placed on the second line of the heading, taken unchanged from the constructor
	 * argument.
	 */
	String versionNo;
	
	public AboutBox (Frame parent, String versionNo) {
		super(parent, "About COBrA", true);
		this.versionNo = versionNo;
		
		JLabel iconLabel = new JLabel(Resources.getCOBrAIcon());
		JPanel iconPanel = new JPanel();
        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
        EmptyBorder eb = new EmptyBorder(5, 5, 5, 5);
        // The outer lowered bevel frames the icon, and the inner empty border keeps 5 pixels
        // between the bevel and the image.
        iconLabel.setBorder(new CompoundBorder(bb, eb));
		iconPanel.add(iconLabel);
		getContentPane().add(iconPanel, BorderLayout.WEST);
		
		// The heading holds three rows split by newlines, and the version string is inserted into
		// the middle row.
		String text = "A Concept Ontology Browser for Anatomy\nVersion "+this.versionNo+"\n"+"Jane Doe, John Roe 2003";
		JTextArea boldArea = new JTextArea(text);
		boldArea.setBorder(new EmptyBorder(5,10,5,10));
		boldArea.setFont(new Font("Helvetica", Font.BOLD, 12));
		boldArea.setEditable(false);
		// Matching the dialog background and disabling editing makes the text area look like a
		// multi-line label.
		boldArea.setBackground(getBackground());
		
		JPanel textPanel = new JPanel();
		// A vertical BoxLayout puts the bold heading above the description inside the centre
		// region.
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.add(boldArea);
		
		JTextArea area = new JTextArea("A tool for browsing and editing two ontologies,\n" +
				"and making mappings between them. COBrA assists \n" +
				"Biologists to record analogies/homologies between\n" +
				"tissues in two different ontologies. As COBrA supports \n" +
				"Gene Ontology formats it is generally applicable to \n" +
				" the editing, comparison and analysis of\n" +
				"Biological Ontologies.");
        
        area.setBorder(new EmptyBorder(5, 10, 5, 10));
        area.setFont(new Font("Arial", Font.PLAIN, 12));
        area.setEditable(false);
		area.setBackground(getBackground());
        textPanel.add(area);
		getContentPane().add(textPanel, BorderLayout.CENTER);
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Hiding a modal dialog also returns control to the code that made it visible.
				setVisible(false);
			}
        });
        JPanel bottomPanel = new JPanel();
        bottomPanel.add(okButton);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		
		GUITools.centerJFrame(this);
		// pack sizes the dialog to the preferred sizes of the three regions, and resizing is then
		// turned off so that packed layout stays fixed.
		pack();
		setResizable(false);
	}
	
}
