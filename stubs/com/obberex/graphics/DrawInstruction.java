// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The outline of a shape drawn with a stroke and a paint, under a transform and a device-space clip.
 */
public class DrawInstruction implements GraphicInstruction {

	private final Shape shape;
	private final AffineTransform transform;
	private final Stroke stroke;
	private final Paint strokePaint;
	private final Shape clip;
	private final boolean clipped;

	public DrawInstruction(Shape shape, AffineTransform transform, Stroke stroke, Paint strokePaint, Shape clip) {
		this.shape = shape;
		this.transform = new AffineTransform(transform);
		this.stroke = stroke;
		this.strokePaint = strokePaint;
		this.clip = clip;
		Rectangle2D outline = AbstractGraphics2D.getBounds(stroke.createStrokedShape(shape), transform);
		clipped = clip != null && outline != null && !AbstractGraphics2D.contains(clip, outline);
	}

	/** The shape in user space (before the transform). */
	public Shape getShape() {
		return shape;
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	public Stroke getStroke() {
		return stroke;
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	/** Whether the clip cuts off part of the stroked outline. */
	public boolean isClipped() {
		return clipped;
	}

	/**
	 * The bounds of the transformed shape's path for an unclipped BasicStroke (its line is centred
	 * on that path), otherwise of the transformed stroked outline.
	 */
	public Rectangle2D getBounds() {
		if (!clipped && stroke instanceof BasicStroke)
			return AbstractGraphics2D.getBounds(shape, transform);
		return AbstractGraphics2D.getBounds(stroke.createStrokedShape(shape), transform);
	}

	public void paint(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (clip != null)
			g2.clip(clip);
		g2.transform(transform);
		g2.setStroke(stroke);
		g2.setPaint(strokePaint);
		g2.draw(shape);
		g2.dispose();
	}
}
