package com.zaldaza.lib.print;

import com.obberex.awt.Paintable;
import com.obberex.print.PrintLayout;
import com.zaldaza.lib.graphics.GeometryUtil;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a single document to be printed and converts it to a series of pages, and serves up the
 * content in Paintable tiles. See {@link PaintableTileManager#getPaintables(PrintLayout)}
 *
 */
public class PaintableTileManager extends AbstractPrinterPaintableFactory {

	public static final int PAGE_CONTENT_MARGIN = 1;

	private Paintable source;

	public PaintableTileManager(Paintable source) {
		this.source = source;
	}

	@Override
	public List<Rectangle> getPageRectangles(Dimension pageSize, double scaling) {
		// we treat each page as a little rectangle, and will gradually scroll down
		// the document until we hit the end of the source bounds.
		// The source document will have a size, before any scaling is applied
		double width = source.getWidth() * scaling;
		double height = source.getHeight() * scaling;
		// The scaled size is truncated to whole pixels. For example, 101 * 0.5 gives a width of
		// 50.
		Rectangle contentBounds = new Rectangle(0, 0, (int)width, (int)height);
		// Empty content (zero width or height) yields no rectangles, and so no tiles.
		return getPageRectangles(contentBounds, pageSize);
	}

	@Override
	public Paintable createTile(PrintLayout layout, int pageIndex, Rectangle pageBounds, double scaling) {
		return new Tile(pageBounds, layout, scaling);
	}

	@Override
	public double getScaling(Dimension pageSize, PrintLayout.ScalingMode mode) {
		if (mode==PrintLayout.ScalingMode.SCALE_TO_SINGLE_PAGE) {
			// we can't handle applying different scaling factors in the x/y directions,
			// so unfortunately we're basically telling the Paintables to not act
			// exactly as expected if the source is much wider than it is tall
			Dimension size = new Dimension(source.getWidth(), source.getHeight());
			// One uniform factor is used for both axes, so the aspect ratio is kept.
			return GeometryUtil.getScalingToFit(size, pageSize);
		}
		return 1;
	}

	/**
	 * Paginates a full bounds rectangle by creating a bunch of new boxes that together cover
	 * the full bounds.
	 * @param contentBounds the rectangle that represents all content being printed
	 * @param pageSize the size of the content that will be printed on each page
	 * @return the page rectangles, row by row
	 */
	public static List<Rectangle> getPageRectangles(Rectangle contentBounds, Dimension pageSize) {
		List<Rectangle> rects = new ArrayList<>();
		// The grid always starts at (0,0), not at the content origin. Pages lying wholly before
		// contentMin are filtered out below.
		Rectangle pageRect = new Rectangle(new Point(0,0), pageSize);
		Point contentMin = contentBounds.getLocation();
		Point contentMax = new Point(
				(int)contentBounds.getMaxX(),
				(int)contentBounds.getMaxY());
		// move down the bounds we're printing until the upper left corner
		// of the page rect matches the lower right of the content bounds
		pageRect.y = 0;
		// Pages are produced row by row, left to right, in steps of one page size. The last page
		// in each row and column can extend past the content.
		while (pageRect.y < contentMax.y) {
			// move right through the bounds until the upper left corner matches
			// the content bounds right corner
			pageRect.x = 0;
			while (pageRect.x < contentMax.x) {
				// skip pages that end before the content starts
				if (!(pageRect.getMaxX() < contentMin.x) && !(pageRect.getMaxY() < contentMin.y))
					rects.add(new Rectangle(pageRect));
				pageRect.x += pageSize.width;
			}
			pageRect.y += pageSize.height;
		}
		return rects;
	}

	class Tile extends AbstractPaintableTile {
		public Tile(Rectangle pageBounds, PrintLayout layout, double scaling) {
			super(pageBounds, layout, scaling);
		}

		@Override
		public void paint(Graphics2D g, boolean printing) {
			// constrain our source content to the given size
			Shape saveClip = g.getClip();

			// clip to the width/height of the tile
			g.clipRect(0, 0, getWidth(), getHeight());
			AffineTransform saveTransform = g.getTransform();
			// the tile's page rectangle, in scaled content, is moved to the origin
			g.translate(-getOffset().x, -getOffset().y);

			double scaling = getScaling();
			if (scaling != 1)
				g.scale(scaling, scaling);
			source.paint(g, printing);

			// The transform and clip are restored in the reverse order they were changed, so the
			// graphics object is left as it was found.
			g.setTransform(saveTransform);
			g.setClip(saveClip);
		}
	}
}
