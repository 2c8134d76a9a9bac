package com.zaldaza.lib.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * widget grid positioner - x, y, width and height are given in grid units as
 * doubles so as to express fractions. flag determines which measures are
 * expanded from the grid and whether x,y or width,height are expressed w.r.t.
 * the bottom or right edge.
 *
 */
public class Position extends Rectangle {
	private static final long serialVersionUID = 1L;

	public static final int RIGHT = 1; // measure x w.r.t. right edge
	public static final int BOTTOM = 2; // measure y w.r.t. bottom edge
	public static final int WIDTH = 4; // if on => width extends up to x
										// away from the right edge
	public static final int HEIGHT = 8; // same for height and the bottom edge
	public static final int IGNORE_X = 16; // x offset not expanded from grid
	public static final int IGNORE_Y = 32; // y offset not expanded from grid
	public static final int PREFERRED_WIDTH = 64; // width not expanded from grid
	public static final int PREFERRED_HEIGHT = 128; // height not expanded from grid
	public static final int IGNORE_ALL = 256;
	boolean debug;
	// Grid values: the value rounded to one decimal place is the grid basis;
	// the hundredths digit is a pixel offset (0..5 added, 6..9 meaning digit - 10).
	public double xd, yd, wd, hd;
	public int flag;
	Component xRefComponent, widthRefComponent; // if set, x and width are
												// taken from these components'
												// bounds
	
	public Position(){
		
	}

	/**
	 * Pixel values taken as given; the flags stop expandPosition from replacing any of them from
	 * the grid.
	 */
	public Position(final int X, final int Y, final int W, final int H){
		x = X; y = Y; width = W; height = H;
		flag = IGNORE_X | IGNORE_Y | PREFERRED_WIDTH | PREFERRED_HEIGHT;
	}
	
	public Position(final double X, final double Y, final double W, final double H,
			final int f) {
		xd = X;
		yd = Y;
		wd = W;
		hd = H;
		flag = f;
	}

	public void setDebug(final boolean tv) {
		debug = tv;
	}

	@Override
	public String toString() {
		return xd + "; " + yd + "; " + wd + "; " + hd + "; " + flag;
	}

	public String actual() {
		return x + "; " + y + "; " + width + "; " + height + "; " + flag;
	}

	public void setHorizontalConstraint(final Component xc, final Component wc) {
		xRefComponent = xc;
		widthRefComponent = wc;
	}

	/**
	 * A reference component's left edge overrides the grid value.
	 */
	public int expandX(final int xgm) {
		int lx;
		Rectangle xr;
		if (xRefComponent != null && (xr = xRefComponent.getBounds()) != null) // x
																				// set
																				// from
																				// ref
																				// component
			lx = xr.x;
		else
			lx = (int) (pixelBasis(xd) * xgm) + pixelOffset(xd);
		return lx;
	}

	// with reference components, width runs from the x reference's left edge
	// to the width reference's right edge, else it is the x reference's width.
	public int expandWidth(final int xgm) {
		int xwidth;
		Rectangle wr, xr;
		if (xRefComponent != null && (xr = xRefComponent.getBounds()) != null) {
			if (widthRefComponent != null && (wr = widthRefComponent.getBounds()) != null) {
				xwidth = wr.x + wr.width - xr.x; // width from x to right edge of ref comp
			} else
				xwidth = xr.width;
		} else
			xwidth = (int) (pixelBasis(wd) * xgm) + pixelOffset(wd);
		return xwidth;
	}

	public int expandY(final int ygm) {
		int ly;
		ly = (int) (pixelBasis(yd) * ygm) + pixelOffset(yd);
		return ly;
	}

	public int expandHeight(final int ygm) {
		int lh;
		lh = (int) (pixelBasis(hd) * ygm) + pixelOffset(hd);
		return lh;
	}

	// psz is size of parent panel into which widget fits, grid is the grid cell size
	public void expandPosition(final Dimension psz, final Dimension grid) {
		if ((flag & IGNORE_X) == 0)
			x = expandX(grid.width); // x
		if ((flag & PREFERRED_WIDTH) == 0)
			width = expandWidth(grid.width); // width
		if ((flag & IGNORE_Y) == 0)
			y = expandY(grid.height); // y
		if ((flag & PREFERRED_HEIGHT) == 0)
			height = expandHeight(grid.height); // height
		// RIGHT is checked before WIDTH and BOTTOM before HEIGHT, so when both of a pair are set
		// only the first applies.
		if (flag != 0) {
			if ((flag & RIGHT) != 0)
				x = psz.width - (width + x);
			else if ((flag & WIDTH) != 0)
				width = psz.width - (width + x);
			if ((flag & BOTTOM) != 0)
				y = psz.height - (height + y);
			else if ((flag & HEIGHT) != 0)
				height = psz.height - (height + y);
		}
	}

	// rounds the grid value to one decimal place; the hundredths digit is
	// handled by pixelOffset
	static double pixelBasis(final double xd) {
		// Example: 2.37 gives 2.42, truncated to 24, so the basis is 2.4.
		int tmp = (int) ((xd + .05) * 10);
		return tmp / 10.0;
	}

	// returns the pixel offset encoded in the hundredths digit: digits 0..5
	// are added as is, digits 6..9 become digit - 10 to compensate for the
	// rounding up in pixelBasis
	static int pixelOffset(final double xd) {
		int x;
		// Example: 2.37 gives 237, digit 7 becomes -3; with basis 2.4 and a grid of 10 the result
		// is 24 - 3 = 21 pixels. The small addition guards against values stored just under the
		// intended hundredths digit.
		x = (int) ((xd + .004) * 100);
		x %= 10;
		if (x > 5)
			x -= 10;
		return x;
	}
}
