package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

import java.awt.Point;

/** A point based on doubles, used in place of {@link Point}, which stores integer values internally.
 * To support zooming, we should conceptually use doubles everywhere.
 */

public final class ScalePoint implements Comparable<ScalePoint>
{
	/**
	 * Creates an ScalePoint at (0,0).
	 */
	public ScalePoint()
	{}

	/**
	 * Creates an ScalePoint at (x,y).
	 * @param inX x-value
	 * @param inY y-value
	 */
	public ScalePoint(double inX, double inY)
	{
		set(inX, inY);
	}

  /**
   * Creates a new  ScalePoint instance.
   * @param pt the ScalePoint being copied.
   */
  public ScalePoint (ScalePoint pt)
  {
    // Creates a copy of pt; later changes to either point do not affect the other.
    this (pt.getX(), pt.getY());
  }

  public ScalePoint (Point pt)
  {
    this (pt.getX(), pt.getY());
  }

  public ScalePoint(String x, String y)
  {
	  // Builds a point from two strings, parsed with ParseUtil.getDouble.
	  this(ParseUtil.getDouble(x), ParseUtil.getDouble(y));
  }

  public ScalePoint (ScalePoint a, ScalePoint b, double weight)
  {
	  // Linear interpolation: weight 0 gives a, 1 gives b, 0.25 gives a point a quarter of the way
	  // from a to b.
	  this (a.getX() * (1-weight) + b.getX() * weight, a.getY() * (1-weight) + b.getY() * weight);
  }

  public static ScalePoint fromElement(SElement elem)
  {
	  return new ScalePoint(elem.getDouble("x"), elem.getDouble("y"));
  }

  public static void toElement(SElement elem, ScalePoint pt)
  {
	  elem.setDouble("x",pt.getX());
	  elem.setDouble("y",pt.getY());
  }

	private double mX = 0;
	public final double getX() {return mX;}
	public final void setX (double inX) {mX = inX;}
	private double mY = 0;
	public final double getY() {return mY;}
	public final void setY (double inY) {mY = inY;}
	public final void set (double inX, double inY) {mX = inX; mY = inY;}

	@Override
	public final String toString()
	{
		return "["+mX+", "+mY+"]";
	}

  public final ScalePoint transpose256()
  {
    // Mirrors the point across the anti-diagonal of a 256-wide space: (10, 50) becomes (206, 246).
    double newX = 256d - getY();
    double newY = 256d - getX();
    return new ScalePoint(newX, newY);
  }

  /**
   * Translates this ScalePoint by the values (x, y).
   * @param x x-value
   * @param y y-value
   */
  public final void translate (double x, double y)
  {
    mX += x;
    mY += y;
  }

  /**
   * Translates this ScalePoint by a vector having the relative magnitude specified by
 * the distance from the point (0,0) and the specified angle.
   * @param angle
   * @param distance
   */
  public final void translate2(double angle, double distance)
  {
    // Angle is in radians, measured from the +x axis toward +y.
    mX += distance * Math.cos(angle);
    mY += distance * Math.sin(angle);
  }

  /**
   * Translates a duplicate of this ScalePoint by a vector having the relative magnitude specified by
   * the distance from the point (0,0) and the specified angle,
   * and returns the copy.
   * @param angle
   * @param distance
   */
  public final ScalePoint translated2(double angle, double distance)
  {
    ScalePoint pt = new ScalePoint(this);
    pt.translate2(angle, distance);
    return pt;
  }

  /**
   * Translates a duplicate of this ScalePoint by the offset (x, y),
 * and returns the copy.
   * @param x x-value
   * @param y y-value
   */
  public final ScalePoint translated(double x, double y)
  {
    ScalePoint pt = new ScalePoint(this);
    pt.translate(x, y);
    return pt;
  }

  /** Swaps the x and y values of this ScalePoint */
  public final void transpose()
  {
    double d = mY;
    mY = mX;
    mX = d;
  }

  /** Returns a transposed duplicate of this ScalePoint. (x and y values are swapped.) */
  public final ScalePoint transposed()
  {
    return new ScalePoint(mY, mX);
  }

  /** Scales both x, y coordinates by x and returns this ScalePoint */
  public final ScalePoint scale (double x)
  {
    // Changes this point in place as well as returning it, unlike translated() and transposed(),
    // which return copies.
    mX *= x;
    mY *= x;
    return this;
  }

	public static ScalePoint center(ScalePoint a, ScalePoint b)
	{
		return new ScalePoint((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
	}

	public static ScalePoint center(Point a, Point b)
	{
		return new ScalePoint((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
	}

	/** Angle of the line AB */
	public static double relativeAngle(Point a, Point b)
	{
		// Math.atan gives only -pi/2 to pi/2, so AB and BA give the same angle. Equal x values
		// divide by zero: the result is +/-pi/2, or NaN if the points coincide.
		return Math.atan((a.getY() - b.getY()) / (a.getX() - b.getX()));
	}

  /**
   * Orders points by descending x, then by descending y; a null point sorts before any point.
   */
  public int compareTo(ScalePoint o1) throws ClassCastException
  {
    // Non-null points compare greater than null, so in a sort null comes first.
    if (o1 == null) return 1;
    if (o1.mX > mX) return 1;
    else if (o1.mX < mX) return -1;
    else if (o1.mY > mY) return 1;
    else if (o1.mY < mY) return -1;
    else return 0;
  }
}
