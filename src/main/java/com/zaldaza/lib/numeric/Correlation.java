package com.zaldaza.lib.numeric;

import com.zaldaza.lib.fjml.types.ScalePoint;

import java.util.List;

/**
 * This class has the implementation for calculating correlations and linear regression. The input is a list of data
 * points representing X and Y values.
 */
public class Correlation {
    /**
     * Only the list constructor counts points; the other two constructors leave this at 0.
     */
    private int nPts;                               // number of data points
    private final double xMean;
    private double yMean;                             // mean of y values
    private double pearson;                           // pearson correlation coefficient
    private double slope;                             // for y = a + bx
    private double intercept;                         // for y = a + bx

    public int getNPts() {
        return nPts;
    }

    public double getXMean() {
        return xMean;
    }

    public double getYMean() {
        return yMean;
    }

    public double getPearson() {
        return pearson;
    }

    public double getSlope() {
        return slope;
    }

    public double getIntercept() {
        return intercept;
    }

    public Correlation() {
        xMean = yMean = slope = intercept = pearson = 0;
    }

    public Correlation(double x, double y, double p, double s, double i) {
        xMean = x;
        yMean = y;
        pearson = p;
        slope = s;
        intercept = i;
    }

    /**
     * Null entries are skipped. An empty or all-null list leaves nPts at 0, so both means become
     * 0/0 = NaN.
     */
    public Correlation(List<ScalePoint> ptList) {
        double x, y;        // current pt from list
        double xsum, ysum;      // x and y sums
        xsum = ysum = 0;
        double x2sum, y2sum;    // sums of x square and y square
        x2sum = y2sum = 0;
        double xySum;           // sum of x * y
        xySum = 0;
        double xydifSum;        // sum of (x - xMean) * (y - yMean)
        xydifSum = 0;
        double x2dif;           // sum of (x - xMean) ^ 2
        x2dif = 0;
        nPts = 0;               // number of valid data pairs
        double numer;           // numerator of pearson formula
        double denom;           // denominator of pearson formula
        //******************************************************************************************
        // compute xsum, and ysum over all points, then compute mean of x and  y
        //******************************************************************************************
        for( ScalePoint pt : ptList ) {
            if( pt == null )
                continue;       // skip rejects (null ScalePts)
            x = pt.getX();
            y = pt.getY();
            xsum += x;
            ysum += y;
            nPts++;
        }
        // The means must be known before the second pass, which sums deviations from them.
        xMean = xsum / nPts;
        yMean = ysum / nPts;
        // Reset because the second pass accumulates these sums again, alongside the squared and
        // cross terms.
        xsum = ysum = 0;
        //*****************************************************************************************
        // sums of x square, y square, xy, (x - xMean) * (y - yMean) and (x - xMean) square
        //*****************************************************************************************
        for( ScalePoint pt : ptList ) {
            if( pt == null )
                continue;       // skip rejects (null ScalePts)
            double xi = pt.getX();
            double yi = pt.getY();
            xsum += xi;
            ysum += yi;
            xySum += xi * yi;
            x2sum += xi * xi;
            y2sum += yi * yi;
            xydifSum += (xi - xMean) * (yi - yMean);
            x2dif += (xi - xMean) * (xi - xMean);
        }
        //*****************************************************************************************
        // use sums to compute Pearson correlation coefficient
        //*****************************************************************************************
        numer = (nPts * xySum - xsum * ysum);
        // If every x or every y is equal, one radicand is 0, so pearson is not a finite number.
        denom = (Math.sqrt(nPts * x2sum - xsum * xsum) * Math.sqrt(nPts * y2sum - ysum * ysum));
        pearson = numer / denom;
        // Slope comes from the centered sums. For (0,1),(1,3),(2,5): the means are 1 and 3,
        // xydifSum = 4 and x2dif = 2, so slope = 2 and intercept = 3 - 2*1 = 1.
        slope = xydifSum / x2dif;
        intercept = yMean - (slope * xMean);
    }
}
