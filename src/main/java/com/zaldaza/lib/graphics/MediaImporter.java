package com.zaldaza.lib.graphics;

import com.zaldaza.lib.collections.ArrayUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

public class MediaImporter
{
	private static MediaImporter instance = null;

	/**
	 * @return an instance of this class
	 */
	public static MediaImporter getInstance()
	{
		// Lazy creation without synchronization; concurrent first calls may each create an
		// instance.
		if (instance == null)
		{
			instance = new MediaImporter();
		}
		return instance;
	}

	/**
	 * Load an image from file
	 *
	 * @param file of image
	 * @return buffered image
	 */
	public BufferedImage loadImage(final File file) throws IOException
	{
		return ImageIO.read(file);
	}

	/**
	 * Load an image from file in resources
	 *
	 * @param path name of resource
	 * @return buffered image
	 * @throws IOException
	 */
	public BufferedImage loadResourceImage(final String path) throws IOException
	{
		// getResource returns null for a missing resource and ImageIO.read rejects null with
		// IllegalArgumentException, which loadResourceImages treats as the cue to try the file
		// system.
		return ImageIO.read(getClass().getResource(path));
	}

	public BufferedImage[] loadResourceImages(final String... paths) throws IOException
	{
		final BufferedImage[] images = new BufferedImage[paths.length];
		for (int i = 0; i < paths.length; i++)
		{
			// Fall back to the file system if the resource is not found
			try
			{
				images[i] = loadResourceImage(paths[i]);
			} catch (final IllegalArgumentException e)
			{
				images[i] = loadImage(new File(paths[i]));
			}
		}
		return images;
	}

	public Image[] loadImagesInFolder(final String path) throws Exception
	{
		final File folder = new File(path);
		final File[] files = folder.listFiles();
		Image image;

		if (files == null)
		{
			// A null return means the path is not a readable directory; an empty array means a
			// directory with no readable images.
			return null;
		}

		List<Image> images = new LinkedList<>();

		for (final File f : files)
		{
			try
			{
				image = ImageIO.read(f);
				// ImageIO.read returns null for files with no matching reader, and those are
				// skipped.
				if (image != null)
				{
					images.add(image);
				}
			} catch (final IOException e)
			{ /*
				 * IO exception means that it isn't an image, so don't add it, continue
				 */ }
		}

		return images.toArray(new Image[images.size()]);
	}

	public Dimension getSizeOfFirst(final Image[] images)
	{
		if (ArrayUtil.isEmpty(images))
		{
			return null;
		}
		int width = images[0].getWidth(null);
		int height = images[0].getHeight(null);
		// getWidth and getHeight return -1 while the size is not yet known.
		if (width != -1 && height != -1)
		{
			return new Dimension(width, height);
		} else
		{
			return null;
		}
	}


	public <T extends Image> void dispose(T... frames)
	{
		for (T frame : frames)
		{
			if (frame != null)
			{
				frame.flush();
			}
		}
	}

}
