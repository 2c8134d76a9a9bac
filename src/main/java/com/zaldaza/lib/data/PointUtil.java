/*
 * Null-tolerant helpers for integer points: arithmetic that returns new Points (or null when an
 * input is null), an in-place swap, exact and near equality within a fixed pixel threshold, and
 * Euclidean distances for Point and ScalePoint.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.fjml.types.ScalePoint;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

public class PointUtil
{

	/**
	 * Points are close when each checked axis differs by less than 4, so (0,0) and (3,3) are close
	 * but (0,0) and (4,0) are not.
	 */
	final static int kThreshold = 4; // how close is "close"

	public static Point subtractPts(Point a, Point b)
	{
		if (a == null || b == null) {
			return null;
		}
		return new Point(a.x - b.x, a.y - b.y);
	}

	public static void transpose(Point a)
	{
		if (a == null) {
			return;
		}
		// Swaps x and y in place on the caller's Point; (2, 5) becomes (5, 2).
		int temp = a.x;
		a.x = a.y;
		a.y = temp;
	}

	public static boolean ptsEqual(Point a, Point b)
	{
		if (a == null) {
			// Two null points count as equal here and as close in the ptsClose overloads.
			return b == null;
		}
		if (b == null) {
			return false;
		}
		return (a.x == b.x && a.y == b.y);
	}

	public static boolean ptsClose(int x, int y, Point b)
	{
		return ptsClose(new Point(x, y), b);
	}

	public static boolean ptsClose(Point a, Point b)
	{
		if (a == null) {
			return b == null;
		}

		if (b == null) {
			return false;
		}

		return (Math.abs(a.x - b.x) < kThreshold && Math.abs(a.y - b.y) < kThreshold);
	}

	public static boolean ptsClose(Point a, Point b, boolean is1D)
	{
		if (a == null) {
			return b == null;
		}
		if (b == null) {
			return false;
		}

		// With is1D only x is compared, so (0,0) and (2,50) are close.
		return is1D ? Math.abs(a.x - b.x) < kThreshold : ptsClose(a, b);
	}

	public static Point addPts(Point a, Point b)
	{
		if (a == null || b == null) {
			return null;
		}
		return new Point(a.x + b.x, a.y + b.y);
	}

	public static Point offset(Point pt, int dx, int dy)
	{
		if (pt == null) {
			return null;
		}
		return new Point(pt.x + dx, pt.y + dy);
	}

	public static Point scale(Point pt, double x)
	{
		if (pt == null) {
			return null;
		}
		// Each coordinate is truncated toward zero after scaling: (5, 7) by 0.5 gives (2, 3).
		return new Point((int) (pt.x * x), (int) (pt.y * x));
	}

	public static Dimension scale(Dimension d, double x)
	{
		return new Dimension((int) (d.width * x), (int) (d.height * x));
	}

	public static boolean ptInDimension(Point a, Dimension d)
	{
		return (a.x < d.width && a.y < d.height);
	}

	// Returns distance squared, or 0 if either point is null.
	public static long distanceSquared(Point pt1, Point pt2)
	{
		if (pt1 == null || pt2 == null) {
			return 0;
		}
		// Differences go to square(long), the most specific overload; (0,0) to (3,4) gives 25, so
		// distance returns 5.
		return square(pt1.x - pt2.x) + square(pt1.y - pt2.y);
	}

	public static double distance(Point pt1, Point pt2)
	{
		return Math.sqrt(distanceSquared(pt1, pt2));
	}

	public static double square(double a)
	{
		return a * a;
	}

	public static long square(long a)
	{
		return a * a;
	}

	public static double distanceSquared(ScalePoint pt1, ScalePoint pt2)
	{
		return square(pt1.getX() - pt2.getX()) + square(pt1.getY() - pt2.getY());
	}

	public static double distance(ScalePoint pt1, ScalePoint pt2)
	{
		return Math.sqrt(distanceSquared(pt1, pt2));
	}

	public static Point2D.Double makeDouble(Point inPt)
	{
		if (inPt == null) {
			return null;
		}
		return new Point2D.Double(inPt.x, inPt.y);
	}
}
