package com.zaldaza.lib.gui.color;

import java.awt.Color;

/**
 * Something that carries a color.
 */
public interface Colorable {

	Color getColor();

	/**
	 * ColorMenuButton also repaints its icon in the new color.
	 */
	void setColor(Color c);
}
