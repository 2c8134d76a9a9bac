/*
 * Paints the icon's color as a circle or ellipse sized to the inherited w and h, either filled or
 * as an outline only.
 */
package com.zaldaza.lib.ribbon.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A custom icon representing a basic color.
 */
public class FJCircleColorIcon extends FJAbstractColorIcon {

    private boolean filled;

    public FJCircleColorIcon(Color color, boolean filled) {
        super(color);
        this.filled = filled;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        // The w - 1 and h - 1 sizes keep the outline within a w by h pixel area, because the right
        // and bottom edges are drawn at x + w - 1 and y + h - 1.
        if (filled)
            g.fillOval(x, y, w - 1, h - 1);
        else
            g.drawOval(x, y, w - 1, h - 1);
    }
}
