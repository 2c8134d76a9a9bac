package com.zaldaza.lib.print;

import com.obberex.awt.Paintable;
import com.obberex.print.PrintLayout;
import com.zaldaza.lib.graphics.GeometryUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A Paintable which represents a single "tile" of a document to be printed.
 * This is a helper class that stores some metadata about the page size
 * requested by the PrintLayout and whether or not the content is scaled.
 */
public abstract class AbstractPaintableTile implements Paintable {

	private Rectangle pageBounds;
	private PrintLayout layout;
	private double scaling;

	public AbstractPaintableTile(Rectangle pageBounds, PrintLayout layout, double scaling) {
		this.pageBounds = pageBounds;
		this.layout = layout;
		this.scaling = scaling;
	}

	/**
	 * The location of the page rectangle within the scaled content.
	 */
	public Point getOffset() {
		return pageBounds.getLocation();
	}

	public Dimension getSize() {
		return pageBounds.getSize();
	}

	/**
	 * Returns the width of the page rectangle.
	 */
	public int getWidth() {
		return pageBounds.width;
	}

	/**
	 * Returns the height of the page rectangle.
	 */
	public int getHeight() {
		return pageBounds.height;
	}

	/**
	 * The location of this tile in the broader content being printed.
	 */
	public Rectangle getPageBounds() {
		// This returns the stored rectangle itself, not a copy, so changes made by the caller
		// alter this tile's bounds.
		return pageBounds;
	}

	/**
	 * If the content is scaled, return the bounds the tile would have if it were
	 * drawn in perfect document resolution.
	 */
	public Rectangle getScaledPageBounds() {
		// A non-positive scaling is treated as unscaled, which avoids dividing by zero. Otherwise
		// the bounds grow by 1/scaling; for example, with scaling 0.5 a 100x50 tile maps back to
		// 200x100.
		double scaler = (scaling > 0 ? 1.0/scaling : 1);
		Rectangle scaled = new Rectangle(pageBounds);
		GeometryUtil.scale(scaled, scaler);
		return scaled;
	}

	/**
	 * The layout associated with this tile, which will provide information about what to print
	 * and how.
	 */
	public PrintLayout getLayout() {
		return layout;
	}

	/**
	 * If the content being drawn is scaled, this returns the scaling amount (e.g. 0.75).
	 */
	public double getScaling() {
		return scaling;
	}
}
