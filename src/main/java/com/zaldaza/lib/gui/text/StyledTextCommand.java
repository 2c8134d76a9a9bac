/*
 * Describes one text-formatting action as an int type code, optionally with a font that carries a
 * family or size, and with a color. Each type constant is a distinct single bit, so one type can
 * combine several actions. The FontOptions constructor builds such a combined command that sets
 * the font and the color together.
 */
package com.zaldaza.lib.gui.text;

import java.awt.Color;
import java.awt.Font;

public class StyledTextCommand {
	public static final int TOGGLE_BOLD = 0x0002;
	public static final int TOGGLE_ITALIC = 0x0004;
	public static final int TOGGLE_UNDERLINE = 0x0008;
	public static final int TOGGLE_STRIKETHROUGH = 0x0010;
	public static final int INDENT_LESS = 0x0020;
	public static final int INDENT_MORE = 0x0040;
	public static final int JUSTIFY_LEFT = 0x0080;
	public static final int JUSTIFY_RIGHT = 0x0100;	
	public static final int JUSTIFY_CENTER = 0x0200;
	public static final int JUSTIFY_FILL = 0x0400;
	public static final int INCREASE_FONT_SIZE = 0x0800;
	public static final int DECREASE_FONT_SIZE = 0x1000;
	public static final int SET_FONT_SIZE = 0x2000;
	public static final int SET_FONT_FAMILY = 0x4000;
	public static final int SET_FONT_STYLE = 0x8000;
	public static final int SET_FONT_COLOR = 0x10000;
	/**
	 * 0x2000 + 0x4000 + 0x8000 = 0xE000, so this value has the size, family and style bits all
	 * set.
	 */
	public static final int SET_FONT = 0xE000;
	
	private int type;
	private Font font;
	/**
	 * Every constructor assigns this field. The delegating constructors pass null when no color is
	 * given, so the BLACK default does not survive.
	 */
	private Color fontColor = Color.BLACK;
	
	public StyledTextCommand(int type) {
		this(type, null, null);
	}
	
	public StyledTextCommand(int type, Font font) {
		this(type, font, null);
	}
	
	public StyledTextCommand(int type, Color color) {
		this(type, null, color);
	}
	
	public StyledTextCommand(String family) {
		// Only the family matters for this command; the style and size are fixed at plain and 0.
		this(StyledTextCommand.SET_FONT_FAMILY, new Font(family, Font.PLAIN, 0), null);
	}
	
	public StyledTextCommand(int type, int size) {
		// Carries the size in a font whose name is null, for which Font uses its default logical
		// name.
		this(type, new Font(null, Font.PLAIN, size), null);
	}
	
	public StyledTextCommand(Color color) {
		this(StyledTextCommand.SET_FONT_COLOR, null, color);
	}
	
	public StyledTextCommand(int type, Font font, Color color) {
		this.type = type;
		this.font = font;
		this.fontColor = color;
	}
	
	public StyledTextCommand(FontOptions fops) {		
		font = fops.getFont();
		fontColor = fops.getForeColor();		
		// type starts at 0, so the two ORs give 0xE000 | 0x10000 = 0x1E000, which means set font
		// and set color in one command.
		type |= StyledTextCommand.SET_FONT;
		type |= StyledTextCommand.SET_FONT_COLOR;
	}
	
	public int getType() {
		return type;
	}	
	
	public Font getFont() {
		return font;
	}
	
	public Color getFontColor() {
		return fontColor;
	}
	
	/** maps a horizontal alignment code to its justify command; anything else is left */
	public static int getTypeForAlign(int align) {
		switch(align) {		
		case 1: return JUSTIFY_CENTER;
		case 2: return JUSTIFY_RIGHT;
		case 3: return JUSTIFY_FILL;
		default: return JUSTIFY_LEFT;		
		}	
	}
}
