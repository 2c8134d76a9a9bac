/*
 * Paints a filled triangle in the icon's color and rotates it to point up, down, left or right.
 * paintIcon builds an upward triangle inside the padded box. It rotates the graphics about the
 * icon's centre by the direction's angle, fills the triangle, and then restores the previous
 * transform.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

public class FJArrowColorIcon extends FJAbstractColorIcon {

    public enum Direction {
        /**
         * Angles are degrees of clockwise rotation from the upward-pointing triangle that
         * paintIcon builds.
         */
        UP(0), DOWN(180), LEFT(270), RIGHT(90);

        private int rotation;

        Direction(int rotation) {
            this.rotation = rotation;
        }

        public int getRotation() {
            return rotation;
        }
    }

    private Direction direction;

    /**
     * Inset of the triangle's base corners from the left and right edges.
     */
    private int xpadding = 1;
    /**
     * Inset of the apex from the top and of the base from the bottom.
     */
    private int ypadding = 3;

    public FJArrowColorIcon(Color color, Direction direction) {
        super(color);
        this.direction = direction;
    }

    public int getXPadding() {
        return xpadding;
    }

    public int getYPadding() {
        return ypadding;
    }

    public void setXPadding(int xpadding) {
        this.xpadding = xpadding;
    }

    public void setYPadding(int ypadding) {
        this.ypadding = ypadding;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        // Uses the inherited w and h. For a 10 by 10 icon at (0,0), the points are (1,7), (5,3)
        // and (9,7), which is a triangle pointing up.
        Point p1 = new Point(x + xpadding, y + h - ypadding);
        Point p2 = new Point(x + (w / 2), y + ypadding);
        Point p3 = new Point(x + w - xpadding, y + h - ypadding);
        int[] xs = {p1.x, p2.x, p3.x};
        int[] ys = {p1.y, p2.y, p3.y};
        Polygon triangle = new Polygon(xs, ys, xs.length);
        AffineTransform saveTransform = g2d.getTransform();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Rotating about the icon's centre keeps the turned triangle inside the same box.
        g2d.rotate(Math.toRadians(direction.getRotation()), x + (w / 2), y + (h / 2));
        g.setColor(color);
        g.fillPolygon(triangle);
        // Don't allow color NoFill to hide the arrow, just make it harder to see.
        if (color.equals(ColorUtil.kColorOfNoFill))
            g.drawPolygon(triangle);
        // Restores the saved transform so later painting on this Graphics is not rotated.
        g2d.setTransform(saveTransform);
    }
}
