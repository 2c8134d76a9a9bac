/*
 * Holds a Font plus foreground and background colors, and lets callers change bold, italic, family
 * and size one at a time by replacing the Font with a derived or newly built one. Each style
 * setter starts from the current font, so changing one trait keeps the others. The constructors
 * start from the shared default font and apply bold, then italic. A null color argument, or a
 * string that ColorUtil turns into null, leaves the black-on-white defaults in place.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.Font;

/**
 * FontOptions encapsulates readily-editable options, like bold, italic, etc
 * Fonts themselves neither do much, nor just change bold = false;
 * You'd have to modify it like this: font = font.deriveFont(Font.PLAIN); 
 */
public class FontOptions {
	/**
	 * Setters replace this reference with a new Font from deriveFont or a constructor.
	 */
	public Font font = DEFAULT_FONT;		
	Color foreColor = Color.BLACK;	
	Color backColor = Color.WHITE;
	
	/**
	 * Static fields are initialized when the class loads, before any instance exists, so font
	 * never starts out null even though this line comes after it.
	 */
	static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 10);		
	
	public FontOptions() {
	}
	
	public FontOptions(boolean bold, boolean italic, Color textColor, Color inBackColor) {
		setBold(bold);
		setItalic(italic);
		if (textColor != null) foreColor = textColor;
		if (inBackColor != null) backColor = inBackColor;
	}
	
	/** creates a FontOptions from color strings */
	public FontOptions(boolean bold, boolean italic, String textColor, String inBackColor) {		 
		setBold(bold);
		setItalic(italic);
		Color color = null;
		// The assignment inside the condition reuses color, and the foreground changes only when
		// parsing returns non-null.
		if ( (textColor != null) && (color = ColorUtil.colorFromString(textColor)) != null) {
			foreColor = color;
		}
		if ( (inBackColor != null) && (color = ColorUtil.colorFromString(inBackColor)) != null) {
			backColor = color;
		}
	}
	
	public Font getFont() {
		return font;
	}
	
	public void setFont(Font f) {
		font = f;
	}
	
	public String getFontFamily() {
		return font.getFamily();
	}
	
	public void setFontFamily(String family) {		
		// Rebuilds the font from the family name and keeps its style and size. The Font
		// constructor takes an int size, so a fractional size set through setFont is truncated
		// here.
		font = new Font(family,  font.getStyle(), font.getSize());
	}
	
	public int getFontSize() {
		return font.getSize();
	}
	
	public void setFontSize(int size) {
		// The float cast selects the size overload of deriveFont; an int argument would instead
		// select the style overload.
		font = font.deriveFont((float)size);
	}	

	public boolean isBold() {
		return font.isBold();
	}

	public boolean isItalic() {
		return font.isItalic();
	}

	public void setBold(boolean isBold) {		
		// Clearing bold masks the style with ITALIC, which keeps only the italic bit: BOLD|ITALIC
		// (3) & ITALIC (2) gives 2.
		if (isBold)
			font = font.deriveFont(font.getStyle()|Font.BOLD);
		else
			font = font.deriveFont(font.getStyle()&Font.ITALIC);
	}

	public void setItalic(boolean isItalic) {		
		// Clearing italic masks with BOLD, which keeps only the bold bit: BOLD|ITALIC (3) & BOLD
		// (1) gives 1.
		if (isItalic)
			font = font.deriveFont(font.getStyle()|Font.ITALIC);
		else
			font = font.deriveFont(font.getStyle()&Font.BOLD);
	}	
	
	public Color getForeColor() {
		return foreColor;
	}
	
	public void setForeColor(Color color) {
		foreColor = color;
	}
	
	public Color getBackColor() {
		return backColor;
	}
	
	public void setBackColor(Color color) {
		backColor = color;
	}	
	
	@Override
	public String toString() {
		// Each flag prints as its letter or as a space, so the bracket is always two characters
		// wide, for example "[B ]".
		return font.getFontName() + " [" +
			(isBold() ? "B" : " ") +
			(isItalic() ? "I" : " ") +
			"] " +
			ColorUtil.colorToString(getForeColor()) + " on " +
			ColorUtil.colorToString(getBackColor());
	}	
}
