/*
 * Holds application-wide static state: the last used directory, starting at the user's home, a tip
 * flag and a stored screen size defaulting to 1000x1000. getNumScreens asks AWT for the device
 * count, and putRectOnScreen uses that count with the stored size to pull a rectangle back onto a
 * single screen.
 */
package com.zaldaza.lib.application;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;

public final class Globals {

	public static final String defaultStatus = "  ";

	// File directory management
	public static String LastDirectory = System.getProperty("user.home");

	public static String getLastDirectory() {
		return LastDirectory;
	}

	public static void setLastDirectory(String s) {
		LastDirectory = s;
	}

	public static boolean ShowFigTips = true;

	public static boolean getShowFigTips() {
		return ShowFigTips;
	}

	public static void startPropertySheet() {
	}

	// Global screen information
	private static Dimension screenSize = new Dimension(1000, 1000);

	public static Dimension getScreenSize() {
		return screenSize;
	}

	public static void setScreenSize(Dimension sz) {
		screenSize = sz;
	}

	private static boolean sHeadless = false;

	public static boolean isHeadless() {
		return sHeadless;
	}

	public static int getNumScreens() {
		GraphicsEnvironment ge = null;
		ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// Checked before asking for devices, since getScreenDevices throws HeadlessException
		// without a display; the catch returns 0 in that case too.
		if (GraphicsEnvironment.isHeadless()) {
			return 0;
		} else {
			try {
				GraphicsDevice[] gs = ge.getScreenDevices();
				return gs.length;
			} catch (HeadlessException ex) {
				return 0;
			}
		}
	}

	// Only a single-screen setup is clamped to the stored screen size
	public static Rectangle putRectOnScreen(Rectangle r) {
		int numScreens = Globals.getNumScreens();
		int screenHeight = (int) Globals.getScreenSize().getHeight();
		int screenWidth = (int) Globals.getScreenSize().getWidth();
		// With zero or several screens the rectangle comes back unchanged; otherwise r itself is
		// modified and returned.
		if (numScreens == 1) {
			if (r.x < 0) r.x = 10;
			if (r.y < 0) r.y = 10;
			if (r.x > screenWidth) r.x = screenWidth - r.width;
			if (r.y > screenHeight) r.y = screenHeight - r.height;
			// Size is trimmed against the already adjusted position: on a 1000-wide screen, x 900
			// with width 1200 gives width 1000 - 900 = 100.
			if (r.height > screenHeight) r.height = screenHeight - r.y;
			if (r.width > screenWidth) r.width = screenWidth - r.x;
		}
		return r;
	}

}
