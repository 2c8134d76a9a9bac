/*
 * Draws one fixed 120-by-120 vector picture with Java2D: four pastel quadrants split by a red
 * cross, a dark square frame, and a rounded white bar across the top that holds glyph shapes and a
 * small downward triangle. The static paint method does all the drawing in design units, on top of
 * whatever transform and alpha the Graphics2D already carries. paintIcon runs it on a private copy
 * of the graphics with antialiasing on, moved to the requested corner and scaled uniformly so the
 * design fits the size last given to setDimension. The only mutable state is each instance's width
 * and height; paint keeps nothing between calls.
 */
package com.zaldaza.lib.gui.icons;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Instances hold only a target size, while the drawing itself is static and shared by all of them,
 * so resizing one instance never affects another.
 */
public class merge_gates_auto implements ResizableIcon {

    /**
     * Draws with coordinates in the 0..120 design space, so any scaling must already be on g. On
     * return the transform is back to its entry value, but the composite, paint and stroke are
     * left as last set here, which is why paintIcon calls it on a copy it then disposes.
     */
    public static void paint(Graphics2D g) {
        // These three locals are reused for every element below; each element sets all the ones it
        // needs before drawing.
        Shape shape = null;
        Paint paint = null;
        Stroke stroke = null;

        // Full opacity is the default when the incoming composite gives no alpha to inherit.
        float origAlpha = 1.0f;
        // Inherit the alpha of an existing SRC_OVER composite
        Composite origComposite = g.getComposite();
        // Only an AlphaComposite can supply an alpha, and only its SRC_OVER rule is honoured; any
        // other composite, or another rule such as SRC, keeps 1.0 and is then replaced by SRC_OVER
        // at that opacity.
        if (origComposite instanceof AlphaComposite) {
            AlphaComposite origAlphaComposite =
                    (AlphaComposite) origComposite;
            if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                // Example: an incoming SRC_OVER composite with alpha 0.5 makes every element below
                // draw at 0.5 * 1.0 = 0.5, so the whole icon fades evenly.
                origAlpha = origAlphaComposite.getAlpha();
            }
        }

        // The entry transform is saved here and restored at the very end, so the caller's
        // transform survives the nested pushes below.
        AffineTransform defaultTransform__0 = g.getTransform();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__1 = g.getTransform();
        // Each pushed transform in this method is the identity (a translation of -0.0 equals 0.0),
        // so coordinates are used exactly as written; the nesting only sets the save-and-restore
        // order.
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                -0.0f,
                -0.0f));
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__2 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__3 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Top-left quadrant fill, from (3.85, 3.9) to (60.19, 60.66). It reaches slightly past the
        // centre lines at x 60 and y 60, and the red cross drawn later covers that seam.
        paint = new Color(240, 186, 166, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(60.19, 3.9);
        ((GeneralPath) shape).lineTo(3.84998, 3.9);
        ((GeneralPath) shape).lineTo(3.84998, 60.66);
        ((GeneralPath) shape).lineTo(60.19, 60.66);
        ((GeneralPath) shape).lineTo(60.19, 3.9);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__3);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__4 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Top-right quadrant fill, from x 59.96 to 116.2 and y 4.07 to 60.0, overlapping the
        // top-left fill by about 0.23 units along the centre line.
        paint = new Color(254, 247, 225, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(116.2, 4.07);
        ((GeneralPath) shape).lineTo(59.96, 4.07);
        ((GeneralPath) shape).lineTo(59.96, 60.0);
        ((GeneralPath) shape).lineTo(116.2, 60.0);
        ((GeneralPath) shape).lineTo(116.2, 4.07);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__4);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__5 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Bottom-right quadrant fill, spanning x 59.96..116.07 and y 60.0..116.11.
        paint = new Color(197, 218, 223, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(116.07, 60.0);
        ((GeneralPath) shape).lineTo(59.96, 60.0);
        ((GeneralPath) shape).lineTo(59.96, 116.11);
        ((GeneralPath) shape).lineTo(116.07, 116.11);
        ((GeneralPath) shape).lineTo(116.07, 60.0);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__5);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__6 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Bottom-left quadrant fill, spanning x 3.8..59.95 and y 60.0..116.15, completing the
        // four-colour grid under the cross.
        paint = new Color(137, 179, 187, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(59.95, 60.0);
        ((GeneralPath) shape).lineTo(3.79999, 60.0);
        ((GeneralPath) shape).lineTo(3.79999, 116.15);
        ((GeneralPath) shape).lineTo(59.95, 116.15);
        ((GeneralPath) shape).lineTo(59.95, 60.0);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__6);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__7 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Vertical red line at x 60.31 from y 5 to 115. The cap code 2 is BasicStroke.CAP_SQUARE
        // and join 0 is JOIN_MITER; square caps extend each end by half the 1.91 width, about
        // 0.955, so the line spans roughly 4.05 to 115.96 and meets the frame's inner edge at 4
        // and 116.
        paint = new Color(221, 99, 69, 255);
        stroke = new BasicStroke(1.91f, 2, 0, 10.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(60.31, 5.0);
        ((GeneralPath) shape).lineTo(60.31, 115.0);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(defaultTransform__7);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__8 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Horizontal red line at y 60 with the same square-capped stroke, so it likewise stretches
        // about 0.955 past x 5 and x 115 to touch the frame.
        paint = new Color(221, 99, 69, 255);
        stroke = new BasicStroke(1.91f, 2, 0, 10.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(115.0, 60.0);
        ((GeneralPath) shape).lineTo(5.0, 60.0);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(defaultTransform__8);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__9 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // The frame is one path with two closed squares: the inner one (4..116) runs clockwise on
        // screen and the outer one (0..120) counter-clockwise. GeneralPath's default non-zero
        // winding rule gives a point like (60, 60) windings +1 and -1, total 0, so it stays
        // unfilled, while (2, 60) lies only inside the outer square and is filled, leaving a
        // 4-unit border. Reversing either square would fill the whole icon.
        paint = new Color(21, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(116.0, 4.0);
        ((GeneralPath) shape).lineTo(116.0, 116.0);
        ((GeneralPath) shape).lineTo(4.0, 116.0);
        ((GeneralPath) shape).lineTo(4.0, 4.0);
        ((GeneralPath) shape).lineTo(116.0, 4.0);
        ((GeneralPath) shape).closePath();
        ((GeneralPath) shape).moveTo(120.0, 0.0);
        ((GeneralPath) shape).lineTo(0.0, 0.0);
        ((GeneralPath) shape).lineTo(0.0, 120.0);
        ((GeneralPath) shape).lineTo(120.0, 120.0);
        ((GeneralPath) shape).lineTo(120.0, 0.0);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__9);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__10 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Rounded white bar from (10, 15.47) to (110, 35.47) with 4-unit corners. Each corner
        // curve puts its control points 2.2091 from the corner point (for example 14 - 11.7909),
        // which is 0.5523 times the radius, the usual cubic approximation of a quarter circle.
        paint = new Color(255, 255, 255, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(106.0, 15.47);
        ((GeneralPath) shape).lineTo(14.0, 15.47);
        ((GeneralPath) shape).curveTo(11.7909, 15.47, 10.0, 17.2609, 10.0, 19.47);
        ((GeneralPath) shape).lineTo(10.0, 31.47);
        ((GeneralPath) shape).curveTo(10.0, 33.6791, 11.7909, 35.47, 14.0, 35.47);
        ((GeneralPath) shape).lineTo(106.0, 35.47);
        ((GeneralPath) shape).curveTo(108.209, 35.47, 110.0, 33.6791, 110.0, 31.47);
        ((GeneralPath) shape).lineTo(110.0, 19.47);
        ((GeneralPath) shape).curveTo(110.0, 17.2609, 108.209, 15.47, 106.0, 15.47);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        // The fill comes before the outline so the outline's edge stays visible on top of it.
        g.fill(shape);

        // Same bar outline stroked with width 1.0, butt caps (0) and miter joins (0). The stroke
        // is centred on the path, so 0.5 units of it fall outside the white fill.
        paint = new Color(23, 104, 119, 255);
        stroke = new BasicStroke(1.0f, 0, 0, 10.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(106.0, 15.47);
        ((GeneralPath) shape).lineTo(14.0, 15.47);
        ((GeneralPath) shape).curveTo(11.7909, 15.47, 10.0, 17.2609, 10.0, 19.47);
        ((GeneralPath) shape).lineTo(10.0, 31.47);
        ((GeneralPath) shape).curveTo(10.0, 33.6791, 11.7909, 35.47, 14.0, 35.47);
        ((GeneralPath) shape).lineTo(106.0, 35.47);
        ((GeneralPath) shape).curveTo(108.209, 35.47, 110.0, 33.6791, 110.0, 31.47);
        ((GeneralPath) shape).lineTo(110.0, 19.47);
        ((GeneralPath) shape).curveTo(110.0, 17.2609, 108.209, 15.47, 106.0, 15.47);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        // Both the fill and the outline of the bar share this one pushed transform and are
        // restored together here.
        g.setTransform(defaultTransform__10);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__11 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Small downward-pointing triangle near the right end of the bar, base along y 21.52 from
        // x 88.89 to 102.61 and tip near (95.75, 29.44); the short curves round off its three
        // corners.
        paint = new Color(23, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(95.9, 29.35);
        ((GeneralPath) shape).lineTo(102.76, 21.85);
        ((GeneralPath) shape).curveTo(102.88, 21.72, 102.79, 21.52, 102.61, 21.52);
        ((GeneralPath) shape).lineTo(88.89, 21.52);
        ((GeneralPath) shape).curveTo(88.72, 21.52, 88.63, 21.73, 88.74, 21.85);
        ((GeneralPath) shape).lineTo(95.6, 29.35);
        ((GeneralPath) shape).curveTo(95.68, 29.44, 95.82, 29.44, 95.9, 29.35);
        ((GeneralPath) shape).lineTo(95.9, 29.35);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__11);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__12 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Glyph shape inside the bar, a single closed outline spanning roughly x 19.6..27.24 and y
        // 19.93..30.17, filled in the dark teal colour used for every bar element.
        paint = new Color(23, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(25.19, 27.42);
        ((GeneralPath) shape).curveTo(25.19, 27.03, 25.05, 26.73, 24.78, 26.53);
        ((GeneralPath) shape).curveTo(24.51, 26.33, 24.01, 26.1, 23.3, 25.87);
        ((GeneralPath) shape).curveTo(22.59, 25.64, 22.03, 25.41, 21.61, 25.19);
        ((GeneralPath) shape).curveTo(20.48, 24.58, 19.91, 23.76, 19.91, 22.72);
        ((GeneralPath) shape).curveTo(19.91, 22.18, 20.06, 21.7, 20.37, 21.28);
        ((GeneralPath) shape).curveTo(20.67, 20.86, 21.11, 20.53, 21.67, 20.29);
        ((GeneralPath) shape).curveTo(22.24, 20.05, 22.88, 19.93, 23.58, 19.93);
        ((GeneralPath) shape).curveTo(24.28, 19.93, 24.92, 20.06, 25.48, 20.32);
        ((GeneralPath) shape).curveTo(26.04, 20.58, 26.47, 20.94, 26.78, 21.41);
        ((GeneralPath) shape).curveTo(27.09, 21.88, 27.24, 22.41, 27.24, 23.01);
        ((GeneralPath) shape).lineTo(25.19, 23.01);
        ((GeneralPath) shape).curveTo(25.19, 22.55, 25.05, 22.2, 24.76, 21.95);
        ((GeneralPath) shape).curveTo(24.47, 21.7, 24.07, 21.57, 23.55, 21.57);
        ((GeneralPath) shape).curveTo(23.03, 21.57, 22.66, 21.68, 22.38, 21.89);
        ((GeneralPath) shape).curveTo(22.1, 22.1, 21.96, 22.38, 21.96, 22.73);
        ((GeneralPath) shape).curveTo(21.96, 23.05, 22.12, 23.32, 22.45, 23.54);
        ((GeneralPath) shape).curveTo(22.78, 23.76, 23.26, 23.96, 23.89, 24.16);
        ((GeneralPath) shape).curveTo(25.06, 24.51, 25.91, 24.95, 26.44, 25.47);
        ((GeneralPath) shape).curveTo(26.97, 25.99, 27.24, 26.64, 27.24, 27.41);
        ((GeneralPath) shape).curveTo(27.24, 28.27, 26.91, 28.95, 26.26, 29.44);
        ((GeneralPath) shape).curveTo(25.61, 29.93, 24.73, 30.17, 23.63, 30.17);
        ((GeneralPath) shape).curveTo(22.86, 30.17, 22.17, 30.03, 21.54, 29.75);
        ((GeneralPath) shape).curveTo(20.91, 29.47, 20.43, 29.08, 20.1, 28.6);
        ((GeneralPath) shape).curveTo(19.77, 28.11, 19.6, 27.55, 19.6, 26.9);
        ((GeneralPath) shape).lineTo(21.66, 26.9);
        ((GeneralPath) shape).curveTo(21.66, 28.0, 22.32, 28.55, 23.63, 28.55);
        ((GeneralPath) shape).curveTo(24.12, 28.55, 24.5, 28.45, 24.77, 28.25);
        ((GeneralPath) shape).curveTo(25.04, 28.05, 25.18, 27.78, 25.18, 27.42);
        ((GeneralPath) shape).lineTo(25.19, 27.42);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__12);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__13 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // The same outline as the previous glyph shifted right by 8.61 units (for example 19.91 +
        // 8.61 = 28.52), so a change to one copy has to be repeated in the other to keep them
        // matching.
        paint = new Color(23, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(33.8, 27.42);
        ((GeneralPath) shape).curveTo(33.8, 27.03, 33.66, 26.73, 33.39, 26.53);
        ((GeneralPath) shape).curveTo(33.12, 26.33, 32.62, 26.1, 31.91, 25.87);
        ((GeneralPath) shape).curveTo(31.2, 25.64, 30.64, 25.41, 30.22, 25.19);
        ((GeneralPath) shape).curveTo(29.09, 24.58, 28.52, 23.76, 28.52, 22.72);
        ((GeneralPath) shape).curveTo(28.52, 22.18, 28.67, 21.7, 28.98, 21.28);
        ((GeneralPath) shape).curveTo(29.28, 20.86, 29.72, 20.53, 30.28, 20.29);
        ((GeneralPath) shape).curveTo(30.85, 20.05, 31.49, 19.93, 32.19, 19.93);
        ((GeneralPath) shape).curveTo(32.89, 19.93, 33.53, 20.06, 34.09, 20.32);
        ((GeneralPath) shape).curveTo(34.65, 20.58, 35.08, 20.94, 35.39, 21.41);
        ((GeneralPath) shape).curveTo(35.7, 21.88, 35.85, 22.41, 35.85, 23.01);
        ((GeneralPath) shape).lineTo(33.8, 23.01);
        ((GeneralPath) shape).curveTo(33.8, 22.55, 33.66, 22.2, 33.37, 21.95);
        ((GeneralPath) shape).curveTo(33.08, 21.7, 32.68, 21.57, 32.16, 21.57);
        ((GeneralPath) shape).curveTo(31.64, 21.57, 31.27, 21.68, 30.99, 21.89);
        ((GeneralPath) shape).curveTo(30.71, 22.1, 30.57, 22.38, 30.57, 22.73);
        ((GeneralPath) shape).curveTo(30.57, 23.05, 30.73, 23.32, 31.06, 23.54);
        ((GeneralPath) shape).curveTo(31.39, 23.76, 31.87, 23.96, 32.5, 24.16);
        ((GeneralPath) shape).curveTo(33.67, 24.51, 34.52, 24.95, 35.05, 25.47);
        ((GeneralPath) shape).curveTo(35.58, 25.99, 35.85, 26.64, 35.85, 27.41);
        ((GeneralPath) shape).curveTo(35.85, 28.27, 35.52, 28.95, 34.87, 29.44);
        ((GeneralPath) shape).curveTo(34.22, 29.93, 33.34, 30.17, 32.24, 30.17);
        ((GeneralPath) shape).curveTo(31.47, 30.17, 30.78, 30.03, 30.15, 29.75);
        ((GeneralPath) shape).curveTo(29.52, 29.47, 29.04, 29.08, 28.71, 28.6);
        ((GeneralPath) shape).curveTo(28.38, 28.11, 28.21, 27.55, 28.21, 26.9);
        ((GeneralPath) shape).lineTo(30.27, 26.9);
        ((GeneralPath) shape).curveTo(30.27, 28.0, 30.93, 28.55, 32.24, 28.55);
        ((GeneralPath) shape).curveTo(32.73, 28.55, 33.11, 28.45, 33.38, 28.25);
        ((GeneralPath) shape).curveTo(33.65, 28.05, 33.79, 27.78, 33.79, 27.42);
        ((GeneralPath) shape).lineTo(33.8, 27.42);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__13);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__14 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Another glyph shape, spanning about x 36.94..45.08 and the same 19.9..30.2 height as its
        // neighbours so the row reads as one baseline.
        paint = new Color(23, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(45.06, 26.72);
        ((GeneralPath) shape).curveTo(44.98, 27.79, 44.59, 28.63, 43.87, 29.25);
        ((GeneralPath) shape).curveTo(43.16, 29.87, 42.22, 30.17, 41.05, 30.17);
        ((GeneralPath) shape).curveTo(39.77, 30.17, 38.77, 29.74, 38.04, 28.88);
        ((GeneralPath) shape).curveTo(37.31, 28.02, 36.94, 26.84, 36.94, 25.34);
        ((GeneralPath) shape).lineTo(36.94, 24.73);
        ((GeneralPath) shape).curveTo(36.94, 23.77, 37.11, 22.93, 37.45, 22.2);
        ((GeneralPath) shape).curveTo(37.79, 21.47, 38.27, 20.91, 38.9, 20.52);
        ((GeneralPath) shape).curveTo(39.53, 20.13, 40.26, 19.94, 41.08, 19.94);
        ((GeneralPath) shape).curveTo(42.23, 19.94, 43.15, 20.25, 43.86, 20.86);
        ((GeneralPath) shape).curveTo(44.57, 21.47, 44.97, 22.34, 45.08, 23.45);
        ((GeneralPath) shape).lineTo(43.03, 23.45);
        ((GeneralPath) shape).curveTo(42.98, 22.81, 42.8, 22.34, 42.49, 22.05);
        ((GeneralPath) shape).curveTo(42.18, 21.76, 41.71, 21.62, 41.08, 21.62);
        ((GeneralPath) shape).curveTo(40.4, 21.62, 39.88, 21.86, 39.55, 22.35);
        ((GeneralPath) shape).curveTo(39.21, 22.84, 39.04, 23.6, 39.03, 24.63);
        ((GeneralPath) shape).lineTo(39.03, 25.38);
        ((GeneralPath) shape).curveTo(39.03, 26.46, 39.19, 27.24, 39.52, 27.74);
        ((GeneralPath) shape).curveTo(39.85, 28.24, 40.36, 28.48, 41.06, 28.48);
        ((GeneralPath) shape).curveTo(41.69, 28.48, 42.17, 28.34, 42.48, 28.05);
        ((GeneralPath) shape).curveTo(42.79, 27.76, 42.97, 27.31, 43.02, 26.71);
        ((GeneralPath) shape).lineTo(45.07, 26.71);
        ((GeneralPath) shape).lineTo(45.06, 26.72);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__14);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__15 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Short horizontal bar 3.85 units wide and 1.59 units tall (x 46.27..50.12, y
        // 24.98..26.57), sitting at mid-height of the glyph row.
        paint = new Color(23, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(50.12, 26.57);
        ((GeneralPath) shape).lineTo(46.27, 26.57);
        ((GeneralPath) shape).lineTo(46.27, 24.98);
        ((GeneralPath) shape).lineTo(50.12, 24.98);
        ((GeneralPath) shape).lineTo(50.12, 26.57);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__15);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
        AffineTransform defaultTransform__16 = g.getTransform();
        g.transform(new AffineTransform(
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f,
                0.0f));
        // Glyph made of two subpaths whose signed areas have opposite signs (about +47 for the
        // outer outline, about -4.6 for the inner triangle), so under the non-zero winding rule
        // the triangle between (54.41, 26.32), (56.9, 26.32) and (55.65, 22.6) is left as a hole.
        paint = new Color(23, 104, 119, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(57.45, 27.98);
        ((GeneralPath) shape).lineTo(53.85, 27.98);
        ((GeneralPath) shape).lineTo(53.17, 30.03);
        ((GeneralPath) shape).lineTo(50.99, 30.03);
        ((GeneralPath) shape).lineTo(54.7, 20.08);
        ((GeneralPath) shape).lineTo(56.6, 20.08);
        ((GeneralPath) shape).lineTo(60.33, 30.03);
        ((GeneralPath) shape).lineTo(58.15, 30.03);
        ((GeneralPath) shape).lineTo(57.46, 27.98);
        ((GeneralPath) shape).lineTo(57.45, 27.98);
        ((GeneralPath) shape).closePath();
        ((GeneralPath) shape).moveTo(54.41, 26.32);
        ((GeneralPath) shape).lineTo(56.9, 26.32);
        ((GeneralPath) shape).lineTo(55.65, 22.6);
        ((GeneralPath) shape).lineTo(54.41, 26.32);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(defaultTransform__16);

        // The saved transforms are restored from innermost to outermost; since every push was the
        // identity they are all equal, and the last call alone returns g to the transform it had
        // on entry.
        g.setTransform(defaultTransform__2);
        g.setTransform(defaultTransform__1);
        g.setTransform(defaultTransform__0);

    }

    /**
     * Design-space origin and size used by paintIcon: the drawing starts at (0, 0) and covers 120
     * by 120 units.
     */
    public static int getOrigX() {
        return 0;
    }

    public static int getOrigY() {
        return 0;
    }

    public static int getOrigWidth() {
        return 120;
    }

    public static int getOrigHeight() {
        return 120;
    }

    /**
     * Each instance starts at the design size of 120 by 120 and changes only through setDimension.
     */
    int width = getOrigWidth();
    int height = getOrigHeight();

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
        this.width = newDimension.width;
        this.height = newDimension.height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Working on a copy means the transform, hints, composite, paint and stroke changed below
        // never reach the caller's Graphics.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Translating before scaling maps a design point p to (x, y) + coef * p, so the icon's
        // top-left corner lands exactly at (x, y) whatever the scale.
        g2d.translate(x, y);
        // The casts to double avoid integer division: 32 / 120 would give 0. Example: a 32-by-24
        // size gives coef1 = 0.2667 and coef2 = 0.2.
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        // Taking the smaller factor keeps the picture square and fully inside the box; in the
        // 32-by-24 example coef is 0.2, so the icon draws 24 by 24 and leaves 8 pixels empty on
        // the right.
        double coef = Math.min(coef1, coef2);
        g2d.scale(coef, coef);
        // Shifts by the design origin, which is (0, 0) here, so that design point lands at the
        // icon's corner.
        g2d.translate(-getOrigX(), -getOrigY());
        paint(g2d);
        // Disposing releases the copy made above; the caller's Graphics keeps its own state.
        g2d.dispose();
    }
}
