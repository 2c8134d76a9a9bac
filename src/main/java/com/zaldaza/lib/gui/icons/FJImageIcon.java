package com.zaldaza.lib.gui.icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * A ResizableIcon over a bitmap image. It starts at the image's own size; the image is scaled to
 * fit the current size, keeping its aspect ratio, and drawn from the top-left corner.
 */
public class FJImageIcon implements ResizableIcon {

	private final Image image;
	private final int origWidth;
	private final int origHeight;
	private int width;
	private int height;

	public FJImageIcon(Image image) {
		// Going through ImageIcon waits for the image to load, so its width and height are known
		// below.
		this.image = image == null ? null : new ImageIcon(image).getImage();
		// getWidth gives -1 while the size is unknown; that counts as 0, and a 0-size image never
		// paints.
		origWidth = this.image == null ? 0 : Math.max(0, this.image.getWidth(null));
		origHeight = this.image == null ? 0 : Math.max(0, this.image.getHeight(null));
		width = origWidth;
		height = origHeight;
	}

	public FJImageIcon(String file) {
		this(new ImageIcon(file).getImage());
	}

	/**
	 * Makes the icon size high and as wide as the image's aspect ratio gives.
	 */
	public void setSize(double size) {
		height = (int) Math.round(size);
		// A size of 32 on a 200x100 image gives height 32 and width 64; with no original height
		// the icon is square.
		width = origHeight == 0 ? height : (int) Math.round(size * origWidth / origHeight);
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
		if (image == null || origWidth == 0 || origHeight == 0)
			return;
		// The smaller ratio keeps the aspect ratio: a 200x100 image at 50x50 is drawn as 50x25.
		double coef = Math.min((double) width / origWidth, (double) height / origHeight);
		g.drawImage(image, x, y, (int) Math.round(origWidth * coef), (int) Math.round(origHeight * coef), c);
	}
}
