/*
 * Two border instances that panels share instead of building their own; the private constructor
 * stops instantiation.
 */
package com.zaldaza.lib.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Shared borders.
 */
public final class Borders {

	public static final Border blankMedium = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	public static final Border black = BorderFactory.createLineBorder(Color.black);

	private Borders() {}
}
