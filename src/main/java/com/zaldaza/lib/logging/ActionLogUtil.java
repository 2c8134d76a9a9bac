/*
 * Reports the seconds elapsed since this class was initialized, with one decimal.
 */
package com.zaldaza.lib.logging;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ActionLogUtil {
	private final static long startTime = System.currentTimeMillis();

	public static String timestamp() {
		long millis = System.currentTimeMillis()-startTime;
		
		// US symbols keep the decimal point a period; 12345 ms formats as "12.3".
		DecimalFormat form = new DecimalFormat("###.#",
                new DecimalFormatSymbols(Locale.US));
		return form.format(millis/1000.0);
	}
}
