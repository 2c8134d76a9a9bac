package com.zaldaza.lib.gui.color;

import java.awt.Color;

/**
 * Color helpers: alpha changes, inversion, lightening, and the text form "#rrggbb" (with a
 * trailing alpha byte, "#rrggbbaa", for colors that are not opaque) used in XML and CSS.
 */
public final class ColorUtil {

	/**
	 * Stands for "no fill" in color choosers; compare with equals. An opaque near-white, so it
	 * still paints as a visible swatch.
	 */
	public static final Color kColorOfNoFill = new Color(254, 254, 254);

	private ColorUtil() {}

	/**
	 * The same color with alpha 0..255.
	 */
	public static Color withAlpha(Color c, int alpha) {
		// Out-of-range alpha is clamped so Color does not throw: 300 becomes 255, and -5 becomes
		// 0.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
	}

	/**
	 * The same color with alpha 0..1.
	 */
	public static Color withAlpha(Color c, float alpha) {
		// An alpha of 0.5 gives round(127.5) = 128; values outside 0..1 are clamped by the int
		// overload.
		return withAlpha(c, Math.round(alpha * 255));
	}

	public static Color createInverseColor(Color c) {
		// (10, 200, 255) becomes (245, 55, 0), and alpha is unchanged.
		return new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue(), c.getAlpha());
	}

	/**
	 * Halfway towards white, keeping the alpha.
	 */
	public static Color lighten(Color c) {
		// Integer halving: red 0 becomes 127, and 255 stays 255.
		return new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2, c.getAlpha());
	}

	public static String colorToString(Color c) {
		String s = String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
		// Alpha is appended only when it is not 255, so opaque colors are written with six digits.
		return c.getAlpha() == 255 ? s : s + String.format("%02x", c.getAlpha());
	}

	/**
	 * Reads "#rrggbb" or "#rrggbbaa" (the '#' optional); null when the text is not such a color.
	 */
	public static Color colorFromString(String s) {
		return colorFromString(s, null);
	}

	public static Color colorFromString(String s, Color def) {
		if (s == null)
			return def;
		s = s.trim();
		if (s.startsWith("#"))
			s = s.substring(1);
		// Shorthand like "fff" and any length other than 6 or 8 gives def, so the parseInt calls
		// below cannot fail.
		if ((s.length() != 6 && s.length() != 8) || !s.matches("[0-9a-fA-F]+"))
			return def;
		// "ff8000" is 0xff8000, which is red 255, green 128 and blue 0.
		int rgb = Integer.parseInt(s.substring(0, 6), 16);
		int alpha = s.length() == 8 ? Integer.parseInt(s.substring(6), 16) : 255;
		return new Color((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, alpha);
	}
}
