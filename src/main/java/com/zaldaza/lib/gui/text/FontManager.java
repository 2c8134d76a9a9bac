package com.zaldaza.lib.gui.text;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Fonts sized relative to the look and feel's label font.
 */
public final class FontManager {

	private FontManager() {}

	/**
	 * The plain label font, delta points larger (or smaller when negative).
	 */
	public static Font getRelativeFont(int delta) {
		return getRelativeFont(Font.PLAIN, delta);
	}

	public static Font getRelativeFont(int style, int delta) {
		// Read on every call, so the result follows a change of look and feel.
		Font base = UIManager.getFont("Label.font");
		// A 12 point label font with delta 2 gives 14; style replaces the base font's style.
		return new Font(base.getFamily(), style, base.getSize() + delta);
	}

	/**
	 * Text traits in the plain label font.
	 */
	public static TextTraits getDefaultFontElement() {
		return new TextTraits();
	}
}
