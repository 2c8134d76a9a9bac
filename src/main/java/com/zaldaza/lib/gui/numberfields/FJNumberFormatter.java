package com.zaldaza.lib.gui.numberfields;

/**
 * Formats numbers for display.
 */
public interface FJNumberFormatter {

	/**
	 * "" for null.
	 */
	String formattedDouble(Double d);
}
