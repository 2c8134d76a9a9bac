package com.zaldaza.lib.gui.window;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;

/**
 * Finds the windows and frames that hold components, and places and makes top-level windows.
 */
public class WindowManager {

	/**
	 * Created on first need, never shown, and reused after that.
	 */
	private static JFrame sharedFrame;

	/**
	 * The active frame if there is one, else the first showing frame, else a hidden frame kept for
	 * owning dialogs and measuring fonts.
	 */
	public static Frame getFrame() {
		// The active window may be a dialog; findParent climbs from it to a frame, since a
		// window's parent is its owner.
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		Frame frame = findParent(active, Frame.class);
		if (frame != null)
			return frame;
		for (Frame f : Frame.getFrames())
			if (f.isShowing())
				return f;
		if (sharedFrame == null)
			sharedFrame = new JFrame();
		return sharedFrame;
	}

	/**
	 * The frame holding c (c itself when it is a frame); with no such frame, getFrame().
	 */
	public static Frame getFrame(Component c) {
		Frame frame = findParent(c, Frame.class);
		return frame != null ? frame : getFrame();
	}

	/**
	 * The window holding c (c itself when it is a window), or null.
	 */
	public static Window findWindow(Component c) {
		return findParent(c, Window.class);
	}

	/**
	 * The JFrame holding c (c itself when it is one), or null.
	 */
	public static JFrame findJFrame(Component c) {
		return findParent(c, JFrame.class);
	}

	/**
	 * The window holding c; with none, the active window (which may be null).
	 */
	public static Window getWindow(Component c) {
		Window w = findWindow(c);
		return w != null ? w : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	/**
	 * The first of c and its ancestors that is of the given type, or null. A popup menu leads on to
	 * the component that invoked it.
	 */
	public static <T> T findParent(Component c, Class<T> type) {
		while (c != null) {
			if (type.isInstance(c))
				return type.cast(c);
			// A popup menu is not inside its invoker's container, so the chain goes on through the
			// invoker to reach the window.
			c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
		}
		return null;
	}

	public static void centerWindow(Window w) {
		Rectangle bounds = getDisplayBounds();
		// A display of 1920 by 1040 at the origin and a window of 800 by 600 give (560, 220).
		// Headless, the bounds are empty and the window goes to minus half its size.
		w.setLocation(bounds.x + (bounds.width - w.getWidth()) / 2, bounds.y + (bounds.height - w.getHeight()) / 2);
	}

	/**
	 * Centers w over the frame, or on the display when the frame is null.
	 */
	public static void centerOnFrame(Window w, Frame frame) {
		if (frame == null)
			centerWindow(w);
		else
			w.setLocationRelativeTo(frame);
	}

	public static JFrame frameFactory() {
		JFrame frame = new JFrame();
		// Closing only hides the frame, so it can be shown again.
		frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		return frame;
	}

	/**
	 * Makes the panel the frame's content, sizes the frame to it, puts it at (x, y) and shows it.
	 */
	public static void setFramePanel(JFrame frame, JComponent panel, int x, int y) {
		frame.setContentPane(panel);
		// pack comes after setContentPane so the frame takes the panel's preferred size; the
		// location is set before the frame is shown.
		frame.pack();
		frame.setLocation(x, y);
		frame.setVisible(true);
	}

	/**
	 * The part of the main display that windows may use (without task bars and menu bars); an empty
	 * rectangle when there is no display.
	 */
	public static Rectangle getDisplayBounds() {
		if (GraphicsEnvironment.isHeadless())
			return new Rectangle();
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/**
	 * A point one window width to the right of the window's top-left corner, when at least 250
	 * pixels of display remain beside the window; otherwise the window's own location.
	 */
	public static Point getShoulderLocation(Window w) {
		Point location = w.getLocation();
		int extra = 250;
		// getLocation returns a copy, so translating it does not move the window. At x 100, 600
		// wide, on a display 1920 wide: 100 + 600 + 250 < 1920, so the result is x 700.
		if (location.getX() + w.getWidth() + extra < getDisplayBounds().getWidth())
			location.translate(w.getWidth(), 0);
		return location;
	}
}
