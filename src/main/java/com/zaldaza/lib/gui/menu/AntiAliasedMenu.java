package com.zaldaza.lib.gui.menu;

import com.zaldaza.lib.gui.panels.FJMenu;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Menu that turns on antialiasing before every paint; the name is a dictionary key.
 */
public class AntiAliasedMenu extends FJMenu {
	private static final long serialVersionUID = 1L;

	public AntiAliasedMenu(String key) {
		super(key);
	}

	/**
	 * The hint is set before super.paint so that the menu's text and icon are drawn antialiased.
	 */
	@Override
	public void paint(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(g);
	}
}
