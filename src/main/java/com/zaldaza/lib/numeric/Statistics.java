package com.zaldaza.lib.numeric;

public class Statistics {

	private static final boolean debugging = false; 
	
	/**
	 * Find the best linear fit to a set of points. The points are given as two double
	 * arrays, the first for the x coordinate, the second for the y coordinate.
	 * @param numPoints number of points in the point set.
	 * @param pointHs horizontal coordinates of the points.
	 * @param pointVs vertical coordinates of the points.
	 * @return the slope, intercept and correlation coefficient of the fit.
	 */
	public LinearLeastSquaresResult linearLeastSquares(int numPoints,double [] pointHs,double [] pointVs)
	{
		double slope = 0.0;
		double intercept = 0.0;
		double corrCoeff = 0.0;
		
		double sumXY = 0.0;
		double sumX = 0.0;
		double sumY = 0.0;
		double sumX2 = 0.0;
		double sumY2 = 0.0;
	
		// Only the first numPoints entries of each array are read, so both arrays must hold at
		// least that many.
		for(int i=0;i<numPoints;i++)
		{
			sumX = sumX + pointHs[i];
			sumX2 = sumX2 + pointHs[i]*pointHs[i];
			sumY2 = sumY2 + pointVs[i]*pointVs[i];
			sumY = sumY + pointVs[i];
			sumXY = sumXY + pointHs[i]*pointVs[i];
		}
			
		// This is zero when every x is equal, which makes the slope infinite or NaN. Example:
		// (0,1),(1,3),(2,5) gives denom 3*5-3*3=6, slope (3*13-3*9)/6=2 and intercept (9-2*3)/3=1.
		double denom = (numPoints*sumX2 - sumX * sumX);
		slope =  (numPoints * sumXY - sumX * sumY)/denom;
		intercept = (sumY - slope*sumX)/numPoints;
		
		// With numPoints 0 every result is NaN.
		double meanX = sumX/numPoints;
		double meanY = sumY/numPoints;

		double delX = 0.0, delY = 0.0;
		
		double sumSqX = 0.0;
		double sumSqY = 0.0;
		double sumCoProd = 0.0;
		for(int i=0;i<numPoints;i++)
		{
			delX = pointHs[i] - meanX;
			delY = pointVs[i] - meanY;
			sumSqX = sumSqX + delX*delX ;
			sumSqY = sumSqY + delY*delY;
			sumCoProd = sumCoProd + delX*delY;
		}
		
		//
		// Use the "population" standard deviations here (that is, we are
		// not trying to estimate sigmaX and sigmaY from a finite sample, but
		// have all the points.)
		//
		double popSDX = Math.sqrt(sumSqX/numPoints);
		double popSDY = Math.sqrt(sumSqY/numPoints);
		
		double covXY = sumCoProd/numPoints;

		// The numPoints factors cancel, so this equals the sample correlation. It is NaN when all
		// x or all y are equal.
		double myCorrCoeff = covXY/(popSDX*popSDY);

		corrCoeff = myCorrCoeff;
		
		return( new LinearLeastSquaresResult( slope,intercept,corrCoeff ) );
	}
	
	/**
	 * Describes the result of a linear least squares fit to a collection of points.
	 * Gives the slope and y-intercept of the line, plus the correlation coefficient
	 * describing how good the fit is.
	 *
	 */
	public class LinearLeastSquaresResult
	{
		double slope = 0.0;
		double intercept = 0.0;
		double corrCoeff = 0.0;
		
		/**
		 * This is a non-static inner class, so each result keeps a reference to the Statistics
		 * that created it.
		 */
		protected LinearLeastSquaresResult( double s,double i,double c )
		{
			slope = s;
			intercept = i;
			corrCoeff = c;
		}
		
		/**
		 * @return the correlation coefficient - describes the goodness of the fit
		 */
		public double getCorrCoeff() { return( corrCoeff ); }
		
		/**
		 * @return the y-intercept of the line.
		 */
		public double getIntercept() { return( intercept ); }
		/**
		 * @return the slope of the line.
		 */
		public double getSlope() { return( slope ); }
	}
}
