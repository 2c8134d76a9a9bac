package com.zaldaza.lib.numeric;

import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Common numeric formatting routines
 *
 */

public class Format {

    /**
     * Pixels reserved out of componentWidth before checking whether the text fits.
     */
    private static final int WIDTH_BUFFER = 40;

    /**
     * Returns the string for all the values for the font with the space specified. This method will adjust
     * the number of decimal places to fit, if necessary
     *
     * @param values         The values
     * @param fontMetrics    Font metrics
     * @param componentWidth The space available for the values
     *
     * @return The string to use for the value list
     */
    static public String getValueSeriesString( Object[] values, FontMetrics fontMetrics, int componentWidth ) {
        // -1 leaves the fraction digits at the format's defaults.
        String valuesString = formatValues( values, -1 );
        return fitToWidth( values, valuesString, fontMetrics, componentWidth );
    }

    /**
     * Returns the string for all the values for the font with the space specified. This method will adjust
     * the number of decimal places to fit, if necessary
     *
     * @param values         The values
     * @param fontMetrics    Font metrics
     * @param componentWidth The space available for the values
     * @param decPlaces      Number of decimal places
     *
     * @return The string to use for the value list
     */
    static public String getValueSeriesString( Object[] values, FontMetrics fontMetrics, int componentWidth, int decPlaces ) {
        String valuesString = formatValues( values, decPlaces );
        return fitToWidth( values, valuesString, fontMetrics, componentWidth );
    }

    /**
     * Returns the string for all the values
     *
     * @param values    The values
     * @param decPlaces Number of decimal places
     *
     * @return String for values
     */
    private static String formatValues( Object[] values, int decPlaces ) {
        StringBuffer buffer = new StringBuffer();

        // Null or empty input renders as "--".
        if( values == null || values.length == 0 ) {
            buffer.append( "--" );
        } else {
            // Uses the default locale, so grouping and decimal separators follow it.
            NumberFormat format = DecimalFormat.getInstance();
            if( decPlaces >= 0 ) {
                format.setMinimumFractionDigits( decPlaces );
                format.setMaximumFractionDigits( decPlaces );
            }

            Object obj = values[0];
            String s = obj == null ? "" : obj.toString();
            // The first value uses toString unless it is a Double and decPlaces was given. Later
            // Number values always go through format.
            if( obj instanceof Double && decPlaces >= 0 ) {
                double d = (Double) obj;
                s = format.format( d );
            }
            buffer.append( s );
            for( int i = 1; i < values.length; i++ ) {
                Object value = values[i];
                buffer.append( ", " ).append( value instanceof Number ? format.format( value ) : ( value == null ? "" : value.toString() ) );
            }
        }
        return buffer.toString();
    }

    /**
     * This formats the values to make them fit within the dialog, using an ellipsis for omitted values
     *
     * @return The string to use for the value list
     */
    private static String fitToWidth( Object[] values, String valuesString, FontMetrics fontMetrics, int componentWidth ) {
        // fit to panel size, if we know how big it is
        int valuesWidth = fontMetrics.stringWidth( valuesString );
        // A width of zero or less, or a string that already fits, is returned unchanged.
        int dialogWidth = componentWidth - WIDTH_BUFFER;
        if( dialogWidth > 0 && valuesWidth > dialogWidth ) {
            // make it smaller
            float portion = (float) dialogWidth / valuesWidth;
            // Example: 200 px available for a 400 px string gives portion 0.5. With 10 values,
            // numValues = 5, so the first 4 are shown to one decimal, then ", ..., " and the last
            // value.
            int numValues = (int) Math.floor( values.length * portion );
            if( numValues > 0 ) {
                // When numValues is 1 this array is empty, which formats as "--", giving "--, ...,
                // last".
                Object[] screenValues = new Object[numValues - 1];
                System.arraycopy( values, 0, screenValues, 0, numValues - 1 );
                valuesString = formatValues( screenValues, 1 );
                // The last value is appended with its own toString, not through format.
                valuesString = valuesString + ", ..., " + values[values.length - 1];
            }
        }
        return valuesString;
    }

}
