package com.zaldaza.lib.gui.menu;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJMenuItem;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

/**
 * Menu item that turns on antialiasing before every paint. The constructors differ only in how the
 * text, action command and listener are set.
 */
public class AntiAliasedMenuItem extends FJMenuItem {

	private static final long serialVersionUID = 1L;

	public AntiAliasedMenuItem(String name) {
		super(name);
	}
	
	public AntiAliasedMenuItem(String name, ActionListener listener)
	{
		super(name);
		addActionListener(listener);
	}
	
	/**
	 * send the menu item the given action listener
	 * @param name the title
	 * @param action a command to use to fire the given listener
	 * @param listener
	 */
	public AntiAliasedMenuItem(String name, String action, ActionListener listener)
	{
		super(name);
		setActionCommand(action);
		addActionListener(listener);
	}
	
	public AntiAliasedMenuItem(FJAction action) {
		super(action);
	}

	public AntiAliasedMenuItem(FJAction iconAction,
			Font font) {
		super(iconAction);
		setFont(font);
	}

	public AntiAliasedMenuItem(String name, FJAction menuAction) {
		super(menuAction);
		// The text is set after super(menuAction) so that the given name replaces the text taken
		// from the action.
		setText(name);
	}

    @Override
	public void paint(Graphics g) {
		// Swing paints with a Graphics2D. Setting the hint before super.paint makes it apply to
		// everything the superclass draws.
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		super.paint(g);
	}
}
