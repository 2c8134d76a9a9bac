package com.zaldaza.lib.gui;

import java.awt.Dimension;

/**
 * Standard sizes for spacers and fixed-size components in box layouts. LINE n is a horizontal
 * gap n pixels wide.
 */
public interface BoxConstants {

	/**
	 * Interface constants are shared, and Dimension is mutable: changing one changes it for every
	 * user.
	 */
	Dimension COMPONENT_SPACE = new Dimension(8, 8);
	Dimension HALF_SPACE = new Dimension(4, 4);
	Dimension SPACE16 = new Dimension(16, 16);
	Dimension LABEL_DIM = new Dimension(120, 22);
	Dimension CHECKBOX_DIM = new Dimension(200, 22);
	Dimension COMBO100 = new Dimension(100, 22);
	Dimension COMBO120 = new Dimension(120, 22);
	Dimension COMBO250 = new Dimension(250, 22);
	/**
	 * Zero height, so the LINE gaps add width only.
	 */
	Dimension LINE5 = new Dimension(5, 0);
	Dimension LINE10 = new Dimension(10, 0);
	Dimension LINE35 = new Dimension(35, 0);
	Dimension LINE100 = new Dimension(100, 0);
}
