/*
 * Paints a ResizableIcon as an outlined rounded square whose blue shade follows the ribbon
 * priority given at construction; the constructor sets the starting size, setDimension replaces
 * it, and each paint reads the current size.
 */
package com.zaldaza.lib.gui.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

/**
 * A stand-in ResizableIcon: a rounded square whose colour tells the ribbon priority it was made
 * for (TOP dark, MEDIUM middle, LOW light).
 */
public class SimpleResizableIcon implements ResizableIcon {

	private final RibbonElementPriority priority;
	private int width;
	private int height;

	public SimpleResizableIcon(RibbonElementPriority priority, int startWidth, int startHeight) {
		this.priority = priority;
		width = startWidth;
		height = startHeight;
	}

	@Override
	public void setDimension(Dimension newDimension) {
		width = newDimension.width;
		height = newDimension.height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Painting on a copy keeps the antialiasing hint off the caller's Graphics; the dispose at
		// the end releases the copy.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color fill;
		switch (priority) {
		case TOP:
			fill = new Color(64, 96, 160);
			break;
		case MEDIUM:
			fill = new Color(112, 152, 208);
			break;
		// LOW and any other priority get the lightest shade.
		default:
			fill = new Color(176, 200, 232);
			break;
		}
		// The corner arc is a quarter of the shorter side, so a 32 by 24 icon gets an arc of 6.
		int arc = Math.min(width, height) / 4;
		g2d.setColor(fill);
		// Subtracting one from width and height keeps the outline inside the icon's bounds.
		g2d.fillRoundRect(x, y, width - 1, height - 1, arc, arc);
		g2d.setColor(fill.darker());
		g2d.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
		g2d.dispose();
	}
}
