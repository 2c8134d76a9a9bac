// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The inside of a shape filled with a paint, under a transform and a device-space clip.
 */
public class FillInstruction implements GraphicInstruction {

	private final Shape shape;
	private final AffineTransform transform;
	private final Paint fillPaint;
	private final Shape clip;

	public FillInstruction(Shape shape, AffineTransform transform, Paint fillPaint, Shape clip) {
		this.shape = shape;
		this.transform = new AffineTransform(transform);
		this.fillPaint = fillPaint;
		this.clip = clip;
	}

	/** The shape in user space (before the transform). */
	public Shape getShape() {
		return shape;
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	public Paint getFillPaint() {
		return fillPaint;
	}

	/** The bounds of the transformed shape. */
	public Rectangle2D getBounds() {
		return AbstractGraphics2D.getBounds(shape, transform);
	}

	public void paint(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (clip != null)
			g2.clip(clip);
		g2.transform(transform);
		g2.setPaint(fillPaint);
		g2.fill(shape);
		g2.dispose();
	}
}
