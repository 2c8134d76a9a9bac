/*
 * Draws a fixed vector picture laid out on a 128×128 design grid and offers it as a Swing icon
 * that can be resized. The static paint method fills a fixed sequence of shapes in design
 * coordinates, and each later fill covers earlier ones where they overlap. paintIcon sets up a
 * private copy of the Graphics, moves it to the icon position and scales it uniformly, then hands
 * it to paint. setDimension only changes the width and height fields that paintIcon reads, so a
 * new size takes effect on the next paint.
 */
package com.zaldaza.lib.gui.icons;

import java.awt.AlphaComposite;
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

/**
 * Icon whose only per-instance state is the target width and height; the drawing itself is static
 * and the same for every instance.
 */
public class ws_doc_open_envoy implements
        org.pushingpixels.flamingo.api.common.icon.ResizableIcon {
    /**
     * Fills every layer in design units, where (0,0) to (128,128) is the full picture. The
     * caller's current transform decides where and how large it appears. The caller's transform is
     * restored before returning, but the paint and composite are left changed, which is why
     * paintIcon passes a disposable copy.
     */
    public static void paint(Graphics2D g) {
        // Each layer below assigns a new shape and paint to these locals just before its fill, so
        // a leftover value from an earlier layer is never drawn.
        Shape shape = null;
        Paint paint = null;
        Stroke stroke = null;

        // The caller's alpha is honoured only when its composite is an AlphaComposite using
        // SRC_OVER; any other composite leaves origAlpha at 1.0. For example, with SRC_OVER at 0.5
        // every opaque layer below is drawn at 1.0 × 0.5 = 0.5.
        float origAlpha = 1.0f;
        Composite origComposite = g.getComposite();
        if (origComposite instanceof AlphaComposite) {
            AlphaComposite origAlphaComposite = (AlphaComposite) origComposite;
            if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                origAlpha = origAlphaComposite.getAlpha();
            }
        }
        // Outermost saved transform, put back as the very last step so nested group transforms
        // never leak to the caller.
        java.awt.geom.AffineTransform savedTransform = g.getTransform();
        float alpha = 1.0f;
        // Every layer multiplies its own alpha by origAlpha, so a fade set by the caller carries
        // through to each fill.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        // Each group and layer saves the transform and then concatenates its own matrix. Most of
        // these matrices are identities (a -0.0 offset translates nothing), so they leave
        // coordinates as they are. The saved copies are restored in exact reverse order further
        // down.
        java.awt.geom.AffineTransform savedTransform_0 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                -0.0f, -0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_1 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // An alpha of 0.0 makes the composite's alpha 0 whatever origAlpha is. Under SRC_OVER, the
        // white 128×128 square filled next therefore leaves the destination pixels unchanged.
        alpha = 0.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_2 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        paint = new Color(255, 255, 255, 255);
        shape = new java.awt.geom.Rectangle2D.Double(0.0, 0.0, 128.0, 128.0);
        g.setPaint(paint);
        g.fill(shape);
        // Closes the layer that held the zero-alpha square. The next group sets alpha back to 1.0
        // explicitly, because the variable still holds 0.0 and would otherwise hide every later
        // layer.
        g.setTransform(savedTransform_2);

        g.setTransform(savedTransform_1);

        // Starts the main group, which stays open until its transform is restored near the end of
        // paint.
        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_3 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_4 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Light fill of a four-sided outline with curved corners, spanning x 12.14 to 96.74. Its
        // top edge runs from y 0.91 on the left to y 8.12 on the right, and its bottom edge from y
        // 113.37 to y 120.58, so the shape is slanted rather than square. Each corner uses one
        // cubic curve whose control points sit about 1.67 units from the corner point.
        paint = new Color(138, 179, 187, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(12.140654f, 3.938231f);
        ((java.awt.geom.GeneralPath) shape).lineTo(12.140654f, 110.3449f);
        ((java.awt.geom.GeneralPath) shape).curveTo(12.140654f, 112.01676f,
                13.49595f, 113.37208f, 15.167792f, 113.37208f);
        ((java.awt.geom.GeneralPath) shape).lineTo(93.71592f, 120.58292f);
        ((java.awt.geom.GeneralPath) shape).curveTo(95.387764f, 120.58292f,
                96.74306f, 119.2276f, 96.74306f, 117.55574f);
        ((java.awt.geom.GeneralPath) shape).lineTo(96.74306f, 11.149069f);
        ((java.awt.geom.GeneralPath) shape).curveTo(96.74306f, 9.477207f,
                95.387764f, 8.121896f, 93.71592f, 8.121896f);
        ((java.awt.geom.GeneralPath) shape).lineTo(15.167792f, 0.9110577f);
        ((java.awt.geom.GeneralPath) shape).curveTo(13.49595f, 0.9110577f,
                12.140654f, 2.2663693f, 12.140654f, 3.938231f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_4);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_5 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Rounded rectangle from x 92.24 to 103.91 and y 86.03 to 109.36. Each corner is a cubic
        // curve spanning 4 units, with control points 2.2 units from its ends.
        paint = new Color(138, 179, 187, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(99.91106f, 109.36375f);
        ((java.awt.geom.GeneralPath) shape).lineTo(96.236664f, 109.36375f);
        ((java.awt.geom.GeneralPath) shape).curveTo(94.03666f, 109.36375f,
                92.236664f, 107.56374f, 92.236664f, 105.36375f);
        ((java.awt.geom.GeneralPath) shape).lineTo(92.236664f, 90.028336f);
        ((java.awt.geom.GeneralPath) shape).curveTo(92.236664f, 87.82833f,
                94.03666f, 86.028336f, 96.236664f, 86.028336f);
        ((java.awt.geom.GeneralPath) shape).lineTo(99.91106f, 86.028336f);
        ((java.awt.geom.GeneralPath) shape).curveTo(102.11106f, 86.028336f,
                103.91106f, 87.82833f, 103.91106f, 90.028336f);
        ((java.awt.geom.GeneralPath) shape).lineTo(103.91106f, 105.36375f);
        ((java.awt.geom.GeneralPath) shape).curveTo(103.91106f, 107.56374f,
                102.11106f, 109.36375f, 99.91106f, 109.36375f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_5);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_6 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_7 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // White fill made of two subpaths: an open three-point triangle and a closed polygon.
        // Graphics2D.fill closes an open subpath implicitly, so the triangle is filled even
        // without closePath. The next layer repeats these exact coordinates.
        paint = new Color(255, 255, 255, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(100.984f, 21.205204f);
        ((java.awt.geom.GeneralPath) shape).lineTo(96.929115f, 32.32744f);
        ((java.awt.geom.GeneralPath) shape).lineTo(107.52746f, 36.352303f);
        ((java.awt.geom.GeneralPath) shape).moveTo(18.714844f, 91.575195f);
        ((java.awt.geom.GeneralPath) shape).lineTo(76.569336f, 114.75f);
        ((java.awt.geom.GeneralPath) shape).lineTo(106.73907f, 39.33699f);
        ((java.awt.geom.GeneralPath) shape).lineTo(107.11631f, 38.398827f);
        ((java.awt.geom.GeneralPath) shape).lineTo(94.27062f, 33.433826f);
        ((java.awt.geom.GeneralPath) shape).lineTo(99.20966f, 20.113066f);
        ((java.awt.geom.GeneralPath) shape).lineTo(54.510254f, 2.2114258f);
        ((java.awt.geom.GeneralPath) shape).lineTo(18.714844f, 91.575195f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_7);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_8 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Dark fill that starts with an outer polygon and then repeats both subpaths of the white
        // layer. Both inner subpaths are traced in the opposite direction to the outer one. Under
        // GeneralPath's default non-zero winding rule they become holes, leaving a dark band whose
        // gaps line up with the white fill. Changing the inner coordinates in only one of the two
        // layers would make their edges stop meeting.
        paint = new Color(21, 103, 119, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(110.00485f, 36.985653f);
        ((java.awt.geom.GeneralPath) shape).lineTo(77.68262f, 117.34961f);
        ((java.awt.geom.GeneralPath) shape).lineTo(76.75391f, 116.978516f);
        ((java.awt.geom.GeneralPath) shape).lineTo(16.114258f, 92.68848f);
        ((java.awt.geom.GeneralPath) shape).lineTo(53.396973f, -0.3891602f);
        ((java.awt.geom.GeneralPath) shape).lineTo(102.333336f, 19.25f);
        ((java.awt.geom.GeneralPath) shape).lineTo(110.00485f, 36.985653f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        ((java.awt.geom.GeneralPath) shape).moveTo(100.984f, 21.205204f);
        ((java.awt.geom.GeneralPath) shape).lineTo(96.929115f, 32.32744f);
        ((java.awt.geom.GeneralPath) shape).lineTo(107.52746f, 36.352303f);
        ((java.awt.geom.GeneralPath) shape).moveTo(18.714844f, 91.575195f);
        ((java.awt.geom.GeneralPath) shape).lineTo(76.569336f, 114.75f);
        ((java.awt.geom.GeneralPath) shape).lineTo(106.73907f, 39.33699f);
        ((java.awt.geom.GeneralPath) shape).lineTo(107.11631f, 38.398827f);
        ((java.awt.geom.GeneralPath) shape).lineTo(94.27062f, 33.433826f);
        ((java.awt.geom.GeneralPath) shape).lineTo(99.20966f, 20.113066f);
        ((java.awt.geom.GeneralPath) shape).lineTo(54.510254f, 2.2114258f);
        ((java.awt.geom.GeneralPath) shape).lineTo(18.714844f, 91.575195f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_8);

        // Ends the group holding the white fill and its dark band.
        g.setTransform(savedTransform_6);

        // Group of four light fills, all closed by restoring savedTransform_9 after the triangle.
        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_9 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_10 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Thin parallelogram from (63.44, 38.62) to (98.12, 46.47), about 6 units thick across its
        // short edge.
        paint = new Color(138, 179, 187, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(95.807465f, 52.074394f);
        ((java.awt.geom.GeneralPath) shape).lineTo(63.44298f, 38.62206f);
        ((java.awt.geom.GeneralPath) shape).lineTo(65.759705f, 33.0188f);
        ((java.awt.geom.GeneralPath) shape).lineTo(98.12418f, 46.47113f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_10);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_11 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Shorter parallelogram of the same thickness, running from about x 70.8 to x 92.0.
        paint = new Color(138, 179, 187, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(89.639244f, 66.992935f);
        ((java.awt.geom.GeneralPath) shape).lineTo(70.837074f, 58.74601f);
        ((java.awt.geom.GeneralPath) shape).lineTo(73.15379f, 53.14275f);
        ((java.awt.geom.GeneralPath) shape).lineTo(91.95596f, 61.389675f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_11);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_12 = g.getTransform();
        // The only layer with a non-identity matrix. The determinant is 0.3814² + 0.9244² ≈ 1.0,
        // so it rotates, by about -67.6°, and translates without scaling. Traced through: the
        // rectangle's origin (74.67, 68.75) maps to x = 0.3814·74.67 + 0.9244·68.75 − 22.42 ≈ 69.6
        // and y = −0.9244·74.67 + 0.3814·68.75 + 119.0 ≈ 76.2.
        g.transform(new java.awt.geom.AffineTransform(0.3813581f, -0.9244274f,
                0.9244274f, 0.3813581f, -22.420452f, 118.999275f));

        paint = new Color(138, 179, 187, 255);
        shape = new java.awt.geom.Rectangle2D.Double(74.66754913330078,
                68.75418853759766, 6.063310623168945, 14.99345588684082);
        g.setPaint(paint);
        g.fill(shape);
        // Removes the rotation before the next layer. Without this restore, the triangle that
        // follows would be rotated too.
        g.setTransform(savedTransform_12);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_13 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        paint = new Color(138, 179, 187, 255);
        // Triangle from three points; closePath joins (48.26, 25.85) back to (63.24, 32.05).
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(63.24389f, 32.049526f);
        ((java.awt.geom.GeneralPath) shape).lineTo(50.363144f, 41.978493f);
        ((java.awt.geom.GeneralPath) shape).lineTo(48.255165f, 25.852291f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_13);

        // Ends the group of light fills.
        g.setTransform(savedTransform_9);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_14 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Dark curved quadrilateral spanning x 12.14 to 67.60. Its edges slope down to the right:
        // the top runs from y 0.91 to 14.21. It is drawn after the earlier layers, so it covers
        // them wherever they overlap, and moving it earlier would let them show on top.
        paint = new Color(21, 103, 119, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(12.140654f, 111.01375f);
        ((java.awt.geom.GeneralPath) shape).lineTo(12.140654f, 3.7789621f);
        ((java.awt.geom.GeneralPath) shape).curveTo(12.140654f, 2.1950622f,
                13.424659f, 0.9110577f, 15.008558f, 0.9110577f);
        ((java.awt.geom.GeneralPath) shape).lineTo(64.735916f, 14.211971f);
        ((java.awt.geom.GeneralPath) shape).curveTo(66.31982f, 14.211971f,
                67.60382f, 15.4959755f, 67.60382f, 17.079876f);
        ((java.awt.geom.GeneralPath) shape).lineTo(67.60382f, 124.31467f);
        ((java.awt.geom.GeneralPath) shape).curveTo(67.60382f, 125.89857f,
                66.31982f, 127.18257f, 64.735916f, 127.18257f);
        ((java.awt.geom.GeneralPath) shape).lineTo(15.00856f, 113.88166f);
        ((java.awt.geom.GeneralPath) shape).curveTo(13.424659f, 113.88165f,
                12.140654f, 112.59765f, 12.140654f, 111.01375f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_14);

        // Opens the group that holds the three filled shapes with dark outlines, drawn in
        // left-to-right order over the dark quadrilateral.
        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_15 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_16 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_17 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Yellow fill with a rounded left side. Its right side is a point at (39.86, 60.88),
        // reached by straight edges from (27.60, 41.18) and (27.61, 74.12).
        paint = new Color(249, 237, 50, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(20.37301f, 72.192856f);
        ((java.awt.geom.GeneralPath) shape).curveTo(18.977507f, 71.821945f,
                17.668306f, 70.943375f, 16.686514f, 69.718864f);
        ((java.awt.geom.GeneralPath) shape).curveTo(15.696966f, 68.48473f,
                15.151989f, 67.03743f, 15.151989f, 65.643715f);
        ((java.awt.geom.GeneralPath) shape).lineTo(15.151989f, 43.095516f);
        ((java.awt.geom.GeneralPath) shape).curveTo(15.151989f, 40.21661f,
                17.49414f, 38.496975f, 20.37301f, 39.262146f);
        ((java.awt.geom.GeneralPath) shape).lineTo(27.604256f, 41.18413f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.861553f, 60.876556f);
        ((java.awt.geom.GeneralPath) shape).lineTo(27.605192f, 74.11509f);
        ((java.awt.geom.GeneralPath) shape).lineTo(20.37301f, 72.192856f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_17);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_18 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        paint = new Color(21, 103, 119, 255);
        // Dark outline around the yellow shape. The first subpath is an inner contour and the
        // second an outer one about 0.8 units farther out, traced in the opposite direction. The
        // non-zero rule leaves the inner area unfilled, so only a thin band covers the yellow
        // fill's edge.
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(27.203957f, 41.87572f);
        ((java.awt.geom.GeneralPath) shape).lineTo(38.866787f, 60.613125f);
        ((java.awt.geom.GeneralPath) shape).lineTo(27.203957f, 73.21044f);
        ((java.awt.geom.GeneralPath) shape).lineTo(20.373007f, 71.39485f);
        ((java.awt.geom.GeneralPath) shape).curveTo(17.930231f, 70.74559f,
                15.949969f, 68.29861f, 15.949969f, 65.85582f);
        ((java.awt.geom.GeneralPath) shape).lineTo(15.949969f, 43.307575f);
        ((java.awt.geom.GeneralPath) shape).curveTo(15.949969f, 40.8648f,
                17.930231f, 39.41087f, 20.373007f, 40.06013f);
        ((java.awt.geom.GeneralPath) shape).lineTo(27.203957f, 41.87572f);
        ((java.awt.geom.GeneralPath) shape).moveTo(28.004595f, 40.49259f);
        ((java.awt.geom.GeneralPath) shape).lineTo(20.373007f, 38.4642f);
        ((java.awt.geom.GeneralPath) shape).curveTo(17.054138f, 37.58208f,
                14.354039f, 39.56452f, 14.354039f, 42.883396f);
        ((java.awt.geom.GeneralPath) shape).lineTo(14.354039f, 65.43164f);
        ((java.awt.geom.GeneralPath) shape).curveTo(14.354039f, 67.041374f,
                14.983905f, 68.71345f, 16.127604f, 70.13984f);
        ((java.awt.geom.GeneralPath) shape).curveTo(17.259485f, 71.55149f,
                18.7672f, 72.56398f, 20.373007f, 72.99078f);
        ((java.awt.geom.GeneralPath) shape).lineTo(27.203957f, 74.80637f);
        ((java.awt.geom.GeneralPath) shape).lineTo(28.006414f, 75.01966f);
        ((java.awt.geom.GeneralPath) shape).lineTo(28.485f, 74.50273f);
        ((java.awt.geom.GeneralPath) shape).lineTo(40.147835f, 61.90542f);
        ((java.awt.geom.GeneralPath) shape).lineTo(40.856354f, 61.140118f);
        ((java.awt.geom.GeneralPath) shape).lineTo(40.146095f, 59.999016f);
        ((java.awt.geom.GeneralPath) shape).lineTo(28.483261f, 41.261612f);
        ((java.awt.geom.GeneralPath) shape).lineTo(28.004595f, 40.49259f);
        ((java.awt.geom.GeneralPath) shape).lineTo(28.004595f, 40.49259f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_18);

        // Ends the first outlined shape's group.
        g.setTransform(savedTransform_16);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_19 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_20 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Chevron pointing right, from x 30.86 to 51.72, with parallel edges. It is offset about
        // 8.6 units right of the yellow shape's point.
        paint = new Color(215, 223, 35, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(30.856133f, 74.97915f);
        ((java.awt.geom.GeneralPath) shape).lineTo(43.08974f, 61.765354f);
        ((java.awt.geom.GeneralPath) shape).lineTo(30.856133f, 42.048447f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.4853f, 44.341984f);
        ((java.awt.geom.GeneralPath) shape).lineTo(51.718864f, 64.05888f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.4853f, 77.27269f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_20);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_21 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        paint = new Color(21, 103, 119, 255);
        // Outline for the chevron, built like the earlier outline: an inner contour followed by an
        // outer contour traced the other way. The non-zero rule fills only the band between them.
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(39.08407f, 45.033325f);
        ((java.awt.geom.GeneralPath) shape).lineTo(50.72475f, 63.794643f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.08407f, 76.36805f);
        ((java.awt.geom.GeneralPath) shape).lineTo(32.44315f, 74.60297f);
        ((java.awt.geom.GeneralPath) shape).lineTo(44.083828f, 62.02956f);
        ((java.awt.geom.GeneralPath) shape).lineTo(32.44315f, 43.26824f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.08407f, 45.033325f);
        ((java.awt.geom.GeneralPath) shape).moveTo(39.886524f, 43.650677f);
        ((java.awt.geom.GeneralPath) shape).lineTo(29.26917f, 40.8287f);
        ((java.awt.geom.GeneralPath) shape).lineTo(31.162104f, 43.87955f);
        ((java.awt.geom.GeneralPath) shape).lineTo(42.095608f, 61.501114f);
        ((java.awt.geom.GeneralPath) shape).lineTo(31.162104f, 73.31068f);
        ((java.awt.geom.GeneralPath) shape).lineTo(29.26917f, 75.355286f);
        ((java.awt.geom.GeneralPath) shape).lineTo(32.44315f, 76.19889f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.08407f, 77.963974f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.886524f, 78.17726f);
        ((java.awt.geom.GeneralPath) shape).lineTo(40.365112f, 77.66033f);
        ((java.awt.geom.GeneralPath) shape).lineTo(52.005795f, 65.08693f);
        ((java.awt.geom.GeneralPath) shape).lineTo(52.712967f, 64.32309f);
        ((java.awt.geom.GeneralPath) shape).lineTo(52.005795f, 63.18334f);
        ((java.awt.geom.GeneralPath) shape).lineTo(40.365112f, 44.422016f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.886524f, 43.650677f);
        ((java.awt.geom.GeneralPath) shape).lineTo(39.886524f, 43.650677f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_21);

        // Ends the chevron's group.
        g.setTransform(savedTransform_19);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_22 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_23 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Green fill whose left side is a notch reaching in to (54.98, 64.87) and whose right side
        // has rounded corners, ending at x 64.59.
        paint = new Color(175, 202, 54, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(42.747864f, 78.13984f);
        ((java.awt.geom.GeneralPath) shape).lineTo(54.977768f, 64.86732f);
        ((java.awt.geom.GeneralPath) shape).lineTo(42.740654f, 45.20722f);
        ((java.awt.geom.GeneralPath) shape).lineTo(59.379898f, 49.62975f);
        ((java.awt.geom.GeneralPath) shape).curveTo(62.25413f, 50.39369f,
                64.59247f, 53.353603f, 64.59247f, 56.227833f);
        ((java.awt.geom.GeneralPath) shape).lineTo(64.59247f, 78.73325f);
        ((java.awt.geom.GeneralPath) shape).curveTo(64.59247f, 81.60748f,
                62.25413f, 83.324394f, 59.379898f, 82.560455f);
        ((java.awt.geom.GeneralPath) shape).lineTo(42.747864f, 78.13984f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_23);

        alpha = 1.0f;
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha * origAlpha));
        java.awt.geom.AffineTransform savedTransform_24 = g.getTransform();
        g.transform(new java.awt.geom.AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,
                0.0f, 0.0f));

        // Outline for the green shape: an inner and an outer contour traced in opposite
        // directions, so again only the band between them is filled.
        paint = new Color(21, 103, 119, 255);
        shape = new java.awt.geom.GeneralPath();
        ((java.awt.geom.GeneralPath) shape).moveTo(59.379868f, 50.427723f);
        ((java.awt.geom.GeneralPath) shape).curveTo(61.818f, 51.075752f,
                63.794506f, 53.57759f, 63.794506f, 56.015724f);
        ((java.awt.geom.GeneralPath) shape).lineTo(63.794506f, 78.521164f);
        ((java.awt.geom.GeneralPath) shape).curveTo(63.794506f, 80.9593f,
                61.818f, 82.41048f, 59.379868f, 81.76244f);
        ((java.awt.geom.GeneralPath) shape).lineTo(44.33123f, 77.76269f);
        ((java.awt.geom.GeneralPath) shape).lineTo(55.971912f, 65.12978f);
        ((java.awt.geom.GeneralPath) shape).lineTo(44.33123f, 46.427963f);
        ((java.awt.geom.GeneralPath) shape).lineTo(59.379868f, 50.427723f);
        ((java.awt.geom.GeneralPath) shape).moveTo(59.379868f, 48.831795f);
        ((java.awt.geom.GeneralPath) shape).lineTo(41.150032f, 43.986504f);
        ((java.awt.geom.GeneralPath) shape).lineTo(43.051926f, 47.042072f);
        ((java.awt.geom.GeneralPath) shape).lineTo(53.98369f, 64.60495f);
        ((java.awt.geom.GeneralPath) shape).lineTo(43.048462f, 76.47226f);
        ((java.awt.geom.GeneralPath) shape).lineTo(41.16441f, 78.51691f);
        ((java.awt.geom.GeneralPath) shape).lineTo(44.33123f, 79.35861f);
        ((java.awt.geom.GeneralPath) shape).lineTo(59.379868f, 83.358376f);
        ((java.awt.geom.GeneralPath) shape).curveTo(62.694103f, 84.239265f,
                65.390434f, 82.25959f, 65.390434f, 78.94534f);
        ((java.awt.geom.GeneralPath) shape).lineTo(65.390434f, 56.439903f);
        ((java.awt.geom.GeneralPath) shape).curveTo(65.390434f, 53.125668f,
                62.694103f, 49.71268f, 59.379868f, 48.831795f);
        ((java.awt.geom.GeneralPath) shape).lineTo(59.379868f, 48.831795f);
        ((java.awt.geom.GeneralPath) shape).closePath();
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(savedTransform_24);

        // The remaining restores unwind the open groups in reverse order of their saves. Each one
        // must match its own save, or later code would run under the wrong transform.
        g.setTransform(savedTransform_22);

        g.setTransform(savedTransform_15);

        g.setTransform(savedTransform_3);

        g.setTransform(savedTransform_0);

        // Returns the caller's transform exactly as it was on entry.
        g.setTransform(savedTransform);
    }

    /**
     * Left edge of the design box. paintIcon shifts by its negation, so a value other than 0 would
     * move that point to the icon's x.
     */
    public static int getOrigX() {
        return 0;
    }

    public static int getOrigY() {
        return 0;
    }

    /**
     * Design width. paintIcon divides the requested width by it to get the horizontal scale.
     */
    public static int getOrigWidth() {
        return 128;
    }

    /**
     * Design height, the divisor for the vertical scale.
     */
    public static int getOrigHeight() {
        return 128;
    }

    /**
     * Until setDimension is called, the icon reports 128×128 and paints at scale 1.0.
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
        // Stores the size without checks; a null Dimension throws NullPointerException on the
        // field read. A zero width or height gives a scale of 0 in paintIcon, so nothing visible
        // is drawn.
        this.width = newDimension.width;
        this.height = newDimension.height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy so the antialiasing hint, translation, scale and the paint and composite
        // left by paint are thrown away by dispose. The cast throws ClassCastException if the
        // Graphics is not a Graphics2D.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Translating before scaling keeps x and y in device pixels. If the order were swapped,
        // the offset would be scaled as well.
        g2d.translate(x, y);
        // The cast to double avoids integer division, which would turn 64 / 128 into 0.
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        // The smaller factor keeps the aspect ratio and fits the picture inside the box. For
        // setDimension(64, 32), coef1 = 0.5 and coef2 = 0.25, so coef = 0.25 and the drawing is
        // 32×32 in the top-left of the 64×32 area.
        double coef = Math.min(coef1, coef2);
        g2d.scale(coef, coef);
        // Maps the design origin (getOrigX, getOrigY) onto (x, y); with both at 0 it shifts
        // nothing.
        g2d.translate(-getOrigX(), -getOrigY());
        paint(g2d);
        g2d.dispose();
    }
}
