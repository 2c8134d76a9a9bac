/*
 * Draws a fixed vector picture, defined in a 128 by 128 unit space, and exposes it as a resizable
 * Swing icon. The static paint method fills and strokes a stack of paths in order, so each later
 * layer covers the earlier ones where they overlap. paintIcon scales a private copy of the
 * caller's graphics so that those 128 units fit the size last passed to setDimension. The icon's
 * width and height are the only per-instance state, and the drawing itself reads nothing from the
 * instance. If setDimension has not been called, the picture is drawn at its native 128 by 128.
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
 * Each instance keeps its own width and height. All instances share the same static drawing and
 * the same 0, 0, 128, 128 source bounds.
 */
public class template_key implements org.pushingpixels.flamingo.api.common.icon.ResizableIcon {

  /**
   * Paints the image on the specified graphics context. You
   * can install a custom transformation on the graphics context to scale the
   * image.
   *
   * @param g Graphics context.
   */
  public static void paint(Graphics2D g) {
    	// These three locals are reused by every layer below, and each layer assigns a fresh paint
    	// and path before it fills.
    	Shape shape = null;
		Paint paint = null; 
		Stroke stroke = null;
		// Defaults to fully opaque. It is replaced by the caller's alpha only when the current
		// composite is a SRC_OVER AlphaComposite, so a graphics set to SRC_OVER at 0.5 draws every
		// layer at half opacity, while any other rule leaves 1.0.
		float origAlpha = 1.0f;
		Composite origComposite = g.getComposite();
		if (origComposite instanceof AlphaComposite) {
		AlphaComposite origAlphaComposite = (AlphaComposite)origComposite;
			if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
			origAlpha = origAlphaComposite.getAlpha();
			}
		}
	// Each saved transform is later restored in reverse order, so every group runs inside the
	// transform that was active when the group began.
	AffineTransform savedTransform1 = g.getTransform();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
	AffineTransform savedTransform2 = g.getTransform();
			// This matrix and the ones below are identity transforms, so every path coordinate is
			// used directly in the 128-unit space that paintIcon scales.
			g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
		AffineTransform savedTransform3 = g.getTransform();
					g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
				AffineTransform savedTransform4 = g.getTransform();
							g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform5 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
							AffineTransform savedTransform6 = g.getTransform();
							g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								// Lowest layer, an opaque tan fill. Its closed path has a round
								// end on the left, centred near (34.5, 63.6), and a jagged edge
								// running right to about x 130.6.
								paint = new Color(190,133,47,255);
								shape = new GeneralPath();
								((GeneralPath)shape).moveTo(34.524,95.58);
								((GeneralPath)shape).curveTo(16.9,95.58,2.562,81.242,2.562,63.619);
								((GeneralPath)shape).curveTo(2.562,45.995,16.9,31.657999,34.524,31.657999);
								((GeneralPath)shape).curveTo(45.37,31.657999,55.514,37.239,61.384,46.329);
								((GeneralPath)shape).lineTo(119.805,46.329);
								((GeneralPath)shape).lineTo(130.576,59.524);
								((GeneralPath)shape).lineTo(112.351006,73.296);
								((GeneralPath)shape).lineTo(99.08301,68.272995);
								((GeneralPath)shape).lineTo(98.47001,68.29199);
								((GeneralPath)shape).lineTo(93.65201,73.11299);
								((GeneralPath)shape).lineTo(81.78601,73.33099);
								((GeneralPath)shape).lineTo(77.45801,81.732994);
								((GeneralPath)shape).lineTo(60.78701,81.80799);
								((GeneralPath)shape).curveTo(54.882,90.325,45.109,95.58,34.524,95.58);
								((GeneralPath)shape).closePath();
								g.setPaint(paint);
								g.fill(shape);
							g.setTransform(savedTransform6);
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform7 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								// Near-black layer built from several subpaths, each started by
								// moveTo. A GeneralPath fills with the non-zero winding rule
								// unless told otherwise, so the direction in which each subpath
								// runs decides whether it adds area or cuts it out of the others.
								paint = new Color(1,1,1,255);
								shape = new GeneralPath();
								((GeneralPath)shape).moveTo(34.524,34.158);
								((GeneralPath)shape).curveTo(45.446,34.158,54.990997,40.137,60.078,48.988);
								((GeneralPath)shape).curveTo(60.049,48.934998,60.024998,48.883,59.995,48.829);
								((GeneralPath)shape).lineTo(118.619,48.829);
								((GeneralPath)shape).lineTo(126.999,59.094997);
								((GeneralPath)shape).lineTo(111.946,70.47);
								((GeneralPath)shape).lineTo(99.505,65.759);
								((GeneralPath)shape).lineTo(97.403,65.824005);
								((GeneralPath)shape).lineTo(92.598,70.632);
								((GeneralPath)shape).lineTo(80.247,70.86);
								((GeneralPath)shape).lineTo(75.93,79.241);
								((GeneralPath)shape).lineTo(59.445,79.314995);
								((GeneralPath)shape).curveTo(59.445,79.314995,60.424,77.925995,61.47,75.506);
								((GeneralPath)shape).curveTo(56.893,85.846,46.54,93.08,34.524,93.08);
								((GeneralPath)shape).curveTo(18.277998,93.08,5.0619984,79.863,5.0619984,63.619003);
								((GeneralPath)shape).curveTo(5.062,47.374,18.279,34.158,34.524,34.158);
								((GeneralPath)shape).moveTo(20.289,65.616);
								((GeneralPath)shape).curveTo(21.614,65.616,22.692,64.536995,22.692,63.211998);
								((GeneralPath)shape).curveTo(22.692,61.887,21.614,60.809,20.289,60.809);
								((GeneralPath)shape).curveTo(18.963,60.809,17.886,61.886997,17.886,63.211998);
								((GeneralPath)shape).curveTo(17.886,64.537,18.964,65.616,20.289,65.616);
								((GeneralPath)shape).moveTo(14.855,66.066);
								((GeneralPath)shape).curveTo(14.738,65.843,14.636999,65.612,14.547,65.374);
								((GeneralPath)shape).curveTo(14.633,65.614,14.737,65.843,14.855,66.066);
								((GeneralPath)shape).moveTo(15.006,66.335);
								((GeneralPath)shape).curveTo(15.080999,66.465,15.158999,66.59,15.247,66.71);
								((GeneralPath)shape).curveTo(15.163,66.588,15.083,66.464,15.006,66.335);
								((GeneralPath)shape).curveTo(14.98,66.291,14.955,66.246,14.929,66.201);
								((GeneralPath)shape).curveTo(14.955,66.246,14.98,66.291,15.006,66.335);
								((GeneralPath)shape).moveTo(34.524,29.158);
								((GeneralPath)shape).curveTo(15.521997,29.158,0.06199646,44.617,0.06199646,63.619);
								((GeneralPath)shape).curveTo(0.06199646,82.621,15.522,98.08,34.524,98.08);
								((GeneralPath)shape).curveTo(45.487,98.08,55.642,92.853004,62.069,84.303);
								((GeneralPath)shape).lineTo(75.952,84.241005);
								((GeneralPath)shape).lineTo(78.985,84.227005);
								((GeneralPath)shape).lineTo(80.375,81.531006);
								((GeneralPath)shape).lineTo(83.324,75.80401);
								((GeneralPath)shape).lineTo(92.688995,75.63101);
								((GeneralPath)shape).lineTo(94.70799,75.59401);
								((GeneralPath)shape).lineTo(96.133995,74.16601);
								((GeneralPath)shape).lineTo(99.27899,71.020004);
								((GeneralPath)shape).lineTo(110.17499,75.146);
								((GeneralPath)shape).lineTo(112.75699,76.124);
								((GeneralPath)shape).lineTo(114.95999,74.46);
								((GeneralPath)shape).lineTo(130.01299,63.085);
								((GeneralPath)shape).lineTo(134.15498,59.954998);
								((GeneralPath)shape).lineTo(130.87198,55.934);
								((GeneralPath)shape).lineTo(122.49198,45.668);
								((GeneralPath)shape).lineTo(120.99198,43.829998);
								((GeneralPath)shape).lineTo(118.61898,43.829998);
								((GeneralPath)shape).lineTo(62.713,43.829998);
								((GeneralPath)shape).curveTo(56.291,34.709,45.757,29.158,34.524,29.158);
								((GeneralPath)shape).lineTo(34.524,29.158);
								((GeneralPath)shape).closePath();
								g.setPaint(paint);
								g.fill(shape);
							g.setTransform(savedTransform7);
						g.setTransform(savedTransform5);
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform8 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								// Grey polygon from x 58.9 to 126.6, drawn over the two earlier
								// layers. Its last curve bends back to the start point at (58.866,
								// 48.99) before closing.
								paint = new Color(188,190,192,255);
								shape = new GeneralPath();
								((GeneralPath)shape).moveTo(58.866,48.99);
								((GeneralPath)shape).lineTo(118.131,48.99);
								((GeneralPath)shape).lineTo(126.604996,59.367);
								((GeneralPath)shape).lineTo(111.385994,70.866);
								((GeneralPath)shape).lineTo(98.81,66.103);
								((GeneralPath)shape).lineTo(96.683,66.171);
								((GeneralPath)shape).lineTo(91.827995,71.03);
								((GeneralPath)shape).lineTo(79.341995,71.258995);
								((GeneralPath)shape).lineTo(74.977,79.732994);
								((GeneralPath)shape).lineTo(58.311996,79.80799);
								((GeneralPath)shape).curveTo(58.31,79.809,68.216,65.782,58.866,48.99);
								((GeneralPath)shape).closePath();
								g.setPaint(paint);
								g.fill(shape);
							g.setTransform(savedTransform8);
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform9 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								// Black bar from about x 64.6 to 116.6 between y 57.9 and 62.2,
								// with a rounded left end made by the two curves.
								paint = new Color(0,0,0,255);
								shape = new GeneralPath();
								((GeneralPath)shape).moveTo(66.694,57.925);
								((GeneralPath)shape).lineTo(113.658005,58.027);
								((GeneralPath)shape).lineTo(116.649,62.172);
								((GeneralPath)shape).lineTo(66.42,62.077);
								((GeneralPath)shape).lineTo(66.417,62.077);
								((GeneralPath)shape).lineTo(66.25,62.077);
								((GeneralPath)shape).lineTo(66.21,62.077);
								((GeneralPath)shape).lineTo(66.083,62.059);
								((GeneralPath)shape).curveTo(65.249,61.954998,64.619,61.065,64.619,59.996);
								((GeneralPath)shape).curveTo(64.62,58.927998,65.25201,58.043,66.091,57.934998);
								((GeneralPath)shape).lineTo(66.148,57.925);
								((GeneralPath)shape).lineTo(66.253006,57.925);
								((GeneralPath)shape).lineTo(66.69401,57.927);
								((GeneralPath)shape).lineTo(66.69401,57.925);
								g.setPaint(paint);
								g.fill(shape);
							g.setTransform(savedTransform9);
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform10 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								// Second, shorter black bar from about x 61.9 to 79.1 between y
								// 71.2 and 75.4, shaped like the one above.
								paint = new Color(0,0,0,255);
								shape = new GeneralPath();
								((GeneralPath)shape).moveTo(63.972,71.212);
								((GeneralPath)shape).lineTo(79.051,71.314995);
								((GeneralPath)shape).lineTo(76.924,75.395996);
								((GeneralPath)shape).lineTo(63.698006,75.364);
								((GeneralPath)shape).lineTo(63.695007,75.364);
								((GeneralPath)shape).lineTo(63.527008,75.364);
								((GeneralPath)shape).lineTo(63.487007,75.364);
								((GeneralPath)shape).lineTo(63.36001,75.347);
								((GeneralPath)shape).curveTo(62.52601,75.241,61.896008,74.352,61.896008,73.284);
								((GeneralPath)shape).curveTo(61.897007,72.216995,62.529007,71.329994,63.368008,71.223);
								((GeneralPath)shape).lineTo(63.424007,71.212);
								((GeneralPath)shape).lineTo(63.530006,71.212);
								((GeneralPath)shape).lineTo(63.972008,71.214);
								((GeneralPath)shape).lineTo(63.972008,71.212);
								g.setPaint(paint);
								g.fill(shape);
							g.setTransform(savedTransform10);
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform11 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
						AffineTransform savedTransform12 = g.getTransform();
						g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
							AffineTransform savedTransform13 = g.getTransform();
							g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
								// Grey ring centred at (33.115, 63.942). The outer circle has
								// radius 29.783 (63.942 minus 34.159), and the inner circle has
								// radius 25.867 (63.941 minus 38.074). The outer circle runs
								// bottom, left, top, right, and the inner one runs top, left,
								// bottom, right. Because they wind in opposite directions, the
								// non-zero rule leaves the inner disc unfilled, which gives a band
								// about 3.9 units wide.
								paint = new Color(188,190,192,255);
								shape = new GeneralPath();
								((GeneralPath)shape).moveTo(33.115,93.725);
								((GeneralPath)shape).curveTo(16.692001,93.725,3.3310013,80.364,3.3310013,63.941998);
								((GeneralPath)shape).curveTo(3.3310013,47.518997,16.692001,34.158997,33.115,34.158997);
								((GeneralPath)shape).curveTo(49.538002,34.158997,62.899002,47.518997,62.899002,63.941998);
								((GeneralPath)shape).curveTo(62.899,80.363,49.539,93.725,33.115,93.725);
								((GeneralPath)shape).closePath();
								((GeneralPath)shape).moveTo(33.115,38.074);
								((GeneralPath)shape).curveTo(18.852001,38.074,7.2470016,49.678,7.2470016,63.941);
								((GeneralPath)shape).curveTo(7.2470016,78.204,18.852001,89.808,33.115,89.808);
								((GeneralPath)shape).curveTo(47.378002,89.808,58.983,78.203995,58.983,63.940998);
								((GeneralPath)shape).curveTo(58.983,49.677,47.378,38.074,33.115,38.074);
								((GeneralPath)shape).closePath();
								// The fill uses the grey paint set just above and the current
								// composite.
								g.setPaint(paint);
								g.fill(shape);
							g.setTransform(savedTransform13);
						g.setTransform(savedTransform12);
					// The three restores unwind the nested saves taken for this group, innermost
					// first.
					g.setTransform(savedTransform11);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
				AffineTransform savedTransform14 = g.getTransform();
				g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
				AffineTransform savedTransform15 = g.getTransform();
				g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
				AffineTransform savedTransform16 = g.getTransform();
				g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
				// Grey disc with the same centre and radius 26.067. That reaches 0.2 units past
				// the ring's inner edge, so the two grey shapes meet with no gap. The second
				// subpath is a circle of radius 5.315 centred at (17.912, 63.942). It winds
				// opposite to the outer one, so it stays a hole through which the earlier layers
				// show.
				paint = new Color(188,190,192,255);
				shape = new GeneralPath();
				((GeneralPath)shape).moveTo(33.115,37.874);
				((GeneralPath)shape).curveTo(18.717003,37.874,7.0480022,49.544,7.0480022,63.941);
				((GeneralPath)shape).curveTo(7.0480022,78.338005,18.717003,90.006004,33.115,90.006004);
				((GeneralPath)shape).curveTo(47.512,90.006004,59.182,78.338005,59.182,63.941);
				((GeneralPath)shape).curveTo(59.182,49.544,47.512,37.874,33.115,37.874);
				((GeneralPath)shape).closePath();
				((GeneralPath)shape).moveTo(17.912,69.257);
				((GeneralPath)shape).curveTo(14.976001,69.257,12.596001,66.878006,12.596001,63.942005);
				((GeneralPath)shape).curveTo(12.596001,61.006004,14.976001,58.627007,17.912,58.627007);
				((GeneralPath)shape).curveTo(20.849,58.627007,23.229,61.00601,23.229,63.942005);
				((GeneralPath)shape).curveTo(23.229,66.878006,20.848,69.257,17.912,69.257);
				((GeneralPath)shape).closePath();
				g.setPaint(paint);
				g.fill(shape);
			// Restores the three transforms saved for this group, innermost first.
			g.setTransform(savedTransform16);
		g.setTransform(savedTransform15);
	g.setTransform(savedTransform14);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
			AffineTransform savedTransform17 = g.getTransform();
			g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
			AffineTransform savedTransform18 = g.getTransform();
			g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
				// Black ring centred at (20.728, 63.53) with outer radius 6.209 and inner radius
				// 2.43. As with the grey shapes, the opposite winding of its two circles keeps the
				// centre open.
				paint = new Color(0,0,0,255);
				shape = new GeneralPath();
				((GeneralPath)shape).moveTo(20.728,57.321);
				((GeneralPath)shape).curveTo(17.304,57.321,14.519001,60.106,14.519001,63.53);
				((GeneralPath)shape).curveTo(14.519001,66.953995,17.304,69.739,20.728,69.739);
				((GeneralPath)shape).curveTo(24.152,69.739,26.937,66.953995,26.937,63.53);
				((GeneralPath)shape).curveTo(26.937,60.106003,24.152,57.321,20.728,57.321);
				((GeneralPath)shape).closePath();
				((GeneralPath)shape).moveTo(20.728,65.96);
				((GeneralPath)shape).curveTo(19.389,65.96,18.299,64.87,18.299,63.53);
				((GeneralPath)shape).curveTo(18.299,62.189995,19.388,61.1,20.728,61.1);
				((GeneralPath)shape).curveTo(22.068,61.1,23.158,62.19,23.158,63.53);
				((GeneralPath)shape).curveTo(23.158,64.869995,22.067,65.96,20.728,65.96);
				((GeneralPath)shape).closePath();
				g.setPaint(paint);
				g.fill(shape);
				// The same ring path is built again so that it can also be outlined after being
				// filled.
				paint = new Color(0,0,0,255);
				// A 3-unit stroke with butt caps and miter joins (miter limit 10) reaches 1.5
				// units to each side of the path. The visible ring therefore spans radii from
				// about 0.93 (2.43 minus 1.5) to about 7.71 (6.209 plus 1.5).
				stroke = new BasicStroke(3.0f,0,0,10.0f,null,0.0f);
				shape = new GeneralPath();
				((GeneralPath)shape).moveTo(20.728,57.321);
				((GeneralPath)shape).curveTo(17.304,57.321,14.519001,60.106,14.519001,63.53);
				((GeneralPath)shape).curveTo(14.519001,66.953995,17.304,69.739,20.728,69.739);
				((GeneralPath)shape).curveTo(24.152,69.739,26.937,66.953995,26.937,63.53);
				((GeneralPath)shape).curveTo(26.937,60.106003,24.152,57.321,20.728,57.321);
				((GeneralPath)shape).closePath();
				((GeneralPath)shape).moveTo(20.728,65.96);
				((GeneralPath)shape).curveTo(19.389,65.96,18.299,64.87,18.299,63.53);
				((GeneralPath)shape).curveTo(18.299,62.189995,19.388,61.1,20.728,61.1);
				((GeneralPath)shape).curveTo(22.068,61.1,23.158,62.19,23.158,63.53);
				((GeneralPath)shape).curveTo(23.158,64.869995,22.067,65.96,20.728,65.96);
				((GeneralPath)shape).closePath();
				g.setPaint(paint);
				// The stroke set here stays on the graphics object after paint returns.
				g.setStroke(stroke);
				g.draw(shape);
			g.setTransform(savedTransform18);
		g.setTransform(savedTransform17);
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f * origAlpha)));
AffineTransform savedTransform19 = g.getTransform();
g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
			paint = new LinearGradientPaint(new Point2D.Double(0.0,64.0), new Point2D.Double(128.0,64.0), new float [] { 0.0f,1.0f }, new Color[] { new Color(255,255,255,0), new Color(255,255,255,0) },  MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
			// The rectangle covers exactly the 0 to 128 square reported by getOrigX, getOrigY,
			// getOrigWidth and getOrigHeight.
			shape = new Rectangle2D.Double(0.0,0.0,128.0,128.0);
			g.setPaint(paint);
			g.fill(shape);
		g.setTransform(savedTransform19);
	// Restoring these saved transforms from innermost to outermost ends with savedTransform1, so
	// the graphics leaves paint with the transform it had on entry.
	g.setTransform(savedTransform4);
g.setTransform(savedTransform3);
g.setTransform(savedTransform2);
g.setTransform(savedTransform1);
  }

  
	/**
	 * Left edge of the drawing's source bounds. paintIcon shifts by its negation, so a value of 0
	 * adds no offset.
	 */
	public static int getOrigX() {
		
	return 0;
	
	}  
	
	/**
	 * Top edge of the source bounds, used in the same way as getOrigX.
	 */
	public static int getOrigY() {
		
	return 0;
	
	}  

  
	/**
	 * Width of the source space that every path coordinate is expressed in. paintIcon divides the
	 * requested width by it to get the horizontal scale.
	 */
	public static int getOrigWidth() {
		
	return 128;
	
	}  
	
	/**
	 * Height of the source space, used in the same way for the vertical scale.
	 */
	public static int getOrigHeight() {
		
	return 128;
	
	}  

	/**
	 * Current icon size, starting at the source size of 128 by 128 and replaced by each
	 * setDimension call.
	 */
	int width = getOrigWidth();
	int height = getOrigHeight();
	
	/**
	 * Reports the size last set, not the size actually painted, which can be smaller in one
	 * direction because paintIcon scales uniformly.
	 */
	@Override
	public int getIconHeight() {
	
	return height;
	
	}  
	
	/**
	 * Same as getIconHeight, but for the width field.
	 */
	@Override
	public int getIconWidth() {
		
	return width;
	
	} 
		
	/**
	 * Takes both fields from the given Dimension, so a null argument throws a
	 * NullPointerException. A zero width or height makes paintIcon scale by 0, and nothing visible
	 * is drawn.
	 */
	@Override
	public void setDimension(java.awt.Dimension newDimension) {
	width = newDimension.width;
	height = newDimension.height;
	}
	  
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
	// Works on a copy so that the antialiasing hint, transform, composite and stroke changed
	// during painting never reach the caller's graphics. The cast throws ClassCastException if the
	// supplied Graphics is not a Graphics2D.
	Graphics2D g2d = (Graphics2D) g.create();
	// Antialiasing smooths the curved edges once they are scaled.
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	// Moves the origin to the icon's position, so source point (0, 0) lands at (x, y).
	g2d.translate(x, y);
	// uniform scale so the image keeps its aspect ratio within the requested size
	double coef1 = (double) this.width / (double) getOrigWidth();
	double coef2 = (double) this.height / (double) getOrigHeight();
	double coef = Math.min(coef1, coef2);
	g2d.scale(coef, coef);
	// Shifts the source origin to the painted origin. With getOrigX and getOrigY both 0, this is a
	// translation by zero.
	g2d.translate(-getOrigX(), -getOrigY());
	// Draws all layers through the scaled copy.
	paint(g2d);
	// Releases the copy; the caller's graphics keeps its own state.
	g2d.dispose();
}
  
    
}
