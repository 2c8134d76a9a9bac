/*
 * Fixed fonts in the sans-serif, serif and dialog families, three message colors, and helpers that
 * derive resized or restyled copies, leaving the original Font as it was.
 */
package com.zaldaza.lib.gui;

import java.awt.Color;
import java.awt.Font;

/**
 * Shared fonts and message colors, and font derivation helpers.
 */
public final class FontUtil {

	public static final Font SansSerif10 = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	public static final Font SansSerif11 = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	public static final Font SansSerifBold10 = new Font(Font.SANS_SERIF, Font.BOLD, 10);
	public static final Font Serif11 = new Font(Font.SERIF, Font.PLAIN, 11);
	public static final Font BoldSerif14 = new Font(Font.SERIF, Font.BOLD, 14);
	public static final Font dlog10 = new Font(Font.DIALOG, Font.PLAIN, 10);
	public static final Font dlog12 = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static final Font dlogItal12 = new Font(Font.DIALOG, Font.ITALIC, 12);
	public static final Font dlogBI10 = new Font(Font.DIALOG, Font.BOLD | Font.ITALIC, 10);

	/** Text colors of information, warning and error messages. */
	public static final Color INFO_COLOR = new Color(0, 96, 0);
	public static final Color WARNING_COLOR = new Color(192, 112, 0);
	public static final Color ERROR_COLOR = new Color(192, 0, 0);

	private FontUtil() {}

	/**
	 * The font with its size multiplied by scale.
	 */
	public static Font scale(Font f, double scale) {
		// The size is multiplied as a float so fractional sizes survive, e.g. a 10-point font at
		// scale 1.5 gives 15 points; the float cast matters because deriveFont(int) would set the
		// style instead.
		return f.deriveFont((float) (f.getSize2D() * scale));
	}

	public static Font withStyle(Font f, int style) {
		// The int form replaces the style and keeps the size, e.g. Font.BOLD | Font.ITALIC.
		return f.deriveFont(style);
	}
}
