/*
 * Paints a layered, shaded disc into a Graphics2D and exposes it as a resizable icon. paintIcon
 * works on a copy of the caller's graphics and turns on antialiasing. It scales the fixed 426 by
 * 464 drawing area uniformly to the requested size, then calls paint. paint fills eight gradient
 * layers over one another in a fixed order. Three of those layers read the base and highlight
 * colors, so setColors changes what the next paint shows; the other five use fixed black or white
 * gradients. Each layer saves the current transform, applies its own, fills, and restores it, so
 * no layer's placement carries into the next.
 */
package com.zaldaza.lib.gui.icons;

import com.zaldaza.lib.gui.color.ColorUtil;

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
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class IndicatorPainterIcon implements ResizableIcon {
	
	/**
	 * Base color: the last stop of both colored gradients. setColors replaces it.
	 */
	private Color color=new Color(82, 162, 196, 255);
	/**
	 * Highlight color: the middle stop, at 0.3654, of both colored gradients, and the source of
	 * every overlay stop.
	 */
	private Color brightColor=new Color(171, 224, 255, 255);
	/**
	 * Alpha for each overlay stop, kept apart from the colors so setColors can rebuild the stops
	 * with the same 166, 127, 0 fade.
	 */
	private int[] overlayAlphas={166,127,0};
	/**
	 * The defaults already use overlayAlphas. The overlay gradient reads this array at paint time,
	 * so entries replaced in setColors take effect on the next paint. It must keep exactly three
	 * entries to match that gradient's three fractions, or RadialGradientPaint throws
	 * IllegalArgumentException.
	 */
	private Color[] overlayColors={
			new Color(171, 224, 255, overlayAlphas[0]),
			new Color(149, 228, 254, overlayAlphas[1]),
			new Color(128, 232, 253,overlayAlphas[2])
	};

	/**
	 * Only stores the colors; nothing is repainted here.
	 */
	public void setColors(Color baseColor, Color highlightColor) {
		color = baseColor;
		brightColor = highlightColor;
		// the overlay stops all derive from the highlight color, each with its own alpha
		overlayColors[0] = ColorUtil.withAlpha(brightColor, overlayAlphas[0]);
		overlayColors[1] = ColorUtil.withAlpha(brightColor, overlayAlphas[1]);
		overlayColors[2] = ColorUtil.withAlpha(brightColor, overlayAlphas[2]);
	}

	public void paint(Graphics2D g) {
		Shape shape = null;
		Paint paint = null;
		Stroke stroke = null;

		// Stays fully opaque when the caller's composite is not an AlphaComposite or uses a rule
		// other than SRC_OVER; that composite is then replaced, not blended with.
		float origAlpha = 1.0f;
		Composite origComposite = g.getComposite();
		if (origComposite instanceof AlphaComposite) {
			AlphaComposite origAlphaComposite = (AlphaComposite) origComposite;
			if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
				// Every layer below multiplies its own alpha by this value. With a caller alpha of
				// 0.5, the layer set to 0.47413796 draws at about 0.237.
				origAlpha = origAlphaComposite.getAlpha();
			}
		}
		
		// Restored as the very last step, so the caller's transform ends as it began.
		AffineTransform originalTransform = g.getTransform();

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform0 = g.getTransform();
		// Each group saves a transform here and restores it with setTransform when it closes; this
		// outermost one is undone just before the final restore.
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform1 = g.getTransform();
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform2 = g.getTransform();
		// Stretches x by about 3.8% and shifts the layer. This first fill is a black disc drawn
		// under everything else.
		g.transform(new AffineTransform(1.0378788f, 0.0f, 0.0f, 1.0f,  177.46754f, 99.28571f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(180.0, 392.3621826171875), 189.07143f, 
				new Point2D.Double(180.0, 392.3621826171875), new float[] { 0.0f,0.8958333f,1.0f}, new Color[] { 
				new Color(0, 0, 0, 255),new Color(0, 0, 0, 255),new Color(0, 0, 0, 0)}, 
				MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(
				1.0f, 0.0f, 0.0f, 1.0f,  0.0f, 0.0f));

		// Four cubic curves around the centre (180, 392.36) with radius 368.57 − 180 ≈ 188.57. Six
		// layers rebuild this same disc path, so a change to its outline must be made in each
		// copy.
		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(368.57144, 392.36218);
		((GeneralPath) shape).curveTo(368.57144, 496.5073, 284.14514, 580.9336, 180.00002, 580.9336);
		((GeneralPath) shape).curveTo(75.85489, 580.9336, -8.571411, 496.5073, -8.571411, 392.36218);
		((GeneralPath) shape).curveTo(-8.571411, 288.21707, 75.85489, 203.79076, 180.00002, 203.79076);
		((GeneralPath) shape).curveTo(284.14514, 203.79076, 368.57144, 288.21707, 368.57144, 392.36218);
		((GeneralPath) shape).closePath();
		// Stops are fractions of the gradient's 189.07 radius. The black stays opaque out to
		// 0.8958 × 189.07 ≈ 169.4, then fades to clear just past the disc's 188.57 edge, giving a
		// soft dark border.
		g.setPaint(paint);
		g.fill(shape);
		// Restores only this layer's transform; the enclosing group's transform is undone after
		// the next layer.
		g.setTransform(savedTransform2);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform3 = g.getTransform();
		// Same disc and stop layout, but in white, placed about 21 units lower than the black
		// layer (y offset 120.45 against 99.29) and stretched slightly less in x.
		g.transform(new AffineTransform(1.0227273f, 0.0f, 0.0f, 1.0f,  178.96059f, 120.44815f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(180.0, 392.3621826171875), 189.07143f, 
				new Point2D.Double(180.0, 392.3621826171875), new float[] { 0.0f,0.8958333f,1.0f}, new Color[] { 
				new Color(255, 255, 255, 255),new Color(255, 255, 255, 255),new Color(255, 255, 255, 0)}, 
				MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(
				1.0f, 0.0f, 0.0f, 1.0f,  0.0f, 0.0f));

		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(368.57144, 392.36218);
		((GeneralPath) shape).curveTo(368.57144, 496.5073, 284.14514, 580.9336, 180.00002, 580.9336);
		((GeneralPath) shape).curveTo(75.85489, 580.9336, -8.571411, 496.5073, -8.571411, 392.36218);
		((GeneralPath) shape).curveTo(-8.571411, 288.21707, 75.85489, 203.79076, 180.00002, 203.79076);
		((GeneralPath) shape).curveTo(284.14514, 203.79076, 368.57144, 288.21707, 368.57144, 392.36218);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform3);

		// Closes the group that holds the two under-layers.
		g.setTransform(savedTransform1);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform4 = g.getTransform();
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform5 = g.getTransform();
		// The uniform scale keeps the disc round. The gradient runs from white, through the
		// highlight at 36.5%, to the base color. It follows a line from upper right (292, 231) to
		// lower left (196, 400).
		g.transform(new AffineTransform(1.0239156f, 0.0f, 0.0f, 1.0239156f,  179.38919f, 100.71795f));

		// <path>
		paint = new LinearGradientPaint(new Point2D.Double(292.1141357421875, 231.40293884277344), 
				new Point2D.Double(195.96835327148438, 399.8964538574219), new float[] { 0.0f,0.36540005f,1.0f}, new Color[] { 
				new Color(255, 255, 255, 255), brightColor, color}, MultipleGradientPaint.CycleMethod.NO_CYCLE, 
				MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f,  0.0f, 0.0f));

		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(368.57144, 392.36218);
		((GeneralPath) shape).curveTo(368.57144, 496.5073, 284.14514, 580.9336, 180.00002, 580.9336);
		((GeneralPath) shape).curveTo(75.85489, 580.9336, -8.571411, 496.5073, -8.571411, 392.36218);
		((GeneralPath) shape).curveTo(-8.571411, 288.21707, 75.85489, 203.79076, 180.00002, 203.79076);
		((GeneralPath) shape).curveTo(284.14514, 203.79076, 368.57144, 288.21707, 368.57144, 392.36218);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform5);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform6 = g.getTransform();
		// Radial version of the same three stops, with its own skewing gradient transform. Beyond
		// the radius, NO_CYCLE pads with the base color, so the outer disc takes that color.
		g.transform(new AffineTransform(1.0089544f, 0.0f, 0.0f, 1.0089544f,  182.0822f, 106.58815f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(83.71927642822266, 523.332275390625), 
				188.57143f, new Point2D.Double(83.71927642822266, 523.332275390625), new float[] { 
						0.0f,0.36540005f,1.0f}, new Color[] { new Color(255, 255, 255, 255), brightColor, 
						color}, MultipleGradientPaint.CycleMethod.NO_CYCLE, 
						MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(1.2504085f, 
								0.48053542f, -0.5063866f, 1.3176763f, 244.0444f, -206.48033f));

		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(368.57144, 392.36218);
		((GeneralPath) shape).curveTo(368.57144, 496.5073, 284.14514, 580.9336, 180.00002, 580.9336);
		((GeneralPath) shape).curveTo(75.85489, 580.9336, -8.571411, 496.5073, -8.571411, 392.36218);
		((GeneralPath) shape).curveTo(-8.571411, 288.21707, 75.85489, 203.79076, 180.00002, 203.79076);
		((GeneralPath) shape).curveTo(284.14514, 203.79076, 368.57144, 288.21707, 368.57144, 392.36218);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform6);

		g.setTransform(savedTransform4);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform7 = g.getTransform();
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform8 = g.getTransform();
		// Scales y by about 1.84 against 1.14 in x. This stretches the flat ellipse below taller
		// before it is filled; its centre is (353.57, 382.36) and its half-axes are 152.56 and
		// 94.29.
		g.transform(new AffineTransform(
				1.1413641f, 0.0f, 0.0f, 1.842932f, -39.82924f, -210.17622f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(355.59173583984375, 287.7110595703125), 
				152.5575f, new Point2D.Double(355.59173583984375, 287.7110595703125), new float[] { 
						0.0f,0.5208333f,1.0f}, new Color[] { new Color(255, 255, 255, 255), 
						new Color(255, 255, 255, 127), new Color(255, 255, 255, 0)}, MultipleGradientPaint.CycleMethod.NO_CYCLE, 
						MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(
								1.5363379f, 0.01127783f, -0.00625534f, 0.618011f, -188.91757f, 142.04567f));

		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(506.12894, 382.36218);
		((GeneralPath) shape).curveTo(506.12894, 434.43475, 437.82663, 476.6479, 353.57144, 476.6479);
		((GeneralPath) shape).curveTo(269.31625, 476.6479, 201.01395, 434.43475, 201.01395, 382.36218);
		((GeneralPath) shape).curveTo(201.01395, 330.2896, 269.31625, 288.07648, 353.57144, 288.07648);
		((GeneralPath) shape).curveTo(437.82663, 288.07648, 506.12894, 330.2896, 506.12894, 382.36218);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform8);
		g.setTransform(savedTransform7);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform9 = g.getTransform();
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		// One of two layers drawn at reduced opacity, here about 47% of the caller's alpha.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.47413796f * origAlpha));

		// <g>
		AffineTransform savedTransform10 = g.getTransform();
		g.transform(new AffineTransform(
				1.0028688f, 0.0f, 0.0f, 1.0028688f, 183.17761f, 108.97592f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(178.98587036132812, 392.24578857421875), 
				189.07143f, new Point2D.Double(178.98587036132812, 392.24578857421875), new float[] { 
						0.0f,0.7583494f,0.9695752f,1.0f}, new Color[] { new Color(0, 0, 0, 0), 
						new Color(0, 0, 0, 0), new Color(0, 0, 0, 236), new Color(0, 0, 0, 0)}, 
						MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, 
						new AffineTransform(0.99990845f, 0.00568682f, -0.00568725f, 0.99998385f, 
								2.2511775f, -1.0115207f));

		// The stops are clear up to 0.7583 of the radius, near-black (alpha 236) at 0.9696, and
		// clear again at 1.0. Only a thin ring near the edge darkens: with the 189.07 radius, it
		// spans roughly 143 to 189.
		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(368.57144, 392.36218);
		((GeneralPath) shape).curveTo(368.57144, 496.5073, 284.14514, 580.9336, 180.00002, 580.9336);
		((GeneralPath) shape).curveTo(75.85489, 580.9336, -8.571411, 496.5073, -8.571411, 392.36218);
		((GeneralPath) shape).curveTo(-8.571411, 288.21707, 75.85489, 203.79076, 180.00002, 203.79076);
		((GeneralPath) shape).curveTo(284.14514, 203.79076, 368.57144, 288.21707, 368.57144, 392.36218);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform10);
		g.setTransform(savedTransform9);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform11 = g.getTransform();
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		// The white highlight that follows is drawn at half the caller's alpha.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f * origAlpha));

		// <g>
		AffineTransform savedTransform12 = g.getTransform();
		// The shear terms 1.139 and −0.479 tilt and enlarge this small ellipse, which has centre
		// (310.62, 638.70) and half-axes 78.29 by 59.09.
		g.transform(new AffineTransform(
				2.020452f, 1.139304f, -0.47910148f, 1.7826403f, -0.8101732f, -920.775f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(310.6219177246094, 638.7047119140625), 
				78.28682f, new Point2D.Double(310.6219177246094, 638.7047119140625), new float[] { 
						0.0f,0.45833334f,1.0f}, new Color[] { new Color(255, 255, 255, 218), 
						new Color(255, 255, 255, 127), new Color(255, 255, 255, 0)}, 
						MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, 
						new AffineTransform(1.0f, 0.0f, 0.0f, 0.75483876f, 0.0f, 156.58565f));

		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(388.90875, 638.7047);
		((GeneralPath) shape).curveTo(388.90875, 671.3414, 353.85855, 697.79865, 310.62195, 697.79865);
		((GeneralPath) shape).curveTo(267.3853, 697.79865, 232.33511, 671.3414, 232.33511, 638.7047);
		((GeneralPath) shape).curveTo(232.33511, 606.06805, 267.3853, 579.6108, 310.62195, 579.6108);
		((GeneralPath) shape).curveTo(353.85855, 579.6108, 388.90875, 606.06805, 388.90875, 638.7047);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform12);
		g.setTransform(savedTransform11);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform13 = g.getTransform();
		g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * origAlpha));

		// <g>
		AffineTransform savedTransform14 = g.getTransform();
		// Final layer, drawn over all others at about 94% by 95% scale. It uses overlayColors,
		// fading from alpha 166 at the centre, through 127 at 0.42 of the radius, to clear at the
		// edge.
		g.transform(new AffineTransform(0.9389344f, 0.0f, 0.0f, 0.95186704f, 
				196.20102f, 131.51247f));

		// <path>
		paint = new RadialGradientPaint(new Point2D.Double(162.93106079101562, 397.26995849609375), 
				189.07143f, new Point2D.Double(162.93106079101562, 397.26995849609375), new float[] { 
						0.0f,0.42f,1.0f}, overlayColors, MultipleGradientPaint.CycleMethod.NO_CYCLE, 
						MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform(
								0.9986031f, 0.0560165f, -0.05007027f, 0.8751469f, 36.586414f, 39.22279f));

		shape = new GeneralPath();
		((GeneralPath) shape).moveTo(368.57144, 392.36218);
		((GeneralPath) shape).curveTo(368.57144, 496.5073, 284.14514, 580.9336, 180.00002, 580.9336);
		((GeneralPath) shape).curveTo(75.85489, 580.9336, -8.571411, 496.5073, -8.571411, 392.36218);
		((GeneralPath) shape).curveTo(-8.571411, 288.21707, 75.85489, 203.79076, 180.00002, 203.79076);
		((GeneralPath) shape).curveTo(284.14514, 203.79076, 368.57144, 288.21707, 368.57144, 392.36218);
		((GeneralPath) shape).closePath();
		g.setPaint(paint);
		g.fill(shape);
		g.setTransform(savedTransform14);
		g.setTransform(savedTransform13);

		g.setTransform(savedTransform0);
		
		g.setTransform(originalTransform);
	}

	/**
	 * Returns the X of the bounding box of the original SVG image.
	 * 
	 * @return The X of the bounding box of the original SVG image.
	 */
	public static int getOrigX() {
		// paintIcon translates by the negative of this value and of getOrigY, so this corner lands
		// at the icon's x, y.
		return 135;
	}

	/**
	 * Returns the Y of the bounding box of the original SVG image.
	 * 
	 * @return The Y of the bounding box of the original SVG image.
	 */
	public static int getOrigY() {
		return 304;
	}

	/**
	 * Returns the width of the bounding box of the original SVG image.
	 * 
	 * @return The width of the bounding box of the original SVG image.
	 */
	public static int getOrigWidth() {
		return 426;
	}

	/**
	 * Returns the height of the bounding box of the original SVG image.
	 * 
	 * @return The height of the bounding box of the original SVG image.
	 */
	public static int getOrigHeight() {
		return 464;
	}

	/** Stores the width of this icon. */
	int width = (int) getOrigWidth();

	/** Stores the height of this icon. */
	int height = (int) getOrigHeight();

	/**
	 * Reports the size last set through setDimension (426 by 464 until then), not the possibly
	 * smaller area that paintIcon actually fills.
	 */
	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	/* (non-Javadoc)
	 * @see org.pushingpixels.flamingo.api.common.icon.ResizableIcon#setDimension(java.awt.Dimension)
	 */
	@Override
	public void setDimension(Dimension newDimension) {
		// A zero width or height gives paintIcon a scale of zero, so nothing visible is drawn.
		this.width = newDimension.width;
		this.height = newDimension.height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Working on a copy keeps the antialiasing hint, transforms and composites set while
		// painting out of the caller's Graphics. dispose releases the copy at the end.
		Graphics2D g2d = (Graphics2D) g.create();

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Order matters. Translating before scaling keeps x and y in unscaled device units. The
		// later translate is in drawing units and moves the corner (135, 304) to the origin.
		g2d.translate(x, y);
		double coef1 = (double) this.width / getOrigWidth();
		double coef2 = (double) this.height / getOrigHeight();
		// The smaller factor keeps the aspect ratio. For a 213 by 464 request, coef1 = 0.5 and
		// coef2 = 1.0, so coef = 0.5 and the drawing fills 213 by 232, leaving the lower part
		// empty.
		double coef = Math.min(coef1, coef2);
		g2d.scale(coef, coef);
		g2d.translate(-getOrigX(), -getOrigY());
		paint(g2d);
		g2d.dispose();
	}
}
