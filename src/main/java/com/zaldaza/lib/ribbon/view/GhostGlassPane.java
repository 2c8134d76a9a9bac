package com.zaldaza.lib.ribbon.view;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A see-through glass pane that paints a faded image of what is being dragged, centred on the
 * mouse.
 */
public class GhostGlassPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final float GHOST_ALPHA = 0.5f;

    private BufferedImage fImage;
    private Point fLocation = new Point(0, 0);

    public GhostGlassPane() {
        setOpaque(false);
    }

    public void setImage(BufferedImage image) {
        fImage = image;
    }

    /**
     * Moves the image to a point given in screen coordinates; the component, which must be
     * showing, converts it to this pane's coordinates.
     */
    public void setPointRelative(Point screenPoint, Component c) {
        Point p = new Point(screenPoint);
        SwingUtilities.convertPointFromScreen(p, c);
        fLocation = SwingUtilities.convertPoint(c, p, this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (fImage == null)
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, GHOST_ALPHA));
        g2.drawImage(fImage, fLocation.x - fImage.getWidth() / 2, fLocation.y - fImage.getHeight() / 2, null);
        g2.dispose();
    }
}
