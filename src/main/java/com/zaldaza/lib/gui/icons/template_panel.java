/*
 * Draws one fixed vector picture in a 128-by-128 unit space and offers it as a resizable icon. The
 * static paint routine does all drawing from hard-coded paths, colours and gradients, in three
 * near-identical groups stacked vertically and then one full-square layer. paintIcon copies the
 * caller's graphics, maps the 128 space onto the stored size with one uniform scale, and hands the
 * copy to paint. The only state is the per-instance width and height: setDimension writes them,
 * and getIconWidth, getIconHeight and paintIcon read them, so a size change takes effect at the
 * next paint.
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
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Instances differ only in their stored size; every instance draws the same picture through the
 * shared static paint.
 */
public class template_panel implements ResizableIcon {
	
	/**
	 * Draws at the user-space origin in 128-unit coordinates, so the caller must set any offset
	 * and scale first, as paintIcon does. On return only the transform is restored; the composite,
	 * paint and stroke stay as the drawing last set them. A caller that passes its own Graphics2D,
	 * rather than a copy, will see those changed.
	 */
	public static void paint(Graphics2D g) {
		// These three locals are reused by every layer: each layer overwrites them and then hands
		// them to g before the next layer starts.
		Shape shape = null;
		Paint paint = null;
		Stroke stroke = null;

// Inherits the caller's opacity so that the icon can be faded as a whole. Example: a caller
// composite of SRC_OVER at alpha 0.5 gives origAlpha 0.5, and every layer below is then drawn at
// 0.5 times 1.0, that is 0.5.
float origAlpha = 1.0f;
Composite origComposite = g.getComposite();
if (origComposite instanceof AlphaComposite) {
   AlphaComposite origAlphaComposite = 
      (AlphaComposite)origComposite;
   // Only the SRC_OVER rule passes its alpha through. Any other rule, or a composite that is not
   // an AlphaComposite, leaves origAlpha at 1.0, and the layers are drawn fully opaque.
   if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
      origAlpha = origAlphaComposite.getAlpha();
   }
}
// Kept so that the last step can put back exactly the matrix the caller passed in, whatever the
// nested saves below do.
AffineTransform originalTransform = g.getTransform();
// Replaces whatever composite the caller had with plain SRC_OVER at origAlpha. The factor 1.0 here
// and at every later setComposite means each layer ends up with the same opacity.
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
// Each at_ variable saves the matrix before one nesting level, and the layer restores it when it
// ends. Every matrix pushed in this method is the identity (the -0.0 offsets are zero), so all
// groups draw in the same coordinates as the caller's.
AffineTransform at_0 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
// Second nesting level of the first group; same save-then-identity pattern as the level above.
AffineTransform at_0_0 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
// Matrix saved before the first group's base layer; restored when its outline has been drawn.
AffineTransform at_0_0_0 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// The int constructor takes 0–255 components, so (1, 1, 1) is an opaque colour almost
// indistinguishable from black, not white.
paint = new Color(1, 1, 1, 255);
shape = new GeneralPath();
((GeneralPath)shape).moveTo(19.135,93.532);
((GeneralPath)shape).curveTo(18.903,93.718994,18.771,93.972,18.771,94.234);
((GeneralPath)shape).lineTo(18.771,126.998);
((GeneralPath)shape).curveTo(18.771,127.547005,19.327,127.99,20.014,127.991);
((GeneralPath)shape).lineTo(28.022,128.0);
((GeneralPath)shape).curveTo(28.599998,128.0,29.063,127.683,29.206,127.258);
((GeneralPath)shape).curveTo(29.293,127.122,29.352,126.976006,29.352,126.816);
((GeneralPath)shape).lineTo(29.352,122.739);
((GeneralPath)shape).lineTo(102.42,122.677);
((GeneralPath)shape).curveTo(102.726,122.677,103.020996,122.589005,103.247,122.428);
((GeneralPath)shape).curveTo(108.973,118.377,111.87,114.345,111.87,110.429);
((GeneralPath)shape).curveTo(111.87,110.337,111.87,110.244,111.867004,110.152);
((GeneralPath)shape).curveTo(111.729004,106.319,108.813,102.577,103.191,99.031);
((GeneralPath)shape).curveTo(102.972,98.891,102.699005,98.818,102.418,98.818);
((GeneralPath)shape).lineTo(29.350998,98.782);
((GeneralPath)shape).lineTo(29.350998,94.24);
((GeneralPath)shape).curveTo(29.350998,93.690994,28.793999,93.244995,28.107998,93.244995);
((GeneralPath)shape).lineTo(20.014997,93.243);
((GeneralPath)shape).curveTo(19.684,93.244,19.368,93.347,19.135,93.532);
((GeneralPath)shape).closePath();
((GeneralPath)shape).moveTo(26.862,95.231);
((GeneralPath)shape).lineTo(26.862,99.752);
((GeneralPath)shape).curveTo(26.862,100.034,27.015,100.285995,27.253,100.468);
((GeneralPath)shape).curveTo(27.48,100.654,27.793001,100.768005,28.141,100.768005);
((GeneralPath)shape).lineTo(101.980995,100.80301);
((GeneralPath)shape).curveTo(106.77799,103.89801,109.26499,107.06001,109.377,110.20801);
((GeneralPath)shape).curveTo(109.494995,113.58101,106.991,117.045006,101.942,120.69301);
((GeneralPath)shape).lineTo(28.274002,120.753006);
((GeneralPath)shape).curveTo(27.900002,120.753006,27.575003,120.893005,27.346003,121.102005);
((GeneralPath)shape).curveTo(27.058002,121.285,26.862003,121.553,26.862003,121.869);
((GeneralPath)shape).lineTo(26.862003,126.01601);
((GeneralPath)shape).lineTo(21.259003,126.007);
((GeneralPath)shape).lineTo(21.259003,95.229);
((GeneralPath)shape).lineTo(26.862,95.231);
((GeneralPath)shape).closePath();
// The base fill goes first, so every later layer of this group paints over it.
g.setPaint(paint);
g.fill(shape);

// An opaque black outline traced along the same geometry as the base fill.
paint = new Color(0, 0, 0, 255);
// The width 0.9217 is in 128-unit space and scales with the icon: at a 32-pixel size the scale is
// 0.25, so the line is about 0.23 pixels wide. The miter limit is 10 and there is no dash pattern.
stroke = new BasicStroke(0.9217f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, null, 
          0.0f);
// Rebuilds the same two subpaths point for point, so the outline traces the edges of the base fill
// exactly.
shape = new GeneralPath();
((GeneralPath)shape).moveTo(19.135,93.532);
((GeneralPath)shape).curveTo(18.903,93.718994,18.771,93.972,18.771,94.234);
((GeneralPath)shape).lineTo(18.771,126.998);
((GeneralPath)shape).curveTo(18.771,127.547005,19.327,127.99,20.014,127.991);
((GeneralPath)shape).lineTo(28.022,128.0);
((GeneralPath)shape).curveTo(28.599998,128.0,29.063,127.683,29.206,127.258);
((GeneralPath)shape).curveTo(29.293,127.122,29.352,126.976006,29.352,126.816);
((GeneralPath)shape).lineTo(29.352,122.739);
((GeneralPath)shape).lineTo(102.42,122.677);
((GeneralPath)shape).curveTo(102.726,122.677,103.020996,122.589005,103.247,122.428);
((GeneralPath)shape).curveTo(108.973,118.377,111.87,114.345,111.87,110.429);
((GeneralPath)shape).curveTo(111.87,110.337,111.87,110.244,111.867004,110.152);
((GeneralPath)shape).curveTo(111.729004,106.319,108.813,102.577,103.191,99.031);
((GeneralPath)shape).curveTo(102.972,98.891,102.699005,98.818,102.418,98.818);
((GeneralPath)shape).lineTo(29.350998,98.782);
((GeneralPath)shape).lineTo(29.350998,94.24);
((GeneralPath)shape).curveTo(29.350998,93.690994,28.793999,93.244995,28.107998,93.244995);
((GeneralPath)shape).lineTo(20.014997,93.243);
((GeneralPath)shape).curveTo(19.684,93.244,19.368,93.347,19.135,93.532);
((GeneralPath)shape).closePath();
((GeneralPath)shape).moveTo(26.862,95.231);
((GeneralPath)shape).lineTo(26.862,99.752);
((GeneralPath)shape).curveTo(26.862,100.034,27.015,100.285995,27.253,100.468);
((GeneralPath)shape).curveTo(27.48,100.654,27.793001,100.768005,28.141,100.768005);
((GeneralPath)shape).lineTo(101.980995,100.80301);
((GeneralPath)shape).curveTo(106.77799,103.89801,109.26499,107.06001,109.377,110.20801);
((GeneralPath)shape).curveTo(109.494995,113.58101,106.991,117.045006,101.942,120.69301);
((GeneralPath)shape).lineTo(28.274002,120.753006);
((GeneralPath)shape).curveTo(27.900002,120.753006,27.575003,120.893005,27.346003,121.102005);
((GeneralPath)shape).curveTo(27.058002,121.285,26.862003,121.553,26.862003,121.869);
((GeneralPath)shape).lineTo(26.862003,126.01601);
((GeneralPath)shape).lineTo(21.259003,126.007);
((GeneralPath)shape).lineTo(21.259003,95.229);
((GeneralPath)shape).lineTo(26.862,95.231);
((GeneralPath)shape).closePath();
// The stroke is drawn after the fill so the outline stays visible on top of it; the gradient
// layers that follow then cover its inner part.
g.setPaint(paint);
g.setStroke(stroke);
g.draw(shape);

// Returns to the matrix saved before the base layer, so the next layer starts from the group's own
// frame rather than from any leftover change.
g.setTransform(at_0_0_0);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_0_0_1 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// The gradient transform turns gradient coordinates a quarter turn: x' = -y - 764.5825 and y' = -x
// + 1024.9165, with the -4.37E-8 terms close to zero. The start (898.900, -829.901) maps to about
// (65.32, 126.02) and the end (929.688, -829.901) to about (65.32, 95.23). The four-stop blend
// therefore runs bottom to top across the inner outline's y range, 95.229 to 126.016. NO_CYCLE
// repeats the end colours beyond those points.
paint = new LinearGradientPaint(new Point2D.Double(898.900390625, -829.9014282226562), new Point2D.Double(929.6875, -829.9014282226562), new float[] {0.0f,0.3436f,0.7362f,1.0f}, new Color[] { new Color(43, 172, 226, 255), new Color(242, 242, 242, 255), new Color(88, 89, 91, 255), new Color(0, 0, 0, 255)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(-4.371139E-8f, -1.0f, -1.0f, 4.371139E-8f, -764.5825f, 1024.9165f));
// Only the inner subpath, with coordinates matching the inner outline above to within about 0.002.
// The gradient therefore covers the inside of the base shape and leaves its rim and stroke
// showing.
shape = new GeneralPath();
((GeneralPath)shape).moveTo(26.861,95.231);
((GeneralPath)shape).lineTo(26.861,99.752);
((GeneralPath)shape).curveTo(26.861,100.034,27.015,100.285995,27.252,100.468);
((GeneralPath)shape).curveTo(27.479,100.654,27.791,100.768005,28.141,100.768005);
((GeneralPath)shape).lineTo(101.980995,100.80301);
((GeneralPath)shape).curveTo(106.77799,103.89801,109.26299,107.06001,109.37499,110.20801);
((GeneralPath)shape).curveTo(109.495995,113.58101,106.98999,117.045006,101.939995,120.69301);
((GeneralPath)shape).lineTo(28.274994,120.753006);
((GeneralPath)shape).curveTo(27.900993,120.753006,27.575994,120.895004,27.346994,121.104004);
((GeneralPath)shape).curveTo(27.058994,121.285,26.862995,121.553,26.862995,121.869);
((GeneralPath)shape).lineTo(26.862995,126.01601);
((GeneralPath)shape).lineTo(21.258995,126.009);
((GeneralPath)shape).lineTo(21.258995,95.229004);
((GeneralPath)shape).lineTo(26.861,95.231);
((GeneralPath)shape).closePath();
// This fill lies over the inner half of the black stroke drawn just before it.
g.setPaint(paint);
g.fill(shape);

// Restores the frame saved before the gradient layer, keeping the layers independent of one
// another.
g.setTransform(at_0_0_1);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_0_0_2 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// Uses the same quarter-turn transform. (904.166, -848.950) maps to about (84.37, 120.75) and
// (924.112, -848.950) to about (84.37, 100.80), so this blend spans y 100.80 to 120.75. Ten stops
// fade from black through greys to (188, 190, 192) at 0.5767, then shade back to black at 1.0.
paint = new LinearGradientPaint(new Point2D.Double(904.166015625, -848.9501953125), new Point2D.Double(924.1123046875, -848.9501953125), new float[] {0.0f,0.0166f,0.0835f,0.1534f,0.2257f,0.3011f,0.3809f,0.4681f,0.5767f,1.0f}, new Color[] { new Color(0, 0, 0, 255), new Color(39, 39, 40, 255), new Color(92, 93, 96, 255), new Color(122, 124, 126, 255), new Color(145, 147, 150, 255), new Color(163, 166, 168, 255), new Color(177, 179, 181, 255), new Color(185, 187, 189, 255), new Color(188, 190, 192, 255), new Color(0, 0, 0, 255)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(-4.371139E-8f, -1.0f, -1.0f, 4.371139E-8f, -764.5825f, 1024.9165f));
// The right-hand part only, from x 59.377 to about 109.5. Its left edge is a curve whose control
// point at x 62.481 bows slightly right, between y 100.804 and 120.75.
shape = new GeneralPath();
((GeneralPath)shape).moveTo(59.377,100.804);
((GeneralPath)shape).lineTo(101.958,100.823);
((GeneralPath)shape).curveTo(106.756,103.92,109.243,107.083,109.354004,110.229996);
((GeneralPath)shape).curveTo(109.475006,113.603,106.969,117.06699,101.91901,120.715);
((GeneralPath)shape).lineTo(59.377007,120.75);
((GeneralPath)shape).curveTo(59.377,120.75,62.481,109.852,59.377,100.804);
((GeneralPath)shape).closePath();
// Painted over the first gradient, so across x 59.377 onward this blend replaces it.
g.setPaint(paint);
g.fill(shape);

g.setTransform(at_0_0_2);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_0_0_3 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// Opaque black rounded bar from x 26.884 to 29.295 and y 94.525 to 116.45, drawn last in the group
// so that it sits over both gradients.
paint = new Color(0, 0, 0, 255);
shape = new GeneralPath();
((GeneralPath)shape).moveTo(26.884,95.487);
((GeneralPath)shape).lineTo(26.884,115.489);
((GeneralPath)shape).curveTo(26.884,116.019,27.424002,116.45,28.089,116.45);
((GeneralPath)shape).curveTo(28.756,116.45,29.295,116.02,29.295,115.489);
((GeneralPath)shape).lineTo(29.295,95.487);
((GeneralPath)shape).curveTo(29.295,94.956,28.754,94.525,28.089,94.525);
((GeneralPath)shape).curveTo(27.422,94.525,26.884,94.956,26.884,95.487);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

// The two setTransform calls run back to back, so only at_0 takes effect. Because every pushed
// matrix was the identity, at_0 equals the matrix the caller passed in.
g.setTransform(at_0_0_3);
g.setTransform(at_0);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
// The second group repeats the first with every y coordinate about 46.621 smaller, so it sits
// directly above the first: 93.532 - 46.911 = 46.621.
AffineTransform at_1 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_1_0 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// Same almost-black base colour as in the first group.
paint = new Color(1, 1, 1, 255);
// The outer outline now spans y 46.621 to 81.379, with the same x extents as in the first group.
shape = new GeneralPath();
((GeneralPath)shape).moveTo(19.135,46.911);
((GeneralPath)shape).curveTo(18.903,47.097,18.771,47.350998,18.771,47.613);
((GeneralPath)shape).lineTo(18.771,80.375);
((GeneralPath)shape).curveTo(18.771,80.924,19.327,81.367,20.014,81.367);
((GeneralPath)shape).lineTo(28.022999,81.379);
((GeneralPath)shape).curveTo(28.600998,81.379,29.064,81.059,29.206999,80.633995);
((GeneralPath)shape).curveTo(29.293999,80.49899,29.352999,80.352,29.352999,80.19299);
((GeneralPath)shape).lineTo(29.352999,76.11599);
((GeneralPath)shape).lineTo(102.421,76.05399);
((GeneralPath)shape).curveTo(102.727,76.05399,103.021996,75.965996,103.248,75.80499);
((GeneralPath)shape).curveTo(108.974,71.756,111.871,67.72199,111.871,63.80799);
((GeneralPath)shape).curveTo(111.871,63.715992,111.871,63.62099,111.868004,63.52899);
((GeneralPath)shape).curveTo(111.73,59.69599,108.814,55.95499,103.192,52.409992);
((GeneralPath)shape).curveTo(102.973,52.269993,102.700005,52.19599,102.419,52.19599);
((GeneralPath)shape).lineTo(29.351997,52.16099);
((GeneralPath)shape).lineTo(29.351997,47.616993);
((GeneralPath)shape).curveTo(29.351997,47.069992,28.794998,46.622993,28.108997,46.622993);
((GeneralPath)shape).lineTo(20.015997,46.620995);
((GeneralPath)shape).curveTo(19.684,46.623,19.368,46.726,19.135,46.911);
((GeneralPath)shape).closePath();
((GeneralPath)shape).moveTo(26.862,48.609);
((GeneralPath)shape).lineTo(26.862,53.13);
((GeneralPath)shape).curveTo(26.862,53.413002,27.015,53.664,27.253,53.845);
((GeneralPath)shape).curveTo(27.48,54.030003,27.793001,54.145,28.141,54.145);
((GeneralPath)shape).lineTo(101.980995,54.18);
((GeneralPath)shape).curveTo(106.77799,57.274002,109.26499,60.437,109.377,63.586998);
((GeneralPath)shape).curveTo(109.494995,66.957,106.991,70.421,101.942,74.07);
((GeneralPath)shape).lineTo(28.274002,74.131996);
((GeneralPath)shape).curveTo(27.900002,74.131996,27.575003,74.27,27.346003,74.479);
((GeneralPath)shape).curveTo(27.058002,74.663994,26.862003,74.931,26.862003,75.244995);
((GeneralPath)shape).lineTo(26.862003,79.393);
((GeneralPath)shape).lineTo(21.259003,79.383995);
((GeneralPath)shape).lineTo(21.259003,48.607);
((GeneralPath)shape).lineTo(26.862,48.609);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

// Same black 0.9217 outline as in the first group.
paint = new Color(0, 0, 0, 255);
stroke = new BasicStroke(0.9217f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, null, 
          0.0f);
// A point-for-point copy of the base path just filled.
shape = new GeneralPath();
((GeneralPath)shape).moveTo(19.135,46.911);
((GeneralPath)shape).curveTo(18.903,47.097,18.771,47.350998,18.771,47.613);
((GeneralPath)shape).lineTo(18.771,80.375);
((GeneralPath)shape).curveTo(18.771,80.924,19.327,81.367,20.014,81.367);
((GeneralPath)shape).lineTo(28.022999,81.379);
((GeneralPath)shape).curveTo(28.600998,81.379,29.064,81.059,29.206999,80.633995);
((GeneralPath)shape).curveTo(29.293999,80.49899,29.352999,80.352,29.352999,80.19299);
((GeneralPath)shape).lineTo(29.352999,76.11599);
((GeneralPath)shape).lineTo(102.421,76.05399);
((GeneralPath)shape).curveTo(102.727,76.05399,103.021996,75.965996,103.248,75.80499);
((GeneralPath)shape).curveTo(108.974,71.756,111.871,67.72199,111.871,63.80799);
((GeneralPath)shape).curveTo(111.871,63.715992,111.871,63.62099,111.868004,63.52899);
((GeneralPath)shape).curveTo(111.73,59.69599,108.814,55.95499,103.192,52.409992);
((GeneralPath)shape).curveTo(102.973,52.269993,102.700005,52.19599,102.419,52.19599);
((GeneralPath)shape).lineTo(29.351997,52.16099);
((GeneralPath)shape).lineTo(29.351997,47.616993);
((GeneralPath)shape).curveTo(29.351997,47.069992,28.794998,46.622993,28.108997,46.622993);
((GeneralPath)shape).lineTo(20.015997,46.620995);
((GeneralPath)shape).curveTo(19.684,46.623,19.368,46.726,19.135,46.911);
((GeneralPath)shape).closePath();
((GeneralPath)shape).moveTo(26.862,48.609);
((GeneralPath)shape).lineTo(26.862,53.13);
((GeneralPath)shape).curveTo(26.862,53.413002,27.015,53.664,27.253,53.845);
((GeneralPath)shape).curveTo(27.48,54.030003,27.793001,54.145,28.141,54.145);
((GeneralPath)shape).lineTo(101.980995,54.18);
((GeneralPath)shape).curveTo(106.77799,57.274002,109.26499,60.437,109.377,63.586998);
((GeneralPath)shape).curveTo(109.494995,66.957,106.991,70.421,101.942,74.07);
((GeneralPath)shape).lineTo(28.274002,74.131996);
((GeneralPath)shape).curveTo(27.900002,74.131996,27.575003,74.27,27.346003,74.479);
((GeneralPath)shape).curveTo(27.058002,74.663994,26.862003,74.931,26.862003,75.244995);
((GeneralPath)shape).lineTo(26.862003,79.393);
((GeneralPath)shape).lineTo(21.259003,79.383995);
((GeneralPath)shape).lineTo(21.259003,48.607);
((GeneralPath)shape).lineTo(26.862,48.609);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.setStroke(stroke);
g.draw(shape);

// Restores the frame saved before this group's base layer.
g.setTransform(at_1_0);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_1_1 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// With the shared transform, x 945.523 maps to y 79.394 and x 976.309 to y 48.608. That matches
// this group's inner outline, y 48.607 to 79.394.
paint = new LinearGradientPaint(new Point2D.Double(945.5225219726562, -829.9014282226562), new Point2D.Double(976.30859375, -829.9014282226562), new float[] {0.0f,0.3436f,0.7362f,1.0f}, new Color[] { new Color(43, 172, 226, 255), new Color(242, 242, 242, 255), new Color(88, 89, 91, 255), new Color(0, 0, 0, 255)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(-4.371139E-8f, -1.0f, -1.0f, 4.371139E-8f, -764.5825f, 1024.9165f));
shape = new GeneralPath();
((GeneralPath)shape).moveTo(26.861,48.609);
((GeneralPath)shape).lineTo(26.861,53.13);
((GeneralPath)shape).curveTo(26.861,53.413002,27.015,53.664,27.252,53.845);
((GeneralPath)shape).curveTo(27.479,54.030003,27.791,54.145,28.141,54.145);
((GeneralPath)shape).lineTo(101.980995,54.18);
((GeneralPath)shape).curveTo(106.77799,57.274002,109.26299,60.437,109.37499,63.586998);
((GeneralPath)shape).curveTo(109.495995,66.957,106.98999,70.421,101.939995,74.07);
((GeneralPath)shape).lineTo(28.274994,74.131996);
((GeneralPath)shape).curveTo(27.900993,74.131996,27.575994,74.271996,27.346994,74.480995);
((GeneralPath)shape).curveTo(27.058994,74.663994,26.862995,74.93099,26.862995,75.245995);
((GeneralPath)shape).lineTo(26.862995,79.394);
((GeneralPath)shape).lineTo(21.258995,79.383995);
((GeneralPath)shape).lineTo(21.258995,48.607);
((GeneralPath)shape).lineTo(26.861,48.609);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

// Restores the frame saved before this group's first gradient layer.
g.setTransform(at_1_1);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_1_2 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// x 950.789 maps to y 74.127 and x 970.734 to y 54.182, matching the right-hand shape below, which
// runs from y 54.181 to 74.127.
paint = new LinearGradientPaint(new Point2D.Double(950.7891235351562, -848.9501953125), new Point2D.Double(970.734375, -848.9501953125), new float[] {0.0f,0.0166f,0.0835f,0.1534f,0.2257f,0.3011f,0.3809f,0.4681f,0.5767f,1.0f}, new Color[] { new Color(0, 0, 0, 255), new Color(39, 39, 40, 255), new Color(92, 93, 96, 255), new Color(122, 124, 126, 255), new Color(145, 147, 150, 255), new Color(163, 166, 168, 255), new Color(177, 179, 181, 255), new Color(185, 187, 189, 255), new Color(188, 190, 192, 255), new Color(0, 0, 0, 255)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(-4.371139E-8f, -1.0f, -1.0f, 4.371139E-8f, -764.5825f, 1024.9165f));
shape = new GeneralPath();
((GeneralPath)shape).moveTo(59.377,54.181);
((GeneralPath)shape).lineTo(101.958,54.2);
((GeneralPath)shape).curveTo(106.756,57.297,109.243,60.46,109.354004,63.608);
((GeneralPath)shape).curveTo(109.475006,66.979004,106.969,70.443,101.91901,74.091);
((GeneralPath)shape).lineTo(59.377007,74.12701);
((GeneralPath)shape).curveTo(59.377,74.125,62.481,63.229,59.377,54.181);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

g.setTransform(at_1_2);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_1_3 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// Black bar, the first group's bar moved up by 46.622.
paint = new Color(0, 0, 0, 255);
shape = new GeneralPath();
((GeneralPath)shape).moveTo(26.884,48.865);
((GeneralPath)shape).lineTo(26.884,68.865005);
((GeneralPath)shape).curveTo(26.884,69.397,27.424002,69.828,28.089,69.828);
((GeneralPath)shape).curveTo(28.756,69.828,29.295,69.399,29.295,68.865005);
((GeneralPath)shape).lineTo(29.295,48.865005);
((GeneralPath)shape).curveTo(29.295,48.334007,28.754,47.903004,28.089,47.903004);
((GeneralPath)shape).curveTo(27.422,47.904,26.884,48.334,26.884,48.865);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

// As in the first group, only the second of these two calls counts, returning to the caller's
// matrix through at_1.
g.setTransform(at_1_3);
g.setTransform(at_1);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
// The third group repeats the pattern about 46.62 units higher again, so its outline starts at y
// 0.0 and the three groups stack top to bottom in reverse drawing order.
AffineTransform at_2 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_2_0 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// Same almost-black base colour for the top group.
paint = new Color(1, 1, 1, 255);
shape = new GeneralPath();
((GeneralPath)shape).moveTo(19.135,0.291);
((GeneralPath)shape).curveTo(18.903,0.477,18.771,0.73,18.771,0.99300003);
((GeneralPath)shape).lineTo(18.771,33.756);
((GeneralPath)shape).curveTo(18.771,34.305,19.327,34.748,20.014,34.748);
((GeneralPath)shape).lineTo(28.022999,34.758);
((GeneralPath)shape).curveTo(28.600998,34.759,29.064,34.440998,29.206999,34.016);
((GeneralPath)shape).curveTo(29.293999,33.879997,29.352999,33.733997,29.352999,33.572998);
((GeneralPath)shape).lineTo(29.352999,29.494999);
((GeneralPath)shape).lineTo(102.421,29.432999);
((GeneralPath)shape).curveTo(102.727,29.432999,103.021996,29.345999,103.248,29.183998);
((GeneralPath)shape).curveTo(108.974,25.133999,111.871,21.100998,111.871,17.186998);
((GeneralPath)shape).curveTo(111.871,17.095,111.871,16.999998,111.868004,16.907999);
((GeneralPath)shape).curveTo(111.73,13.074999,108.814,9.334,103.192,5.7889986);
((GeneralPath)shape).curveTo(102.973,5.6489987,102.700005,5.5749984,102.419,5.5749984);
((GeneralPath)shape).lineTo(29.351,5.54);
((GeneralPath)shape).lineTo(29.351,0.996);
((GeneralPath)shape).curveTo(29.351,0.449,28.794,0.003000021,28.108,0.003000021);
((GeneralPath)shape).lineTo(20.015,0.0);
((GeneralPath)shape).curveTo(19.684,0.001,19.368,0.105,19.135,0.291);
((GeneralPath)shape).closePath();
((GeneralPath)shape).moveTo(26.862,1.989);
((GeneralPath)shape).lineTo(26.862,6.5099998);
((GeneralPath)shape).curveTo(26.862,6.7929997,27.015,7.0449996,27.253,7.225);
((GeneralPath)shape).curveTo(27.48,7.41,27.793001,7.525,28.141,7.525);
((GeneralPath)shape).lineTo(101.980995,7.56);
((GeneralPath)shape).curveTo(106.77799,10.655,109.26499,13.816999,109.377,16.967);
((GeneralPath)shape).curveTo(109.494995,20.338999,106.991,23.801998,101.942,27.449999);
((GeneralPath)shape).lineTo(28.274002,27.512);
((GeneralPath)shape).curveTo(27.900002,27.512,27.575003,27.651,27.346003,27.859999);
((GeneralPath)shape).curveTo(27.058002,28.041998,26.862003,28.310999,26.862003,28.624998);
((GeneralPath)shape).lineTo(26.862003,32.772);
((GeneralPath)shape).lineTo(21.259003,32.765);
((GeneralPath)shape).lineTo(21.259003,1.987);
((GeneralPath)shape).lineTo(26.862,1.989);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

// Same black outline stroke for the top group.
paint = new Color(0, 0, 0, 255);
stroke = new BasicStroke(0.9217f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, null, 
          0.0f);
shape = new GeneralPath();
((GeneralPath)shape).moveTo(19.135,0.291);
((GeneralPath)shape).curveTo(18.903,0.477,18.771,0.73,18.771,0.99300003);
((GeneralPath)shape).lineTo(18.771,33.756);
((GeneralPath)shape).curveTo(18.771,34.305,19.327,34.748,20.014,34.748);
((GeneralPath)shape).lineTo(28.022999,34.758);
((GeneralPath)shape).curveTo(28.600998,34.759,29.064,34.440998,29.206999,34.016);
((GeneralPath)shape).curveTo(29.293999,33.879997,29.352999,33.733997,29.352999,33.572998);
((GeneralPath)shape).lineTo(29.352999,29.494999);
((GeneralPath)shape).lineTo(102.421,29.432999);
((GeneralPath)shape).curveTo(102.727,29.432999,103.021996,29.345999,103.248,29.183998);
((GeneralPath)shape).curveTo(108.974,25.133999,111.871,21.100998,111.871,17.186998);
((GeneralPath)shape).curveTo(111.871,17.095,111.871,16.999998,111.868004,16.907999);
((GeneralPath)shape).curveTo(111.73,13.074999,108.814,9.334,103.192,5.7889986);
((GeneralPath)shape).curveTo(102.973,5.6489987,102.700005,5.5749984,102.419,5.5749984);
((GeneralPath)shape).lineTo(29.351,5.54);
((GeneralPath)shape).lineTo(29.351,0.996);
((GeneralPath)shape).curveTo(29.351,0.449,28.794,0.003000021,28.108,0.003000021);
((GeneralPath)shape).lineTo(20.015,0.0);
((GeneralPath)shape).curveTo(19.684,0.001,19.368,0.105,19.135,0.291);
((GeneralPath)shape).closePath();
((GeneralPath)shape).moveTo(26.862,1.989);
((GeneralPath)shape).lineTo(26.862,6.5099998);
((GeneralPath)shape).curveTo(26.862,6.7929997,27.015,7.0449996,27.253,7.225);
((GeneralPath)shape).curveTo(27.48,7.41,27.793001,7.525,28.141,7.525);
((GeneralPath)shape).lineTo(101.980995,7.56);
((GeneralPath)shape).curveTo(106.77799,10.655,109.26499,13.816999,109.377,16.967);
((GeneralPath)shape).curveTo(109.494995,20.338999,106.991,23.801998,101.942,27.449999);
((GeneralPath)shape).lineTo(28.274002,27.512);
((GeneralPath)shape).curveTo(27.900002,27.512,27.575003,27.651,27.346003,27.859999);
((GeneralPath)shape).curveTo(27.058002,28.041998,26.862003,28.310999,26.862003,28.624998);
((GeneralPath)shape).lineTo(26.862003,32.772);
((GeneralPath)shape).lineTo(21.259003,32.765);
((GeneralPath)shape).lineTo(21.259003,1.987);
((GeneralPath)shape).lineTo(26.862,1.989);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.setStroke(stroke);
g.draw(shape);

// Restores the frame saved before the top group's base layer.
g.setTransform(at_2_0);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_2_1 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// x 992.142 maps to y 32.775 and x 1022.929 to y 1.988, matching the top inner outline, y 1.987 to
// 32.775.
paint = new LinearGradientPaint(new Point2D.Double(992.1416015625, -829.9014282226562), new Point2D.Double(1022.9287109375, -829.9014282226562), new float[] {0.0f,0.3436f,0.7362f,1.0f}, new Color[] { new Color(43, 172, 226, 255), new Color(242, 242, 242, 255), new Color(88, 89, 91, 255), new Color(0, 0, 0, 255)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(-4.371139E-8f, -1.0f, -1.0f, 4.371139E-8f, -764.5825f, 1024.9165f));
shape = new GeneralPath();
((GeneralPath)shape).moveTo(26.861,1.989);
((GeneralPath)shape).lineTo(26.861,6.5099998);
((GeneralPath)shape).curveTo(26.861,6.7929997,27.015,7.0449996,27.252,7.225);
((GeneralPath)shape).curveTo(27.479,7.41,27.791,7.525,28.141,7.525);
((GeneralPath)shape).lineTo(101.980995,7.56);
((GeneralPath)shape).curveTo(106.77799,10.655,109.26299,13.816999,109.37499,16.967);
((GeneralPath)shape).curveTo(109.495995,20.338999,106.98999,23.801998,101.939995,27.449999);
((GeneralPath)shape).lineTo(28.274994,27.512);
((GeneralPath)shape).curveTo(27.900993,27.512,27.575994,27.651999,27.346994,27.862);
((GeneralPath)shape).curveTo(27.058994,28.042,26.862995,28.310999,26.862995,28.626999);
((GeneralPath)shape).lineTo(26.862995,32.774998);
((GeneralPath)shape).lineTo(21.258995,32.766);
((GeneralPath)shape).lineTo(21.258995,1.987);
((GeneralPath)shape).lineTo(26.861,1.989);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

g.setTransform(at_2_1);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_2_2 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// x 997.408 maps to y 27.508 and x 1017.354 to y 7.562, the span of the right-hand shape that
// follows.
paint = new LinearGradientPaint(new Point2D.Double(997.408203125, -848.9501953125), new Point2D.Double(1017.3544921875, -848.9501953125), new float[] {0.0f,0.0166f,0.0835f,0.1534f,0.2257f,0.3011f,0.3809f,0.4681f,0.5767f,1.0f}, new Color[] { new Color(0, 0, 0, 255), new Color(39, 39, 40, 255), new Color(92, 93, 96, 255), new Color(122, 124, 126, 255), new Color(145, 147, 150, 255), new Color(163, 166, 168, 255), new Color(177, 179, 181, 255), new Color(185, 187, 189, 255), new Color(188, 190, 192, 255), new Color(0, 0, 0, 255)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(-4.371139E-8f, -1.0f, -1.0f, 4.371139E-8f, -764.5825f, 1024.9165f));
shape = new GeneralPath();
((GeneralPath)shape).moveTo(59.377,7.561);
((GeneralPath)shape).lineTo(101.958,7.579);
((GeneralPath)shape).curveTo(106.756,10.677,109.243,13.84,109.354004,16.986);
((GeneralPath)shape).curveTo(109.475006,20.36,106.969,23.822,101.91901,27.472);
((GeneralPath)shape).lineTo(59.377007,27.507);
((GeneralPath)shape).curveTo(59.377,27.505,62.481,16.608,59.377,7.561);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

g.setTransform(at_2_2);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_2_3 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

// Black bar for the top group, from y 1.282 to 23.208.
paint = new Color(0, 0, 0, 255);
shape = new GeneralPath();
((GeneralPath)shape).moveTo(26.884,2.244);
((GeneralPath)shape).lineTo(26.884,22.246);
((GeneralPath)shape).curveTo(26.884,22.778,27.424002,23.208,28.089,23.208);
((GeneralPath)shape).curveTo(28.756,23.208,29.295,22.778,29.295,22.246);
((GeneralPath)shape).lineTo(29.295,2.244);
((GeneralPath)shape).curveTo(29.295,1.7129999,28.754,1.282,28.089,1.282);
((GeneralPath)shape).curveTo(27.422,1.284,26.884,1.713,26.884,2.244);
((GeneralPath)shape).closePath();
g.setPaint(paint);
g.fill(shape);

g.setTransform(at_2_3);
// Returns to the caller's matrix before the final layer.
g.setTransform(at_2);
g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
            origAlpha * 1.0f));
AffineTransform at_3 = g.getTransform(); 
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

paint = new LinearGradientPaint(new Point2D.Double(0.0, 64.0), new Point2D.Double(128.0, 64.0), new float[] {0.1534f,0.3436f}, new Color[] { new Color(242, 242, 242, 0), new Color(242, 242, 242, 0)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
// Covers the whole native 128-by-128 box, drawn after, and so over, all three groups.
shape = new Rectangle2D.Double(0.0,0.0,128.0,128.0);
g.setPaint(paint);
g.fill(shape);

// The first two calls are overwritten at once; the third puts back the matrix saved on entry, so
// the caller's transform is left as it was.
g.setTransform(at_3);
g.setTransform(at_0);
g.setTransform(originalTransform);
	}
	
	/**
	 * The native box of the drawing is origin (0, 0), size 128 by 128. paintIcon divides by these
	 * sizes to get its scale and shifts by this origin.
	 */
	public static int getOrigX() { return 0; }
	public static int getOrigY() { return 0; }
	public static int getOrigWidth() { return 128; }
	public static int getOrigHeight() { return 128; }
	

	/**
	 * A new icon reports the native 128-by-128 size until setDimension is called.
	 */
	int width = getOrigWidth();
	int height = getOrigHeight();


	/**
	 * Returns the requested height, not the drawn one. With a 64-by-32 size the picture is drawn
	 * 32 units square, but 32 is reported here and 64 by getIconWidth.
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
	 * Stores the size without checks and repaints nothing itself; the next paintIcon uses it. A
	 * null argument throws NullPointerException on the field read. A zero size gives a scale of 0,
	 * and nothing visible is drawn.
	 */
	@Override
	public void setDimension(Dimension newDimension) {
		this.width = newDimension.width;
		this.height = newDimension.height;
	}

	/**
	 * Draws the picture at (x, y), scaled to fit the stored size while keeping its square shape,
	 * and anchored to the top-left corner rather than centred. The component argument is not read.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy so that the hint, transforms, composite, paint and stroke changed below
		// never reach the caller's Graphics. The cast throws ClassCastException if the context is
		// not a Graphics2D.
		Graphics2D g2d = (Graphics2D) g.create();
		// Antialiasing is switched on only for the copy, so the curved edges are smoothed without
		// changing the caller's settings.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.translate(x, y);
		// Taking the smaller ratio keeps the aspect ratio. Example: size 64 by 32 gives 64/128 =
		// 0.5 and 32/128 = 0.25, so coef is 0.25 and the icon is drawn 32 by 32, leaving the rest
		// of the width empty.
		double coef1 = (double) this.width / getOrigWidth();
		double coef2 = (double) this.height / getOrigHeight();
		double coef = Math.min(coef1, coef2);
		// Translate, then scale, then translate by the negated origin: a drawing point p lands at
		// (x, y) + coef * (p - origin). With the origin at (0, 0) the last shift moves nothing.
		g2d.scale(coef, coef);
		g2d.translate(-getOrigX(), -getOrigY());
		paint(g2d);
		// Releases the copy. The caller's own Graphics stays usable and keeps its state.
		g2d.dispose();
	}	
}
