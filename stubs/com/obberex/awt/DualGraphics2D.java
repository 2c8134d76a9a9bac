// A small working stand-in for an outside library (com.obberex.awt), written from its callers.
package com.obberex.awt;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that passes every call to two others, so one painting reaches both (a screen image
 * and a recording, say). Queries are answered by the first.
 */
public class DualGraphics2D extends Graphics2D {

	private final Graphics2D g1;
	private final Graphics2D g2;

	public DualGraphics2D(Graphics2D g1, Graphics2D g2) {
		this.g1 = g1;
		this.g2 = g2;
	}

	@Override
	public Graphics create() {
		return new DualGraphics2D((Graphics2D) g1.create(), (Graphics2D) g2.create());
	}

	@Override
	public void dispose() {
		g1.dispose();
		g2.dispose();
	}

	@Override
	public void draw(Shape s) {
		g1.draw(s);
		g2.draw(s);
	}

	@Override
	public void fill(Shape s) {
		g1.fill(s);
		g2.fill(s);
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return g1.drawImage(img, xform, obs) & g2.drawImage(img, xform, obs);
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		g1.drawImage(img, op, x, y);
		g2.drawImage(img, op, x, y);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		g1.drawRenderedImage(img, xform);
		g2.drawRenderedImage(img, xform);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		g1.drawRenderableImage(img, xform);
		g2.drawRenderableImage(img, xform);
	}

	@Override
	public void drawString(String str, int x, int y) {
		g1.drawString(str, x, y);
		g2.drawString(str, x, y);
	}

	@Override
	public void drawString(String str, float x, float y) {
		g1.drawString(str, x, y);
		g2.drawString(str, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		int index = iterator.getIndex();
		g1.drawString(iterator, x, y);
		iterator.setIndex(index);
		g2.drawString(iterator, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		int index = iterator.getIndex();
		g1.drawString(iterator, x, y);
		iterator.setIndex(index);
		g2.drawString(iterator, x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		g1.drawGlyphVector(g, x, y);
		g2.drawGlyphVector(g, x, y);
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		return g1.hit(rect, s, onStroke);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		return g1.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp) {
		g1.setComposite(comp);
		g2.setComposite(comp);
	}

	@Override
	public void setPaint(Paint paint) {
		g1.setPaint(paint);
		g2.setPaint(paint);
	}

	@Override
	public void setStroke(Stroke s) {
		g1.setStroke(s);
		g2.setStroke(s);
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		g1.setRenderingHint(hintKey, hintValue);
		g2.setRenderingHint(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return g1.getRenderingHint(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		g1.setRenderingHints(hints);
		g2.setRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		g1.addRenderingHints(hints);
		g2.addRenderingHints(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return g1.getRenderingHints();
	}

	@Override
	public void translate(int x, int y) {
		g1.translate(x, y);
		g2.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		g1.translate(tx, ty);
		g2.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		g1.rotate(theta);
		g2.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		g1.rotate(theta, x, y);
		g2.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		g1.scale(sx, sy);
		g2.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		g1.shear(shx, shy);
		g2.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		g1.transform(tx);
		g2.transform(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		g1.setTransform(tx);
		g2.setTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return g1.getTransform();
	}

	@Override
	public Paint getPaint() {
		return g1.getPaint();
	}

	@Override
	public Composite getComposite() {
		return g1.getComposite();
	}

	@Override
	public void setBackground(Color color) {
		g1.setBackground(color);
		g2.setBackground(color);
	}

	@Override
	public Color getBackground() {
		return g1.getBackground();
	}

	@Override
	public Stroke getStroke() {
		return g1.getStroke();
	}

	@Override
	public void clip(Shape s) {
		g1.clip(s);
		g2.clip(s);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return g1.getFontRenderContext();
	}

	@Override
	public Color getColor() {
		return g1.getColor();
	}

	@Override
	public void setColor(Color c) {
		g1.setColor(c);
		g2.setColor(c);
	}

	@Override
	public void setPaintMode() {
		g1.setPaintMode();
		g2.setPaintMode();
	}

	@Override
	public void setXORMode(Color c1) {
		g1.setXORMode(c1);
		g2.setXORMode(c1);
	}

	@Override
	public Font getFont() {
		return g1.getFont();
	}

	@Override
	public void setFont(Font font) {
		g1.setFont(font);
		g2.setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return g1.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds() {
		return g1.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		g1.clipRect(x, y, width, height);
		g2.clipRect(x, y, width, height);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		g1.setClip(x, y, width, height);
		g2.setClip(x, y, width, height);
	}

	@Override
	public Shape getClip() {
		return g1.getClip();
	}

	@Override
	public void setClip(Shape clip) {
		g1.setClip(clip);
		g2.setClip(clip);
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		g1.copyArea(x, y, width, height, dx, dy);
		g2.copyArea(x, y, width, height, dx, dy);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		g1.drawLine(x1, y1, x2, y2);
		g2.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		g1.drawRect(x, y, width, height);
		g2.drawRect(x, y, width, height);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		g1.fillRect(x, y, width, height);
		g2.fillRect(x, y, width, height);
	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		g1.clearRect(x, y, width, height);
		g2.clearRect(x, y, width, height);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g1.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		g2.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g1.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		g2.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		g1.drawOval(x, y, width, height);
		g2.drawOval(x, y, width, height);
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		g1.fillOval(x, y, width, height);
		g2.fillOval(x, y, width, height);
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g1.drawArc(x, y, width, height, startAngle, arcAngle);
		g2.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g1.fillArc(x, y, width, height, startAngle, arcAngle);
		g2.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		g1.drawPolyline(xPoints, yPoints, nPoints);
		g2.drawPolyline(xPoints, yPoints, nPoints);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g1.drawPolygon(xPoints, yPoints, nPoints);
		g2.drawPolygon(xPoints, yPoints, nPoints);
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g1.fillPolygon(xPoints, yPoints, nPoints);
		g2.fillPolygon(xPoints, yPoints, nPoints);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return g1.drawImage(img, x, y, observer) & g2.drawImage(img, x, y, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return g1.drawImage(img, x, y, width, height, observer) & g2.drawImage(img, x, y, width, height, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return g1.drawImage(img, x, y, bgcolor, observer) & g2.drawImage(img, x, y, bgcolor, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return g1.drawImage(img, x, y, width, height, bgcolor, observer) & g2.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		return g1.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer) & g2.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return g1.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer)
				& g2.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}
}
