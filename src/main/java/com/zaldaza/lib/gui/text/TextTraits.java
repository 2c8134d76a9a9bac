package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.awt.Font;

/**
 * How a piece of text is shown: font, color and alignment, under an optional name. Stored as a
 * TextTraits element with the attributes name, font, size, bold, italic, color and align.
 */
public class TextTraits {
	public static final String ELEMENT_NAME = "TextTraits";

	private String fName;
	private Font fFont;
	private Color fColor = Color.black;
	private Constants.Alignment fAlignment = Constants.DEF_ALIGNMENT;

	/**
	 * The default font, black, default alignment.
	 */
	public TextTraits() {
		// The font is taken from the look and feel when the object is built.
		fFont = FontManager.getRelativeFont(0);
	}

	public TextTraits(String name) {
		this();
		fName = name;
	}

	/**
	 * Attributes missing from the element keep their defaults.
	 */
	public TextTraits(SElement e) {
		this();
		fName = e.getString("name", null);
		// Both flags set give BOLD | ITALIC; neither gives PLAIN.
		int style = (e.getBool("bold", false) ? Font.BOLD : 0) | (e.getBool("italic", false) ? Font.ITALIC : 0);
		fFont = new Font(e.getString("font", fFont.getFamily()), style, e.getInt("size", fFont.getSize()));
		Color c = e.getColor("color");
		if (c != null)
			fColor = c;
		// An align value that names no Alignment throws IllegalArgumentException.
		fAlignment = Constants.Alignment.valueOf(e.getString("align", fAlignment.name()));
	}

	public SElement getAsElement() {
		SElement e = new SElement(ELEMENT_NAME);
		// The name is written only when set, so reading the element back gives null again.
		if (fName != null)
			e.setString("name", fName);
		e.setString("font", fFont.getFamily());
		e.setInt("size", fFont.getSize());
		e.setBool("bold", fFont.isBold());
		e.setBool("italic", fFont.isItalic());
		e.setColor("color", fColor);
		e.setString("align", fAlignment.name());
		return e;
	}

	public Font getFont() {
		return fFont;
	}
}
