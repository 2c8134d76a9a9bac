/*
 * Draws one fixed vector picture and wraps it as a Swing icon that can be resized. The static
 * paint method builds every shape in a 32 by 32 unit drawing space. It draws three white bodies,
 * each outlined in its own color, and then fills three two-part marks on top. An instance keeps
 * only a target width and height, which setDimension can change. paintIcon copies the caller's
 * Graphics, scales it uniformly to fit that size and moves the drawing's (1,1) point to the
 * requested position. It then calls paint on the copy and disposes of it, so paint's drawing state
 * changes never reach the caller.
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
 * The width and height fields are the only per-instance state. The geometry and colors live in the
 * static paint, so every instance draws the same picture and differs only in scale.
 */
public class MEM implements ResizableIcon {
    /**
     * Needs a non-null Graphics2D whose transform already maps drawing units to the output. It
     * puts the transform back to the one it found on entry, but it leaves the composite, paint and
     * stroke set to the last values used here.
     */
    public static void paint(Graphics2D g) {
        Shape shape = null;
        Paint paint = null;
        Stroke stroke = null;
        
        // Defaults to fully opaque. It adopts the caller's alpha only when the current composite
        // is an AlphaComposite using SRC_OVER. For example, a SRC_OVER composite at 0.5 makes
        // every layer draw at half opacity, while a composite using any other rule yields 1.0.
        float origAlpha = 1.0f;
        Composite origComposite = g.getComposite();
        if (origComposite instanceof AlphaComposite) {
            AlphaComposite origAlphaComposite = 
                (AlphaComposite) origComposite;
            if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                origAlpha = origAlphaComposite.getAlpha();
            }
        }
        
        // Saved so the final setTransform can return g to exactly this transform, whatever the
        // layers did in between.
        AffineTransform originalTransform = g.getTransform();
        // Multiplying by 1.0 keeps the inherited alpha unchanged. The same composite is set again
        // before each layer.
        g.setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
        // Outer group: its transform is saved here and restored just before the original transform
        // at the end.
        AffineTransform layerTransform1 = g.getTransform();
// The matrix is the identity (a translation of -0.0 moves nothing), so shape coordinates stay in
// drawing units.
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, -0.0f, -0.0f));
g.setComposite(AlphaComposite.getInstance(
AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
// Every layer follows the same pattern: save the transform, apply an identity matrix, draw, and
// restore the saved transform before the next layer starts.
AffineTransform layerTransform2 = g.getTransform();
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, 0.0f, 0.0f));
// First body, in the upper left of the drawing. It is filled white before being stroked, so the
// outline is drawn over the fill's edge rather than being covered by it.
paint = new Color(255, 255, 255, 255);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(1.34246, 13.3128);
((GeneralPath) shape).curveTo(2.0627, 15.5947, 5.44383, 16.8658, 7.04437, 17.2161);
((GeneralPath) shape).curveTo(9.2807, 17.9667, 11.6959, 17.2161, 13.4965, 16.4655);
((GeneralPath) shape).curveTo(15.2971, 15.7149, 14.5099, 14.0741, 17.5479, 12.4121);
((GeneralPath) shape).curveTo(21.1249, 10.4551, 20.0157, 7.55253, 19.3522, 5.81623);
((GeneralPath) shape).lineTo(19.3485, 5.80652);
((GeneralPath) shape).curveTo(18.5129, 3.61974, 11.846, 1.45285, 10.1954, 1.15259);
((GeneralPath) shape).curveTo(8.54487, 0.852341, 6.14407, 3.70474, 3.74326, 5.05587);
((GeneralPath) shape).curveTo(1.34246, 6.40701, 0.442153, 10.4604, 1.34246, 13.3128);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.fill(shape);
paint = new Color(23, 104, 119, 255);
// The 1.6 wide stroke is centered on the path, so 0.8 units fall inside and 0.8 outside the fill.
// The arguments 0 and 0 select CAP_BUTT and JOIN_MITER, with a miter limit of 4 and no dash
// pattern.
stroke = new BasicStroke(1.6f, 0, 0, 4.0f, null ,0.0f);
// This path is built again point for point from the fill path above. Any change to one must be
// made to the other, or the outline will no longer follow the white area.
shape = new GeneralPath();
((GeneralPath) shape).moveTo(1.34246, 13.3128);
((GeneralPath) shape).curveTo(2.0627, 15.5947, 5.44383, 16.8658, 7.04437, 17.2161);
((GeneralPath) shape).curveTo(9.2807, 17.9667, 11.6959, 17.2161, 13.4965, 16.4655);
((GeneralPath) shape).curveTo(15.2971, 15.7149, 14.5099, 14.0741, 17.5479, 12.4121);
((GeneralPath) shape).curveTo(21.1249, 10.4551, 20.0157, 7.55253, 19.3522, 5.81623);
((GeneralPath) shape).lineTo(19.3485, 5.80652);
((GeneralPath) shape).curveTo(18.5129, 3.61974, 11.846, 1.45285, 10.1954, 1.15259);
((GeneralPath) shape).curveTo(8.54487, 0.852341, 6.14407, 3.70474, 3.74326, 5.05587);
((GeneralPath) shape).curveTo(1.34246, 6.40701, 0.442153, 10.4604, 1.34246, 13.3128);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.setStroke(stroke);
g.draw(shape);
// Restores the transform saved for this layer, undoing the identity matrix applied to it.
g.setTransform(layerTransform2);
g.setComposite(AlphaComposite.getInstance(
AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
AffineTransform layerTransform3 = g.getTransform();
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, 0.0f, 0.0f));
// Second body, spanning roughly x 1 to 24 and y 19.6 to 31 in the lower part of the drawing. It is
// filled white in the same way, then outlined in a lighter color.
paint = new Color(255, 255, 255, 255);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(4.1932, 19.9237);
((GeneralPath) shape).curveTo(1.07215, 20.1639, 2.09249, 22.2256, 2.9928, 23.2264);
((GeneralPath) shape).curveTo(3.8931, 24.2273, 4.76339, 24.5175, 4.64335, 26.0788);
((GeneralPath) shape).curveTo(4.52331, 27.6402, 6.29391, 29.2315, 7.04416, 29.832);
((GeneralPath) shape).curveTo(10.7954, 31.9338, 15.2969, 30.7328, 17.9978, 29.832);
((GeneralPath) shape).curveTo(20.6987, 28.9312, 24.1499, 27.2799, 22.7995, 24.1272);
((GeneralPath) shape).curveTo(20.9738, 19.8652, 8.09451, 19.6234, 4.1932, 19.9237);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.fill(shape);
// The outline uses the same stroke settings as the first body; only the color changes.
paint = new Color(139, 179, 188, 255);
stroke = new BasicStroke(1.6f, 0, 0, 4.0f, null ,0.0f);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(4.1932, 19.9237);
((GeneralPath) shape).curveTo(1.07215, 20.1639, 2.09249, 22.2256, 2.9928, 23.2264);
((GeneralPath) shape).curveTo(3.8931, 24.2273, 4.76339, 24.5175, 4.64335, 26.0788);
((GeneralPath) shape).curveTo(4.52331, 27.6402, 6.29391, 29.2315, 7.04416, 29.832);
((GeneralPath) shape).curveTo(10.7954, 31.9338, 15.2969, 30.7328, 17.9978, 29.832);
((GeneralPath) shape).curveTo(20.6987, 28.9312, 24.1499, 27.2799, 22.7995, 24.1272);
((GeneralPath) shape).curveTo(20.9738, 19.8652, 8.09451, 19.6234, 4.1932, 19.9237);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.setStroke(stroke);
g.draw(shape);
g.setTransform(layerTransform3);
g.setComposite(AlphaComposite.getInstance(
AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
AffineTransform layerTransform4 = g.getTransform();
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, 0.0f, 0.0f));
// Third body, roughly x 20 to 31 and y 0.4 to 20.8 on the right. It is again filled white and then
// outlined, this time in a third color.
paint = new Color(255, 255, 255, 255);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(25.3504, 1.60837);
((GeneralPath) shape).curveTo(28.7115, 2.56918, 29.0707, 5.02933, 29.5209, 7.1311);
((GeneralPath) shape).curveTo(29.971, 9.23288, 31.3803, 11.4014, 30.9023, 14.6693);
((GeneralPath) shape).curveTo(30.002, 20.8245, 22.9496, 18.5726, 20.8489, 16.621);
((GeneralPath) shape).curveTo(18.7482, 14.6693, 21.4491, 12.2673, 22.4995, 10.3157);
((GeneralPath) shape).curveTo(23.5498, 8.36403, 20.8489, 3.31696, 20.8489, 2.50913);
((GeneralPath) shape).curveTo(20.8489, 1.13051, 21.149, 0.407364, 25.3504, 1.60837);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.fill(shape);
// This outline color is reused for the mark drawn in the sixth layer, which sits inside this body.
paint = new Color(221, 99, 70, 255);
stroke = new BasicStroke(1.6f, 0, 0, 4.0f, null ,0.0f);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(25.3504, 1.60837);
((GeneralPath) shape).curveTo(28.7115, 2.56918, 29.0707, 5.02933, 29.5209, 7.1311);
((GeneralPath) shape).curveTo(29.971, 9.23288, 31.3803, 11.4014, 30.9023, 14.6693);
((GeneralPath) shape).curveTo(30.002, 20.8245, 22.9496, 18.5726, 20.8489, 16.621);
((GeneralPath) shape).curveTo(18.7482, 14.6693, 21.4491, 12.2673, 22.4995, 10.3157);
((GeneralPath) shape).curveTo(23.5498, 8.36403, 20.8489, 3.31696, 20.8489, 2.50913);
((GeneralPath) shape).curveTo(20.8489, 1.13051, 21.149, 0.407364, 25.3504, 1.60837);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.setStroke(stroke);
g.draw(shape);
g.setTransform(layerTransform4);
g.setComposite(AlphaComposite.getInstance(
AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
AffineTransform layerTransform5 = g.getTransform();
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, 0.0f, 0.0f));
// A filled mark in the first body's outline color, lying within x 8 to 13 and y 5 to 13 inside the
// first body. It has two closed sub-paths: a larger upper outline and a small rounded piece below
// it. They do not overlap, so a single fill paints both.
paint = new Color(23, 104, 119, 255);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(11.1813, 10.457);
((GeneralPath) shape).lineTo(9.6596, 10.457);
((GeneralPath) shape).curveTo(9.6596, 10.1416, 9.68081, 9.8638, 9.72322, 9.62366);
((GeneralPath) shape).curveTo(9.76918, 9.37993, 9.84694, 9.16129, 9.95652, 8.96774);
((GeneralPath) shape).curveTo(10.0661, 8.77419, 10.2146, 8.59498, 10.4019, 8.43011);
((GeneralPath) shape).curveTo(10.568, 8.29032, 10.7112, 8.15591, 10.8314, 8.02688);
((GeneralPath) shape).curveTo(10.9516, 7.89785, 11.0435, 7.76702, 11.1071, 7.63441);
((GeneralPath) shape).curveTo(11.1707, 7.50179, 11.2025, 7.36021, 11.2025, 7.20968);
((GeneralPath) shape).curveTo(11.2025, 7.0233, 11.176, 6.87097, 11.123, 6.75269);
((GeneralPath) shape).curveTo(11.0735, 6.63441, 10.9975, 6.54659, 10.895, 6.48925);
((GeneralPath) shape).curveTo(10.796, 6.42832, 10.6706, 6.39785, 10.5186, 6.39785);
((GeneralPath) shape).curveTo(10.3948, 6.39785, 10.2782, 6.42832, 10.1686, 6.48925);
((GeneralPath) shape).curveTo(10.0626, 6.55018, 9.97596, 6.64516, 9.9088, 6.77419);
((GeneralPath) shape).curveTo(9.84164, 6.89964, 9.80452, 7.06631, 9.79745, 7.27419);
((GeneralPath) shape).lineTo(8.0, 7.27419);
((GeneralPath) shape).curveTo(8.0106, 6.74014, 8.12725, 6.30645, 8.34995, 5.97312);
((GeneralPath) shape).curveTo(8.57618, 5.6362, 8.87663, 5.39068, 9.25133, 5.23656);
((GeneralPath) shape).curveTo(9.62955, 5.07885, 10.052, 5.0, 10.5186, 5.0);
((GeneralPath) shape).curveTo(11.0346, 5.0, 11.4783, 5.08065, 11.8494, 5.24194);
((GeneralPath) shape).curveTo(12.2206, 5.40323, 12.5051, 5.64337, 12.7031, 5.96237);
((GeneralPath) shape).curveTo(12.901, 6.27778, 13.0, 6.66667, 13.0, 7.12903);
((GeneralPath) shape).curveTo(13.0, 7.43728, 12.9417, 7.70609, 12.825, 7.93548);
((GeneralPath) shape).curveTo(12.7119, 8.16129, 12.5581, 8.37276, 12.3637, 8.56989);
((GeneralPath) shape).curveTo(12.1729, 8.76344, 11.959, 8.97133, 11.7222, 9.19355);
((GeneralPath) shape).curveTo(11.5171, 9.37634, 11.3775, 9.56272, 11.3033, 9.75269);
((GeneralPath) shape).curveTo(11.2291, 9.93907, 11.1884, 10.1738, 11.1813, 10.457);
((GeneralPath) shape).closePath();
((GeneralPath) shape).moveTo(9.44221, 12.0914);
((GeneralPath) shape).curveTo(9.44221, 11.8333, 9.53411, 11.6183, 9.71792, 11.4462);
((GeneralPath) shape).curveTo(9.90173, 11.2706, 10.1403, 11.1828, 10.4337, 11.1828);
((GeneralPath) shape).curveTo(10.7271, 11.1828, 10.9657, 11.2706, 11.1495, 11.4462);
((GeneralPath) shape).curveTo(11.3333, 11.6183, 11.4252, 11.8333, 11.4252, 12.0914);
((GeneralPath) shape).curveTo(11.4252, 12.3495, 11.3333, 12.5663, 11.1495, 12.7419);
((GeneralPath) shape).curveTo(10.9657, 12.914, 10.7271, 13.0, 10.4337, 13.0);
((GeneralPath) shape).curveTo(10.1403, 13.0, 9.90173, 12.914, 9.71792, 12.7419);
((GeneralPath) shape).curveTo(9.53411, 12.5663, 9.44221, 12.3495, 9.44221, 12.0914);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.fill(shape);
g.setTransform(layerTransform5);
g.setComposite(AlphaComposite.getInstance(
AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
AffineTransform layerTransform6 = g.getTransform();
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, 0.0f, 0.0f));
// A smaller version of the previous mark, 4 units wide instead of 5, filled in the third body's
// outline color. It starts at (26.5451, 14.3656), inside the third body, and is drawn without a
// stroke.
paint = new Color(221, 99, 70, 255);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(26.5451, 14.3656);
((GeneralPath) shape).lineTo(25.3277, 14.3656);
((GeneralPath) shape).curveTo(25.3277, 14.1133, 25.3446, 13.891, 25.3786, 13.6989);
((GeneralPath) shape).curveTo(25.4153, 13.5039, 25.4776, 13.329, 25.5652, 13.1742);
((GeneralPath) shape).curveTo(25.6529, 13.0194, 25.7717, 12.876, 25.9215, 12.7441);
((GeneralPath) shape).curveTo(26.0544, 12.6323, 26.169, 12.5247, 26.2651, 12.4215);
((GeneralPath) shape).curveTo(26.3613, 12.3183, 26.4348, 12.2136, 26.4857, 12.1075);
((GeneralPath) shape).curveTo(26.5366, 12.0014, 26.562, 11.8882, 26.562, 11.7677);
((GeneralPath) shape).curveTo(26.562, 11.6186, 26.5408, 11.4968, 26.4984, 11.4022);
((GeneralPath) shape).curveTo(26.4588, 11.3075, 26.398, 11.2373, 26.316, 11.1914);
((GeneralPath) shape).curveTo(26.2368, 11.1427, 26.1364, 11.1183, 26.0148, 11.1183);
((GeneralPath) shape).curveTo(25.9159, 11.1183, 25.8226, 11.1427, 25.7349, 11.1914);
((GeneralPath) shape).curveTo(25.6501, 11.2401, 25.5808, 11.3161, 25.527, 11.4194);
((GeneralPath) shape).curveTo(25.4733, 11.5197, 25.4436, 11.653, 25.438, 11.8194);
((GeneralPath) shape).lineTo(24.0, 11.8194);
((GeneralPath) shape).curveTo(24.0085, 11.3921, 24.1018, 11.0452, 24.28, 10.7785);
((GeneralPath) shape).curveTo(24.4609, 10.509, 24.7013, 10.3125, 25.0011, 10.1892);
((GeneralPath) shape).curveTo(25.3036, 10.0631, 25.6416, 10.0, 26.0148, 10.0);
((GeneralPath) shape).curveTo(26.4277, 10.0, 26.7826, 10.0645, 27.0795, 10.1935);
((GeneralPath) shape).curveTo(27.3765, 10.3226, 27.6041, 10.5147, 27.7625, 10.7699);
((GeneralPath) shape).curveTo(27.9208, 11.0222, 28.0, 11.3333, 28.0, 11.7032);
((GeneralPath) shape).curveTo(28.0, 11.9498, 27.9533, 12.1649, 27.86, 12.3484);
((GeneralPath) shape).curveTo(27.7695, 12.529, 27.6465, 12.6982, 27.491, 12.8559);
((GeneralPath) shape).curveTo(27.3383, 13.0108, 27.1672, 13.1771, 26.9777, 13.3548);
((GeneralPath) shape).curveTo(26.8137, 13.5011, 26.702, 13.6502, 26.6426, 13.8022);
((GeneralPath) shape).curveTo(26.5832, 13.9513, 26.5507, 14.1391, 26.5451, 14.3656);
((GeneralPath) shape).closePath();
((GeneralPath) shape).moveTo(25.1538, 15.6731);
((GeneralPath) shape).curveTo(25.1538, 15.4667, 25.2273, 15.2946, 25.3743, 15.157);
((GeneralPath) shape).curveTo(25.5214, 15.0165, 25.7123, 14.9462, 25.947, 14.9462);
((GeneralPath) shape).curveTo(26.1817, 14.9462, 26.3726, 15.0165, 26.5196, 15.157);
((GeneralPath) shape).curveTo(26.6667, 15.2946, 26.7402, 15.4667, 26.7402, 15.6731);
((GeneralPath) shape).curveTo(26.7402, 15.8796, 26.6667, 16.053, 26.5196, 16.1935);
((GeneralPath) shape).curveTo(26.3726, 16.3312, 26.1817, 16.4, 25.947, 16.4);
((GeneralPath) shape).curveTo(25.7123, 16.4, 25.5214, 16.3312, 25.3743, 16.1935);
((GeneralPath) shape).curveTo(25.2273, 16.053, 25.1538, 15.8796, 25.1538, 15.6731);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.fill(shape);
g.setTransform(layerTransform6);
g.setComposite(AlphaComposite.getInstance(
AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
AffineTransform layerTransform7 = g.getTransform();
g.transform(new AffineTransform( 
1.0f, 0.0f, 0.0f, 
1.0f, 0.0f, 0.0f));
// The previous mark shifted by (-13, +12), filled in the second body's outline color. For example,
// its start point moves from (26.5451, 14.3656) to (13.5451, 26.3656). Editing one mark's shape
// means editing both lists the same way.
paint = new Color(139, 179, 188, 255);
shape = new GeneralPath();
((GeneralPath) shape).moveTo(13.5451, 26.3656);
((GeneralPath) shape).lineTo(12.3277, 26.3656);
((GeneralPath) shape).curveTo(12.3277, 26.1133, 12.3446, 25.891, 12.3786, 25.6989);
((GeneralPath) shape).curveTo(12.4153, 25.5039, 12.4776, 25.329, 12.5652, 25.1742);
((GeneralPath) shape).curveTo(12.6529, 25.0194, 12.7717, 24.876, 12.9215, 24.7441);
((GeneralPath) shape).curveTo(13.0544, 24.6323, 13.169, 24.5247, 13.2651, 24.4215);
((GeneralPath) shape).curveTo(13.3613, 24.3183, 13.4348, 24.2136, 13.4857, 24.1075);
((GeneralPath) shape).curveTo(13.5366, 24.0014, 13.562, 23.8882, 13.562, 23.7677);
((GeneralPath) shape).curveTo(13.562, 23.6186, 13.5408, 23.4968, 13.4984, 23.4022);
((GeneralPath) shape).curveTo(13.4588, 23.3075, 13.398, 23.2373, 13.316, 23.1914);
((GeneralPath) shape).curveTo(13.2368, 23.1427, 13.1364, 23.1183, 13.0148, 23.1183);
((GeneralPath) shape).curveTo(12.9159, 23.1183, 12.8226, 23.1427, 12.7349, 23.1914);
((GeneralPath) shape).curveTo(12.6501, 23.2401, 12.5808, 23.3161, 12.527, 23.4194);
((GeneralPath) shape).curveTo(12.4733, 23.5197, 12.4436, 23.653, 12.438, 23.8194);
((GeneralPath) shape).lineTo(11.0, 23.8194);
((GeneralPath) shape).curveTo(11.0085, 23.3921, 11.1018, 23.0452, 11.28, 22.7785);
((GeneralPath) shape).curveTo(11.4609, 22.509, 11.7013, 22.3125, 12.0011, 22.1892);
((GeneralPath) shape).curveTo(12.3036, 22.0631, 12.6416, 22.0, 13.0148, 22.0);
((GeneralPath) shape).curveTo(13.4277, 22.0, 13.7826, 22.0645, 14.0795, 22.1935);
((GeneralPath) shape).curveTo(14.3765, 22.3226, 14.6041, 22.5147, 14.7625, 22.7699);
((GeneralPath) shape).curveTo(14.9208, 23.0222, 15.0, 23.3333, 15.0, 23.7032);
((GeneralPath) shape).curveTo(15.0, 23.9498, 14.9533, 24.1649, 14.86, 24.3484);
((GeneralPath) shape).curveTo(14.7695, 24.529, 14.6465, 24.6982, 14.491, 24.8559);
((GeneralPath) shape).curveTo(14.3383, 25.0108, 14.1672, 25.1771, 13.9777, 25.3548);
((GeneralPath) shape).curveTo(13.8137, 25.5011, 13.702, 25.6502, 13.6426, 25.8022);
((GeneralPath) shape).curveTo(13.5832, 25.9513, 13.5507, 26.1391, 13.5451, 26.3656);
((GeneralPath) shape).closePath();
((GeneralPath) shape).moveTo(12.1538, 27.6731);
((GeneralPath) shape).curveTo(12.1538, 27.4667, 12.2273, 27.2946, 12.3743, 27.157);
((GeneralPath) shape).curveTo(12.5214, 27.0165, 12.7123, 26.9462, 12.947, 26.9462);
((GeneralPath) shape).curveTo(13.1817, 26.9462, 13.3726, 27.0165, 13.5196, 27.157);
((GeneralPath) shape).curveTo(13.6667, 27.2946, 13.7402, 27.4667, 13.7402, 27.6731);
((GeneralPath) shape).curveTo(13.7402, 27.8796, 13.6667, 28.053, 13.5196, 28.1935);
((GeneralPath) shape).curveTo(13.3726, 28.3312, 13.1817, 28.4, 12.947, 28.4);
((GeneralPath) shape).curveTo(12.7123, 28.4, 12.5214, 28.3312, 12.3743, 28.1935);
((GeneralPath) shape).curveTo(12.2273, 28.053, 12.1538, 27.8796, 12.1538, 27.6731);
((GeneralPath) shape).closePath();
g.setPaint(paint);
g.fill(shape);
// The transforms are unwound from the innermost layer outward. The last call alone decides what g
// ends with: the transform saved on entry.
g.setTransform(layerTransform7);
g.setTransform(layerTransform1);
g.setTransform(originalTransform);
        
    }
    
    /**
     * The drawing's box starts at unit (1,1). paintIcon shifts by the negative of these values, so
     * that point lands on the icon's x and y.
     */
    public static int getOrigX() {
        return 1;
    }

    public static int getOrigY() {
        return 1;
    }

    /**
     * The drawing space is 32 units on each side. This sets the default icon size and is the
     * divisor when computing the scale factor.
     */
    public static int getOrigWidth() {
        return 32;
    }

    public static int getOrigHeight() {
        return 32;
    }
    
    /**
     * Each new instance starts at 32 by 32, so the picture first paints at scale 1.
     */
    int width = getOrigWidth();
    int height = getOrigHeight();
    
    /**
     * Reports the size last set, not the size actually painted. When the aspect ratio differs from
     * the drawing's, one axis of the painted picture comes out smaller than this.
     */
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
        // Works on a copy so the antialiasing hint, the transforms and paint's leftover paint,
        // stroke and composite do not change the caller's g. The cast throws ClassCastException if
        // g is not a Graphics2D.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.translate(x, y);
        // Each axis gets its own scale factor, and the smaller one is used for both axes so the
        // picture keeps its square shape. For example, a width of 64 and a height of 48 give 2.0
        // and 1.5, so the scale is 1.5 and the picture fills 48 by 48 pixels at (x, y).
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        double coef = Math.min(coef1, coef2);
        g2d.scale(coef, coef);
        // Because this comes after the scale, the shift is measured in drawing units. Moving by
        // (-1, -1) units equals -coef pixels on each axis, and puts drawing point (1,1) exactly at
        // (x, y). Swapping it with the scale would leave the picture off by a pixel amount that no
        // longer tracks the scale.
        g2d.translate(-getOrigX(), -getOrigY());
        // paint restores this copy's transform on return. The dispose call then releases the copy,
        // so the calling code sees no change to its own Graphics.
        paint(g2d);
        g2d.dispose();
    }
}
