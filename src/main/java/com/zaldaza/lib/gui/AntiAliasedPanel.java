/*
 * Smooths the edges of whatever the panel and its children draw by setting the antialiasing hint
 * on the Graphics before Swing paints.
 */
package com.zaldaza.lib.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel that turns on antialiasing before every paint.
 */
public class AntiAliasedPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(g);
	}
}
