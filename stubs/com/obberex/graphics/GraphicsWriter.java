// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * A Graphics2D that paints nothing but records what is drawn as a list of instructions, which can
 * be painted again or read back (OfficeDoc turns them into slide shapes). Each create() adds a
 * nested writer, a group of its own, in drawing order. Steps that fall wholly outside the clip or
 * use a fully transparent colour are left out, fills are cut to the clip, and the alpha of an
 * AlphaComposite is folded into solid colours.
 */
public class GraphicsWriter extends AbstractGraphics2D implements GraphicInstruction {

	private final List<GraphicInstruction> instructions = new ArrayList<GraphicInstruction>();
	private final boolean refresh;

	/**
	 * @param refresh when true each image is copied as it is drawn, so later changes to the
	 *            source image (a reused buffer, say) do not change the recording
	 */
	public GraphicsWriter(boolean refresh) {
		this.refresh = refresh;
	}

	private GraphicsWriter(GraphicsWriter parent) {
		super(parent);
		refresh = parent.refresh;
	}

	public String getName() {
		return "Group";
	}

	/**
	 * @param grouped true for this writer's own steps, nested writers included as single steps;
	 *            false for every leaf step of the whole tree, in drawing order
	 */
	public GraphicInstruction[] getInstructions(boolean grouped) {
		if (grouped)
			return instructions.toArray(new GraphicInstruction[instructions.size()]);
		List<GraphicInstruction> leaves = new ArrayList<GraphicInstruction>();
		addLeaves(leaves);
		return leaves.toArray(new GraphicInstruction[leaves.size()]);
	}

	private void addLeaves(List<GraphicInstruction> leaves) {
		for (GraphicInstruction i : instructions) {
			if (i instanceof GraphicsWriter)
				((GraphicsWriter) i).addLeaves(leaves);
			else
				leaves.add(i);
		}
	}

	/** Whether nothing but empty nested writers was recorded. */
	public boolean isEmpty() {
		for (GraphicInstruction i : instructions) {
			if (!(i instanceof GraphicsWriter) || !((GraphicsWriter) i).isEmpty())
				return false;
		}
		return true;
	}

	/** The union of the bounds of all steps, or null when there are none. */
	public Rectangle2D getBounds() {
		Rectangle2D union = null;
		for (GraphicInstruction i : instructions) {
			Rectangle2D r = i.getBounds();
			if (r == null)
				continue;
			if (union == null)
				union = (Rectangle2D) r.clone();
			else
				union.add(r);
		}
		return union;
	}

	/** Paints every recorded step onto g. */
	public void paint(Graphics2D g) {
		for (GraphicInstruction i : instructions)
			i.paint(g);
	}

	@Override
	public Graphics create() {
		GraphicsWriter child = new GraphicsWriter(this);
		instructions.add(child);
		return child;
	}

	/**
	 * A recording holds nothing to release.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void draw(Shape s) {
		Paint p = getEffectivePaint();
		if (s == null || p == null)
			return;
		DrawInstruction d = new DrawInstruction(new Path2D.Double(s), transform, stroke, p, clip);
		if (isVisible(getBounds(stroke.createStrokedShape(s), transform)))
			instructions.add(d);
	}

	@Override
	public void fill(Shape s) {
		Paint p = getEffectivePaint();
		if (s == null || p == null)
			return;
		Rectangle2D bounds = getBounds(s, transform);
		if (!isVisible(bounds))
			return;
		if (clip != null && !contains(clip, bounds)) {
			Area visible = new Area(transform.createTransformedShape(s));
			visible.intersect(new Area(clip));
			if (!visible.isEmpty())
				instructions.add(new FillInstruction(visible, new AffineTransform(), p, clip));
			return;
		}
		instructions.add(new FillInstruction(new Path2D.Double(s), transform, p, clip));
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		if (img == null)
			return true;
		BufferedImage bi = toBufferedImage(img, observer);
		if (bi == null)
			return false;
		Rectangle source = new Rectangle(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
		Rectangle2D dest = new Rectangle2D.Double(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
		ImageInstruction i = new ImageInstruction(bi, source, dest, transform, clip, getOpacity());
		if (!source.isEmpty() && isVisible(i.getBounds()))
			instructions.add(i);
		return true;
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		int begin = iterator.getBeginIndex();
		int end = iterator.getEndIndex();
		if (end <= begin)
			return;
		StringBuilder sb = new StringBuilder();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
			sb.append(c);
		AttributedString text = new AttributedString(sb.toString());
		int index = begin;
		while (index < end) {
			iterator.setIndex(index);
			int limit = iterator.getRunLimit();
			Map<AttributedCharacterIterator.Attribute, Object> attributes = iterator.getAttributes();
			if (!attributes.containsKey(TextAttribute.FONT) && !attributes.containsKey(TextAttribute.FAMILY))
				text.addAttribute(TextAttribute.FONT, font, index - begin, limit - begin);
			if (!attributes.containsKey(TextAttribute.FOREGROUND))
				text.addAttribute(TextAttribute.FOREGROUND, paint, index - begin, limit - begin);
			if (!attributes.isEmpty())
				text.addAttributes(attributes, index - begin, limit - begin);
			index = limit;
		}
		TextLayout layout = new TextLayout(text.getIterator(), getFontRenderContext());
		Rectangle2D box = new Rectangle2D.Double(x, y - layout.getAscent(), layout.getAdvance(), layout.getAscent() + layout.getDescent());
		TextBoxInstruction t = new TextBoxInstruction(box, null, null, 0, text.getIterator(), new Insets(0, 0, 0, 0), transform, clip, Float.MAX_VALUE,
				getOpacity());
		if (isVisible(t.getBounds()))
			instructions.add(t);
	}

	private float getOpacity() {
		if (composite instanceof AlphaComposite)
			return ((AlphaComposite) composite).getAlpha();
		return 1;
	}

	/**
	 * The paint with the composite's alpha folded into a solid colour; null when that colour is
	 * fully transparent.
	 */
	private Paint getEffectivePaint() {
		if (!(paint instanceof Color))
			return paint;
		Color c = (Color) paint;
		int alpha = Math.round(c.getAlpha() * getOpacity());
		if (alpha == 0)
			return null;
		return alpha == c.getAlpha() ? c : new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	private BufferedImage toBufferedImage(Image img, ImageObserver observer) {
		if (img instanceof BufferedImage && !refresh)
			return (BufferedImage) img;
		int w = img.getWidth(observer);
		int h = img.getHeight(observer);
		if (w < 0 || h < 0) {
			ImageIcon loaded = new ImageIcon(img);
			w = loaded.getIconWidth();
			h = loaded.getIconHeight();
		}
		if (w <= 0 || h <= 0)
			return null;
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return copy;
	}
}
