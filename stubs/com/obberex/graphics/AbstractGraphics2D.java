// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Arrays;
import java.util.Map;

/**
 * A Graphics2D that keeps its own state (transform, clip, paint, stroke, font, composite, hints)
 * and turns every drawing call into one of four primitives a subclass records: draw(Shape),
 * fill(Shape), the ten-argument drawImage and drawString(AttributedCharacterIterator, float,
 * float). The clip is kept in device space.
 */
public abstract class AbstractGraphics2D extends Graphics2D {

	private static final BufferedImage SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	protected AffineTransform transform = new AffineTransform();
	protected Shape clip;
	protected Paint paint = Color.black;
	protected Color color = Color.black;
	protected Stroke stroke = new BasicStroke();
	protected Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
	protected Composite composite = AlphaComposite.SrcOver;
	protected Color background = Color.white;
	protected RenderingHints hints = new RenderingHints(null);

	protected AbstractGraphics2D() {
	}

	/**
	 * Starts with a copy of the other graphics' state.
	 */
	protected AbstractGraphics2D(AbstractGraphics2D g) {
		transform = new AffineTransform(g.transform);
		clip = g.clip;
		paint = g.paint;
		color = g.color;
		stroke = g.stroke;
		font = g.font;
		composite = g.composite;
		background = g.background;
		hints = (RenderingHints) g.hints.clone();
	}

	/**
	 * The exact bounds of the shape after the transform (which may be null), following curves
	 * rather than their control points; null when the shape has no points.
	 */
	public static Rectangle2D getBounds(Shape shape, AffineTransform tx) {
		PathIterator i = shape.getPathIterator(tx);
		double[] c = new double[6];
		double lastX = 0, lastY = 0;
		Rectangle2D r = null;
		while (!i.isDone()) {
			int type = i.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
				r = add(r, c[0], c[1]);
				lastX = c[0];
				lastY = c[1];
			} else if (type == PathIterator.SEG_QUADTO) {
				for (double t : quadExtrema(lastX, c[0], c[2], lastY, c[1], c[3])) {
					double u = 1 - t;
					r = add(r, u * u * lastX + 2 * u * t * c[0] + t * t * c[2], u * u * lastY + 2 * u * t * c[1] + t * t * c[3]);
				}
				r = add(r, c[2], c[3]);
				lastX = c[2];
				lastY = c[3];
			} else if (type == PathIterator.SEG_CUBICTO) {
				double[] ts = cubicExtrema(lastX, c[0], c[2], c[4], lastY, c[1], c[3], c[5]);
				for (double t : ts) {
					double u = 1 - t;
					double x = u * u * u * lastX + 3 * u * u * t * c[0] + 3 * u * t * t * c[2] + t * t * t * c[4];
					double y = u * u * u * lastY + 3 * u * u * t * c[1] + 3 * u * t * t * c[3] + t * t * t * c[5];
					r = add(r, x, y);
				}
				r = add(r, c[4], c[5]);
				lastX = c[4];
				lastY = c[5];
			}
			i.next();
		}
		return r;
	}

	private static Rectangle2D add(Rectangle2D r, double x, double y) {
		if (r == null)
			return new Rectangle2D.Double(x, y, 0, 0);
		r.add(x, y);
		return r;
	}

	/** Parameters in (0, 1) where a quadratic curve turns, in x or in y. */
	private static double[] quadExtrema(double x0, double x1, double x2, double y0, double y1, double y2) {
		double[] ts = new double[2];
		int n = 0;
		double dx = x0 - 2 * x1 + x2;
		if (dx != 0) {
			double t = (x0 - x1) / dx;
			if (t > 0 && t < 1)
				ts[n++] = t;
		}
		double dy = y0 - 2 * y1 + y2;
		if (dy != 0) {
			double t = (y0 - y1) / dy;
			if (t > 0 && t < 1)
				ts[n++] = t;
		}
		return Arrays.copyOf(ts, n);
	}

	/** Parameters in (0, 1) where a cubic curve turns, in x or in y. */
	private static double[] cubicExtrema(double x0, double x1, double x2, double x3, double y0, double y1, double y2, double y3) {
		double[] ts = new double[4];
		int n = 0;
		double[][] axes = { { x0, x1, x2, x3 }, { y0, y1, y2, y3 } };
		for (double[] p : axes) {
			// B'(t)/3 = a t^2 + b t + c
			double d0 = p[1] - p[0], d1 = p[2] - p[1], d2 = p[3] - p[2];
			double a = d0 - 2 * d1 + d2;
			double b = 2 * (d1 - d0);
			double c = d0;
			if (Math.abs(a) < 1e-12) {
				if (b != 0) {
					double t = -c / b;
					if (t > 0 && t < 1)
						ts[n++] = t;
				}
				continue;
			}
			double disc = b * b - 4 * a * c;
			if (disc < 0)
				continue;
			double sq = Math.sqrt(disc);
			double t1 = (-b + sq) / (2 * a);
			double t2 = (-b - sq) / (2 * a);
			if (t1 > 0 && t1 < 1)
				ts[n++] = t1;
			if (t2 > 0 && t2 < 1)
				ts[n++] = t2;
		}
		return Arrays.copyOf(ts, n);
	}

	/**
	 * Whether the area wholly holds the rectangle; unlike Shape.contains this also holds for
	 * rectangles without width or height.
	 */
	static boolean contains(Shape area, Rectangle2D r) {
		if (area instanceof Rectangle2D) {
			Rectangle2D a = (Rectangle2D) area;
			return r.getMinX() >= a.getMinX() && r.getMaxX() <= a.getMaxX() && r.getMinY() >= a.getMinY() && r.getMaxY() <= a.getMaxY();
		}
		return area.contains(r.getMinX(), r.getMinY()) && area.contains(r.getMaxX(), r.getMaxY()) && area.contains(r);
	}

	/**
	 * Whether any of the rectangle lies inside the clip.
	 */
	protected boolean isVisible(Rectangle2D r) {
		if (r == null)
			return false;
		if (clip == null)
			return true;
		Rectangle2D c = clip.getBounds2D();
		return r.getMaxX() >= c.getMinX() && r.getMinX() <= c.getMaxX() && r.getMaxY() >= c.getMinY() && r.getMinY() <= c.getMaxY();
	}

	@Override
	public abstract void draw(Shape s);

	@Override
	public abstract void fill(Shape s);

	@Override
	public abstract boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer);

	@Override
	public abstract void drawString(AttributedCharacterIterator iterator, float x, float y);

	// ---------------------------------------------------------------- shapes

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0)
			return;
		draw(new Rectangle(x, y, width, height));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	/**
	 * Fills the rectangle with the background colour, replacing what is there.
	 */
	@Override
	public void clearRect(int x, int y, int width, int height) {
		Paint savePaint = paint;
		Composite saveComposite = composite;
		paint = background;
		composite = AlphaComposite.Src;
		fill(new Rectangle(x, y, width, height));
		paint = savePaint;
		composite = saveComposite;
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		if (nPoints < 1)
			return;
		Path2D.Float path = new Path2D.Float();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < nPoints; i++)
			path.lineTo(xPoints[i], yPoints[i]);
		draw(path);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		fill(g.getOutline(x, y));
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		if (onStroke)
			s = stroke.createStrokedShape(s);
		s = transform.createTransformedShape(s);
		return s.intersects(rect);
	}

	/**
	 * A recording has no pixels to copy, so nothing is drawn.
	 */
	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	// ---------------------------------------------------------------- text

	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	@Override
	public void drawString(String str, float x, float y) {
		if (str.length() == 0)
			return;
		AttributedString s = new AttributedString(str);
		s.addAttribute(TextAttribute.FONT, font);
		drawString(s.getIterator(), x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		AffineTransform tx = new AffineTransform(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), 0, 0);
		Object antialias = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
		Object fractional = hints.get(RenderingHints.KEY_FRACTIONALMETRICS);
		return new FontRenderContext(tx, antialias == null ? RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT : antialias,
				fractional == null ? RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT : fractional);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		Graphics2D g = SCRATCH.createGraphics();
		g.setRenderingHints(hints);
		FontMetrics metrics = g.getFontMetrics(f);
		g.dispose();
		return metrics;
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		if (font != null)
			this.font = font;
	}

	// ---------------------------------------------------------------- images

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		int w = img.getWidth(observer);
		int h = img.getHeight(observer);
		if (w < 0 || h < 0)
			return false;
		return drawImage(img, x, y, x + w, y + h, 0, 0, w, h, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		int w = img.getWidth(observer);
		int h = img.getHeight(observer);
		if (w < 0 || h < 0)
			return false;
		return drawImage(img, x, y, x + width, y + height, 0, 0, w, h, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		int w = img.getWidth(observer);
		int h = img.getHeight(observer);
		if (bgcolor != null && w >= 0 && h >= 0)
			fillBackground(bgcolor, new Rectangle(x, y, w, h));
		return drawImage(img, x, y, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		if (bgcolor != null)
			fillBackground(bgcolor, new Rectangle(x, y, width, height));
		return drawImage(img, x, y, width, height, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		if (bgcolor != null)
			fillBackground(bgcolor, new Rectangle(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1)));
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	private void fillBackground(Color bgcolor, Rectangle r) {
		Paint savePaint = paint;
		paint = bgcolor;
		fill(r);
		paint = savePaint;
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		AffineTransform save = new AffineTransform(transform);
		if (xform != null)
			transform.concatenate(xform);
		boolean done = drawImage(img, 0, 0, obs);
		transform = save;
		return done;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		drawImage(op == null ? img : op.filter(img, null), x, y, null);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		BufferedImage bi;
		if (img instanceof BufferedImage) {
			bi = (BufferedImage) img;
		} else {
			bi = new BufferedImage(img.getColorModel(), img.copyData(null), img.getColorModel().isAlphaPremultiplied(), null);
		}
		drawImage(bi, xform, null);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	// ---------------------------------------------------------------- state

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		Graphics2D g = SCRATCH.createGraphics();
		GraphicsConfiguration config = g.getDeviceConfiguration();
		g.dispose();
		return config;
	}

	@Override
	public void setComposite(Composite comp) {
		if (comp != null)
			composite = comp;
	}

	@Override
	public Composite getComposite() {
		return composite;
	}

	@Override
	public void setPaint(Paint paint) {
		if (paint == null)
			return;
		this.paint = paint;
		if (paint instanceof Color)
			color = (Color) paint;
	}

	@Override
	public Paint getPaint() {
		return paint;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color c) {
		if (c == null)
			return;
		color = c;
		paint = c;
	}

	@Override
	public void setPaintMode() {
		composite = AlphaComposite.SrcOver;
	}

	/**
	 * XOR drawing cannot be recorded; drawing goes on in paint mode.
	 */
	@Override
	public void setXORMode(Color c1) {
		setPaintMode();
	}

	@Override
	public void setStroke(Stroke s) {
		if (s != null)
			stroke = s;
	}

	@Override
	public Stroke getStroke() {
		return stroke;
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		hints.put(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return hints.get(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> map) {
		hints.clear();
		hints.putAll(map);
	}

	@Override
	public void addRenderingHints(Map<?, ?> map) {
		hints.putAll(map);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return (RenderingHints) hints.clone();
	}

	@Override
	public void setBackground(Color color) {
		background = color;
	}

	@Override
	public Color getBackground() {
		return background;
	}

	@Override
	public void translate(int x, int y) {
		transform.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		transform.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		transform.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		transform.concatenate(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		transform = new AffineTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	// ---------------------------------------------------------------- clip

	@Override
	public Shape getClip() {
		if (clip == null)
			return null;
		try {
			Shape user = transform.createInverse().createTransformedShape(clip);
			if (transform.getType() <= AffineTransform.TYPE_TRANSLATION && clip instanceof Rectangle2D)
				return user.getBounds2D();
			return user;
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	@Override
	public Rectangle getClipBounds() {
		Shape c = getClip();
		return c == null ? null : c.getBounds();
	}

	@Override
	public void setClip(Shape s) {
		clip = s == null ? null : toDevice(s);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	@Override
	public void clip(Shape s) {
		if (s == null) {
			clip = null;
			return;
		}
		Shape device = toDevice(s);
		if (clip == null) {
			clip = device;
		} else if (clip instanceof Rectangle2D && device instanceof Rectangle2D) {
			Rectangle2D r = ((Rectangle2D) clip).createIntersection((Rectangle2D) device);
			if (r.getWidth() < 0 || r.getHeight() < 0)
				r = new Rectangle2D.Double(r.getX(), r.getY(), 0, 0);
			clip = r;
		} else {
			Area a = new Area(clip);
			a.intersect(new Area(device));
			clip = a;
		}
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle(x, y, width, height));
	}

	private Shape toDevice(Shape s) {
		if (transform.getType() <= AffineTransform.TYPE_TRANSLATION && s instanceof Rectangle2D) {
			Rectangle2D r = ((Rectangle2D) s).getBounds2D();
			return new Rectangle2D.Double(r.getX() + transform.getTranslateX(), r.getY() + transform.getTranslateY(), r.getWidth(), r.getHeight());
		}
		return transform.createTransformedShape(s);
	}
}
