/*
 * Frame whose constructors all run init, which applies the application's window icons. Titles and
 * names can come from dictionary-key lookups. Show and hide requests are dropped when the
 * application runs headless. The component-listener callbacks all do nothing.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

public class FJFrame extends JFrame implements ComponentListener {

	private static final long serialVersionUID = 1L;

	public FJFrame() {
		init();
	}

	public void setTitle(DictKey title) {
		// The key must be non-null, because it is looked up directly.
		super.setTitle(title.lookup());
	}

	public void setName(DictKey key) {
		super.setName(key.lookup());
	}
	
	public void center() {
		WindowManager.centerWindow(this);
	}

	public FJFrame(GraphicsConfiguration gc) {
		super(gc);
		init();
	}

	public FJFrame(DictKey title) {
		super(title.lookup());
		init();
	}

	public FJFrame(String title) {
		super(title);
		init();
	}

	public FJFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
		init();
	}
	
	private void init() {
		initializeIconFor(this);
	}

	/**
	 * Static so other windows can receive the same icons; when no application is registered, the
	 * window's icons are left as they are.
	 */
	public static void initializeIconFor(Window window) {
		//Sets the app icon for the given window
		SApplication app = ApplicationInfo.getApplication();
		if (app != null)
			window.setIconImages(app.getWindowIconImages());
	}
	
	@Override
	public void setVisible(boolean b) {
		// In headless mode setVisible does nothing, so the frame never becomes visible.
		if (!ApplicationInfo.isHeadless())
			super.setVisible(b);
	}
	
	/**
	 * All four component callbacks have empty bodies.
	 */
	@Override
	public void componentHidden(ComponentEvent arg0) { }

	@Override
	public void componentMoved(ComponentEvent arg0) { }

	@Override
	public void componentResized(ComponentEvent arg0) { }

	@Override
	public void componentShown(ComponentEvent arg0) { }

}
