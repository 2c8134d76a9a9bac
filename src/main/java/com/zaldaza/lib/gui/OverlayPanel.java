/*
 * Paints an optional overlay component over the panel's normal contents. The overlay is never
 * added as a child: paint draws it last, only while it is set and visible, stretched to the
 * panel's size and blended at overlayOpacity.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.panels.FJPanel;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A panel with another component painted over it with adjustable opacity
 */
public class OverlayPanel extends FJPanel {

    private float overlayOpacity = 1;
    private boolean overlayVisible;
    private Component overlayComponent;

    public OverlayPanel(JComponent content, Component overlayComponent) {
        if (content != null) {
            add(content);
            // The content is made non-opaque so it does not paint its own background over the
            // panel's.
            content.setOpaque(false);
        }
        this.overlayComponent = overlayComponent;
    }

    public void setOverlayOpacity(double o) {
        overlayOpacity = (float) o;
    }

    public Component getOverlayComponent() {
        return overlayComponent;
    }

    public void setOverlayComponent(Component c) {
        overlayComponent = c;
    }

    public void setOverlayVisible(boolean b) {
        overlayVisible = b;
        repaint();
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (overlayComponent != null && isOverlayVisible()) {
            Graphics2D g2d = (Graphics2D) g;
            paintOverlay(g2d);
        }
    }

    protected void paintOverlay(Graphics2D g2d) {
        overlayComponent.setSize(getSize());
        Composite saveComposite = g2d.getComposite();
        // Blending is skipped at full opacity; other values such as 0.5 paint the overlay at half
        // strength and must lie between 0 and 1, or AlphaComposite.getInstance throws. The saved
        // composite is restored afterwards so later painting is not blended.
        if (overlayOpacity != 1) g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, overlayOpacity));
        overlayComponent.paint(g2d);
        g2d.setComposite(saveComposite);
    }
}
