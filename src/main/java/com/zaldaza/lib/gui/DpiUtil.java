package com.zaldaza.lib.gui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Utility methods to assist with proper scaling on HiDPi displays.  The universal "one pixel" unit
 * still works, but if you need to make a fractional adjustment or want to scale a dimension on
 * a hi-dpi screen (large number of pixels), the methods in this class need to be used instead of
 * assuming a one-to-one ratio of pixels and points.
 */
public final class DpiUtil {
	
	private DpiUtil() {}
	
	/**
	 * Returns the current screen scale factor, e.g. 1.0, 2.0, etc.
	 */
	public static double getScaleFactor() {
		// Any failure while querying the screen, for example in a headless environment, falls back
		// to a scale of 1.0.
		try {
	        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	        GraphicsDevice gd = ge.getDefaultScreenDevice();
	        GraphicsConfiguration gc = gd.getDefaultConfiguration();
	        AffineTransform tx = gc.getDefaultTransform();
	        return tx.getScaleX();
		}
		catch (Exception e) {
			return 1.0;
		}
	}
	
	public static double getScaleFactor(Graphics2D g2d) {
		if (g2d == null)
			return getScaleFactor();
		
		AffineTransform tx = g2d.getTransform();
		// This reads the current transform, so a Graphics2D that has already been scaled or
		// otherwise transformed reports that value instead of the screen scale.
		return tx.getScaleX();
	}
	
	/**
	 * Return current scale factor for a particular component; handles the case where the system has multiple displays with different DPIs
	 */
	public static double getScaleFactor(Component c) {
		// With no component or no graphics configuration yet, the default screen scale is used
		// instead.
		if (c != null) {
			GraphicsConfiguration gc = c.getGraphicsConfiguration();
			if (gc != null)
				return gc.getDefaultTransform().getScaleX();
		}
		
		return getScaleFactor();
	}
	
	/**
	 * Given a logical pixel size, returns the corresponding physical pixel size required on the current screen
	 */
	public static int scale(int value) {
		// Rounded to the nearest pixel, e.g. 3 at scale 1.5 gives 4.5, which rounds to 5.
		return (int)Math.round((value * getScaleFactor()));
	}
	
	public static int scale(int value, Graphics2D g2d) {
		return (int)Math.round((value * getScaleFactor(g2d)));
	}
	
	public static int scale(int value, Component c) {
		return (int)Math.round((value * getScaleFactor(c)));
	}
	
	public static float scalef(float value) {
		return (float) (value * getScaleFactor());
	}
	
	public static float scalef(float value, Graphics2D g2d) {
		return (float) (value * getScaleFactor(g2d));
	}
	
	/**
	 * Creates an image suitable for hi DPI rendering; apply Graphics2D.scale(s,s) when
	 * drawing into one of the images returned by this method.
	 * @param width	Desired width of image in logical units
	 * @param height Desired height of image in logical units
	 * @return BufferedImage with width = (width * scaleFactor), height = (height * scaleFactor)
	 */
	public static BufferedImage createHiDpiImage(int width, int height, int type) {
		double scale = getScaleFactor();
		// Rounded up so the logical area always fits, e.g. 3 at scale 1.5 gives 5 pixels.
		int physW = (int)Math.ceil(width * scale);
		int physH = (int)Math.ceil(height * scale);
		BufferedImage img = new BufferedImage(physW, physH, type);
		Graphics2D g2 = img.createGraphics();
		// This scale applies only to a Graphics2D that is disposed straight away, so callers must
		// apply the scale themselves when they draw.
		g2.scale(scale, scale);
		g2.dispose();
		return img;
	}
	
	/**
	 * Returns a HiDPI image, using specified graphics context to establish the scale factor.
	 * @param sourceG2d	A Graphics2D object corresponding to where the image will ultimately be displayed
	 */
	public static BufferedImage createHiDpiImage(int width, int height, int type, Graphics2D sourceG2d) {
		double scale = getScaleFactor(sourceG2d);
		int physW = (int)Math.ceil(width * scale);
		int physH = (int)Math.ceil(height * scale);
		BufferedImage img = new BufferedImage(physW, physH, type);
		Graphics2D g2 = img.createGraphics();
		g2.scale(scale, scale);
		g2.dispose();
		return img;
	}
}
