/*
 * Draws a fixed vector picture with Java2D and offers it as a Flamingo ResizableIcon that can be
 * painted at any size. The static paint method fills a fixed sequence of shapes given in drawing
 * units about 1028 by 1027. Each fill goes over the ones before it, so the order of the blocks
 * sets what shows on top. The instance holds only a target width and height, which start at the
 * drawing's own size and are replaced by setDimension. paintIcon scales the drawing uniformly to
 * fit that box and moves the drawing origin to the requested corner before calling paint.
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
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Holds only the two mutable size fields; every painting step is static and reads no instance
 * state apart from the scale chosen in paintIcon.
 */
public class doc_wsp_envoy implements ResizableIcon {
    
/**
 * Paints the image.
 */
public static void paint(Graphics2D g) {
	Shape shape = null;
	Paint paint = null;
	Stroke stroke = null;

	// Starts fully opaque. The caller's alpha is picked up only when its composite is an
	// AlphaComposite using SRC_OVER; any other composite or rule leaves 1.0. Example: a caller
	// composite of SRC_OVER at 0.5 makes every fill below use 0.5 * 1.0 = 0.5.
	float origAlpha = 1.0f;
	Composite origComposite = g.getComposite();
	if (origComposite instanceof AlphaComposite) {
		AlphaComposite origAlphaComposite = 
			(AlphaComposite)origComposite;
			if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
				origAlpha = origAlphaComposite.getAlpha();
			}
	}
	
	// Kept so the method can put the caller's transform back at the end, whatever the nested saves
	// below do.
	AffineTransform initialTransform = g.getTransform();
	
	// Every fill in this method uses SRC_OVER with the caller's alpha. This replaces whatever
	// composite the caller had, and the composite is not put back on return.
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	// Each save/transform pair opens one nesting level, and the matching setTransform calls below
	// close them in reverse. Every transform applied here is an identity (zero translation, unit
	// scale), so the nesting never moves a shape.
	AffineTransform savedTransform1 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform2 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	// Both gradient stops have alpha 0, so under SRC_OVER this rectangle leaves the pixels beneath
	// unchanged. The gradient's own transform maps y to 1030 - y. The horizontal line at y 516
	// therefore lands at y 514, while x is not changed.
	paint = new LinearGradientPaint(new Point2D.Double(-0.538238525390625, 516.0), 
	        new Point2D.Double(1027.4617919921875, 516.0), 
	        new float[] { 0.0f,1.0f }, 
	        new Color[] { new Color(255, 255, 255, 0),new Color(0, 0, 0, 0) }, 
	        MultipleGradientPaint.CycleMethod.NO_CYCLE, 
	        MultipleGradientPaint.ColorSpaceType.SRGB, 
	        new AffineTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 1030.0f));
	// Spans x from about -0.54 to 1027.46 and y from about 1.03 to 1026.97, nearly the whole
	// drawing area.
	shape = new Rectangle2D.Double(-0.538238525390625, 1.0347198247909546, 1028.0, 1025.9305419921875);
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform2);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform3 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	// This light base shape is filled first, so every dark outline drawn later sits on top of it
	// instead of being hidden.
	paint = new Color(241, 242, 242, 255);
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(143.87604, 618.5356);
	((GeneralPath)shape).lineTo(176.83719, 30.91043);
	((GeneralPath)shape).lineTo(714.104, 30.91043);
	((GeneralPath)shape).lineTo(852.3945, 170.17123);
	((GeneralPath)shape).lineTo(852.3945, 999.0239);
	((GeneralPath)shape).lineTo(392.5355, 1027.9851);
	((GeneralPath)shape).lineTo(285.5213, 1026.9653);
	((GeneralPath)shape).lineTo(210.3022, 1027.9851);
	((GeneralPath)shape).lineTo(91.44287, 1027.8071);
	((GeneralPath)shape).lineTo(143.87604, 646.4272);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);

	g.setTransform(savedTransform3);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform4 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform5 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform6 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	// This teal value is reused for every outline and shape below except the three filled panels.
	paint = new Color(21, 103, 119, 255);
	// One closed polygon runs along the inner edge and then back along the outer edge. The fill is
	// a strip about 29 units wide, for example from x 852.39 to 881.38 on the right side.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(392.5355, 999.0461);
	((GeneralPath)shape).lineTo(852.3945, 999.0239);
	((GeneralPath)shape).lineTo(852.3945, 170.17123);
	((GeneralPath)shape).lineTo(714.10394, 30.91044);
	((GeneralPath)shape).lineTo(176.8372, 30.91044);
	((GeneralPath)shape).lineTo(176.7847, 690.46234);
	((GeneralPath)shape).lineTo(143.87605, 690.46234);
	((GeneralPath)shape).lineTo(143.87605, 2.0694375);
	((GeneralPath)shape).lineTo(717.3998, 2.0694375);
	((GeneralPath)shape).lineTo(881.3814, 167.69925);
	((GeneralPath)shape).lineTo(882.2055, 1027.9851);
	((GeneralPath)shape).lineTo(882.2055, 1027.9851);
	((GeneralPath)shape).lineTo(392.5355, 1027.9851);
	((GeneralPath)shape).lineTo(392.5355, 999.0461);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	// The two restores that follow close the two levels opened for this shape, in reverse order.
	g.fill(shape);
	g.setTransform(savedTransform6);
	g.setTransform(savedTransform5);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform7 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform8 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// An L-shaped strip about 25 units thick: x 689.9 to 714.9 on the vertical arm and y 170.2 to
	// 194.9 on the horizontal arm.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(852.54065, 194.89209);
	((GeneralPath)shape).lineTo(690.2069, 194.89209);
	((GeneralPath)shape).lineTo(690.2069, 30.91044);
	((GeneralPath)shape).lineTo(689.87115, 6.189581);
	((GeneralPath)shape).lineTo(714.9278, 6.189581);
	((GeneralPath)shape).lineTo(714.9278, 170.17123);
	((GeneralPath)shape).lineTo(878.0854, 170.17123);
	((GeneralPath)shape).lineTo(878.0854, 194.89209);
	((GeneralPath)shape).lineTo(852.54065, 194.89209);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform8);
	g.setTransform(savedTransform7);
	g.setTransform(savedTransform4);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform9 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform10 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// A straight-edged polygon spanning x 221.8 to 509.3 and y 230.7 to 444.0, filled as one
	// outline with no holes.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(405.1405, 443.98764);
	((GeneralPath)shape).lineTo(363.54425, 320.19684);
	((GeneralPath)shape).lineTo(361.21463, 320.19684);
	((GeneralPath)shape).lineTo(317.28876, 443.98764);
	((GeneralPath)shape).lineTo(289.6688, 443.98764);
	((GeneralPath)shape).lineTo(221.7837, 230.68126);
	((GeneralPath)shape).lineTo(248.4052, 230.68126);
	((GeneralPath)shape).lineTo(252.06549, 251.31284);
	((GeneralPath)shape).lineTo(303.97824, 414.3712);
	((GeneralPath)shape).lineTo(306.3074, 414.3712);
	((GeneralPath)shape).lineTo(352.22977, 284.59003);
	((GeneralPath)shape).lineTo(334.26047, 230.68126);
	((GeneralPath)shape).lineTo(361.5473, 230.68126);
	((GeneralPath)shape).lineTo(366.53918, 253.64244);
	((GeneralPath)shape).lineTo(419.11682, 414.3712);
	((GeneralPath)shape).lineTo(421.11377, 414.3712);
	((GeneralPath)shape).lineTo(479.01642, 252.64398);
	((GeneralPath)shape).lineTo(484.00784, 230.68126);
	((GeneralPath)shape).lineTo(509.2982, 230.68126);
	((GeneralPath)shape).lineTo(432.76047, 443.98764);
	((GeneralPath)shape).lineTo(405.1405, 443.98764);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform10);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform11 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// A single closed outline made of cubic Bézier segments and short straight joins, spanning x
	// about 517 to 646. Its shape comes entirely from the control points listed.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(639.7492, 239.00034);
	((GeneralPath)shape).lineTo(635.42316, 264.6238);
	((GeneralPath)shape).lineTo(630.76483, 265.95496);
	((GeneralPath)shape).curveTo(617.7865, 255.9716, 602.8113, 250.64749, 588.8354, 250.64749);
	((GeneralPath)shape).curveTo(562.87885, 250.64749, 548.5698, 268.61722, 548.5698, 285.25583);
	((GeneralPath)shape).curveTo(548.5698, 327.85056, 646.07227, 323.52448, 646.07227, 385.08698);
	((GeneralPath)shape).curveTo(646.07227, 418.36417, 617.45337, 446.31723, 574.5264, 446.31723);
	((GeneralPath)shape).curveTo(556.2236, 446.31723, 534.9262, 441.32535, 517.28955, 431.34247);
	((GeneralPath)shape).lineTo(520.6172, 404.05518);
	((GeneralPath)shape).lineTo(524.27795, 402.39136);
	((GeneralPath)shape).curveTo(540.58386, 418.36417, 561.215, 424.68674, 577.1887, 424.68674);
	((GeneralPath)shape).curveTo(603.80975, 424.68674, 619.78345, 407.05014, 619.78345, 388.7477);
	((GeneralPath)shape).curveTo(619.78345, 343.82336, 522.61414, 350.14597, 522.61414, 288.2508);
	((GeneralPath)shape).curveTo(522.61414, 255.30626, 550.899, 229.01744, 592.163, 229.01744);
	((GeneralPath)shape).curveTo(604.8082, 229.01744, 621.7795, 231.67928, 639.7492, 239.00034);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform11);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform12 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// Two subpaths. The second loop runs in the opposite direction to the first, so under
	// GeneralPath's default non-zero winding rule the area inside it stays unfilled and shows as a
	// hole.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(753.22266, 230.34859);
	((GeneralPath)shape).curveTo(794.8189, 230.34859, 818.44543, 252.64398, 818.44543, 292.90955);
	((GeneralPath)shape).curveTo(818.44543, 340.16306, 788.829, 369.11417, 738.9128, 369.11417);
	((GeneralPath)shape).lineTo(713.62244, 369.11417);
	((GeneralPath)shape).lineTo(713.62244, 377.43323);
	((GeneralPath)shape).lineTo(714.954, 443.98764);
	((GeneralPath)shape).lineTo(687.99896, 443.98764);
	((GeneralPath)shape).lineTo(689.6628, 379.76285);
	((GeneralPath)shape).lineTo(687.99896, 230.68126);
	((GeneralPath)shape).lineTo(753.22266, 230.34859);
	((GeneralPath)shape).closePath();
	((GeneralPath)shape).moveTo(748.89655, 347.48413);
	((GeneralPath)shape).curveTo(776.51605, 343.15802, 791.15814, 325.1883, 791.15814, 295.2387);
	((GeneralPath)shape).curveTo(791.15814, 266.6203, 775.8507, 253.30977, 747.2327, 252.31131);
	((GeneralPath)shape).lineTo(714.954, 253.30977);
	((GeneralPath)shape).lineTo(713.95557, 346.81833);
	((GeneralPath)shape).lineTo(748.89655, 347.48413);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	// Closes this shape's level and then the group opened at savedTransform9, in that order.
	g.fill(shape);
	g.setTransform(savedTransform12);
	g.setTransform(savedTransform9);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform13 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform14 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform15 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	// The yellow panel is filled before its outline ring. The ring's 20-unit band (x 0 to 20 on
	// the left) then covers this fill's edge at x 10.
	paint = new Color(249, 237, 50, 255);
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(75.445, 1017.95056);
	((GeneralPath)shape).curveTo(57.95672, 1017.95056, 41.54998, 1011.30115, 29.24627, 999.22595);
	((GeneralPath)shape).curveTo(16.84539, 987.056, 10.0158, 970.73376, 10.0158, 953.26794);
	((GeneralPath)shape).lineTo(10.0158, 670.69666);
	((GeneralPath)shape).curveTo(10.0158, 634.6185, 39.367363, 605.26697, 75.445, 605.26697);
	((GeneralPath)shape).lineTo(166.0661, 605.26697);
	((GeneralPath)shape).lineTo(319.67303, 811.223);
	((GeneralPath)shape).lineTo(166.07782, 1017.95056);
	((GeneralPath)shape).lineTo(75.445, 1017.95056);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform15);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform16 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// Two subpaths that wind in opposite directions, an inner clockwise loop and an outer
	// counter-clockwise loop. Non-zero winding fills only the band between them, giving a ring
	// around the panel just drawn. fill closes each subpath, so the missing closePath before
	// moveTo has no effect.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(161.04959, 615.2672);
	((GeneralPath)shape).lineTo(307.2068, 811.2351);
	((GeneralPath)shape).lineTo(161.04959, 1007.95013);
	((GeneralPath)shape).lineTo(75.44497, 1007.95013);
	((GeneralPath)shape).curveTo(44.83239, 1007.95013, 20.015984, 983.88074, 20.015984, 953.26807);
	((GeneralPath)shape).lineTo(20.015984, 670.6962);
	((GeneralPath)shape).curveTo(20.015984, 640.0836, 44.83239, 615.2672, 75.44497, 615.2672);
	((GeneralPath)shape).lineTo(161.04959, 615.2672);
	((GeneralPath)shape).moveTo(171.0831, 595.2672);
	((GeneralPath)shape).lineTo(75.44497, 595.2672);
	((GeneralPath)shape).curveTo(33.853294, 595.2672, 0.015983582, 629.1045, 0.015983582, 670.6962);
	((GeneralPath)shape).lineTo(0.015983582, 953.26807);
	((GeneralPath)shape).curveTo(0.015983582, 973.4411, 7.9093857, 992.2973, 22.242088, 1006.3632);
	((GeneralPath)shape).curveTo(36.42669, 1020.2837, 55.32119, 1027.9501, 75.44497, 1027.9501);
	((GeneralPath)shape).lineTo(161.04959, 1027.9501);
	((GeneralPath)shape).lineTo(171.1059, 1027.9501);
	((GeneralPath)shape).lineTo(177.10349, 1019.878);
	((GeneralPath)shape).lineTo(323.26068, 823.163);
	((GeneralPath)shape).lineTo(332.13977, 811.2124);
	((GeneralPath)shape).lineTo(323.2389, 799.278);
	((GeneralPath)shape).lineTo(177.0817, 603.3101);
	((GeneralPath)shape).lineTo(171.0831, 595.2672);
	((GeneralPath)shape).lineTo(171.0831, 595.2672);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform16);
	g.setTransform(savedTransform14);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform17 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform18 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	// A six-sided panel between x 206.8 and 468.3. It is drawn before its teal ring so the ring
	// stays visible on top.
	paint = new Color(215, 223, 35, 255);
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(206.81822, 1017.95056);
	((GeneralPath)shape).lineTo(360.1283, 811.60876);
	((GeneralPath)shape).lineTo(206.81822, 605.26697);
	((GeneralPath)shape).lineTo(314.9579, 605.26697);
	((GeneralPath)shape).lineTo(468.26746, 811.60876);
	((GeneralPath)shape).lineTo(314.9579, 1017.95056);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform18);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform19 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// Same ring construction as the earlier outline: the inner loop turns clockwise and the outer
	// loop counter-clockwise, so only the band between them is painted.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(309.92972, 615.2672);
	((GeneralPath)shape).lineTo(455.8093, 811.6086);
	((GeneralPath)shape).lineTo(309.92972, 1007.95013);
	((GeneralPath)shape).lineTo(226.7065, 1007.95013);
	((GeneralPath)shape).lineTo(372.5861, 811.6086);
	((GeneralPath)shape).lineTo(226.7065, 615.2672);
	((GeneralPath)shape).lineTo(309.92972, 615.2672);
	((GeneralPath)shape).moveTo(319.986, 595.2672);
	((GeneralPath)shape).lineTo(186.93059, 595.2672);
	((GeneralPath)shape).lineTo(210.6526, 627.195);
	((GeneralPath)shape).lineTo(347.66998, 811.6086);
	((GeneralPath)shape).lineTo(210.6526, 996.02234);
	((GeneralPath)shape).lineTo(186.93059, 1027.9501);
	((GeneralPath)shape).lineTo(226.7065, 1027.9501);
	((GeneralPath)shape).lineTo(309.92972, 1027.9501);
	((GeneralPath)shape).lineTo(319.986, 1027.9501);
	((GeneralPath)shape).lineTo(325.9836, 1019.8779);
	((GeneralPath)shape).lineTo(471.8632, 823.5364);
	((GeneralPath)shape).lineTo(480.7254, 811.6086);
	((GeneralPath)shape).lineTo(471.8632, 799.6808);
	((GeneralPath)shape).lineTo(325.9836, 603.3394);
	((GeneralPath)shape).lineTo(319.986, 595.2672);
	((GeneralPath)shape).lineTo(319.986, 595.2672);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform19);
	g.setTransform(savedTransform17);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform20 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform21 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	// The third panel, with rounded right corners made by Bézier arcs. Like the others it is
	// filled before the teal ring that surrounds it.
	paint = new Color(175, 202, 54, 255);
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(355.84393, 1017.95056);
	((GeneralPath)shape).lineTo(509.1076, 810.88513);
	((GeneralPath)shape).lineTo(355.7536, 605.26697);
	((GeneralPath)shape).lineTo(564.2746, 605.26697);
	((GeneralPath)shape).curveTo(600.2941, 605.26697, 629.59784, 634.57166, 629.59784, 670.5912);
	((GeneralPath)shape).lineTo(629.59784, 952.62634);
	((GeneralPath)shape).curveTo(629.59784, 988.6459, 600.2941, 1017.95056, 564.2746, 1017.95056);
	((GeneralPath)shape).lineTo(355.84393, 1017.95056);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform21);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, origAlpha * 1.0f));
	AffineTransform savedTransform22 = g.getTransform();
	g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
	paint = new Color(21, 103, 119, 255);
	// A ring around the third panel, built from an inner clockwise loop and an outer
	// counter-clockwise loop so that non-zero winding leaves the middle unfilled.
	shape = new GeneralPath();
	((GeneralPath)shape).moveTo(564.2742, 615.2672);
	((GeneralPath)shape).curveTo(594.8286, 615.2672, 619.5979, 640.0365, 619.5979, 670.5909);
	((GeneralPath)shape).lineTo(619.5979, 952.6263);
	((GeneralPath)shape).curveTo(619.5979, 983.1808, 594.8286, 1007.95013, 564.2742, 1007.95013);
	((GeneralPath)shape).lineTo(375.6865, 1007.95013);
	((GeneralPath)shape).lineTo(521.5661, 810.863);
	((GeneralPath)shape).lineTo(375.6865, 615.2672);
	((GeneralPath)shape).lineTo(564.2742, 615.2672);
	((GeneralPath)shape).moveTo(564.2742, 595.2672);
	((GeneralPath)shape).lineTo(335.8201, 595.2672);
	((GeneralPath)shape).lineTo(359.6544, 627.2243);
	((GeneralPath)shape).lineTo(496.6499, 810.90826);
	((GeneralPath)shape).lineTo(359.611, 996.0514);
	((GeneralPath)shape).lineTo(336.0003, 1027.9501);
	((GeneralPath)shape).lineTo(375.6865, 1027.9501);
	((GeneralPath)shape).lineTo(564.2742, 1027.9501);
	((GeneralPath)shape).curveTo(605.8078, 1027.9501, 639.5979, 994.16003, 639.5979, 952.6263);
	((GeneralPath)shape).lineTo(639.5979, 670.5909);
	((GeneralPath)shape).curveTo(639.5979, 629.0573, 605.8078, 595.2672, 564.2742, 595.2672);
	((GeneralPath)shape).lineTo(564.2742, 595.2672);
	((GeneralPath)shape).closePath();
	((java.awt.Graphics2D)g).setPaint(paint);
	g.fill(shape);
	g.setTransform(savedTransform22);
	g.setTransform(savedTransform20);
	g.setTransform(savedTransform13);
	// savedTransform1 was read before any transform was applied, so it equals initialTransform.
	// This restore and the next one both leave the caller's transform in place.
	g.setTransform(savedTransform1);
	
	// On return the transform matches the caller's, but the composite stays at SRC_OVER with the
	// caller's alpha.
	g.setTransform(initialTransform);

}

/**
 * The drawing origin. paintIcon translates by its negation, so the drawing point (0, 2) lands on
 * the icon's (x, y).
 */
public static int getOrigX() {
	return 0;
}

public static int getOrigY() {
	return 2;
}

/**
 * The original size, which is both the default icon size and the divisor for the scale factors in
 * paintIcon.
 */
public static int getOrigWidth() {
	return 1028;
}

public static int getOrigHeight() {
	return 1027;
}

/**
 * Both fields start at the original size, so an icon that never gets setDimension paints at scale
 * 1.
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
	// Width and height are set independently, and paintIcon keeps the aspect ratio anyway. A null
	// argument throws NullPointerException, and no range check is made.
	this.width = newDimension.width;
	this.height = newDimension.height;
}

@Override
public void paintIcon(Component c, Graphics g, int x, int y) {
	// Draws on a copy of the caller's Graphics so the hint and transforms set here do not leak
	// back. The copy is released by dispose at the end.
	Graphics2D g2d = (Graphics2D) g.create();
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	// The order matters: move to (x, y) in device units, then scale, then shift by the origin in
	// drawing units. As a result, the drawing origin ends up exactly at (x, y).
	g2d.translate(x, y);
	double coef1 = (double) this.width / getOrigWidth();
	double coef2 = (double) this.height / getOrigHeight();
	// The smaller ratio keeps the aspect ratio and fits both sides. Example: setDimension(32, 16)
	// gives 32/1028 ≈ 0.0311 and 16/1027 ≈ 0.0156, so the scale is 0.0156. The drawing is then
	// about 16 by 16, and the rest of the 32-wide box is left blank. A zero width or height gives
	// scale 0, and nothing visible is drawn.
	double coef = Math.min(coef1, coef2);
	g2d.scale(coef, coef);
	g2d.translate(-getOrigX(), -getOrigY());
	paint(g2d);

	g2d.dispose();
}
}
