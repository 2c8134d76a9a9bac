package com.zaldaza.lib.graphics;

import com.zaldaza.lib.gui.numberfields.FJNumberFormatter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * A collection of useful utilities for working with geometry related objects
 */
public class GeometryUtil
{
	/**
	 * Creates a GeneralPath equivalent to a Polygon object with the same shape.
	 */
	public static GeneralPath getPath(final int[] xpoints, final int[] ypoints, final int npoints)
	{
		final GeneralPath path = new GeneralPath();
		// Requires npoints of at least 1, since index 0 is read unconditionally; with npoints 1
		// the path is a single moveTo with no segments.
		path.moveTo(xpoints[0], ypoints[0]);
		for (int i = 1; i < npoints; ++i)
		{
			path.lineTo(xpoints[i], ypoints[i]);
		}
		return path;
	}

	/**
	 * Get a smooth path connecting the knots. The knots will lie on the spline
	 * but the control points won't.
	 */
	public static GeneralPath getSmoothPath(final int[] xpoints, final int[] ypoints, final int npoints)
	{
		// n is the number of cubic segments, one fewer than the knots; npoints must be at least 2
		// or the arrays get a negative or zero size.
		final int n = npoints - 1;
		final double[] firstControlPoints_x = new double[n];
		final double[] firstControlPoints_y = new double[n];
		final double[] secondControlPoints_x = new double[n];
		final double[] secondControlPoints_y = new double[n];
		calculateSmoothControlPoints(xpoints, ypoints, firstControlPoints_x, firstControlPoints_y,
		                             secondControlPoints_x,
		                             secondControlPoints_y, npoints);

		final GeneralPath path = new GeneralPath();
		path.moveTo(xpoints[0], ypoints[0]);
		for (int i = 0; i < n; ++i)
		{
			path.curveTo(firstControlPoints_x[i], firstControlPoints_y[i],
			             secondControlPoints_x[i], secondControlPoints_y[i],
			             xpoints[i + 1], ypoints[i + 1]);
		}
		return path;
	}

	/**
	 * Given a set of points which act as knots in a Bezier curve (which the
	 * curve must pass through), compute the control points that must be placed
	 * between each knot to produce a smooth curve.
	 */
	protected static void calculateSmoothControlPoints(final int[] knots_x, final int[] knots_y,
	                                                   final double[] firstControlPoints_x,
	                                                   final double[] firstControlPoints_y,
	                                                   final double[] secondControlPoints_x,
	                                                   final double[] secondControlPoints_y,
	                                                   final int nknots)
	{
		final int n = nknots - 1;

		if (n == 1)
		{ // Special case: Bezier curve should be a straight line.
		  // 3P1 = 2P0 + P3
			firstControlPoints_x[0] = (2 * knots_x[0] + knots_x[1]) / 3;
			firstControlPoints_y[0] = (2 * knots_y[0] + knots_y[1]) / 3;

			// P2 = 2P1 – P0
			secondControlPoints_x[0] = 2 * firstControlPoints_x[0] - knots_x[0];
			secondControlPoints_y[0] = 2 * firstControlPoints_y[0] - knots_y[0];
			return;
		}

		// The system is solved twice with the same buffer, once for x and once for y; every slot
		// is rewritten before the second solve.
		final double[] rhs = new double[n];

		// Set right hand side X values
		for (int i = 1; i < n - 1; ++i)
			rhs[i] = 4 * knots_x[i] + 2 * knots_x[i + 1];
		rhs[0] = knots_x[0] + 2 * knots_x[1];
		// The last row uses the 8/2 weighting that matches the 3.5 diagonal in the solver;
		// changing one without the other bends the curve end.
		rhs[n - 1] = (8 * knots_x[n - 1] + knots_x[n]) / 2.0;
		// Get first control points X-values
		final double[] x = solveRightHandSideVector(rhs);

		// Set right hand side Y values
		for (int i = 1; i < n - 1; ++i)
			rhs[i] = 4 * knots_y[i] + 2 * knots_y[i + 1];
		rhs[0] = knots_y[0] + 2 * knots_y[1];
		rhs[n - 1] = (8 * knots_y[n - 1] + knots_y[n]) / 2.0;
		// Get first control points Y-values
		final double[] y = solveRightHandSideVector(rhs);

		// Fill output arrays.
		for (int i = 0; i < n; ++i)
		{
			// First control point
			firstControlPoints_x[i] = x[i];
			firstControlPoints_y[i] = y[i];

			// Second control point
			if (i < n - 1)
			{
				// Inner segments mirror the next first control point through the shared knot,
				// which keeps the tangent continuous across knots.
				secondControlPoints_x[i] = 2 * knots_x[i + 1] - x[i + 1];
				secondControlPoints_y[i] = 2 * knots_y[i + 1] - y[i + 1];
			}
			else
			{
				// The final segment has no next control point to mirror, so its second control
				// point is the midpoint of the last first control point and the end knot.
				secondControlPoints_x[i] = (knots_x[n] + x[n - 1]) / 2.0;
				secondControlPoints_y[i] = (knots_y[n] + y[n - 1]) / 2.0;
			}
		}
	}

	/**
	 * Solves a tridiagonal system for one of coordinates (x or y) of first
	 * Bezier control points.
	 *
	 * @param rhs Right hand side vector.
	 * @return Solution vector.
	 */
	protected static double[] solveRightHandSideVector(final double[] rhs)
	{
		final int n = rhs.length;
		final double[] x = new double[n]; // Solution vector.
		final double[] tmp = new double[n]; // Temp workspace.

		// Thomas algorithm for the tridiagonal matrix with diagonal 2 in the first row, 4 in inner
		// rows and 3.5 in the last row, and 1 off the diagonal.
		double b = 2.0;
		x[0] = rhs[0] / b;
		for (int i = 1; i < n; ++i) // Decomposition and forward substitution.
		{
			tmp[i] = 1 / b;
			// tmp keeps the elimination factors that back substitution needs in reverse order.
			b = (i < n - 1 ? 4.0 : 3.5) - tmp[i];
			x[i] = (rhs[i] - x[i - 1]) / b;
		}
		for (int i = 1; i < n; ++i)
			x[n - i - 1] -= tmp[n - i] * x[n - i]; // Backsubstitution.

		return x;
	}

	/**
	 * Intersect the two shapes
	 */
	public static Shape intersect(final Shape a, final Shape b)
	{
		// A null shape counts as unbounded here, so intersecting with null returns the other shape
		// unchanged, and null only if both are null.
		if (a == null)
			return b;
		if (b == null)
			return a;
		final Area c = new Area(a);
		c.intersect(new Area(b));
		return c;
	}

	/**
	 * Move target such that it fits inside bounds. This method attempts to move
	 * target for the minimal amount (sum of difference in origin) to get target
	 * inside bounds. If target is larger than bounds, it will be centered in
	 * bounds.
	 *
	 * @param bounds to fit target inside of
	 * @param target to fit in bounds
	 */
	public static void pushIntoBounds(final Rectangle bounds, final Rectangle target)
	{
		// When target is at least as wide as bounds it is centered, so its x can end up left of
		// bounds.x; e.g. width 120 in bounds 100 at x 0 gives x -10.
		if (target.width >= bounds.width)
			target.x = bounds.x - (target.width - bounds.width) / 2;
		else
		{
			if (target.x < bounds.x)
				target.x = bounds.x;
			// Runs after the left clamp; since the width is smaller than bounds here, the right
			// clamp cannot push the target back past the left edge.
			if (target.x + target.width > bounds.x + bounds.width)
				target.x = bounds.x + bounds.width - target.width;
		}

		if (target.height >= bounds.height)
			target.y = bounds.y - (target.height - bounds.height) / 2;
		else
		{
			if (target.y < bounds.y)
				target.y = bounds.y;
			if (target.y + target.height > bounds.y + bounds.height)
				target.y = bounds.y + bounds.height - target.height;
		}
	}

	/**
	 * Scale the rectangle in place
	 */
	public static void scale(final Rectangle r, final double scale)
	{
		// Compound assignment casts each product back to int, truncating toward zero; 5 scaled by
		// 0.5 gives 2.
		r.x *= scale;
		r.y *= scale;
		r.width *= scale;
		r.height *= scale;
	}

	/**
	 * Create a triangle with the specified angle to the point
	 */
	public static Polygon createTriangle(final double width, final double height, final double angle)
	{
		final int[] xpts = new int[3];
		final int[] ypts = new int[3];

		// Point on tip pointing in specified angle
		final double cosa = Math.cos(angle);
		final double sina = Math.sin(angle);
		// The tip is at the given distance along the angle measured from the positive y axis, with
		// sin for x and cos for y; an angle of 0 puts the tip at (0, height).
		ypts[0] = (int) (cosa * height);
		xpts[0] = (int) (sina * height);

		// Point along baseline perpendicular to angle
		xpts[1] = (int) ((width / 2.0) * cosa);
		ypts[1] = (int) ((width / 2.0) * -sina);

		// Other point along baseline
		xpts[2] = (int) (-(width / 2.0) * cosa);
		ypts[2] = (int) (-(width / 2.0) * -sina);

		return new Polygon(xpts, ypts, 3);
	}

	/**
	 * Convert the point to a string
	 */
	public static String stringValue(final Point pt, final FJNumberFormatter f)
	{
		return point2String(pt.getX(), pt.getY(), f);
	}

	/**
	 * Create a string representation of the point
	 */
	public static String point2String(final double x, final double y, final FJNumberFormatter f)
	{
		// NaN coordinates are shown as "-"
		final String xf = Double.isNaN(x) ? "-" : f.formattedDouble(x);
		final String yf = Double.isNaN(y) ? "-" : f.formattedDouble(y);
		return "{" + xf + ", " + yf + "}";
	}

	/**
	 * Figure out a size that has the specified width, but maintains the
	 * proportions of the specified dimensions
	 */
	public static Dimension scaleToWidth(final Dimension d, final int size)
	{
		// Dividing by a zero width gives infinity or NaN, and the int cast turns that into
		// Integer.MAX_VALUE or 0.
		return new Dimension(size, (int) (1.0 * d.getHeight() * size / d.getWidth()));
	}

	/**
	 * Get the scaling of original that is needed to fit in bounding
	 */
	public static double getScalingToFit(final Dimension o, final Dimension bounds)
	{
		return getScalingToFit(o.getWidth(), o.getHeight(), bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Get the scaling of original that is needed to fit in bounding width and
	 * height. Returns 3.0 if the original should be multiplied by 3 to fit,
	 * 0.5 if it should be cut in half, etc. Returns 1.0 if any of the sizes is
	 * not positive.
	 *
	 * @param width          to scale
	 * @param height         to scale
	 * @param boundingWidth  to fit in
	 * @param boundingHeight to fit in
	 * @return the scaling factor to fit, or 1.0 if any size is not positive
	 */
	public static double getScalingToFit(final double width, final double height, final double boundingWidth, final double boundingHeight)
	{
		if (width <= 0 || height <= 0 || boundingWidth <= 0
				|| boundingHeight <= 0)
			return 1.0;

		final double scaleX = boundingWidth / width;
		final double scaleY = boundingHeight / height;
		// The smaller ratio keeps both sides inside the bounds; 200x100 into 100x100 gives
		// min(0.5, 1.0) = 0.5.
		return Math.min(scaleX, scaleY);
	}

	/**
	 * Get the area of the dimension in square units
	 */
	public static double area(final Dimension d)
	{
		return d.getWidth() * d.getHeight();
	}

	/**
	 * Return a rectangle with insets removed from the rectangle The returned
	 * rectangle will be of the area left after removing the margins from
	 * <code>r</code>.
	 *
	 * @see <code>addInsets</code>
	 */
	public static Rectangle applyInsets(final Rectangle r, final Insets i)
	{
		final Rectangle r2 = new Rectangle();
		r2.x = r.x + i.left;
		r2.y = r.y + i.top;
		// Clamped at zero so insets larger than the rectangle never yield a negative size, though
		// x and y still move by the full inset.
		r2.width = Math.max(0, r.width - i.left - i.right);
		r2.height = Math.max(0, r.height - i.top - i.bottom);
		return r2;
	}

	/**
	 * Return a rectangle with insets added to the rectangle The returned
	 * rectangle will be of the area left after adding the margins to
	 * <code>r</code>.
	 *
	 * @see <code>applyInsets</code>
	 */
	public static Rectangle addInsets(final Rectangle r, final Insets i)
	{
		final Rectangle r2 = new Rectangle();
		r2.x = r.x - i.left;
		r2.y = r.y - i.top;
		r2.width = Math.max(0, r.width + i.left + i.right);
		r2.height = Math.max(0, r.height + i.top + i.bottom);
		return r2;
	}

	/**
	 * Return a dimension by inset added to the specified dimension.
	 *
	 * @see <code>addInsets</code>
	 */
	public static Dimension addInsets(final Dimension dim, final Insets i)
	{
		// The rectangle starts at the origin, so only the grown size matters and the shifted
		// origin is dropped.
		final Rectangle r = new Rectangle(new Point(), dim);
		return addInsets(r, i).getSize();
	}
}
