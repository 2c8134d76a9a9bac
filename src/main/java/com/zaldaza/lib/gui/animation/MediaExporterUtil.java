package com.zaldaza.lib.gui.animation;

import com.zaldaza.lib.graphics.GraphicsFileType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes images to files through ImageIO.
 */
public final class MediaExporterUtil {

	private MediaExporterUtil() {}

	/**
	 * Writes the image in the given format (one of GraphicsFileType.IMAGEIO_SUPPORTED_EXPORT). A JPG
	 * has no alpha, so a translucent image is first laid on white.
	 *
	 * @throws IOException when writing fails or ImageIO has no writer for the format
	 */
	public static void write(BufferedImage image, File file, GraphicsFileType type) throws IOException {
		// Only a JPG with alpha is flattened; other formats keep their alpha as it is.
		if (type == GraphicsFileType.JPG && image.getColorModel().hasAlpha()) {
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			// The white background fills transparent pixels; the fresh RGB image would otherwise
			// show them black.
			g.drawImage(image, 0, 0, Color.white, null);
			g.dispose();
			image = rgb;
		}
		// ImageIO.write returns false rather than throwing when no writer matches the extension.
		if (!ImageIO.write(image, type.getPrimaryExtension(), file))
			throw new IOException("No image writer for " + type.getPresentationString());
	}
}
