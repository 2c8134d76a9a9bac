package com.zaldaza.lib.print;

import com.obberex.awt.Paintable;
import com.obberex.print.PrintLayout;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

/**
 * Template for paginated printing. Pages are sized from the layout, then scaled, cut into
 * rectangles, and given one tile each.
 */
public abstract class AbstractPrinterPaintableFactory implements PrinterPaintableFactory {

	/** A page dimension can't ever be below this. */
	public static final int MIN_PAGE_SIZE = 10;

	/**
	 * Returns rectangles for each page which will be printed.
	 * @param pageSize How large to make paginated rectangles. This is already guaranteed to be
	 * at least (MIN_PAGE_SIZE, MIN_PAGE_SIZE).
	 * @param scaling The scaling factor to apply to the content, or 1 if no scaling will be applied.
	 */
	public abstract List<Rectangle> getPageRectangles(Dimension pageSize, double scaling);

	/**
	 * Creates a tile to draw the content
	 */
	public abstract Paintable createTile(PrintLayout layout, int pageIndex, Rectangle bounds, double scaling);

	@Override
	public Paintable[] getPaintables(PrintLayout l) {
		// determine the size of each paginated bounds
		Dimension pageSize = l.getUserImageableSize();
		// The size is clamped so that pagination always advances by at least MIN_PAGE_SIZE. A zero
		// width or height would make the page loops never end.
		pageSize.width = Math.max(MIN_PAGE_SIZE, pageSize.width);
		pageSize.height = Math.max(MIN_PAGE_SIZE, pageSize.height);

		// determine by how much we will scale the source content
		double scaling = getScaling(pageSize, l.getScalingMode());

		// grab the paginated rectangles for the content we're printing
		List<Rectangle> tileRects = getPageRectangles(pageSize, scaling);

		// generate a tile for each one
		Paintable[] tiles = new Paintable[tileRects.size()];
		// Tile indexes follow the order of the rectangles returned by getPageRectangles.
		for (int i=0; i<tiles.length; i++) {
			Paintable tile = createTile(l, i, tileRects.get(i), scaling);
			tiles[i] = tile;
		}
		return tiles;
	}

	/**
	 * When you subclass this, you can tell the factory to scale down content, and if you
	 * do that, you may also re-implement this method to return that scaling amount.
	 * <p>
	 * By default we don't scale the source page.
	 * </p>
	 * @return the amount of scaling applied to the layout, for example 0.75 will be
	 * returned if the source page must be scaled to 75% to print properly.
	 */
	public double getScaling(Dimension pageSize, PrintLayout.ScalingMode mode) {
		// The default scaling of 1 keeps the content at full size.
		return 1;
	}
}
