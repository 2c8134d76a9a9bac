package com.zaldaza.lib.gui.numberfields;

import java.util.Date;

/**
 * Formats and parses numbers, dates and times for display in the current locale.
 */
public interface FJFormatter extends FJNumberFormatter {

	/**
	 * d as a percentage: 0.75 shows as 75.
	 */
	String formattedPercentDouble(double d);

	/**
	 * NaN when s is not wholly a number.
	 */
	double parseDouble(String s);

	String formattedShortDate(Date d);

	String formattedLongDate(Date d);

	String formattedTime(Date d);
}
