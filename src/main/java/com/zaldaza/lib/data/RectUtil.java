/*
 * Geometry helpers for AWT rectangles: an overlap test that counts shared edges, a border hit test
 * with a pixel tolerance, and the integer bounds of a rectangle after rotation.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.numeric.MathUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class RectUtil
{

    public static boolean rectsIntersect(Rectangle r1, Rectangle r2)
    {
        if (r1.getX() > (r2.getX() + r2.getWidth())) {
            return false;
        }
        if (r2.getX() > (r1.getX() + r1.getWidth())) {
            return false;
        }
        if (r1.getY() > (r2.getY() + r2.getHeight())) {
            return false;
        }
        if (r2.getY() > (r1.getY() + r1.getHeight())) {
            return false;
        }
        // Touching edges count as intersecting: (0,0,10,10) and (10,0,5,5) return true because 10
        // > 10 fails.
        return true;
    }

    public static boolean pointOnBorder(Point inPt, Rectangle r, int err)
    {
        if (Math.abs(r.x - inPt.x) < err || Math.abs(r.x + r.width - inPt.x) < err) {
            // Near a left or right edge the answer rests on y alone, without trying the top and
            // bottom edges; e.g. with err 3, (0,0,10,10) accepts (1, 5).
            return (MathUtil.inRange(inPt.y, r.y - err, r.y + r.height + err));
        }
        if (Math.abs(r.y - inPt.y) < err || Math.abs(r.y + r.height - inPt.y) < err) {
            return (MathUtil.inRange(inPt.x, r.x - err, r.x + r.width + err));
        }
        return false;
    }

    public static Rectangle rotateAboutCenter(Rectangle r, double theta, int xOffset, int yOffset)
    {
        // the rotation center is the rectangle's center shifted back by the offsets
        Shape s = AffineTransform.getRotateInstance(theta, r.getCenterX() - xOffset,
                                r.getCenterY() - yOffset).createTransformedShape(r);
        return s.getBounds();
    }

}
