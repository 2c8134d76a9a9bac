// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A part of an image (the source rectangle) drawn into a destination rectangle, under a transform,
 * a device-space clip and an opacity.
 */
public class ImageInstruction implements GraphicInstruction {

	private final BufferedImage image;
	private final Rectangle sourceRect;
	private final Rectangle2D destRect;
	private final AffineTransform transform;
	private final Shape clip;
	private final float opacity;

	public ImageInstruction(BufferedImage image, Rectangle sourceRect, Rectangle2D destRect, AffineTransform transform, Shape clip, float opacity) {
		this.image = image;
		this.sourceRect = new Rectangle(sourceRect);
		this.destRect = (Rectangle2D) destRect.clone();
		this.transform = new AffineTransform(transform);
		this.clip = clip;
		this.opacity = opacity;
	}

	public BufferedImage getImage() {
		return image;
	}

	/** The part of the image drawn, in image pixels; a copy. */
	public Rectangle getSourceRect() {
		return new Rectangle(sourceRect);
	}

	/** Where the source rectangle lands, in user space; a copy. */
	public Rectangle2D getDestRect() {
		return (Rectangle2D) destRect.clone();
	}

	/**
	 * Where the whole image would land, in user space, at the scale that maps the source rectangle
	 * onto the destination rectangle; a new rectangle.
	 */
	public Rectangle2D getResizedDestRect() {
		double sx = sourceRect.width == 0 ? 1 : destRect.getWidth() / sourceRect.width;
		double sy = sourceRect.height == 0 ? 1 : destRect.getHeight() / sourceRect.height;
		return new Rectangle2D.Double(destRect.getX() - sourceRect.x * sx, destRect.getY() - sourceRect.y * sy, image.getWidth() * sx, image.getHeight() * sy);
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	/** The destination rectangle in device space. */
	public Shape getTransformedShape() {
		return transform.createTransformedShape(destRect);
	}

	public float getOpacity() {
		return opacity;
	}

	public Rectangle2D getBounds() {
		return AbstractGraphics2D.getBounds(getTransformedShape(), null);
	}

	public void paint(Graphics2D g) {
		Rectangle src = sourceRect.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
		if (src.isEmpty())
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		if (clip != null)
			g2.clip(clip);
		g2.transform(transform);
		if (opacity < 1)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		g2.translate(destRect.getX(), destRect.getY());
		g2.scale(destRect.getWidth() / sourceRect.width, destRect.getHeight() / sourceRect.height);
		g2.drawImage(image.getSubimage(src.x, src.y, src.width, src.height), src.x - sourceRect.x, src.y - sourceRect.y, null);
		g2.dispose();
	}
}
