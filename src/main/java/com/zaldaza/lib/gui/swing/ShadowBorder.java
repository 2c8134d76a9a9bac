/*
 * Paints a rounded outline with a soft shadow inside it. paintBorder clips to a rounded rectangle,
 * draws a thick, translucent rounded stroke in the shadow colour onto an offscreen image filled
 * with the background colour, blurs that image with a Gaussian filter and paints it back. It then
 * restores the caller's transform and clip and draws a thin outline in the border colour. Insets
 * are fixed from the constructor, and shadowColor is only set by setShadow.
 */
package com.zaldaza.lib.gui.swing;

import com.jhlabs.image.GaussianFilter;
import com.zaldaza.lib.graphics.GraphicsUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

/**
 * A border with rounded corners and a drop shadow.
 */
public class ShadowBorder implements Border {
    protected Color color;
    protected Color shadowColor;

    public ShadowBorder(Color c, Insets i) {
        color = c;
        insets = i;
    }

    protected Color backgroundColor = Color.white;
    protected Insets insets;
    protected int cornerRadius = 4;
    protected int shadowRadius = 5;
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected float shadowOpacity = 0.5f;

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public void setShadow(int radius, float op, Color c) {
        shadowRadius = radius;
        shadowOpacity = op;
        shadowColor = c;
    }

    public void setBackground(Color c) {
        backgroundColor = c;
    }

    public void setShadowOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public Insets getBorderInsets(Component c) {
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        // Shrinks the area by one pixel on each side; it serves both as the clip for the shadow
        // and as the path of the final outline.
        RoundRectangle2D borderRect = new RoundRectangle2D.Float(x + 1, y + 1,
                width - 2, height - 2, cornerRadius, cornerRadius);

        Shape saveClip = g2d.getClip();
        AffineTransform saveTransform = g2d.getTransform();

        g2d.setClip(borderRect);

        // Pads the image by shadowRadius on each side, e.g. width 100 and radius 5 give 110.
        int imgWidth = width + shadowRadius * 2;
        int imgHeight = height + shadowRadius * 2;

        // Extends shadowRadius/2 beyond the bounds with integer division, e.g. radius 5 moves the
        // edge 2 out and widens it by 5, shifted by the shadow offset.
        RoundRectangle2D shadeRect = new RoundRectangle2D.Float(x - shadowRadius / 2 + offsetX, y - shadowRadius / 2 + offsetY,
                width + shadowRadius, height + shadowRadius, cornerRadius, cornerRadius);

        // The stroke is as wide as the shadow radius, so the shadow band straddles the path.
        BasicStroke stroke = new BasicStroke(shadowRadius);

        GraphicsUtil.ScreenGraphicsWrapper tmpImg = GraphicsUtil.createRasterImageForDisplay(g2d, imgWidth, imgHeight);

        Graphics2D tmpGraphics = tmpImg.getGraphics();

        tmpGraphics.setColor(backgroundColor);
        tmpGraphics.fillRect(0, 0, imgWidth, imgHeight);

        tmpGraphics.setStroke(stroke);
        tmpGraphics.setColor(shadowColor);
        // Set after the opaque background fill, so only the shadow stroke is translucent.
        tmpGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, shadowOpacity));
        tmpGraphics.draw(shadeRect);

        tmpGraphics.dispose();

        float scale = tmpImg.getScale();
        // Multiplies the blur radius by the image's scale so the blur matches the shadow radius on
        // screen.
        GaussianFilter shadowFilter = new GaussianFilter(shadowRadius * scale);
        GraphicsUtil.ScreenGraphicsWrapper tmpImg2 = tmpImg.filter(shadowFilter);

        // Changes the caller's transform, which is why the saved transform is put back before the
        // outline is drawn.
        tmpImg2.scaleInverse(g2d);
        GraphicsUtil.paintImage(g2d, tmpImg2);

        g2d.setTransform(saveTransform);
        // Restores the clip before drawing the outline, because the outline runs along the clip
        // edge and would otherwise be partly cut away.
        g2d.setClip(saveClip);

        g2d.setColor(color);
        g2d.setStroke(new BasicStroke(0.3f));
        g2d.draw(borderRect);
    }
}
