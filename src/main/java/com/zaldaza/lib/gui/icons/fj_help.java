package com.zaldaza.lib.gui.icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Blank placeholder for the fj_help icon, whose artwork is not in the tree: it has the members of
 * edit_cut, a 128 by 128 box scaled to the size setDimension last set, and paint draws nothing.
 */
public class fj_help implements ResizableIcon {

    public fj_help() {
        super();
    }

    public static void paint(Graphics2D g) {
    }

    public static int getOrigX() {
        return 0;
    }

    public static int getOrigY() {
        return 0;
    }

    public static int getOrigWidth() {
        return 128;
    }

    public static int getOrigHeight() {
        return 128;
    }

    int width = (int) getOrigWidth();
    int height = (int) getOrigHeight();

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public void setDimension(Dimension newDimension) {
        width = newDimension.width;
        height = newDimension.height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.translate(x, y);
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        double coef = Math.min(coef1, coef2);
        g2d.scale(coef, coef);
        g2d.translate(-getOrigX(), -getOrigY());
        paint(g2d);
        g2d.dispose();
    }
}
