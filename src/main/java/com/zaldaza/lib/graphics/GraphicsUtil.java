package com.zaldaza.lib.graphics;

import com.zaldaza.lib.collections.MapUtil;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.HashMap;
import java.util.Map;

public class GraphicsUtil
{
	/**
	 * Get the scale the graphics is rendering
	 *
	 * @param g to query
	 * @return the display scaling factor (1.0 if unknown)
	 */
	public static float getDisplayScaling(final Graphics2D g)
	{
		// The system-wide scaling is used regardless of the graphics
		return getSystemGraphicsScaling();
	}

	/**
	 * Get the global scaling factor
	 */
	public static float getSystemGraphicsScaling()
	{
		// This desktop property is the only scaling source checked; where it is missing or not a
		// Number the scale is 1.
		final Object obj = Toolkit.getDefaultToolkit().getDesktopProperty("apple.awt.contentScaleFactor");
		if (obj instanceof Number)
		{
			return ((Number) obj).floatValue();
		}
		return 1.0f;
	}

	/**
	 * Clear everything in this graphics
	 */
	public static void clear(final Graphics2D g, final int width, final int height)
	{
		clear(g, 0, 0, width, height);
	}

	/**
	 * Clear everything in this graphics
	 */
	public static void clear(final Graphics2D g, final int x, final int y, final int width, final int height)
	{
		final Composite saveComposite = g.getComposite();
		// The Clear composite makes the fill set pixels to fully transparent, and the previous
		// composite is put back afterwards.
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(x, y, width, height);
		g.setComposite(saveComposite);
	}

	/**
	 * Paint an image.
	 *
	 * @param g          to paint on
	 * @param img        to paint
	 */
	public static void paintImage(final Graphics2D g, final ScreenGraphicsWrapper img)
	{
		paintImage(g, img.getImage());
	}

	/**
	 * Paint an image using a texture paint.
	 *
	 * @param g          to paint on
	 * @param img        to paint
	 */
	public static void paintImage(final Graphics2D g, final BufferedImage img)
	{
		try
		{
			final int width = img.getWidth();
			final int height = img.getHeight();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			// The texture is anchored at the origin with the image's own size, so it is drawn once
			// at 0,0 in the current transform.
			final TexturePaint imgPaint = new TexturePaint(img, new Rectangle(0, 0, width, height));
			g.setPaint(imgPaint);
			g.fillRect(0, 0, width, height);
		}
		catch (final Exception e)
		{
			// Failures are printed and swallowed, so the caller gets no sign that nothing was
			// painted.
			e.printStackTrace();
		}
	}

	/**
	 * Paint an image.
	 *
	 * @param g          to paint on
	 * @param img        to paint
	 * @param x          position to paint at
	 * @param y          position to paint at
	 */
	public static void paintImage(final Graphics2D g, final BufferedImage img, final double x, final double y)
	{
		// The translation is undone afterwards so the caller's transform is left as it was;
		// paintImage also changes the paint and the interpolation hint and leaves them changed.
		g.translate(x, y);
		paintImage(g, img);
		g.translate(-x, -y);
	}

	/**
	 * Create an image to paint on which offers compatibility with g. The extent
	 * of the left top corner is 0,0 and the scaling is taken from the display.
	 * <p/>
	 * After you have rendered the image, call scale to transfer the image to
	 * the graphics object.
	 *
	 * @param g2d    graphics to be compatible with
	 * @param width  of the image
	 * @param height of the image
	 * @return a wrapper to the raster with scaling info
	 */
	public static ScreenGraphicsWrapper createRasterImageForDisplay(final Graphics2D g2d, final int width, final int height)
	{
		return createRasterImageForDisplay(g2d, width, height, 0);
	}

	/**
	 * Create a raster image for the specified display.  If displayScaling is below 0.1, the scaling on the graphics display
	 * will be used.
	 *
	 * @param g2d
	 * @param width
	 * @param height
	 * @param displayScaling below 0.1 if scaling should be used from display graphics
	 * @return a raster image
	 */
	public static ScreenGraphicsWrapper createRasterImageForDisplay(final Graphics2D g2d, final int width, final int height, float displayScaling)
	{
		// The threshold 0.1 marks "use the display scaling"; the overload that passes 0 relies on
		// this.
		if (displayScaling < 0.1)
			displayScaling = getDisplayScaling(g2d);
		// With scaling 2, a 100x50 request makes a 200x100 raster; a zero width or height here is
		// not clamped as it is in the screen-only overload.
		final int rasterWidth = (int) (width * displayScaling);
		final int rasterHeight = (int) (height * displayScaling);
		final BufferedImage img = g2d.getDeviceConfiguration().createCompatibleImage(rasterWidth, rasterHeight, Transparency.TRANSLUCENT);
		return new ScreenGraphicsWrapper(img, g2d.getRenderingHints(), displayScaling);
	}

	/**
	 * Create an image to paint on which offers compatibility with the screen.
	 * <p/>
	 * This is more efficient when only the display is being used, and all that
	 * is known is what the size of the image will be.
	 *
	 * @param width  of the image
	 * @param height of the image
	 * @return a wrapper to the raster with scaling info
	 */
	public static ScreenGraphicsWrapper createRasterImageForDisplay(int width, int height)
	{
		// Clamped to at least 1 because BufferedImage rejects zero or negative sizes.
		width = Math.max(1, width);
		height = Math.max(1, height);
		final float displayScaling = getSystemGraphicsScaling();
		final int rasterWidth = (int) (width * displayScaling);
		final int rasterHeight = (int) (height * displayScaling);
		final BufferedImage img = new BufferedImage(rasterWidth, rasterHeight, BufferedImage.TYPE_INT_ARGB);
		return new ScreenGraphicsWrapper(img, new HashMap(0), displayScaling);
	}

	/**
	 * Wraps an image with useful methods to allow accessing the graphics
	 */
	public static class ScreenGraphicsWrapper
	{
		private BufferedImage img;
		private Map<Object, Object> renderingHints;
		private float scale;
		private Dimension effectiveSize;

		protected ScreenGraphicsWrapper(final BufferedImage img, final RenderingHints hints, final float scale)
		{
			this(img, MapUtil.map(hints.entrySet()), scale);
		}

		protected ScreenGraphicsWrapper(final BufferedImage img, final Map<Object, Object> hints, final float scale)
		{
			this.img = img;
			this.scale = scale;
			// The effective size undoes the scaling; a 200x100 raster at scale 2 reports 100x50,
			// and integer truncation can lose a pixel at fractional scales.
			this.effectiveSize = new Dimension((int) (img.getWidth() / scale), (int) (img.getHeight() / scale));
			renderingHints = hints;
		}

		/**
		 * Does this graphics have the same display scaling? This refers more to
		 * the rendering of this image rather than how the image has already
		 * been scaled relative to the reference image.
		 */
		public boolean isSameDisplayScaling(final Graphics2D g)
		{
			// An exact float comparison against the system scaling, since getDisplayScaling
			// ignores g.
			return scale == GraphicsUtil.getDisplayScaling(g);
		}

		/**
		 * @return the wrapped image
		 */
		public BufferedImage getImage()
		{
			return img;
		}

		/**
		 * Get renderable graphics for the image. This graphics is already scaled correctly so if you want to use the same
		 * coordinates used by the reference image, they can be used as is.
		 *
		 * @return rendering destination graphics
		 */
		public Graphics2D getGraphics()
		{
			final Graphics2D g = getUnscaledGraphics();
			// Each call creates a new Graphics2D from the image, so the caller owns it and should
			// dispose it.
			scale(g);
			return g;
		}

		/**
		 * Get the graphics without incorporating the scale.
		 *
		 * @return unscaled graphics
		 */
		public Graphics2D getUnscaledGraphics()
		{
			final Graphics2D g = img.createGraphics();
			// The stored hints are applied first, and the three quality hints below then override
			// any matching entries.
			g.setRenderingHints(renderingHints);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			return g;
		}

		/**
		 * @return the scale of this graphics relative to the type of graphics that would otherwise be used
		 */
		public float getScale()
		{
			return scale;
		}

		/**
		 * @return the size that the component would be without the display scaling
		 */
		public Dimension getEffectiveSize()
		{
			return effectiveSize;
		}

		/**
		 * Scale the graphics so that it appears as if it is taking up the space originally intended.
		 *
		 * @param g destination graphics context
		 */
		public void scale(final Graphics2D g)
		{
			g.scale(scale, scale);
		}

		/**
		 * Apply the inverse of the scale to the graphics.
		 *
		 * @param g destination graphics context
		 */
		public void scaleInverse(final Graphics2D g)
		{
			g.scale(1.f / scale, 1.f / scale);
		}

		public ScreenGraphicsWrapper filter(final BufferedImageOp... filters)
		{
			// Each filter gets null as destination, so it allocates a new image; the wrapper
			// returned keeps the original hints and scale.
			if (filters == null)
				return this;
			BufferedImage dst = getImage();
			for (final BufferedImageOp filter : filters)
			{
				dst = filter.filter(dst, null);
			}
			return new ScreenGraphicsWrapper(dst, renderingHints, scale);
		}
	}
}
