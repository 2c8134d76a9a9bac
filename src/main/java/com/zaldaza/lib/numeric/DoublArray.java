/*
 * Keeps a growable list of boxed doubles and computes summary statistics over it. median sorts a
 * copy made by clone, so the list's own order is left unchanged. getByName picks a statistic by
 * its label and returns 0.0 for an empty list.
 */
package com.zaldaza.lib.numeric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DoublArray extends ArrayList<Double> {
    @Override
    public DoublArray clone() {
        DoublArray copy = new DoublArray();
        for( double x : this ) {
            copy.add( x );
        }
        return copy;
    }


    public double sum() {
        double endval = 0.0;
        for( double x : this ) {
            endval = endval + x;
        }
        return endval;
    }

    public double mean() {
        return sum() / this.size();
    }

    public double min() {
        // An empty list yields Double.MAX_VALUE here, and -Double.MAX_VALUE in max.
        double min = Double.MAX_VALUE;
        for( double x : this ) {
            min = Math.min( min, x );
        }
        return min;
    }

    public double max() {
        double max = -Double.MAX_VALUE;
        for( double x : this ) {
            max = Math.max( max, x );
        }
        return max;
    }

    public double median() {
        if( size() == 1 ) {
            return get( 0 );
        }
        DoublArray valList = this.clone();
        Collections.sort( valList );
        int size = valList.size();
        int halfSize = size / 2;
        double endval;
        // Even sizes average the two middle values: [4, 1, 3, 2] sorts to [1, 2, 3, 4], giving (2
        // + 3) / 2 = 2.5.
        if( (size % 2) == 0 ) {
            endval = (valList.get( halfSize - 1 ) + valList.get( halfSize )) / 2;
        } else {
            endval = valList.get( halfSize );
        }
        return endval;
    }

    public double mode() {
        double mode = 0.0;
        HashMap<Double, Integer> binMap = new HashMap<Double, Integer>();
        for( double x : this ) {
            binMap.put( x, 1 + (binMap.containsKey( x ) ? binMap.get( x ) : 0) );
        }
        int max = 0;
        for( double x : binMap.keySet() ) {
            // The strict > keeps the first key, in HashMap iteration order, among tied counts; an
            // empty list returns 0.0.
            if( binMap.get( x ) > max ) {
                max = binMap.get( x );
                mode = x;
            }
        }
        return mode;
    }

    public double stdev() {
        double sd = 0.0;
        double mean = mean();
        for( double x : this ) {
            sd += ((x - mean) * (x - mean));
        }
        // Sample deviation divides by n - 1, so a single value gives 0/0 = NaN.
        return Math.sqrt( sd / (this.size() - 1) );
    }

    public double getByName( String step ) {
        if( size() != 0 ) {
            if( step.equals( "Maximum" ) ) {
                return max();
            } else if( step.equals( "Mean" ) ) {
                return mean();
            } else if( step.equals( "Median" ) ) {
                return median();
            } else if( step.equals( "Minimum" ) ) {
                return min();
            } else if( step.equals( "Mode" ) ) {
                return mode();
            }
        }
        return 0.0;
    }

}
