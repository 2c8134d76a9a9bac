package com.zaldaza.lib.gui.icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Wraps a ResizableIcon and keeps its rendering at the current size in an image, so repaints
 * copy the image instead of drawing the icon again. Resizing, or taking the wrapped icon through
 * getInternalIcon to change it, drops the image.
 */
public class CachingIcon implements ResizableIcon {

	private final ResizableIcon icon;
	private BufferedImage cache;

	public CachingIcon(ResizableIcon icon) {
		this.icon = icon;
	}

	protected ResizableIcon getInternalIcon() {
		// Every call drops the image, so the next paint renders the wrapped icon afresh.
		cache = null;
		return icon;
	}

	@Override
	public void setDimension(Dimension newDimension) {
		// The cached image is kept here; paintIcon rebuilds it once the size it reads differs.
		icon.setDimension(newDimension);
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		// BufferedImage throws on a zero or negative size, so nothing is painted then.
		if (w <= 0 || h <= 0)
			return;
		if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
			cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = cache.createGraphics();
			// The icon is painted at 0,0 in the image; x and y apply only when the image is
			// copied.
			icon.paintIcon(c, g2d, 0, 0);
			g2d.dispose();
		}
		g.drawImage(cache, x, y, null);
	}
}
