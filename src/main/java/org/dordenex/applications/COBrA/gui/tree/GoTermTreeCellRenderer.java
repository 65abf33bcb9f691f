package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class is responsible for the renderization
 * of a TreeNode in the <code>GoTermTree</code>.
 */
public final class GoTermTreeCellRenderer
    extends JLabel implements TreeCellRenderer {

  /**
   * Kept from the last render call so getFont can fall back to the tree's font.
   */
  private JTree tree;

  private boolean selected;
  /**
   * Static, so all renderer instances share these colours.
   */
  private static Color treeBackgroundSelectionColor = Color.blue.darker();
  private static Color treeBackgroundNonSelectionColor = Color.white;
  private static Color treeTextSelectionColor = Color.white;
  private static Color treeTextNonSelectionColor = Color.black;

  /**
   * Constructs the renderer which leads with
   * the rendering of <code>GoTermNode</code>s.
   */
  public GoTermTreeCellRenderer() {
    super();
    setHorizontalAlignment(LEFT);
  }

  public void setFont(Font font) {
    // A look-and-feel default font is replaced by null, so getFont falls back to the tree's font.
    if (font instanceof FontUIResource) {
      font = null;
    }
    super.setFont(font);
  }

  public Font getFont() {
    Font font = super.getFont();

    // Falls back to the tree's font
    if (font == null && tree != null) {
      font = tree.getFont();
    }
    return font;
  }

  /**
   * Implements the rendering of the desired nodes
   * in the tree. 
   * @return the tree rendered component 
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
    // Every value rendered must be a GoTermNode, or this cast throws.
    GoTermNode node = (GoTermNode) value;

    // One instance stamps every row. Each call resets text, colour, icon and the selected state
    // read by paint.
    this.tree = tree;

    setText(node.toString());

    setForeground(sel ? treeTextSelectionColor : treeTextNonSelectionColor);

    // Rows are always drawn enabled, whatever the tree's state.
    setEnabled(true);
    setIcon(node.getIcon());
    setComponentOrientation(tree.getComponentOrientation());
    selected = sel;

    return this;
  }

  /**
   * Painting of the selected node in the tree.
   */
  public void paint(Graphics g) {
    int imageOffset = -1;
    Icon currentI = getIcon();

    // The background starts after the icon so the icon is not highlighted. Example: icon 16, gap 4
    // gives 16 + 3 = 19. The max keeps a gap of 0 from going negative.
    imageOffset = getLabelStart();

    g.setColor(selected ? treeBackgroundSelectionColor : treeBackgroundNonSelectionColor);
    if (getComponentOrientation().isLeftToRight()) {
      g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight());
    }
    else {
      // In right-to-left layout the icon is on the right, so filling starts at 0.
      g.fillRect(0, 0, getWidth() - 1 - imageOffset, getHeight());
    }

    super.paint(g);
  }

  private int getLabelStart() {
    Icon currentI = getIcon();
    if (currentI != null && getText() != null) {
      return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
    }
    return 0;
  }

  // Overridden for performance reasons; does nothing.
  public void validate() {}

  // Overridden for performance reasons; does nothing.
  public void revalidate() {}

  // Overridden for performance reasons; does nothing.
  public void repaint(long tm, int x, int y, int width, int height) {}

  // Overridden for performance reasons; does nothing.
  public void repaint(Rectangle r) {}

  // Overridden for performance reasons; only changes of the text are fired.
  protected void firePropertyChange(String propertyName, Object oldValue,
                                    Object newValue) {

    if (propertyName == "text") {
      super.firePropertyChange(propertyName, oldValue, newValue);
    }
  }

  public Dimension getPreferredSize() {
    Dimension retDimension = super.getPreferredSize();
    if (retDimension != null) {
      // Adds 3 pixels of width. Example: 100 becomes 103.
      retDimension = new Dimension(retDimension.width + 3,
                                   retDimension.height);
    }
    return retDimension;
  }

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, byte oldValue,
                                 byte newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, char oldValue,
                                 char newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, short oldValue,
                                 short newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, int oldValue,
                                 int newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, long oldValue,
                                 long newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, float oldValue,
                                 float newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName,
                                 double oldValue, double newValue) {}

  // Overridden for performance reasons; does nothing.
  public void firePropertyChange(String propertyName, boolean oldValue,
                                 boolean newValue) {}

}
