// A small working stand-in for an outside library (com.obberex.window), written from its callers.
package com.obberex.window;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user move a window by dragging the given container with the mouse.
 */
public class WindowDragger {

	private final Container container;
	private Point pressedOnScreen;
	private Point windowOrigin;

	public WindowDragger(Container c) {
		container = c;
		MouseInputAdapter mouse = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Window w = getWindow();
				if (w == null)
					return;
				pressedOnScreen = e.getLocationOnScreen();
				windowOrigin = w.getLocation();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				Window w = getWindow();
				if (w == null || pressedOnScreen == null)
					return;
				Point now = e.getLocationOnScreen();
				w.setLocation(windowOrigin.x + now.x - pressedOnScreen.x, windowOrigin.y + now.y - pressedOnScreen.y);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				pressedOnScreen = null;
			}
		};
		c.addMouseListener(mouse);
		c.addMouseMotionListener(mouse);
	}

	private Window getWindow() {
		if (container instanceof Window)
			return (Window) container;
		return SwingUtilities.getWindowAncestor(container);
	}
}
