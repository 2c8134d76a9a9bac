// A small working stand-in for an outside library (com.bdrc.gui), written from its callers.
package com.bdrc.gui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Turns icons into images.
 */
public class BDRC_BrowserUtility
{
	/**
	 * An ImageIcon gives its own image; any other icon is painted at its size into a transparent
	 * image (null when it has no area).
	 */
	public static Image iconToImage(Icon icon)
	{
		if (icon instanceof ImageIcon)
			return ((ImageIcon) icon).getImage();
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		if (w <= 0 || h <= 0)
			return null;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return image;
	}
}
