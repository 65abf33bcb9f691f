package org.dordenex.applications.COBrA.gui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * An icon that shows a text, used for relationship types that have no image of their own. The
 * text is drawn in colorText on a box filled with colorImg.
 */
public class TextIcon implements Icon {

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 10);

    String text;

    Color colorText;

    Color colorImg;

    int width;

    int height;

    public TextIcon(String text) {
        this(text, Color.black, Color.white);
    }

    public TextIcon(String text, Color colorText, Color colorImg) {
        this.text = text;
        this.colorText = colorText;
        this.colorImg = colorImg;
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        FontMetrics metrics = g.getFontMetrics(FONT);
        width = metrics.stringWidth(text) + 4;
        height = metrics.getHeight() + 2;
        g.dispose();
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(colorImg);
        g.fillRect(x, y, width - 1, height - 1);
        g.setColor(colorText);
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(FONT);
        g.drawString(text, x + 2, y + g.getFontMetrics().getAscent() + 1);
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
