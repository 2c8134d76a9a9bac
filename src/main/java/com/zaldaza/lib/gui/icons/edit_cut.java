/*
 * Draws a fixed 128 by 128 vector picture through Java2D and exposes it as a Flamingo
 * ResizableIcon. The static paint method fills shapes in this order: a gradient rectangle, two
 * teal rounded loops at the upper left and upper right, two crossing blade shapes each with a thin
 * teal edge, and a white disc ringed in teal where the blades cross. Every fill is composited at
 * the caller's alpha. paintIcon is the icon entry point: it copies the Graphics, scales the
 * 128-unit design uniformly to fit the width and height last given to setDimension, and calls
 * paint. That width and height pair is the only per-instance state.
 */
package com.zaldaza.lib.gui.icons;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Each instance holds only its requested pixel size, and the drawing itself is static and the same
 * for every instance, so icons of different sizes all share one paint routine.
 */
public class edit_cut implements ResizableIcon {

    /**
     * Nothing is set up here beyond the field initializers, which start width and height at 128
     * each.
     */
    public edit_cut() {
        super();
    }

    /**
     * Renders the design in its own coordinate space, about 0 to 128 on each axis, on top of
     * whatever transform g already has. It sets no rendering hints, so antialiasing depends on g.
     * On return the transform of g is back to its entry value, but the composite is the last
     * SRC_OVER instance set inside. A caller that needs its own composite afterwards should pass a
     * copy, as paintIcon does with create().
     */
    public static void paint(Graphics2D g) {
        Shape shape = null;
        Paint paint = null;
        Stroke stroke = null;

        // origAlpha starts at 1 and changes only when g currently holds an AlphaComposite whose
        // rule is SRC_OVER. For example, a caller composite of SRC_OVER at 0.5 makes every fill
        // below half transparent, while any other rule or composite type yields full opacity.
        float origAlpha = 1.0f;
        Composite origComposite = g.getComposite();
        if (origComposite instanceof AlphaComposite) {
            AlphaComposite origAlphaComposite = (AlphaComposite) origComposite;
            if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                origAlpha = origAlphaComposite.getAlpha();
            }
        }

        // Captured so the final setTransform can undo every nested transform and hand g back with
        // the caller's matrix.
        AffineTransform defaultTransform = g.getTransform();


        {
            // Each group reinstalls SRC_OVER with an alpha of 1.0f times origAlpha, which leaves
            // the caller's opacity unchanged, so every shape is drawn with the same alpha.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    1.0f * origAlpha));
            AffineTransform defaultTransform_ = g.getTransform();

            // The matrix is the identity (scale 1, no shear, zero offset), so coordinates stay in
            // the 128-unit design space. The save just before it and the setTransform closing the
            // block still bracket the group, and these save and restore pairs must stay nested
            // with inner restores first.
            g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f,
                    -0.0f));

            {
                // Every nested level repeats the same composite and identity transform and saves
                // the matrix it sees, so its closing setTransform returns exactly to that matrix.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        1.0f * origAlpha));
                AffineTransform defaultTransform__ = g.getTransform();

                g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                        0.0f));

                {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            1.0f * origAlpha));
                    AffineTransform defaultTransform___ = g.getTransform();

                    // The gradient runs from x 16.56 to x 128 at y 73.75. Its own transform maps y
                    // to 130 minus y, which moves the axis to y 56.25 but keeps it horizontal, so
                    // the colour varies only along x. Both stops have alpha 0 in sRGB, and
                    // NO_CYCLE holds the end colours beyond x 16.56 and x 128.
                    g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f));

                    // LinearGradient fill
                    paint = new java.awt.LinearGradientPaint(new Point2D.Double(16.55988311767578d, 73.75262451171875d),
                            new java.awt.geom.Point2D.Double(128.0d, 73.75262451171875d),
                            new float[]{0.0f, 1.0f},
                            new java.awt.Color[]{new java.awt.Color(255, 255, 255, 0) /* 0xFFFFFF */, new java.awt.Color(0, 0, 0, 0) /* 0x0 */},
                            java.awt.MultipleGradientPaint.CycleMethod.NO_CYCLE, java.awt.MultipleGradientPaint.ColorSpaceType.SRGB,
                            new AffineTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 130.0f));

                    // The rectangle spans x 16.56 to 128 (16.56 plus a width of 111.44) and y 0 to
                    // about 112.49, so its x range matches the gradient's start and end and the
                    // colour ramp covers it exactly once.
                    shape = new Rectangle2D.Double(16.55988311767578d, 0.0d,
                            111.44011688232422d, 112.4947509765625d);
                    g.setPaint(paint);
                    g.fill(shape);


                    // Restores the matrix saved for this innermost group; inner restores run
                    // before outer ones, so each block ends on the matrix it started with.
                    g.setTransform(defaultTransform___);
                }


                // Closes the gradient group; the shapes in the next group are filled afterwards
                // and so lie over the rectangle wherever they overlap.
                g.setTransform(defaultTransform__);
            }
            {
                // This second top-level group holds every teal and white shape, painted back to
                // front in the order listed.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        1.0f * origAlpha));
                AffineTransform defaultTransform__ = g.getTransform();

                g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                        0.0f));
                {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            1.0f * origAlpha));
                    AffineTransform defaultTransform___ = g.getTransform();

                    g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f));
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // Teal at RGB 21, 103, 119, opaque before origAlpha. The path has two
                        // closed contours: an inner rounded diamond whose top is at (18.91, 8.80)
                        // and an outer one whose top is at (18.91, 0). The inner contour runs
                        // clockwise on screen and the outer counterclockwise, so under
                        // GeneralPath's default non-zero winding rule the inner area is a hole.
                        // The fill is therefore a loop about 8.8 units thick at its top, in the
                        // upper left.
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(18.906498d, 8.802355d);
                        ((GeneralPath) shape).curveTo(19.406586d, 8.802355d, 20.36535d, 8.922149d, 21.167585d, 9.724384d);
                        ((GeneralPath) shape).lineTo(51.96382d, 40.52062d);
                        ((GeneralPath) shape).curveTo(52.766087d, 41.322857d, 52.88585d, 42.28162d, 52.88585d, 42.781708d);
                        ((GeneralPath) shape).curveTo(52.88585d, 43.281796d, 52.766087d, 44.240532d, 51.96382d, 45.042767d);
                        ((GeneralPath) shape).lineTo(45.05097d, 51.95562d);
                        ((GeneralPath) shape).curveTo(44.248734d, 52.757854d, 43.289997d, 52.877647d, 42.78991d, 52.877647d);
                        ((GeneralPath) shape).curveTo(42.28982d, 52.877647d, 41.33106d, 52.757854d, 40.52882d, 51.95562d);
                        ((GeneralPath) shape).lineTo(9.732586d, 21.159384d);
                        ((GeneralPath) shape).curveTo(8.930322d, 20.35715d, 8.810556d, 19.398384d, 8.810556d, 18.898296d);
                        ((GeneralPath) shape).curveTo(8.810556d, 18.398209d, 8.930322d, 17.439472d, 9.732586d, 16.637238d);
                        ((GeneralPath) shape).lineTo(16.645468d, 9.724355d);
                        ((GeneralPath) shape).curveTo(17.447674d, 8.922149d, 18.40641d, 8.802355d, 18.906498d, 8.802355d);
                        ((GeneralPath) shape).moveTo(18.906502d, -5.3e-6d);
                        ((GeneralPath) shape).curveTo(15.830586d, -5.3e-6d, 12.754674d, 1.1667227d, 10.421233d, 3.5001786d);
                        ((GeneralPath) shape).lineTo(3.50838d, 10.413032d);
                        ((GeneralPath) shape).curveTo(-1.1585321d, 15.079914d, -1.1585321d, 22.716679d, 3.50838d, 27.38359d);
                        ((GeneralPath) shape).lineTo(34.304615d, 58.179825d);
                        ((GeneralPath) shape).curveTo(36.638073d, 60.513283d, 39.71399d, 61.680008d, 42.789906d, 61.680008d);
                        ((GeneralPath) shape).curveTo(45.86582d, 61.680008d, 48.941734d, 60.513283d, 51.275173d, 58.179825d);
                        ((GeneralPath) shape).lineTo(58.188026d, 51.26697d);
                        ((GeneralPath) shape).curveTo(62.85494d, 46.60009d, 62.85494d, 38.963326d, 58.188026d, 34.296413d);
                        ((GeneralPath) shape).lineTo(27.391792d, 3.5001786d);
                        ((GeneralPath) shape).curveTo(25.058336d, 1.1667227d, 21.982416d, -5.3e-6d, 18.906502d, -5.3e-6d);
                        ((GeneralPath) shape).lineTo(18.906502d, -5.3e-6d);
                        ((GeneralPath) shape).closePath();
                        // The fill uses the composite set above, so this loop is drawn at
                        // origAlpha over the gradient rectangle.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }

                    g.setTransform(defaultTransform___);
                }
                {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            1.0f * origAlpha));
                    AffineTransform defaultTransform___ = g.getTransform();

                    g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f));
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // The same teal loop, built as a near mirror of the upper-left one about x
                        // 64 (its top at x 109.04 pairs with 18.91 on the left). Again the inner
                        // and outer contours turn in opposite directions, so the centre stays
                        // open.
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(109.03831d, 8.802355d);
                        ((GeneralPath) shape).curveTo(109.5384d, 8.802355d, 110.49716d, 8.922149d, 111.2994d, 9.724355d);
                        ((GeneralPath) shape).lineTo(118.21225d, 16.637266d);
                        ((GeneralPath) shape).curveTo(119.01449d, 17.439472d, 119.13425d, 18.398209d, 119.13425d, 18.898296d);
                        ((GeneralPath) shape).curveTo(119.13425d, 19.398384d, 119.01449d, 20.35715d, 118.21222d, 21.159384d);
                        ((GeneralPath) shape).lineTo(87.415985d, 51.95562d);
                        ((GeneralPath) shape).curveTo(86.61375d, 52.757854d, 85.65498d, 52.877647d, 85.1549d, 52.877647d);
                        ((GeneralPath) shape).curveTo(84.65481d, 52.877647d, 83.696075d, 52.757854d, 82.89384d, 51.95562d);
                        ((GeneralPath) shape).lineTo(75.98096d, 45.042736d);
                        ((GeneralPath) shape).curveTo(75.17872d, 44.240532d, 75.05896d, 43.281796d, 75.05896d, 42.781708d);
                        ((GeneralPath) shape).curveTo(75.05896d, 42.28162d, 75.17872d, 41.322857d, 75.98099d, 40.52062d);
                        ((GeneralPath) shape).lineTo(106.77722d, 9.724384d);
                        ((GeneralPath) shape).curveTo(107.57946d, 8.922149d, 108.53822d, 8.802355d, 109.03831d, 8.802355d);
                        ((GeneralPath) shape).moveTo(109.03831d, -5.3e-6d);
                        ((GeneralPath) shape).curveTo(105.96239d, -5.3e-6d, 102.886475d, 1.1667227d, 100.55302d, 3.5001786d);
                        ((GeneralPath) shape).lineTo(69.75678d, 34.296413d);
                        ((GeneralPath) shape).curveTo(65.08987d, 38.963326d, 65.08987d, 46.60009d, 69.75678d, 51.26697d);
                        ((GeneralPath) shape).lineTo(76.66963d, 58.179825d);
                        ((GeneralPath) shape).curveTo(79.003075d, 60.513283d, 82.07899d, 61.680008d, 85.1549d, 61.680008d);
                        ((GeneralPath) shape).curveTo(88.23082d, 61.680008d, 91.30673d, 60.513283d, 93.64019d, 58.179825d);
                        ((GeneralPath) shape).lineTo(124.436424d, 27.38359d);
                        ((GeneralPath) shape).curveTo(129.10333d, 22.716679d, 129.10333d, 15.079914d, 124.436424d, 10.413033d);
                        ((GeneralPath) shape).lineTo(117.523605d, 3.5001793d);
                        ((GeneralPath) shape).curveTo(115.19015d, 1.1667227d, 112.11423d, -5.3e-6d, 109.03831d, -5.3e-6d);
                        ((GeneralPath) shape).lineTo(109.03831d, -5.3e-6d);
                        ((GeneralPath) shape).closePath();
                        // Filled with the same paint and composite as the left loop, so the pair
                        // looks identical apart from side.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }

                    g.setTransform(defaultTransform___);
                }
                {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            1.0f * origAlpha));
                    AffineTransform defaultTransform___ = g.getTransform();

                    g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f));
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // A solid blade running from its lower-left point (12.58, 127.10) up to a
                        // rounded end spanning about x 73.3 to 81.2 and y 48.2 to 60.1. It is a
                        // single closed contour, so its whole interior is filled. Its long edges
                        // have a slope close to minus one; at x 64 they lie at about y 55.2 and y
                        // 75.7.
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(12.583496d, 127.10156d);
                        ((GeneralPath) shape).curveTo(10.021484d, 124.32031d, 8.618164d, 120.7168d, 8.618164d, 116.88574d);
                        ((GeneralPath) shape).curveTo(8.618164d, 112.84375d, 10.181152d, 109.05371d, 13.019043d, 106.21582d);
                        ((GeneralPath) shape).lineTo(69.37207d, 49.86328d);
                        ((GeneralPath) shape).curveTo(70.42871d, 48.806152d, 71.84082d, 48.22412d, 73.34668d, 48.22412d);
                        ((GeneralPath) shape).curveTo(74.853516d, 48.22412d, 76.26465d, 48.806152d, 77.32129d, 49.862793d);
                        ((GeneralPath) shape).lineTo(79.59766d, 52.13916d);
                        ((GeneralPath) shape).curveTo(80.6543d, 53.195312d, 81.23633d, 54.606934d, 81.23633d, 56.11328d);
                        ((GeneralPath) shape).curveTo(81.23633d, 57.61963d, 80.6543d, 59.03125d, 79.59766d, 60.08789d);
                        ((GeneralPath) shape).lineTo(12.583496d, 127.10156d);
                        ((GeneralPath) shape).closePath();
                        // The left blade goes down before the right blade, so where the blades
                        // overlap the right one is composited on top.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // A thin edge around the same blade: the inner contour starts at y 48.85
                        // and the outer at y 47.60. The two turn in opposite directions, so only a
                        // band about 1.26 units wide is filled. The outer contour reaches down to
                        // y 128, slightly past the solid blade's tip at 127.10.
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(73.346825d, 48.85301d);
                        ((GeneralPath) shape).curveTo(74.68517d, 48.85301d, 75.93883d, 49.369595d, 76.87684d, 50.30761d);
                        ((GeneralPath) shape).lineTo(79.152534d, 52.583317d);
                        ((GeneralPath) shape).curveTo(80.09056d, 53.521328d, 80.60715d, 54.774982d, 80.60715d, 56.113316d);
                        ((GeneralPath) shape).curveTo(80.60715d, 57.451664d, 80.09056d, 58.705303d, 79.152534d, 59.64333d);
                        ((GeneralPath) shape).lineTo(12.61251d, 126.18334d);
                        ((GeneralPath) shape).curveTo(7.840847d, 120.508026d, 8.124741d, 111.999695d, 13.463372d, 106.661064d);
                        ((GeneralPath) shape).lineTo(69.816826d, 50.30761d);
                        ((GeneralPath) shape).curveTo(70.75484d, 49.369595d, 72.00848d, 48.85301d, 73.346825d, 48.85301d);
                        ((GeneralPath) shape).moveTo(73.346825d, 47.595524d);
                        ((GeneralPath) shape).curveTo(71.74487d, 47.595524d, 70.14293d, 48.203163d, 68.92765d, 49.418434d);
                        ((GeneralPath) shape).lineTo(12.5742d, 105.77189d);
                        ((GeneralPath) shape).curveTo(6.4614797d, 111.88462d, 6.4614797d, 121.88726d, 12.5742d, 127.99999d);
                        ((GeneralPath) shape).lineTo(12.574213d, 127.99999d);
                        ((GeneralPath) shape).lineTo(80.0417d, 60.5325d);
                        ((GeneralPath) shape).curveTo(82.47227d, 58.101944d, 82.47227d, 54.124687d, 80.0417d, 51.69414d);
                        ((GeneralPath) shape).lineTo(77.766014d, 49.418434d);
                        ((GeneralPath) shape).curveTo(76.550735d, 48.203163d, 74.94878d, 47.595524d, 73.346825d, 47.595524d);
                        ((GeneralPath) shape).lineTo(73.346825d, 47.595524d);
                        ((GeneralPath) shape).closePath();
                        // Both fills use the same paint, so the edge only shows as a separate
                        // layer when origAlpha is below 1. In that case, pixels covered by both
                        // the blade and its edge are blended twice and come out denser.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }

                    g.setTransform(defaultTransform___);
                }
                {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            1.0f * origAlpha));
                    AffineTransform defaultTransform___ = g.getTransform();

                    g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f));
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // The mirror blade, from its lower-right point (115.47, 127.10) up to a
                        // rounded end spanning about x 46.8 to 58.7. At x 64 its edges lie at
                        // about y 55.2 and y 75.6, the same span as the left blade, so the two
                        // overlap around (64, 65).
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(48.452637d, 60.08789d);
                        ((GeneralPath) shape).curveTo(47.395508d, 59.03125d, 46.813477d, 57.61963d, 46.813477d, 56.11328d);
                        ((GeneralPath) shape).curveTo(46.813477d, 54.606934d, 47.395508d, 53.195312d, 48.45215d, 52.13916d);
                        ((GeneralPath) shape).lineTo(50.728516d, 49.86328d);
                        ((GeneralPath) shape).curveTo(51.79004d, 48.80127d, 53.20117d, 48.216797d, 54.702637d, 48.216797d);
                        ((GeneralPath) shape).curveTo(56.2041d, 48.216797d, 57.615723d, 48.80127d, 58.677734d, 49.86328d);
                        ((GeneralPath) shape).lineTo(115.03125d, 106.21582d);
                        ((GeneralPath) shape).curveTo(120.76465d, 111.95117d, 120.91016d, 121.19043d, 115.4668d, 127.10156d);
                        ((GeneralPath) shape).lineTo(48.452637d, 60.08789d);
                        ((GeneralPath) shape).closePath();
                        // Filled after the left blade and its edge, so this blade lies over them
                        // in the crossing area.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // The edge band of the right blade, built like the left one: the inner
                        // contour starts at y 48.85 and the outer at y 47.59, and opposite turning
                        // leaves about 1.26 units filled.
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(54.702744d, 48.84544d);
                        ((GeneralPath) shape).curveTo(56.036198d, 48.84544d, 57.28985d, 49.36472d, 58.232742d, 50.307613d);
                        ((GeneralPath) shape).lineTo(114.5862d, 106.661064d);
                        ((GeneralPath) shape).curveTo(117.30509d, 109.379944d, 118.80244d, 113.011215d, 118.80244d, 116.88595d);
                        ((GeneralPath) shape).curveTo(118.80244d, 120.33522d, 117.61564d, 123.59182d, 115.43704d, 126.18334d);
                        ((GeneralPath) shape).lineTo(48.897038d, 59.64332d);
                        ((GeneralPath) shape).curveTo(47.95901d, 58.705303d, 47.44242d, 57.451653d, 47.44242d, 56.11332d);
                        ((GeneralPath) shape).curveTo(47.44242d, 54.774986d, 47.95901d, 53.52133d, 48.897038d, 52.583317d);
                        ((GeneralPath) shape).lineTo(51.17273d, 50.307613d);
                        ((GeneralPath) shape).curveTo(52.115635d, 49.36472d, 53.36929d, 48.84544d, 54.702744d, 48.84544d);
                        ((GeneralPath) shape).moveTo(54.702747d, 47.58795d);
                        ((GeneralPath) shape).curveTo(53.103123d, 47.58795d, 51.504032d, 48.197968d, 50.283554d, 49.418438d);
                        ((GeneralPath) shape).lineTo(48.007862d, 51.694145d);
                        ((GeneralPath) shape).curveTo(45.5773d, 54.12469d, 45.5773d, 58.101944d, 48.007862d, 60.53249d);
                        ((GeneralPath) shape).lineTo(115.47536d, 128.0d);
                        ((GeneralPath) shape).lineTo(115.47537d, 128.0d);
                        ((GeneralPath) shape).curveTo(121.588104d, 121.88727d, 121.588104d, 111.88461d, 115.47537d, 105.77189d);
                        ((GeneralPath) shape).lineTo(59.121918d, 49.418438d);
                        ((GeneralPath) shape).curveTo(57.901745d, 48.19826d, 56.30198d, 47.58795d, 54.702747d, 47.58795d);
                        ((GeneralPath) shape).lineTo(54.702747d, 47.58795d);
                        ((GeneralPath) shape).closePath();
                        // Fills the edge in the same teal as the blade beneath, with the same
                        // double blending wherever origAlpha is below 1.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }

                    g.setTransform(defaultTransform___);
                }
                {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            1.0f * origAlpha));
                    AffineTransform defaultTransform___ = g.getTransform();

                    g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f));
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // White, opaque before origAlpha. The ellipse's box starts at (59.58,
                        // 60.83) with a side of 8.84, so it is a circle centred at (64.0, 65.25)
                        // with a radius of about 4.42. That centre lies inside the area both
                        // blades cover, and the disc is drawn after them, so it sits on top.
                        paint = new java.awt.Color(255, 255, 255, 255); /* 0xFFFFFF*/

                        // Ellipse fill
                        shape = new Ellipse2D.Double(59.58056640625d, 60.8270263671875d, 8.838623046875d, 8.838623046875d);
                        // Must stay before the ring that follows; reversing them would let the
                        // white cover the ring's inner part.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }
                    {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                1.0f * origAlpha));
                        AffineTransform defaultTransform____ = g.getTransform();

                        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                                0.0f));

                        // A teal ring centred at (64, 65.25). The inner contour has a radius of
                        // 3.79 (67.79 minus 64) and the outer 5.05 (69.05 minus 64). Each is built
                        // from four cubic curves, and they turn opposite ways, so the fill is an
                        // annulus. It covers the disc between radius 3.79 and 4.42, so white shows
                        // only within radius 3.79.
                        paint = new java.awt.Color(21, 103, 119, 255); /* 0x156777*/

                        // Shape (Path) fill
                        shape = new GeneralPath();
                        ((GeneralPath) shape).moveTo(64.0d, 61.45566d);
                        ((GeneralPath) shape).curveTo(66.09019d, 61.45566d, 67.79069d, 63.156162d, 67.79069d, 65.24635d);
                        ((GeneralPath) shape).curveTo(67.79069d, 67.33654d, 66.09019d, 69.03704d, 64.0d, 69.03704d);
                        ((GeneralPath) shape).curveTo(61.90981d, 69.03704d, 60.20931d, 67.33654d, 60.20931d, 65.24635d);
                        ((GeneralPath) shape).curveTo(60.20931d, 63.156162d, 61.90981d, 61.45566d, 64.0d, 61.45566d);
                        ((GeneralPath) shape).moveTo(64.0d, 60.198185d);
                        ((GeneralPath) shape).curveTo(61.21197d, 60.198185d, 58.95183d, 62.458324d, 58.95183d, 65.24635d);
                        ((GeneralPath) shape).curveTo(58.95183d, 68.03437d, 61.21197d, 70.294525d, 64.0d, 70.294525d);
                        ((GeneralPath) shape).curveTo(66.78802d, 70.294525d, 69.04817d, 68.03437d, 69.04817d, 65.24635d);
                        ((GeneralPath) shape).curveTo(69.04817d, 62.458324d, 66.78802d, 60.198185d, 64.0d, 60.198185d);
                        ((GeneralPath) shape).lineTo(64.0d, 60.198185d);
                        ((GeneralPath) shape).closePath();
                        // The last fill in the design, so nothing else is drawn over the ring.
                        g.setPaint(paint);
                        g.fill(shape);


                        g.setTransform(defaultTransform____);
                    }

                    g.setTransform(defaultTransform___);
                }


                // Ends the shape group by returning to the matrix captured when the group began.
                g.setTransform(defaultTransform__);
            }


            // Returns to the matrix saved at the start of the outermost group.
            g.setTransform(defaultTransform_);
        }


        // Puts back the transform captured at entry; the composite is not restored here.
        g.setTransform(defaultTransform);

    }

    /**
     * Together with getOrigY, getOrigWidth and getOrigHeight, this defines the design's bounding
     * box in paint's coordinates: origin at 0, 0 and size 128 by 128. paintIcon divides by the
     * size and shifts by the negated origin, so changing these numbers changes how the drawing is
     * scaled and placed, not the shapes themselves.
     */
    public static int getOrigX() {
        return 0;
    }

    public static int getOrigY() {
        return 0;
    }

    /**
     * The 128 here and in getOrigHeight is also the initial icon size through the field
     * initializers below.
     */
    public static int getOrigWidth() {
        return 128;
    }

    public static int getOrigHeight() {
        return 128;
    }


    /**
     * The requested icon size in pixels, starting at the design size. setDimension replaces both
     * values, and paintIcon reads them to choose the scale.
     */
    int width = (int) getOrigWidth();
    int height = (int) getOrigHeight();

    /**
     * Reports the size last set, not the area actually drawn: for a non-square size, the picture
     * only fills the smaller side.
     */
    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    /**
     * Copies both values from the Dimension as given. A null argument throws NullPointerException,
     * and no minimum is enforced, so a width of 0 makes paintIcon scale by 0 and nothing visible
     * is drawn.
     */
    @Override
    public void setDimension(Dimension newDimension) {
        width = newDimension.width;
        height = newDimension.height;
    }

    /**
     * Draws the design at (x, y), fitted to the current width and height.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy from create(), so the hint, the transforms and the composite that paint
        // leaves behind stay off the caller's Graphics. The cast throws ClassCastException if g is
        // not a Graphics2D.
        Graphics2D g2d = (Graphics2D) g.create();
        // Antialiasing is turned on only for this copy; paint itself sets no hints.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Order matters here: translating before scaling keeps x and y in the caller's unscaled
        // pixels, whereas translating after would multiply them by coef.
        g2d.translate(x, y);
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        // The smaller ratio keeps the aspect and fits both sides. For example, setDimension(32,
        // 16) gives coef1 0.25 and coef2 0.125, so coef is 0.125 and the 128-unit design becomes
        // 16 by 16 pixels at (x, y), leaving 16 pixels empty on the right.
        double coef = Math.min(coef1, coef2);
        g2d.scale(coef, coef);
        // Shifts by minus getOrigX and minus getOrigY, both 0, in design units after scaling, so
        // the bounding box's origin lands at (x, y).
        g2d.translate(-getOrigX(), -getOrigY());
        // paint restores its transform but not its composite; both affect only the copy.
        paint(g2d);
        // Releases the copy, so nothing set during painting outlives this call.
        g2d.dispose();
    }
}
