package org.dordenex.applications.COBrA.gui.nodebasedview;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dordenex.applications.COBrA.util.StringVector;

/**A panel to display a list of strings. Meant for use by NodeBasedView */
public class StringValuesPanel extends JPanel {
  /** The panel displaying the values. */
  protected JPanel valuePanel;
  /** The values for this panel. */
  protected StringVector values;

  /**
   * values stays null until setValues is called.
   */
  public StringValuesPanel(String name) {
    super(new BorderLayout());
    setBorder(BorderFactory.createEtchedBorder());
    valuePanel = new JPanel();
    valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
    JLabel label = new JLabel(name);
    // The heading is three points larger than the default label font.
    label.setFont(new Font(label.getFont().getName(), label.getFont().getStyle(), label.getFont().getSize()+3));
    add(label, BorderLayout.NORTH);
    add(valuePanel, BorderLayout.CENTER);
  }

  /** Creates a new panel displaying the given values.*/
  public StringValuesPanel(StringVector values, String name) {
    this(name);
    setValues(values);
  }

  /** Sets the values to display */
  public void setValues(StringVector values) {
    this.values = values;
    createValuesPanel();
  }

  /** Puts the values in the panel */
  protected void createValuesPanel() {
    // Every call drops all labels and adds one label per string, in vector order.
    valuePanel.removeAll();
    for (int i=0; i<values.size(); i++) {
      valuePanel.add(new JLabel(values.getString(i)));
    }
    valuePanel.validate();
  }
}
