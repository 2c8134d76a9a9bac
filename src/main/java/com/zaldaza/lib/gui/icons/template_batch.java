/*
 * Draws one fixed vector picture as a Swing icon that can be resized. The static paint method
 * fills two hard-coded paths onto a Graphics2D in a 124-unit coordinate space: a light grey shape
 * with an elliptical hole, then a near-black band about 5 units wide along that shape's outer edge
 * and around its hole. The static getOrig methods give the box (3, 4, 124, 124) that paintIcon
 * maps onto the requested width and height. The only per-instance state is width and height, which
 * the constructor and setDimension set and paintIcon reads.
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
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * The drawing code is static and keeps no state, so every instance draws the same picture and
 * instances differ only in the size they report and paint at.
 */
@SuppressWarnings("unused")
public class template_batch implements ResizableIcon {

    /**
     * Paints the transcoded SVG image.
     *
     * @param g Graphics context.
     */
    public static void paint(Graphics2D g) {
        // shape and paint are reused for both fills, and each is reassigned before it is drawn.
        Shape shape = null;
        Paint paint = null;
        Stroke stroke = null;
        // effectAlpha scales every fill's opacity and stays 1.0 unless the incoming composite is a
        // SRC_OVER AlphaComposite.
        float effectAlpha = 1.0f;
        // Saves the caller's transform so the last step of this method can put it back after the
        // nested transforms below.
        java.awt.geom.AffineTransform defaultTransform_ = g.getTransform();

        Composite transformerComposite = g.getComposite();
        // For example, an incoming SRC_OVER composite with alpha 0.5 gives effectAlpha 0.5, so
        // both fills are drawn at half opacity. Any other rule, such as SRC, leaves effectAlpha at
        // 1.0, and the composite is then replaced by a fully opaque SRC_OVER.
        if (transformerComposite instanceof java.awt.AlphaComposite) {
            java.awt.AlphaComposite nsComposite = (java.awt.AlphaComposite) transformerComposite;
            if (nsComposite.getRule() == java.awt.AlphaComposite.SRC_OVER) {
                effectAlpha = nsComposite.getAlpha();
            }
        }
        // The composite is replaced here and is not restored before returning, so callers that
        // need their own composite afterwards should pass a copy, as paintIcon does.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * effectAlpha));
        // Each level below saves the current transform and then applies an identity matrix, so
        // these levels move nothing. The saved copies are restored in reverse order after the
        // fills.
        java.awt.geom.AffineTransform defaultTransform_3 = g.getTransform();

        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * effectAlpha));
        java.awt.geom.AffineTransform defaultTransform_3_1 = g.getTransform();

        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * effectAlpha));
        java.awt.geom.AffineTransform defaultTransform_4_1 = g.getTransform();

        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * effectAlpha));
        java.awt.geom.AffineTransform defaultTransform_5_1 = g.getTransform();


        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

        // Opaque light grey, used for the body of the picture.
        paint = new Color(209, 211, 212, 255);
        // The first subpath traces the outer edge with straight runs joined by curves. The second
        // is an elliptical loop centred near (63.5, 65.2), about 28 units across horizontally. It
        // is traced in the opposite direction to the first, so under GeneralPath's default
        // non-zero winding rule it is left as a hole.
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(108.301, 58.270);
        ((GeneralPath) shape).curveTo(102.221, 55.770, 99.209, 47.551003, 102.276, 41.832);
        ((GeneralPath) shape).lineTo(108.41, 30.395);
        ((GeneralPath) shape).lineTo(102.645004, 23.806);
        ((GeneralPath) shape).lineTo(90.66801, 28.803);
        ((GeneralPath) shape).curveTo(84.600006, 31.334, 76.658005, 27.653, 74.783005, 21.441);
        ((GeneralPath) shape).lineTo(71.033005, 9.017);
        ((GeneralPath) shape).lineTo(62.298004, 8.434);
        ((GeneralPath) shape).lineTo(57.362003, 20.436);
        ((GeneralPath) shape).curveTo(54.862003, 26.515001, 46.643005, 29.528, 40.924004, 26.461);
        ((GeneralPath) shape).lineTo(29.486004, 20.328001);
        ((GeneralPath) shape).lineTo(22.897003, 26.093);
        ((GeneralPath) shape).lineTo(27.894003, 38.071);
        ((GeneralPath) shape).curveTo(30.425003, 44.137, 26.743004, 52.079, 20.531002, 53.954);
        ((GeneralPath) shape).lineTo(8.107002, 57.704);
        ((GeneralPath) shape).lineTo(7.524002, 66.437996);
        ((GeneralPath) shape).lineTo(19.526001, 71.376);
        ((GeneralPath) shape).curveTo(25.606, 73.875, 28.618, 82.094, 25.551, 87.813);
        ((GeneralPath) shape).lineTo(19.42, 99.248);
        ((GeneralPath) shape).lineTo(25.184, 105.838);
        ((GeneralPath) shape).lineTo(37.162, 100.841995);
        ((GeneralPath) shape).curveTo(43.227997, 98.311, 51.17, 101.992, 53.045, 108.202995);
        ((GeneralPath) shape).lineTo(56.795, 120.627);
        ((GeneralPath) shape).lineTo(65.53, 121.211);
        ((GeneralPath) shape).lineTo(70.466995, 109.208);
        ((GeneralPath) shape).curveTo(72.966995, 103.129, 81.186, 100.116, 86.905, 103.184);
        ((GeneralPath) shape).lineTo(98.343, 109.317);
        ((GeneralPath) shape).lineTo(104.931, 103.553);
        ((GeneralPath) shape).lineTo(99.935, 91.575005);
        ((GeneralPath) shape).curveTo(97.404, 85.508, 101.085, 77.566, 107.297, 75.691);
        ((GeneralPath) shape).lineTo(119.722, 71.941);
        ((GeneralPath) shape).lineTo(120.304, 63.206);
        ((GeneralPath) shape).lineTo(108.301, 58.270);
        ((GeneralPath) shape).closePath();
        ((GeneralPath) shape).moveTo(63.463, 91.559);
        ((GeneralPath) shape).curveTo(48.023003, 91.559, 35.505, 79.779, 35.505, 65.246994);
        ((GeneralPath) shape).curveTo(35.505, 50.713993, 48.022003, 38.933994, 63.463, 38.933994);
        ((GeneralPath) shape).curveTo(78.904, 38.933994, 91.421005, 50.714996, 91.421005, 65.246994);
        ((GeneralPath) shape).curveTo(91.421, 79.778, 78.904, 91.559, 63.463, 91.559);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        // Fills with the current composite, so the grey is drawn at effectAlpha opacity.
        g.fill(shape);

        // Returns to the transform saved just before the grey fill, so the second group starts
        // from the same matrix.
        g.setTransform(defaultTransform_5_1);


        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                0.9922f * effectAlpha));
        java.awt.geom.AffineTransform defaultTransform_3_2 = g.getTransform();

        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        // This setting is the composite in force when the dark path is filled, so the outline is
        // drawn at effectAlpha opacity like the grey fill.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * effectAlpha));
        java.awt.geom.AffineTransform defaultTransform_4_2 = g.getTransform();

        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

        // Opaque near-black, used for the outline drawn over the grey body.
        paint = new Color(35, 31, 32, 255);
        // Four subpaths follow. The first retraces the grey shape's edge without closePath, and
        // the fill closes it implicitly. The second retraces the hole's edge. The third runs about
        // 5 units outside the edge, and the fourth is a smaller ellipse about 23 units across
        // inside the hole. Their directions alternate, so with non-zero winding only the band
        // between the first and third and the ring between the second and fourth get a nonzero
        // count and are filled. The grey interior and the small inner ellipse stay uncovered.
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(62.298, 8.433);
        ((GeneralPath) shape).lineTo(71.033, 9.016);
        ((GeneralPath) shape).lineTo(74.783, 21.439999);
        ((GeneralPath) shape).curveTo(76.25, 26.299, 81.429, 29.609999, 86.519, 29.609999);
        ((GeneralPath) shape).curveTo(87.935, 29.609999, 89.346, 29.353998, 90.667, 28.801998);
        ((GeneralPath) shape).lineTo(102.644, 23.804998);
        ((GeneralPath) shape).lineTo(108.409, 30.394);
        ((GeneralPath) shape).lineTo(102.274994, 41.831);
        ((GeneralPath) shape).curveTo(99.20899, 47.550003, 102.21999, 55.769, 108.299995, 58.269);
        ((GeneralPath) shape).lineTo(120.301994, 63.206);
        ((GeneralPath) shape).lineTo(119.71999, 71.941);
        ((GeneralPath) shape).lineTo(107.29499, 75.691);
        ((GeneralPath) shape).curveTo(101.08299, 77.566, 97.40099, 85.507, 99.93299, 91.575005);
        ((GeneralPath) shape).lineTo(104.92899, 103.553);
        ((GeneralPath) shape).lineTo(98.340996, 109.317);
        ((GeneralPath) shape).lineTo(86.903, 103.184);
        ((GeneralPath) shape).curveTo(85.357, 102.354996, 83.628, 101.970, 81.879, 101.970);
        ((GeneralPath) shape).curveTo(77.158, 101.970, 72.29, 104.773, 70.465996, 109.208);
        ((GeneralPath) shape).lineTo(65.529, 121.211);
        ((GeneralPath) shape).lineTo(56.794, 120.627);
        ((GeneralPath) shape).lineTo(53.044, 108.203);
        ((GeneralPath) shape).curveTo(51.577, 103.345, 46.398, 100.034004, 41.309, 100.034004);
        ((GeneralPath) shape).curveTo(39.892, 100.034004, 38.482, 100.29101, 37.161, 100.842);
        ((GeneralPath) shape).lineTo(25.182999, 105.838005);
        ((GeneralPath) shape).lineTo(19.418999, 99.248);
        ((GeneralPath) shape).lineTo(25.551998, 87.811005);
        ((GeneralPath) shape).curveTo(28.617998, 82.092, 25.605999, 73.873, 19.526999, 71.37401);
        ((GeneralPath) shape).lineTo(7.525, 66.438);
        ((GeneralPath) shape).lineTo(8.108, 57.704002);
        ((GeneralPath) shape).lineTo(20.532, 53.954002);
        ((GeneralPath) shape).curveTo(26.744, 52.079002, 30.425999, 44.137, 27.895, 38.071003);
        ((GeneralPath) shape).lineTo(22.898, 26.093002);
        ((GeneralPath) shape).lineTo(29.487001, 20.328003);
        ((GeneralPath) shape).lineTo(40.925003, 26.461002);
        ((GeneralPath) shape).curveTo(42.471004, 27.290003, 44.199, 27.675003, 45.948, 27.675003);
        ((GeneralPath) shape).curveTo(50.668003, 27.675003, 55.538002, 24.872004, 57.362, 20.436003);
        ((GeneralPath) shape).lineTo(62.298, 8.433);
        ((GeneralPath) shape).moveTo(63.463, 91.559);
        ((GeneralPath) shape).curveTo(78.904, 91.559, 91.421005, 79.779, 91.421005, 65.246994);
        ((GeneralPath) shape).curveTo(91.421005, 50.713993, 78.90401, 38.933994, 63.463005, 38.933994);
        ((GeneralPath) shape).curveTo(48.023006, 38.933994, 35.505005, 50.714996, 35.505005, 65.246994);
        ((GeneralPath) shape).curveTo(35.506, 79.778, 48.023, 91.559, 63.463, 91.559);
        ((GeneralPath) shape).moveTo(59.042, 3.205);
        ((GeneralPath) shape).lineTo(57.674, 6.5319996);
        ((GeneralPath) shape).lineTo(52.738, 18.534);
        ((GeneralPath) shape).curveTo(51.767, 20.894001, 48.848, 22.675, 45.947998, 22.675);
        ((GeneralPath) shape).curveTo(44.949997, 22.675, 44.054996, 22.467, 43.288, 22.054998);
        ((GeneralPath) shape).lineTo(31.85, 15.921);
        ((GeneralPath) shape).lineTo(28.800001, 14.285);
        ((GeneralPath) shape).lineTo(26.195002, 16.564);
        ((GeneralPath) shape).lineTo(19.606, 22.328999);
        ((GeneralPath) shape).lineTo(16.899, 24.697998);
        ((GeneralPath) shape).lineTo(18.284, 28.017998);
        ((GeneralPath) shape).lineTo(23.282001, 39.996);
        ((GeneralPath) shape).curveTo(23.947002, 41.591, 23.817001, 43.662, 22.932001, 45.535);
        ((GeneralPath) shape).curveTo(22.079, 47.341, 20.642002, 48.699, 19.088001, 49.168);
        ((GeneralPath) shape).lineTo(6.6640015, 52.918);
        ((GeneralPath) shape).lineTo(3.3510015, 53.918);
        ((GeneralPath) shape).lineTo(3.12, 57.37);
        ((GeneralPath) shape).lineTo(2.537, 66.104);
        ((GeneralPath) shape).lineTo(2.297, 69.69299);
        ((GeneralPath) shape).lineTo(5.623, 71.06099);
        ((GeneralPath) shape).lineTo(17.625, 75.99899);
        ((GeneralPath) shape).curveTo(19.225, 76.65599, 20.596, 78.21299, 21.295, 80.161995);
        ((GeneralPath) shape).curveTo(21.969, 82.04099, 21.913, 84.017, 21.146, 85.449);
        ((GeneralPath) shape).lineTo(15.0130005, 96.884995);
        ((GeneralPath) shape).lineTo(13.377001, 99.935);
        ((GeneralPath) shape).lineTo(15.655001, 102.54);
        ((GeneralPath) shape).lineTo(21.419, 109.130005);
        ((GeneralPath) shape).lineTo(23.788, 111.837006);
        ((GeneralPath) shape).lineTo(27.108, 110.452);
        ((GeneralPath) shape).lineTo(39.086, 105.456);
        ((GeneralPath) shape).curveTo(39.758, 105.176, 40.505997, 105.034004, 41.309, 105.034004);
        ((GeneralPath) shape).curveTo(44.371998, 105.034004, 47.489998, 107.103004, 48.258, 109.648);
        ((GeneralPath) shape).lineTo(52.008, 122.07201);
        ((GeneralPath) shape).lineTo(53.008, 125.384);
        ((GeneralPath) shape).lineTo(56.461, 125.615005);
        ((GeneralPath) shape).lineTo(65.195, 126.199005);
        ((GeneralPath) shape).lineTo(68.784996, 126.438);
        ((GeneralPath) shape).lineTo(70.153, 123.111);
        ((GeneralPath) shape).lineTo(75.09, 111.108);
        ((GeneralPath) shape).curveTo(76.061, 108.748, 78.979996, 106.968, 81.879, 106.968);
        ((GeneralPath) shape).curveTo(82.877, 106.968, 83.772995, 107.176, 84.54, 107.588005);
        ((GeneralPath) shape).lineTo(95.978, 113.72101);
        ((GeneralPath) shape).lineTo(99.028, 115.35701);
        ((GeneralPath) shape).lineTo(101.632, 113.07801);
        ((GeneralPath) shape).lineTo(108.22, 107.31401);
        ((GeneralPath) shape).lineTo(110.927, 104.946014);
        ((GeneralPath) shape).lineTo(109.542, 101.627014);
        ((GeneralPath) shape).lineTo(104.546, 89.64902);
        ((GeneralPath) shape).curveTo(103.881, 88.05302, 104.010994, 85.98202, 104.895996, 84.10902);
        ((GeneralPath) shape).curveTo(105.74899, 82.30302, 107.185, 80.946014, 108.739, 80.47702);
        ((GeneralPath) shape).lineTo(121.164, 76.72702);
        ((GeneralPath) shape).lineTo(124.478004, 75.72602);
        ((GeneralPath) shape).lineTo(124.70801, 72.27202);
        ((GeneralPath) shape).lineTo(125.29001, 63.537018);
        ((GeneralPath) shape).lineTo(125.52901, 59.949017);
        ((GeneralPath) shape).lineTo(122.20301, 58.581017);
        ((GeneralPath) shape).lineTo(110.20101, 53.644016);
        ((GeneralPath) shape).curveTo(108.60101, 52.986015, 107.22901, 51.430016, 106.530014, 49.480015);
        ((GeneralPath) shape).curveTo(105.85601, 47.600014, 105.91302, 45.624016, 106.679016, 44.193016);
        ((GeneralPath) shape).lineTo(112.81302, 32.756016);
        ((GeneralPath) shape).lineTo(114.44902, 29.706017);
        ((GeneralPath) shape).lineTo(112.17002, 27.101017);
        ((GeneralPath) shape).lineTo(106.40502, 20.512016);
        ((GeneralPath) shape).lineTo(104.03702, 17.805016);
        ((GeneralPath) shape).lineTo(100.71802, 19.190016);
        ((GeneralPath) shape).lineTo(88.74102, 24.187016);
        ((GeneralPath) shape).curveTo(88.06902, 24.467016, 87.32102, 24.609016, 86.51702, 24.609016);
        ((GeneralPath) shape).curveTo(83.45302, 24.609016, 80.33502, 22.539017, 79.56802, 19.994017);
        ((GeneralPath) shape).lineTo(75.82, 7.571);
        ((GeneralPath) shape).lineTo(74.819, 4.2580004);
        ((GeneralPath) shape).lineTo(71.366, 4.0280004);
        ((GeneralPath) shape).lineTo(62.630997, 3.4450004);
        ((GeneralPath) shape).lineTo(59.042, 3.205);
        ((GeneralPath) shape).lineTo(59.042, 3.205);
        ((GeneralPath) shape).closePath();
        ((GeneralPath) shape).moveTo(63.463, 86.559);
        ((GeneralPath) shape).curveTo(50.804, 86.559, 40.505, 76.998, 40.505, 65.246994);
        ((GeneralPath) shape).curveTo(40.505, 53.494995, 50.804, 43.933994, 63.463, 43.933994);
        ((GeneralPath) shape).curveTo(76.122, 43.933994, 86.421005, 53.494995, 86.421005, 65.246994);
        ((GeneralPath) shape).curveTo(86.421, 76.998, 76.122, 86.559, 63.463, 86.559);
        ((GeneralPath) shape).lineTo(63.463, 86.559);
        ((GeneralPath) shape).closePath();
        g.setPaint(paint);
        // Drawn after the grey fill so the dark band sits on top wherever the two paths touch.
        g.fill(shape);

        // Unwinds the saved transforms innermost first. The last one restores the caller's matrix
        // from entry.
        g.setTransform(defaultTransform_4_2);


        g.setTransform(defaultTransform_3_2);
        g.setTransform(defaultTransform_4_1);
        g.setTransform(defaultTransform_3_1);
        g.setTransform(defaultTransform_3);

        // After this the caller's transform is as it was on entry, but the composite keeps the
        // last value set above.
        g.setTransform(defaultTransform_);
    }


    /**
     * Returns the X of the bounding box of the original SVG image.
     *
     * @return The X of the bounding box of the original SVG image.
     */
    public static int getOrigX() {
        // Together with getOrigY, getOrigWidth and getOrigHeight, this describes the box from (3,
        // 4) to (127, 128) that paintIcon scales into the icon's area.
        return 3;
    }


    /**
     * Returns the Y of the bounding box of the original SVG image.
     *
     * @return The Y of the bounding box of the original SVG image.
     */
    public static int getOrigY() {
        // paintIcon shifts the drawing up by this amount, so y = 4 in path coordinates lands on
        // the icon's top edge.
        return 4;
    }


    /**
     * Returns the width of the bounding box of the original SVG image.
     *
     * @return The width of the bounding box of the original SVG image.
     */
    public static int getOrigWidth() {
        // Width and height are equal, so paintIcon's scale factor depends only on the smaller side
        // of the requested size.
        return 124;
    }


    /**
     * Returns the height of the bounding box of the original SVG image.
     *
     * @return The height of the bounding box of the original SVG image.
     */
    public static int getOrigHeight() {
        // Also the default height the constructor gives each new icon.
        return 124;
    }

    /**
     * The current width of this resizable icon.
     */
    int width;

    /**
     * The current height of this resizable icon.
     */
    int height;


    /**
     * Creates a new transcoded SVG image at its original size.
     */
    public template_batch() {
        // A new icon reports 124 by 124 until setDimension changes it.
        this.width = getOrigWidth();
        this.height = getOrigHeight();
    }


    @Override
    public int getIconHeight() {
        // Returns the last height set, which Swing layout uses as the icon's height. It is not the
        // height of the drawn picture, which can be smaller when the requested size is not square.
        return height;
    }

    @Override
    public int getIconWidth() {
        // Returns the last width set, whether from the constructor or from setDimension.
        return width;
    }

    @Override
    public void setDimension(Dimension newDimension) {
        // The values are stored without checks. A zero width or height makes paintIcon's scale
        // factor zero, so nothing visible is drawn. A null argument throws NullPointerException.
        this.width = newDimension.width;
        this.height = newDimension.height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy of the caller's Graphics, so the hint, transforms and composite changes
        // made here and in paint are dropped by dispose and do not reach the caller.
        Graphics2D g2d = (Graphics2D) g.create();
        // Antialiasing smooths the curved edges, which matters most at small sizes.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Translate, scale, translate maps a path point (px, py) to (x + coef * (px - 3), y + coef
        // * (py - 4)).
        g2d.translate(x, y);
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        // Taking the smaller factor keeps the aspect ratio. For example, a 32 by 48 icon gives
        // 32/124 ≈ 0.258 and 48/124 ≈ 0.387, so coef is 0.258. The picture is then drawn about 32
        // by 32, anchored at (x, y) rather than centred in the taller area.
        double coef = Math.min(coef1, coef2);
        g2d.scale(coef, coef);
        g2d.translate(-getOrigX(), -getOrigY());
        // paint draws in path coordinates, and the transform set up above does all the positioning
        // and sizing.
        paint(g2d);
        // Releases the copy made by create. The caller's Graphics stays usable and unchanged.
        g2d.dispose();
    }
}
