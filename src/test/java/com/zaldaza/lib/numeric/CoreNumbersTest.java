/*
 * Checks numeric and geometric helpers with small worked inputs. It covers summary statistics,
 * least-squares fits and correlation, and the rounding and angle helpers. It also covers
 * value-series text in a set locale, English names for numbers, and ranges, rectangles, points and
 * the closest point on an infinite line. The formatting test sets the default locale to US and
 * restores it afterwards, so digit grouping and the decimal mark are fixed.
 */
package com.zaldaza.lib.numeric;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.data.PointUtil;
import com.zaldaza.lib.data.Range;
import com.zaldaza.lib.data.RectUtil;
import com.zaldaza.lib.fjml.types.ScalePoint;
import com.zaldaza.lib.math.InfiniteLine;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Locale;

import javax.vecmath.Tuple2d;

import org.junit.jupiter.api.Test;

class CoreNumbersTest {

	/** Job 29: summary statistics, fits and correlation of one small data set. */
	@Test
	void statisticsOfSmallSample() {
		DoublArray a = new DoublArray();
		// The sum is 12 over 5 values, so the mean is 2.4; sorted, the values are 1, 2, 2, 3, 4,
		// so median and mode are both 2.
		a.addAll(Arrays.asList(4.0, 1.0, 3.0, 2.0, 2.0));
		assertEquals(12, a.sum());
		assertEquals(2.4, a.mean(), 1e-12);
		assertEquals(2, a.getByName("Median"));
		assertEquals(2, a.getByName("Mode"));
		assertEquals(4, a.getByName("Maximum"));
		// The squared deviations from 2.4 sum to 5.2; dividing by n - 1 = 4 gives 1.3, so stdev is
		// the sample standard deviation.
		assertEquals(Math.sqrt(1.3), a.stdev(), 1e-12);
		// An empty array gives 0 for Mean, not NaN.
		assertEquals(0, new DoublArray().getByName("Mean"));

		// The points (0,1), (1,3) and (2,5) lie on y = 2x + 1, so the correlation coefficient is
		// exactly 1.
		Statistics.LinearLeastSquaresResult fit = new Statistics().linearLeastSquares(3, new double[] { 0, 1, 2 }, new double[] { 1, 3, 5 });
		assertEquals(2, fit.getSlope(), 1e-12);
		assertEquals(1, fit.getIntercept(), 1e-12);
		assertEquals(1, fit.getCorrCoeff(), 1e-12);

		// The null entry is skipped, which leaves four points.
		Correlation c = new Correlation(Arrays.asList(new ScalePoint(0, 1), null, new ScalePoint(1, 3), new ScalePoint(2, 5), new ScalePoint(3, 6)));
		assertEquals(4, c.getNPts());
		// With means 1.5 and 3.75, Sxy = 8.5 and Sxx = 5 give slope 1.7 and intercept 3.75 - 1.7 *
		// 1.5 = 1.2.
		assertEquals(1.7, c.getSlope(), 1e-12);
		assertEquals(1.2, c.getIntercept(), 1e-12);
		// Pearson r is Sxy / sqrt(Sxx * Syy), with Syy = 14.75.
		assertEquals(8.5 / Math.sqrt(5 * 14.75), c.getPearson(), 1e-12);

		double[] y = { 5, 1, 4, 2, 3 };
		// distributionStatistics sorts y in place; d[0] and d[2] are both 3 for these values, and
		// d[1] is sqrt(10 / 4), using n - 1.
		double[] d = MathUtil.distributionStatistics(y, 5);
		assertArrayEquals(new double[] { 1, 2, 3, 4, 5 }, y);
		assertEquals(3, d[0]);
		assertEquals(3, d[2]);
		assertEquals(Math.sqrt(2.5), d[1], 1e-12);
	}

	@Test
	void mathHelpers() {
		assertEquals(3.14, MathUtil.round(Math.PI, 2));
		// The nearest multiple of 2.5 to 7.4 is 7.5.
		assertEquals(7.5, MathUtil.roundToNearest(7.4, 2.5));
		assertEquals(10, MathUtil.normalizeDegrees(370));
		// 0 normalises to 360, not to 0.
		assertEquals(360, MathUtil.normalizeDegrees(0));
		// completion is (15 - 10) / (30 - 10) = 0.25, and it is capped at 1 past the end.
		assertEquals(0.25, MathUtil.completion(15, 10, 30));
		assertEquals(1, MathUtil.completion(50, 10, 30));
		// The result is 2 pi - pi / 2, the long way round from pi / 2 to 0.
		assertEquals(1.5 * Math.PI, MathUtil.positiveAngularDifference(Math.PI / 2, 0), 1e-12);
		// The 2 by 2 matrix [4 7; 2 6] is given row by row and has determinant 10, so its inverse
		// is [6 -7; -2 4] / 10.
		assertArrayEquals(new double[] { 0.6, -0.7, -0.2, 0.4 }, MathUtil.invert(new double[] { 4, 7, 2, 6 }, 2), 1e-12);
		assertArrayEquals(new double[] { 2, 1 }, MathUtil.slopeIntercept(new double[] { 9, 1, 3, 5 }, 1, 3), 1e-12);
		// With no arguments, max returns NaN.
		assertEquals(Double.NaN, MathUtil.max());
		// The turn at (1,0), between the legs to (0,0) and (1,1), is a right angle.
		assertEquals(90, MathUtil.computeLocalAngleDegrees(new ScalePoint[] { new ScalePoint(0, 0), new ScalePoint(1, 0), new ScalePoint(1, 1) }, new double[2]), 1e-9);
	}

	/** The series text honours the decimal places asked for, and elides values that do not fit. */
	@Test
	void valueSeriesFormat() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics();
			Object[] values = { 1.5, 2.25, 3.0 };
			// With 2 decimals every value shows two places; without it, trailing zeros are
			// dropped.
			assertEquals("1.50, 2.25, 3.00", Format.getValueSeriesString(values, fm, 0, 2));
			assertEquals("1.5, 2.25, 3", Format.getValueSeriesString(values, fm, 0));
			// An empty series is shown as --.
			assertEquals("--", Format.getValueSeriesString(new Object[0], fm, 0));
			Object[] many = new Object[40];
			Arrays.fill(many, 1234.5678);
			// Forty values do not fit in 400 pixels, so the text keeps values from the start,
			// elides the middle with ..., and ends with the last value.
			String fitted = Format.getValueSeriesString(many, fm, 400, 3);
			assertTrue(fitted.startsWith("1,234.6, ") && fitted.endsWith(", ..., 1234.5678"), fitted);
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	void numberNames() {
		// Each group of three digits is named and the groups are joined by commas, with "and"
		// before the last two digits of a hundreds group.
		assertEquals("one thousand, two hundred and thirty-four", NamedNumberCreator.createCardinalNumber(1234));
		// Empty groups are left out, so 1,000,005 names no thousands.
		assertEquals("one million, five", NamedNumberCreator.createCardinalNumber(1000005));
		assertEquals("negative seventeen", NamedNumberCreator.createCardinalNumber(-17));
		// "and" also appears inside the thousands group.
		assertEquals("two hundred and ten thousand, eleven", NamedNumberCreator.createCardinalNumber(210011));
		assertEquals("zero", NamedNumberCreator.createCardinalNumber(0));
		// Ordinals cover the irregular forms, the -ieth ending of tens, and a change to the last
		// word only in compounds.
		assertEquals(Arrays.asList("first", "third", "fifth", "eighth", "ninth", "twentieth", "twenty-second", "one hundredth"),
				Arrays.asList(NamedNumberCreator.createOrdinalNumber(1), NamedNumberCreator.createOrdinalNumber(3),
						NamedNumberCreator.createOrdinalNumber(5), NamedNumberCreator.createOrdinalNumber(8),
						NamedNumberCreator.createOrdinalNumber(9), NamedNumberCreator.createOrdinalNumber(20),
						NamedNumberCreator.createOrdinalNumber(22), NamedNumberCreator.createOrdinalNumber(100)));
	}

	@Test
	void rangesAndGeometry() {
		Range r = new Range(10, 110);
		// Whole numbers print without decimals.
		assertEquals("[10 - 110]", r.toString());
		assertEquals("[0.5 - 2]", new Range(0.5, 2).toString());
		assertTrue(r.encloses(10.0005) && !r.encloses(9));
		// Both ends are inclusive, for negative ranges too.
		assertTrue(new Range(-10, -1).encloses(-10) && new Range(-10, -1).encloses(-1));
		// pin clamps 500 to the upper end, 110.
		assertEquals(110, r.pin(500));
		assertTrue(r.encloses(new Range(100, 200)));
		// Writing the range to an element and building from it gives an equal range.
		assertTrue(new Range(r.stateToElement()).equals(r));
		// Building from [1, 2] and 3 scales both ends by 3.
		assertTrue(new Range(new Range(1, 2), 3).equals(new Range(3, 6)));
		// Equal ends make an empty range.
		assertTrue(new Range(5, 5).isEmpty());

		// Rectangles that meet only at the corner (10,10) count as intersecting, but a one-pixel
		// gap does not.
		assertTrue(RectUtil.rectsIntersect(new Rectangle(0, 0, 10, 10), new Rectangle(10, 10, 5, 5)));
		assertFalse(RectUtil.rectsIntersect(new Rectangle(0, 0, 10, 10), new Rectangle(11, 0, 5, 5)));
		// The point (10,5) lies on the right edge, within tolerance 2; (5,5) is the centre and is
		// not on the border.
		assertTrue(RectUtil.pointOnBorder(new Point(10, 5), new Rectangle(0, 0, 10, 10), 2));
		assertFalse(RectUtil.pointOnBorder(new Point(5, 5), new Rectangle(0, 0, 10, 10), 2));
		// A 90-degree turn about the centre (10,10) swaps width and height and keeps the centre.
		assertEquals(new Rectangle(0, 5, 20, 10), RectUtil.rotateAboutCenter(new Rectangle(5, 0, 10, 20), Math.PI / 2, 0, 0));

		assertEquals(5, PointUtil.distance(new Point(0, 0), new Point(3, 4)));
		// (3,-3) counts as close to the origin and (4,0) does not; with the extra true argument,
		// (1,40) counts as close.
		assertTrue(PointUtil.ptsClose(new Point(0, 0), new Point(3, -3)));
		assertFalse(PointUtil.ptsClose(new Point(0, 0), new Point(4, 0)));
		assertTrue(PointUtil.ptsClose(new Point(0, 0), new Point(1, 40), true));
		// The second point is taken from the first: (1 - 3, 5 - 2).
		assertEquals(new Point(-2, 3), PointUtil.subtractPts(new Point(1, 5), new Point(3, 2)));

		// The line lies on the x axis, so (3,5) projects to (3,0).
		Tuple2d p = new InfiniteLine(0, 0, 2, 0).closestPoint(3, 5);
		assertEquals(3, p.x, 1e-12);
		assertEquals(0, p.y, 1e-12);
		// Through (1,1) at angle pi / 4 the line is y = x, and (3,1) projects onto it at (2,2).
		p = new InfiniteLine(1, 1, Math.PI / 4).closestPoint(3, 1);
		assertEquals(2, p.x, 1e-12);
		assertEquals(2, p.y, 1e-12);
	}
}
