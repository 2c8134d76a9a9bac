/*
 * Draws a round light icon at any size: a soft shadow disc, several stacked discs, a tinted glow
 * and a white highlight, topped by two crossed pairs of dashed rays. It implements the Flamingo
 * ResizableIcon contract. paintIcon maps the artwork's own coordinate box (origin 168,273, 393
 * units square) onto the requested pixel size and position, then hands a private Graphics2D copy
 * to paint. paint draws each layer in a fixed back-to-front order. The colors field, set by
 * setColor and by the constructor, tints the glow disc and all four dashed strokes, so a new color
 * shows on the next repaint.
 */
package com.zaldaza.lib.gui.icons;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Holds the tint and the target size as mutable instance state and has no synchronization, so it
 * is meant to be changed and painted on one thread.
 */
public class LightPainterIcon implements ResizableIcon {
    /**
     * Two gradient stops shared by five paint layers: the chosen color at the gradient centre, and
     * at the rim the result of ColorUtil.withAlpha with 0. setColor replaces the whole array and
     * never edits it in place.
     */
    private Color[] colors;

    /**
     * Builds a fresh two-element array on each call; paint reads the field only while drawing, so
     * the change has no effect until the icon is repainted.
     */
    public void setColor(Color c) {
        colors =  new Color[] {c,ColorUtil.withAlpha(c,0)};
    }

    /**
     * Works purely in the artwork's own units, where the main circle has centre (407.86, 488.79)
     * and radius 176.43, so the caller must already have set up the scale and translation. Only
     * the transform is restored at the end; composite, paint and stroke stay as the last layer
     * left them, which is why paintIcon passes a disposable copy.
     */
    public void paint( Graphics2D g) {
		// Inherits the caller's opacity only when the current composite is SRC_OVER; any other
		// rule or composite type counts as fully opaque. Each layer multiplies its own opacity by
		// this value, so caller alpha 0.5 with the shadow's 0.625 gives 0.3125.
		float origAlpha = 1.0f;
		Composite origComposite = g.getComposite();
		if (origComposite instanceof AlphaComposite) {
			AlphaComposite origAlphaComposite = (AlphaComposite)origComposite;
			if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
				origAlpha = origAlphaComposite.getAlpha();
			}
		}
		// Saved so the net effect on the transform is zero once every nested block has run.
		AffineTransform originalTransform = g.getTransform();

		/* _0 */ {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
			// Every group and layer below saves the transform before applying its own matrix and
			// restores it afterwards, so one sibling's offset or rotation never carries into the
			// next.
			AffineTransform savedTransform_0 = g.getTransform();

			g.transform(new AffineTransform(1.0f, (float)0.0f,
				(float)0.0f, 1.0f,
				(float)0.0f, (float)0.0f));

			/* _0_0 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_0 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				/* _0_0_0 */ {
					// The shadow layer, drawn first so every later layer paints over it.
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha * 0.625f));
					AffineTransform savedTransform_0_0_0 = g.getTransform();

					// A uniform scale of about 1.112 plus a shift moves the circle to centre
					// (363.42, 469.15) with radius about 196.16. This is the largest shape, and
					// its left and top edges (about 167.3 and 273.0) set the origin values
					// reported by getOrigX and getOrigY.
					g.transform(new AffineTransform(1.1118518f, (float)0.0f,
						(float)0.0f, 1.1118518f,
						(float)-90.05832f, (float)-74.31467f));

					// Stays opaque black at the centre, falls to half alpha at 92.6 percent of the
					// radius and to none at the rim. The gradient's own matrix slightly squashes
					// and skews it relative to the disc.
					g.setPaint(new RadialGradientPaint(new Point2D.Double(408.75823974609375f, 494.65130615234375f), (float)176.42857f, new Point2D.Double(408.75823974609375f, 494.65130615234375f), new float[] {0.0f,0.9258168f,1.0f}, new Color[] {new Color(0/*R*/, 0/*G*/, 0/*B*/, 255/*A*/),
							new Color(0/*R*/, 0/*G*/, 0/*B*/, 127/*A*/),
							new Color(0/*R*/, 0/*G*/, 0/*B*/, 0/*A*/)}, RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(0.96428245f, -0.00520603f, 0.00514958f, 0.95382655f, 12.059999f, 24.558407f)));

					// Four cubic Bezier quarter arcs approximate a circle. Each control point sits
					// 97.44 units from its end point, which is about 0.5523 times the 176.43
					// radius, the usual factor for a near-exact circle.
					Shape shape = new GeneralPath();
					((GeneralPath)shape).moveTo(584.2857f, 488.79074f);
					((GeneralPath)shape).curveTo(584.2857f, 586.22955f, 505.29593f, 665.2193f, 407.85712f, 665.2193f);
					((GeneralPath)shape).curveTo(310.41833f, 665.2193f, 231.42856f, 586.22955f, 231.42856f, 488.79074f);
					((GeneralPath)shape).curveTo(231.42856f, 391.35193f, 310.41833f, 312.36218f, 407.85712f, 312.36218f);
					((GeneralPath)shape).curveTo(505.29593f, 312.36218f, 584.2857f, 391.35193f, 584.2857f, 488.79074f);
					((GeneralPath)shape).closePath();

					g.fill(shape);

					g.setTransform(savedTransform_0_0_0);
				}

				g.setTransform(savedTransform_0_0);
			}

			/* _0_1 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_1 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				/* _0_1_0 */ {
					// A flat white disc at about 59 percent opacity, drawn over the shadow.
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha * 0.5905172f));
					AffineTransform savedTransform_0_1_0 = g.getTransform();

					// Scaling by 1.0228 and shifting gives centre about (363.85, 477.58) and
					// radius about 180.45, so a white rim shows just outside the darker discs
					// drawn next.
					g.transform(new AffineTransform(1.022783f, (float)0.0f,
						(float)0.0f, 1.022783f,
						(float)-53.302387f, (float)-22.350077f));

					Paint paint = new Color(255/*R*/, 255/*G*/, 255/*B*/, 255/*A*/);

					Shape shape = new GeneralPath();
					((GeneralPath)shape).moveTo(584.2857f, 488.79074f);
					((GeneralPath)shape).curveTo(584.2857f, 586.22955f, 505.29593f, 665.2193f, 407.85712f, 665.2193f);
					((GeneralPath)shape).curveTo(310.41833f, 665.2193f, 231.42856f, 586.22955f, 231.42856f, 488.79074f);
					((GeneralPath)shape).curveTo(231.42856f, 391.35193f, 310.41833f, 312.36218f, 407.85712f, 312.36218f);
					((GeneralPath)shape).curveTo(505.29593f, 312.36218f, 584.2857f, 391.35193f, 584.2857f, 488.79074f);
					((GeneralPath)shape).closePath();

					g.setPaint(paint);
					g.fill(shape);

					g.setTransform(savedTransform_0_1_0);
				}

				g.setTransform(savedTransform_0_1);
			}

			/* _0_2 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_2 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				/* _0_2_0 */ {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha * 0.76724136f));
					AffineTransform savedTransform_0_2_0 = g.getTransform();

					// A pure translation by (-43.43, -16.57) places the same circle at centre
					// (364.43, 472.22) with its original radius. The glow layer below uses the
					// same offset so the two line up exactly.
					g.transform(new AffineTransform(1.0f, (float)0.0f,
						(float)0.0f, 1.0f,
						(float)-43.42857f, (float)-16.571428f));

					// Opaque black at about 77 percent layer opacity, giving a dark base so the
					// tint above reads as light on a dark body.
					Paint paint = new Color(0/*R*/, 0/*G*/, 0/*B*/, 255/*A*/);

					Shape shape = new GeneralPath();
					((GeneralPath)shape).moveTo(584.2857f, 488.79074f);
					((GeneralPath)shape).curveTo(584.2857f, 586.22955f, 505.29593f, 665.2193f, 407.85712f, 665.2193f);
					((GeneralPath)shape).curveTo(310.41833f, 665.2193f, 231.42856f, 586.22955f, 231.42856f, 488.79074f);
					((GeneralPath)shape).curveTo(231.42856f, 391.35193f, 310.41833f, 312.36218f, 407.85712f, 312.36218f);
					((GeneralPath)shape).curveTo(505.29593f, 312.36218f, 584.2857f, 391.35193f, 584.2857f, 488.79074f);
					((GeneralPath)shape).closePath();

					g.setPaint(paint);
					g.fill(shape);

					g.setTransform(savedTransform_0_2_0);
				}

				g.setTransform(savedTransform_0_2);
			}

			/* _0_3 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_3 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				/* _0_3_0 */ {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha * 0.7112069f));
					AffineTransform savedTransform_0_3_0 = g.getTransform();

					g.transform(new AffineTransform(1.0f, (float)0.0f,
						(float)0.0f, 1.0f,
						(float)-43.42857f, (float)-16.571428f));

					// The gradient is centred on the untransformed circle centre with the circle's
					// own radius, so the tint is full at the middle and fades to the rim's stop
					// color exactly at the edge.
					g.setPaint(new RadialGradientPaint(new Point2D.Double(407.8571472167969f, 488.7907409667969f), (float)176.42857f, new Point2D.Double(407.8571472167969f, 488.7907409667969f), new float[] {0.0f,1.0f}, colors,
						RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, (float)0.0f,
							(float)0.0f, 1.0f,
							(float)0.0f, (float)0.0f)));

					Shape shape = new GeneralPath();
					((GeneralPath)shape).moveTo(584.2857f, 488.79074f);
					((GeneralPath)shape).curveTo(584.2857f, 586.22955f, 505.29593f, 665.2193f, 407.85712f, 665.2193f);
					((GeneralPath)shape).curveTo(310.41833f, 665.2193f, 231.42856f, 586.22955f, 231.42856f, 488.79074f);
					((GeneralPath)shape).curveTo(231.42856f, 391.35193f, 310.41833f, 312.36218f, 407.85712f, 312.36218f);
					((GeneralPath)shape).curveTo(505.29593f, 312.36218f, 584.2857f, 391.35193f, 584.2857f, 488.79074f);
					((GeneralPath)shape).closePath();

					g.fill(shape);

					g.setTransform(savedTransform_0_3_0);
				}

				g.setTransform(savedTransform_0_3);
			}

			/* _0_4 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_4 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				/* _0_4_0 */ {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha * 0.33620694f));
					AffineTransform savedTransform_0_4_0 = g.getTransform();

					// A slightly non-uniform scale (0.957 by 0.971) and a shift position the faint
					// highlight layer at about 34 percent opacity.
					g.transform(new AffineTransform(0.9570583f, (float)0.0f,
						(float)0.0f, 0.9713722f,
						(float)-25.429718f, (float)-2.5784228f));

					// The gradient's centre sits near the top of the circle, and its matrix
					// stretches and shears it into a tilted oval, so the white fades across the
					// upper part of the disc.
					g.setPaint(new RadialGradientPaint(new Point2D.Double(460.93731689453125f, 314.88226318359375f), (float)176.42857f, new Point2D.Double(460.93731689453125f, 314.88226318359375f), new float[] {0.0f,1.0f}, new Color[] {new Color(255/*R*/, 255/*G*/, 255/*B*/, 255/*A*/),
							new Color(255/*R*/, 255/*G*/, 255/*B*/, 0/*A*/)}, RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.9421217f, 1.15727f, -0.5096871f, 0.8316911f, -245.35071f, -448.7919f)));

					Shape shape = new GeneralPath();
					((GeneralPath)shape).moveTo(584.2857f, 488.79074f);
					((GeneralPath)shape).curveTo(584.2857f, 586.22955f, 505.29593f, 665.2193f, 407.85712f, 665.2193f);
					((GeneralPath)shape).curveTo(310.41833f, 665.2193f, 231.42856f, 586.22955f, 231.42856f, 488.79074f);
					((GeneralPath)shape).curveTo(231.42856f, 391.35193f, 310.41833f, 312.36218f, 407.85712f, 312.36218f);
					((GeneralPath)shape).curveTo(505.29593f, 312.36218f, 584.2857f, 391.35193f, 584.2857f, 488.79074f);
					((GeneralPath)shape).closePath();

					g.fill(shape);

					g.setTransform(savedTransform_0_4_0);
				}

				g.setTransform(savedTransform_0_4);
			}

			/* _0_5 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_5 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				/* _0_5_0 */ {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha * 1.0f));
					AffineTransform savedTransform_0_5_0 = g.getTransform();

					// A rotation by 45 degrees (cos and sin both 0.7071) plus a translation turns
					// the horizontal and vertical strokes below into a diagonal cross.
					g.transform(new AffineTransform(0.70710677f, 0.70710677f,
						-0.70710677f, 0.70710677f,
						440.57104f, -119.81715f));

					/* _0_5_0_0 */ {
						g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
						AffineTransform savedTransform_0_5_0_0 = g.getTransform();

						g.transform(new AffineTransform(1.0f, (float)0.0f,
							(float)0.0f, 1.0f,
							(float)0.0f, (float)0.0f));

						// Centred on the strokes' crossing point (364.92, 471.91) with radius
						// 172.23, slightly shorter than each half-stroke of about 167.4, so the
						// dashes take the tint near the centre and fade toward their ends.
						g.setPaint(new RadialGradientPaint(new Point2D.Double(364.9176025390625f, 471.90771484375f), (float)172.23279f, new Point2D.Double(364.9176025390625f, 471.90771484375f), new float[] {0.0f,1.0f}, colors,
							RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, (float)0.0f,
								(float)0.0f, 1.0f,
								(float)0.0f, (float)0.0f)));

						// A 20-unit-wide stroke with square butt ends, dashes 20 on and 20 off,
						// starting 2 units into the pattern; the miter limit of 4 has no effect on
						// a straight single segment.
						g.setStroke(new BasicStroke((float)20.0f, (int)0/*CAP_BUTT*/, (int)0/*JOIN_MITER*/, 4.0f, new float[] {20.0f,20.0f}, 2.0f));

						// A horizontal line about 334.87 units long, centred on the crossing
						// point.
						Shape shape = new GeneralPath();
						((GeneralPath)shape).moveTo(197.48482f, 471.9077f);
						((GeneralPath)shape).lineTo(532.3504f, 471.9077f);

						g.draw(shape);

						g.setTransform(savedTransform_0_5_0_0);
					}

					/* _0_5_0_1 */ {
						g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
						AffineTransform savedTransform_0_5_0_1 = g.getTransform();

						g.transform(new AffineTransform(1.0f, (float)0.0f,
							(float)0.0f, 1.0f,
							(float)0.0f, (float)0.0f));

						g.setPaint(new RadialGradientPaint(new Point2D.Double(364.9176025390625f, 471.90771484375f), (float)172.23279f, new Point2D.Double(364.9176025390625f, 471.90771484375f), new float[] {0.0f,1.0f}, colors,
							RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, (float)0.0f,
								(float)0.0f, 1.0f,
								(float)0.0f, (float)0.0f)));

						g.setStroke(new BasicStroke((float)20.0f, (int)0/*CAP_BUTT*/, (int)0/*JOIN_MITER*/, 4.0f, new float[] {20.0f,20.0f}, 2.0f));

						// The vertical partner of the previous line, the same length and crossing
						// at the same centre.
						Shape shape = new GeneralPath();
						((GeneralPath)shape).moveTo(364.9176f, 304.4749f);
						((GeneralPath)shape).lineTo(364.9176f, 639.34045f);

						g.draw(shape);

						g.setTransform(savedTransform_0_5_0_1);
					}

					g.setTransform(savedTransform_0_5_0);
				}

				/* _0_5_1 */ {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
					AffineTransform savedTransform_0_5_1 = g.getTransform();

					// A rotation of about 82.4 degrees (cos 0.1325, sin 0.9912) with its own
					// translation. It offsets this second cross about 37.4 degrees from the first,
					// so the two pairs of rays do not overlap.
					g.transform(new AffineTransform(0.1324658f, 0.9911876f,
						-0.9911876f, 0.1324658f,
						784.3276f, 47.694275f));

					/* _0_5_1_0 */ {
						g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
						AffineTransform savedTransform_0_5_1_0 = g.getTransform();

						g.transform(new AffineTransform(1.0f, (float)0.0f,
							(float)0.0f, 1.0f,
							(float)0.0f, (float)0.0f));

						// Same gradient and stroke setup as the first cross, so all four rays
						// match in tint and dash pattern.
						g.setPaint(new RadialGradientPaint(new Point2D.Double(364.9176025390625f, 471.90771484375f), (float)172.23279f, new Point2D.Double(364.9176025390625f, 471.90771484375f), new float[] {0.0f,1.0f}, colors,
							RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, (float)0.0f,
								(float)0.0f, 1.0f,
								(float)0.0f, (float)0.0f)));

						g.setStroke(new BasicStroke((float)20.0f, (int)0/*CAP_BUTT*/, (int)0/*JOIN_MITER*/, 4.0f, new float[] {20.0f,20.0f}, 2.0f));

						Shape shape = new GeneralPath();
						((GeneralPath)shape).moveTo(197.48482f, 471.9077f);
						((GeneralPath)shape).lineTo(532.3504f, 471.9077f);

						g.draw(shape);

						g.setTransform(savedTransform_0_5_1_0);
					}

					/* _0_5_1_1 */ {
						g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
						AffineTransform savedTransform_0_5_1_1 = g.getTransform();

						g.transform(new AffineTransform(1.0f, (float)0.0f,
							(float)0.0f, 1.0f,
							(float)0.0f, (float)0.0f));

						g.setPaint(new RadialGradientPaint(new Point2D.Double(364.9176025390625f, 471.90771484375f), (float)172.23279f, new Point2D.Double(364.9176025390625f, 471.90771484375f), new float[] {0.0f,1.0f},
							colors,
							RadialGradientPaint.CycleMethod.NO_CYCLE, RadialGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, (float)0.0f,
								(float)0.0f, 1.0f,
								(float)0.0f, (float)0.0f)));

						g.setStroke(new BasicStroke((float)20.0f, (int)0/*CAP_BUTT*/, (int)0/*JOIN_MITER*/, 4.0f, new float[] {20.0f,20.0f}, 2.0f));

						Shape shape = new GeneralPath();
						((GeneralPath)shape).moveTo(364.9176f, 304.4749f);
						((GeneralPath)shape).lineTo(364.9176f, 639.34045f);

						g.draw(shape);

						g.setTransform(savedTransform_0_5_1_1);
					}

					g.setTransform(savedTransform_0_5_1);
				}

				g.setTransform(savedTransform_0_5);
			}

			/* _0_6 */ {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1.0f * origAlpha));
				AffineTransform savedTransform_0_6 = g.getTransform();

				g.transform(new AffineTransform(1.0f, (float)0.0f,
					(float)0.0f, 1.0f,
					(float)0.0f, (float)0.0f));

				g.setTransform(savedTransform_0_6);
			}

			g.setTransform(savedTransform_0);
		}

		// Returns the caller's transform exactly, whatever the nested blocks did in between.
		g.setTransform(originalTransform);
	}

    /**
     * The four bounds describe the box in artwork units that paintIcon maps onto the icon area.
     * The box spans 168 to 561 horizontally and 273 to 666 vertically, which encloses the shadow
     * disc of radius about 196 centred near (363.4, 469.2).
     */
    public static int getOrigX() {
		return 168;
	}

	public static int getOrigY() {
		return 273;
	}

	public static int getOrigWidth() {
		return 393;
	}

	public static int getOrigHeight() {
		return 393;
	}


    /**
     * Requested icon size in pixels. It starts at 393 by 393, so a new icon draws at one artwork
     * unit per pixel.
     */
    int width;
    int height;

	/**
	 * Setting a color here ensures colors is non-null before the first paint, because three kinds
	 * of layer build gradients from it.
	 */
	public LightPainterIcon() {
        super();
        setColor(Color.red);
        width = getOrigWidth();
        height = getOrigHeight();
    }

    /**
     * Returns the last requested size, not the drawn extent. For 100 by 50 the scale is min(0.254,
     * 0.127) = 0.127, so the artwork fills only a 50 by 50 square at the left of the area.
     */
    public int getIconHeight() {
        return height;
    }

    public int getIconWidth() {
        return width;
    }

    /**
     * Accepts any values without checks; a null argument throws NullPointerException. A zero width
     * or height makes the scale zero, so nothing visible is drawn.
     */
    public void setDimension(Dimension newDimension) {
        width = newDimension.width;
        height = newDimension.height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy so the antialiasing hint, transform and the composite and paint left
		// behind by paint never reach the caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.translate(x, y);
		// For a 32 by 32 icon both ratios are 32/393, about 0.0814, and taking the minimum keeps
		// the circle round when width and height differ.
		double coef1 = (double) this.width / (double) getOrigWidth();
		double coef2 = (double) this.height / (double) getOrigHeight();
		double coef = Math.min(coef1, coef2);
		g2d.scale(coef, coef);
		// Applied after the scale, so the shift is in artwork units: point (168, 273) lands
		// exactly on pixel (x, y).
		g2d.translate(-getOrigX(), -getOrigY());
        paint(g2d);
        // Releases the copy; the caller's Graphics is left unchanged.
        g2d.dispose();
    }

}
