// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * Styled text laid out in a box: an optional background and frame, insets around the text, a
 * width at which lines wrap (Float.MAX_VALUE for none), under a transform, a device-space clip
 * and an opacity.
 */
public class TextBoxInstruction implements GraphicInstruction {

	private final Rectangle2D box;
	private final Paint background;
	private final Paint frame;
	private final float frameThickness;
	private final AttributedString text;
	private final Insets insets;
	private final AffineTransform transform;
	private final Shape clipping;
	private final float maxWidth;
	private final float opacity;

	public TextBoxInstruction(Rectangle2D box, Paint background, Paint frame, float frameThickness, AttributedCharacterIterator text, Insets insets,
			AffineTransform transform, Shape clipping, float maxWidth, float opacity) {
		this.box = (Rectangle2D) box.clone();
		this.background = background;
		this.frame = frame;
		this.frameThickness = frameThickness;
		this.text = new AttributedString(text);
		this.insets = (Insets) insets.clone();
		this.transform = new AffineTransform(transform);
		this.clipping = clipping;
		this.maxWidth = maxWidth;
		this.opacity = opacity;
	}

	/** The box in user space; a copy. */
	public Rectangle2D getBox() {
		return (Rectangle2D) box.clone();
	}

	public Paint getBackground() {
		return background;
	}

	public Paint getFrame() {
		return frame;
	}

	public float getFrameThickness() {
		return frameThickness;
	}

	/** The text with its attributes; a copy. */
	public AttributedString getString() {
		return new AttributedString(text.getIterator());
	}

	/** A copy. */
	public Insets getInsets() {
		return (Insets) insets.clone();
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	public Shape getClipping() {
		return clipping;
	}

	public float getMaxWidth() {
		return maxWidth;
	}

	public float getOpacity() {
		return opacity;
	}

	/** The bounds of the transformed box. */
	public Rectangle2D getBounds() {
		return AbstractGraphics2D.getBounds(box, transform);
	}

	public void paint(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (clipping != null)
			g2.clip(clipping);
		g2.transform(transform);
		if (opacity < 1)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		if (background != null) {
			g2.setPaint(background);
			g2.fill(box);
		}
		if (frame != null && frameThickness > 0) {
			g2.setPaint(frame);
			g2.setStroke(new BasicStroke(frameThickness));
			g2.draw(box);
		}
		AttributedCharacterIterator aci = text.getIterator();
		if (aci.getEndIndex() > aci.getBeginIndex()) {
			float wrap = maxWidth == Float.MAX_VALUE ? Float.MAX_VALUE : Math.max(1, maxWidth - insets.left - insets.right);
			float x = (float) box.getX() + insets.left;
			float y = (float) box.getY() + insets.top;
			LineBreakMeasurer measurer = new LineBreakMeasurer(aci, g2.getFontRenderContext());
			while (measurer.getPosition() < aci.getEndIndex()) {
				TextLayout line = measurer.nextLayout(wrap);
				y += line.getAscent();
				line.draw(g2, x, y);
				y += line.getDescent() + line.getLeading();
			}
		}
		g2.dispose();
	}
}
