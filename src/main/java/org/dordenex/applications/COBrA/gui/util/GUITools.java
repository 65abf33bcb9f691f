package org.dordenex.applications.COBrA.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JOptionPane;

/** Some utility methods for the graphical user interface of COBrA. */
public class GUITools {

    /** Centers a window in the actual screen. */
    public static void centerJFrame(Container gui) {
        // Example: an 800x600 window on a 1920x1080 screen is placed at (560, 240).
        Dimension dim = gui.getToolkit().getScreenSize();
        gui.setLocation((int) (dim.getWidth() / 2 - gui.getWidth()/ 2), (int) (dim.getHeight() / 2 - gui.getHeight() / 2));
     }

    /** Asks a yes/no question; true when the user answers yes. */
    public static boolean confirm(Component parent, String message, String title) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

}
