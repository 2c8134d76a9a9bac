// A small working stand-in for an outside library (com.obberex.awt), written from its callers.
package com.obberex.awt;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.util.Hashtable;

/**
 * Reads the colour stops and end points of the JDK's gradient paints.
 */
public class GradientUtils {

	/**
	 * Maps each stop position in [0, 1] to its colour, or null when the paint is not a gradient.
	 */
	public static Hashtable<Double, Color> getGradientColors(Paint p) {
		Hashtable<Double, Color> table = new Hashtable<Double, Color>();
		if (p instanceof GradientPaint) {
			GradientPaint gp = (GradientPaint) p;
			table.put(0.0, gp.getColor1());
			table.put(1.0, gp.getColor2());
			return table;
		}
		if (p instanceof MultipleGradientPaint) {
			MultipleGradientPaint mgp = (MultipleGradientPaint) p;
			float[] fractions = mgp.getFractions();
			Color[] colors = mgp.getColors();
			for (int i = 0; i < fractions.length; i++)
				table.put((double) fractions[i], colors[i]);
			return table;
		}
		return null;
	}

	/**
	 * The start and end point of a linear gradient in user space, or null for any other paint.
	 */
	public static Point2D[] getEndPoints(Paint p) {
		if (p instanceof GradientPaint) {
			GradientPaint gp = (GradientPaint) p;
			return new Point2D[] { gp.getPoint1(), gp.getPoint2() };
		}
		if (p instanceof LinearGradientPaint) {
			LinearGradientPaint lgp = (LinearGradientPaint) p;
			Point2D start = lgp.getTransform().transform(lgp.getStartPoint(), null);
			Point2D end = lgp.getTransform().transform(lgp.getEndPoint(), null);
			return new Point2D[] { start, end };
		}
		return null;
	}
}
