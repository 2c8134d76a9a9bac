package com.zaldaza.lib.numeric;

import com.zaldaza.lib.apis.BaseAPI;
import com.zaldaza.lib.apis.ScriptMethod;
import com.zaldaza.lib.apis.ScriptType;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.fjml.types.ScalePoint;

import java.awt.Point;
import java.util.Arrays;
import java.util.List;

/**
 * Math utility methods, many of them exposed to scripting.
 */
@ScriptType(name = "MathModule", docroot = "math")
public class MathUtil extends BaseAPI {
    @Override
    public String getName() {
        return "FensaZa";
    }

    @Override
    protected String getTypeName() {
        return "";
    }

    @ScriptMethod(args = {"x", "min", "max"})
    public static double pin(double val, double min, double max) {
        // Min is applied last, so when min exceeds max the result is min: pin(5, 10, 0) returns
        // 10.
        return Math.max( Math.min( max, val ), min );
    }

    public static double pin0(double a) {
        return Math.max( a, 0 );
    }

    public static boolean inRange(double a, double b, double c) {
        // The lower bound is exclusive and the upper inclusive, so inRange(1.0, 1.0, 2.0) is
        // false; the int overload treats both bounds as inclusive.
        return (a > b && a <= c);
    }

    public static int pin(int val, int min, int max) {
        return Math.max( Math.min( max, val ), min );
    }


    @ScriptMethod(args = {"x", "min", "max"})
    public static boolean inRange(int a, int b, int c) {
        return (a >= b && a <= c);
    }

    public static int compare(int a, int b) {
        // Boxes a so that Integer.compareTo returns -1, 0 or 1.
        return new Integer( a ).compareTo( b );
    }

    /**
     * Return the positive angular difference going from the first angle to the second
     *
     * @param theta0 The first angle (radians)
     * @param theta1 The second angle (radians)
     *
     * @return the positive difference between them (0 <= result < 2*PI)
     */
    static public double positiveAngularDifference( double theta0, double theta1 ) {
        // Java's % keeps the sign of the dividend, so a negative difference stays negative here:
        // theta0 = 1 and theta1 = 0 give -1, which the branch lifts to 2π - 1.
        double delta = (theta1 - theta0) % (2 * PI);
        if( delta < 0 ) {
            delta = delta + 2 * PI; // ensure result is positive if difference is negative
        }
        return delta;
    }

    /**
     * Calculate the position of a value inside a span, as a fraction from 0-1
     *
     * @return 0 if value==start, 1 if value==end, 0.5 in the middle, etc., pinned 0-1.
     */
    public static double completion( double value, double start, double end ) {
        // A zero-length span counts as complete, which also avoids dividing by zero.
        if( start == end ) {
            return 1.0;
        }
        // Reversed spans work because the divisor changes sign too: value 15 with start 20 and end
        // 10 gives (15 - 20) / (10 - 20) = 0.5.
        return pin( ((value - start) / (end - start)), 0, 1 );
    }

    public static double getLineAngle( Point a, Point b ) {
        return getLineAngle( a.getX(), a.getY(), b.getX(), b.getY() );
    }

    /**
     * Get the angle of a line
     *
     * @param x1 X coordinate of first point
     * @param y1 Y coordinate of first point
     * @param x2 X coordinate of second point
     * @param y2 Y coordinate of second point
     *
     * @return Angle of the line in degrees
     */
    public static double getLineAngle( double x1, double y1, double x2, double y2 ) {
        // Coincident points have no direction and return 0, a value normalizeDegrees itself never
        // produces.
        if( x1 == x2 && y1 == y2 ) {
            return 0;
        }
        // atan2 receives (dx, dy), so the angle is measured from the +y axis. After 180 - degrees,
        // b at larger y gives 180 and b at larger x gives 90. b at smaller y gives 0, which
        // normalizeDegrees turns into 360.
        double degrees = Math.toDegrees( Math.atan2( x2 - x1, y2 - y1 ) );

        degrees = 180 - degrees;
        return normalizeDegrees( degrees );
    }

    @ScriptMethod(args = "degrees")
    public static double normalizeDegrees( double inDegrees ) {
        double degrees = inDegrees;
        // Results fall in (0, 360]: 0 maps to 360, 720 to 360 and -90 to 270.
        while( degrees > 360 ) {
            degrees -= 360;
        }
        while( degrees <= 0 ) {
            degrees += 360;
        }
        return degrees;
    }

    @ScriptMethod(args = "x")
    public static int ceil( double a ) {
        // The int cast saturates values beyond the int range at Integer.MIN_VALUE or
        // Integer.MAX_VALUE, and turns NaN into 0.
        return (int) Math.ceil( a );
    }

    @ScriptMethod(args = "x")
    public static int floor( double a ) {
        return (int) Math.floor( a );
    }

    public static final double PI2 = 2 * Math.PI;

    @ScriptMethod public static final double PI = Math.PI;
    @ScriptMethod public static final double E = Math.E;
    @ScriptMethod public static final double LN2 = Math.log( 2.0 );
    @ScriptMethod public static final double LN10 = Math.log( 10.0 );
    @ScriptMethod public static final double LOG2E = log2( E );
    @ScriptMethod public static final double LOG10E = Math.log10( E );
    @ScriptMethod public static final double SQRT1_2 = Math.sqrt( 0.5 );
    @ScriptMethod public static final double SQRT2 = Math.sqrt( 2.0 );
    @ScriptMethod public static final double PHI = 1.618;


    @ScriptMethod(args = "x")
    public static double abs( double x ) {
        return Math.abs( x );
    }

    @ScriptMethod(args = "x")
    public static double acos( double x ) {
        return Math.acos( x );
    }

    @ScriptMethod(args = "x")
    public static double asin( double x ) {
        return Math.asin( x );
    }

    @ScriptMethod(args = "x")
    public static double atan( double x ) {
        return Math.atan( x );
    }

    @ScriptMethod(args = {"x", "y"})
    public static double atan2( double y, double x ) {
        return Math.atan2( y, x );
    }

    @ScriptMethod(args = "x")
    public static double cos( double x ) {
        return Math.cos( x );
    }

    @ScriptMethod(args = "x")
    public static double exp( double x ) {
        return Math.exp( x );
    }

    @ScriptMethod(args = "x")
    public static double log( double x ) {
        return Math.log( x );
    }

    @ScriptMethod(args = "x")
    public static double log2( double x ) {
        return Math.log( x ) / Math.log( 2 );
    }

    @ScriptMethod(args = "x")
    public static double log10( double x ) {
        return Math.log10( x );
    }

    @ScriptMethod(args = {"x", "base"})
    public static double logx( double x, double base ) {
        return Math.log( x ) / Math.log( base );
    }

    @ScriptMethod(args = {"x", "y"})
    public static double pow( double x, double y ) {
        return Math.pow( x, y );
    }

    @ScriptMethod
    public static double random() {
        return Math.random();
    }

    @ScriptMethod(args = "x")
    public static double sin( double x ) {
        return Math.sin( x );
    }

    @ScriptMethod(args = "x")
    public static double sqr( double x ) {
        return x * x;
    }

    @ScriptMethod(args = "x")
    public static double sqrt( double x ) {
        return Math.sqrt( x );
    }

    @ScriptMethod(args = "x")
    public static double tan( double x ) {
        return Math.tan( x );
    }

    /**
     * Determine</br>
     *
     * <code> abs(a - b) > threshold </code></br>
     *
     * @param a         Number to compare
     * @param b         Number to compare
     * @param threshold Threshold number
     *
     * @return True if 'a' is different from 'b' by a value greater than 'threshold'
     */
    @ScriptMethod(args = {"a", "b", "threshold"})
    public static boolean different( double a, double b, double threshold ) {
        return Math.abs( a - b ) > threshold;
    }

    /**
     * Fits y = intercept + slope * x over nValues entries from start, with x the offset
     * 0..nValues-1 rather than the array index, and returns {slope, intercept}.
     */
    public static double[] slopeIntercept( double[] values, int start, int nValues ) {
        double[] output = new double[2];
        double curValue;
        double sumXY = 0;
        double sumX = 0;
        double sumY = 0;
        double sumX2 = 0;
        int i;

        for( i = 0; i < nValues; i++ ) {
            curValue = values[start + i];
            sumX += i;          // sum x
            sumX2 += (i * i);   // sum x^2
            sumY += curValue;           // sum y
            sumXY += (i * curValue);    // sum xy
        }

        // least-squares fit with the index as x
        double slope = 0;
        // Example: values {2, 4, 6} from start 0 give sumX 3, sumX2 5, sumY 12, sumXY 16, so denom
        // is 15 - 9 = 6, slope (48 - 36) / 6 = 2 and intercept (12 - 6) / 3 = 2. A single value
        // makes denom 0, which leaves slope 0 and the intercept equal to that value.
        double denom = (nValues * sumX2 - sumX * sumX);
        if( denom != 0 ) {
            slope = (nValues * sumXY - sumX * sumY) / denom;
        }
        double intercept = (sumY - slope * sumX) / nValues;
        output[0] = slope;
        output[1] = intercept;
        return output;
    }

    /**
     * Gauss-Jordan inversion of a row-major n-by-n matrix. The input is copied into the left half
     * of an n-by-2n working array next to an identity matrix. Each row is divided by its pivot,
     * and that column is then cleared from every other row, after which the right half holds the
     * inverse. No rows are swapped.
     */
    public static double[] invert( double[] inMatrix, int n ) {
        double[] d = new double[n * n * 2];

        for( int i = 0; i < n; i++ ) {
            for( int j = 0; j < n; j++ ) {
                d[InvSub2( i, j, n )] = inMatrix[InvSub( i, j, n )];
                d[InvSub2( i, n + j, n )] = 0;
            }
            d[InvSub2( i, n + i, n )] = 1;
        }

        for( int i = 0; i < n; i++ ) {

            double alpha = d[InvSub2( i, i, n )];

            // A zero pivot is replaced by 0.0001 so the row division goes ahead instead of
            // dividing by zero.
            if( alpha == 0 ) {
                alpha = 0.0001f;
            }

            for( int j = 0; j < (2 * n); j++ ) {
                d[InvSub2( i, j, n )] /= alpha;
            }

            for( int k = 0; k < n; k++ ) {
                if( k != i ) {
                    // beta is read once before row k changes, because the inner loop also
                    // overwrites column i of row k.
                    double beta = d[InvSub2( k, i, n )];
                    for( int j = 0; j < (2 * n); j++ ) {
                        d[InvSub2( k, j, n )] -= beta * d[InvSub2( i, j, n )];
                    }
                }
            }
        }
        double[] invMatrix = new double[n * n];
        for( int i = 0; i < n; i++ ) {
            for( int j = 0; j < n; j++ ) {
                invMatrix[InvSub( i, j, n )] = d[InvSub2( i, j + n, n )];
            }
        }
        return invMatrix;
    }

    /**
     * Row-major index into an n-wide matrix; InvSub2 does the same for the 2n-wide working array.
     */
    static int InvSub( int a, int b, int n ) {
        return (b + (a * n));
    }

    static int InvSub2( int a, int b, int n ) {
        return (b + (a * n * 2));
    }

    public static int minMagnitude( int a, int b ) {
        // Ties go to b: minMagnitude(-3, 3) returns 3.
        if( Math.abs( a ) < Math.abs( b ) ) {
            return a;
        } else {
            return b;
        }
    }

    public static double[] distributionStatistics( double[] y, int nPoints ) {
        // Sorts y in place.
        // Returns array: [0] = mean,
        //               [1] = stdev,
        //               [2] = median,
        //               [3] = min,
        //               [4] = max,
        //               [5] = 25% percentile,
        //               [6] = 75% percentile,

        double mean, sd, median, min, max, percentile25, percentile75;

        double[] result = new double[7];
        // An empty input returns seven zeros.
        if( nPoints == 0 ) {
            return result;
        } else if( nPoints == 1 ) {
            // A single value fills every slot and reports a standard deviation of 0 instead of
            // dividing by n - 1 = 0.
            percentile75 = percentile25 = max = min = median = mean = y[0];
            result = new double[]{mean, 0.0, median, min, max, percentile25, percentile75};
        } else {
            double sum = 0.0;
            // Exchange sort: after pass i, y[i] holds the smallest remaining value, so it can be
            // added to the sum at once; the last element is added after the loop.
            for( int i = 0; i < (nPoints - 1); i++ ) {
                // sort in place while summing
                for( int j = i + 1; j < (nPoints); j++ ) {
                    if( y[j] < y[i] ) {
                        double k = y[j];
                        y[j] = y[i];
                        y[i] = k;
                    }
                }
                sum += y[i];
            }
            sum += y[nPoints - 1];
            if( nPoints % 2 == 0 ) {
                median = (y[(nPoints / 2) - 1] + y[nPoints / 2]) / 2.0;
            } else
                median = y[nPoints / 2];
            min = y[0];
            max = y[nPoints - 1];
            if( nPoints < 3 ) {
                percentile25 = y[0];
                percentile75 = y[nPoints - 1];
            } else if( nPoints % 3 == 0 ) {
                percentile25 = y[(nPoints / 3) - 1];
                percentile75 = y[(2 * nPoints) / 3];
            } else {
                int lower25Point = (nPoints / 3) - 1;
                int lower75Point = (2 * nPoints) / 3;
                // Otherwise each quartile interpolates between neighbouring sorted values placed
                // at (index + 1) / (nPoints + 1). With 4 points, lower25Point is 0 at positions
                // 0.2 and 0.4, giving y[0] + 0.25 * (y[1] - y[0]). lower75Point is 2 at 0.6 and
                // 0.8, giving y[2] + 0.75 * (y[3] - y[2]).
                double lower25x = ((double) (lower25Point + 1)) / (nPoints + 1);
                double upper25x = ((double) (lower25Point + 2)) / (nPoints + 1);
                double lower75x = ((double) (lower75Point + 1)) / (nPoints + 1);
                double upper75x = ((double) (lower75Point + 2)) / (nPoints + 1);
                percentile25 = y[lower25Point] + ((y[lower25Point + 1] - y[lower25Point]) * (0.25 - lower25x) / (upper25x - lower25x));
                percentile75 = y[lower75Point] + ((y[lower75Point + 1] - y[lower75Point]) * (0.75 - lower75x) / (upper75x - lower75x));
            }

            mean = sum / nPoints;
            sum = 0.0;
            for( int i = 0; i < nPoints; i++ ) {
                double diff = y[i] - mean;
                sum += (diff * diff);
            }
            // Sample deviation with n - 1, unlike stddev, which divides by n.
            sd = Math.sqrt( sum / (nPoints - 1) );
            double[] resultFilled = {mean, sd, median, min, max, percentile25, percentile75};
            return resultFilled;
        }
        return result;
    }

    /**
     * Expects at least three points and an output array of at least two slots. Each segment's
     * direction comes from atan of its slope, so the segments are compared as undirected lines.
     */
    public static double computeLocalAngleDegrees( ScalePoint[] points, double[] outSegLengths ) {
        //take the input as an array of 3 points forming two segments.
        //the output is the segment lengths and the angle between the segments.

        //compute length of first segment
        outSegLengths[0] = Math.sqrt( (points[1].getY() - points[0].getY()) * (points[1].getY() - points[0].getY())
                + (points[1].getX() - points[0].getX()) * (points[1].getX() - points[0].getX()) );
        //compute length of second segment
        outSegLengths[1] = Math.sqrt( (points[2].getY() - points[1].getY()) * (points[2].getY() - points[1].getY())
                + (points[2].getX() - points[1].getX()) * (points[2].getX() - points[1].getX()) );

        // Basic angle conversion. Range goes from 90 to -90
        double angle1 = 180 * Math.atan( (points[1].getY() - points[0].getY()) / (points[1].getX() - points[0].getX()) ) / PI;
        double angle2 = 180 * Math.atan( (points[2].getY() - points[1].getY()) / (points[2].getX() - points[1].getX()) ) / PI;
        double innerAngle = Math.abs( angle1 - angle2 );
        // This should convert  angles > 180 to angles < 180 eg. 200 - 20 gives  180 - 160
        innerAngle = innerAngle % 360.0;
        if( innerAngle > 180 ) {
            innerAngle = 360 - innerAngle;
        }
        // Values greater than a right angle are folded back so 100 reads as 80
        innerAngle = Math.abs( 90 - innerAngle );
        // Together with the line above this computes 90 - |90 - a|: 30 stays 30 and 150 becomes
        // 30.
        innerAngle = 90 - innerAngle;
        //return value is 0 to 90 degrees
        return innerAngle;
    }


    @ScriptMethod(args = {"x", "decimalPlaces"})
    public static double round( double v, int decimalPlaces ) {
        // round(3.14159, 2) scales to 314.159, rounds to 314 and divides back to 3.14; negative
        // decimalPlaces round to tens, so round(1234, -2) gives 1200.
        double scale = Math.pow( 10, decimalPlaces );
        return Math.round( v * scale ) / scale;
    }

    public static void round( double[] arr, int decimalPlaces ) {
        for( int i = 0; i < arr.length; i++ ) {
            // Overwrites each entry of the caller's array.
            arr[i] = round( arr[i], decimalPlaces );
        }
    }

    /**
     * For positive v, values from 1.5 round to the nearest even number and values in [0.5, 1.5)
     * become 1. Smaller values go through their reciprocal: 0.3 maps to 2 /
     * roundToCommonFactorOf2(6.67) = 2 / 6, about 0.333, and 3 maps to 2 * round(1.5) = 4.
     */
    public static double roundToCommonFactorOf2( double v ) {
        if( v == 0 ) {
            return 0;
        } else if( v >= 1.5 ) {
            return 2 * Math.round( v / 2 );
        } else if( v >= 0.5 ) {
            return 1;
        } else {
            return 2.0 / roundToCommonFactorOf2( 2.0 / v );
        }
    }

    @ScriptMethod(args = {"x", "increment"})
    public static double roundToNearest( double v, double inc ) {
        // roundToNearest(7.3, 0.5) computes round(14.6) = 15 and returns 7.5.
        long times = Math.round( v / inc );
        return times * inc;
    }

    @ScriptMethod(args = "x")
    public static boolean isInteger( double d ) {
        // NaN and infinities give false, since the long from Math.round never equals them.
        return Math.round( d ) == d;
    }

// Bit utility routines
    public static boolean bitSet( int mask1, int mask2 ) {
        // True when the two masks share at least one set bit.
        return (mask1 & mask2) != 0;
    }

    public static double mean( double... ds ) {
        double sum = 0;
        for( double d : ds ) {
            sum += d;
        }
        // An empty array gives 0/0 = NaN.
        return sum / ds.length;
    }

    public static double median( double... a ) {
        // Sorts the caller's array in place and takes the upper middle element for even lengths:
        // {4, 1, 3, 2} yields 3, whereas DoublArray.median averages to 2.5.
        Arrays.sort( a );
        return a[a.length / 2];
    }

    public static double stddev( double... a ) {
        double sd = 0;
        // Population deviation: each squared difference is weighted by 1/n.
        double scale = 1.0 / a.length;
        double mean = mean( a );
        for( double v : a ) {
            sd += sqr( v - mean ) * scale;
        }
        return Math.sqrt( sd );
    }

    public static double max( double... a ) {
        // Empty input returns NaN instead of the negative infinity used as the starting value.
        if( a.length == 0 )
            return Double.NaN;

        double max = Double.NEGATIVE_INFINITY;
        for( double v : a ) {
            max = Math.max( max, v );
        }
        return max;
    }

    public static double min( double... a ) {
        if( a.length == 0 )
            return Double.NaN;

        double min = Double.POSITIVE_INFINITY;
        for( double v : a ) {
            min = Math.min( min, v );
        }
        return min;
    }

    public static double sum( double... a ) {
        double sum = 0;
        for( double v : a ) {
            sum += v;
        }
        return sum;
    }

    public static boolean anyNonNumbers( double... values ) {
        for( double d : values ) {
            // Returns at the first NaN or infinite value; an empty array gives false.
            if( Double.isNaN( d ) || Double.isInfinite( d ) ) {
                return true;
            }
        }
        return false;
    }


    /* list versions */
    @ScriptMethod(args = "values")
    public static double median( List<? extends Number> a ) {
        return median( ArrayUtil.toDoubleArray( a ) );
    }

    @ScriptMethod(args = "values")
    public static double mean( List<? extends Number> a ) {
        return mean( ArrayUtil.toDoubleArray( a ) );
    }

    @ScriptMethod(args = "values")
    public static double stddev( List<? extends Number> a ) {
        return stddev( ArrayUtil.toDoubleArray( a ) );
    }

    @ScriptMethod(args = "values")
    public static double min( List<? extends Number> a ) {
        return min( ArrayUtil.toDoubleArray( a ) );
    }

    @ScriptMethod(args = "values")
    public static double max( List<? extends Number> a ) {
        return max( ArrayUtil.toDoubleArray( a ) );
    }

    @ScriptMethod(args = "values")
    public static double sum( List<? extends Number> a ) {
        return sum( ArrayUtil.toDoubleArray( a ) );
    }

    @ScriptMethod(args = "values")
    public static boolean anyNonNumbers( List<? extends Number> a ) {
        return anyNonNumbers( ArrayUtil.toDoubleArray( a ) );
    }

}
