package com.zaldaza.lib.util;

import java.util.Locale;

public class LocaleUtil {
	private static Locale defaultLocale;

	public static void setDefault(Locale newValue) {
		LocaleUtil.defaultLocale = newValue;
	}

	/** Use this when you would have called Locale.getDefault() instead. */
	public static Locale getDefault() {
		// An explicit override takes precedence; null restores the JVM default.
		return defaultLocale == null ? Locale.getDefault() : defaultLocale;
	}
}
