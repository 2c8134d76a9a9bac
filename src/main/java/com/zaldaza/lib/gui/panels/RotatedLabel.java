/*
 * Draws a label's text turned 90 degrees counter-clockwise so that it reads from bottom to top, by
 * rotating the graphics transform around a single drawString call.
 */
package com.zaldaza.lib.gui.panels;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.SwingConstants;

public class RotatedLabel extends FJLabel {
    private static final long serialVersionUID = 1L;

    public RotatedLabel(String s) {
        super(s);

        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Shape clipsave = g2.getClip();
        AffineTransform transform = g2.getTransform();
        String text = this.getText();

        // Empty or null text paints nothing at all, not even the label's background.
        if ((text == null) || (text.length() == 0))
            return;

        // determine the size of the text
        FontMetrics fm = g2.getFontMetrics();
        // The text width sets how far down the drawing starts, so longer text begins lower; 20
        // pixels is used when no metrics are available.
        int width = (fm == null) ? 20 : fm.stringWidth(text);

        // translate coordinates so the text is drawn rotated by -90 degrees
        g2.translate(0, width + 50);

        g2.rotate(Math.toRadians(-90));
        g2.translate(-80, 0);
        g2.setClip(null);
        // Traced through the transforms, the baseline starts at x 10, y width + 100, and the text
        // runs upward to y 100. The original transform and clip are then restored.
        g2.drawString(text, 30, 10);
        g2.setTransform(transform);
        g2.setClip(clipsave);
    }
}
