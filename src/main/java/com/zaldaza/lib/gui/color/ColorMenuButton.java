package com.zaldaza.lib.gui.color;

import com.zaldaza.lib.ribbon.view.FJSquareColorIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * A button showing its color. Pressing it opens the shared ColorMenu; its action listeners are
 * told only once a color has been chosen, and then getColor gives that color.
 */
public class ColorMenuButton extends JButton implements Colorable, ColorMenu.ColorMenuListener {
	private static final long serialVersionUID = 1L;

	private final boolean fNoFill;
	private Color fColor;

	/**
	 * @param noFill whether the menu offers the "no fill" color
	 */
	public ColorMenuButton(boolean noFill) {
		fNoFill = noFill;
		setColor(Color.black);
	}

	@Override
	public Color getColor() {
		return fColor;
	}

	@Override
	public void setColor(Color c) {
		fColor = c;
		setIcon(new FJSquareColorIcon(c));
	}

	/**
	 * A press opens the menu instead of notifying listeners; listeners hear only from
	 * colorSelected.
	 */
	@Override
	protected void fireActionPerformed(ActionEvent e) {
		ColorMenu menu = ColorMenu.getInstance();
		// The shared menu still holds the last button's settings, so every one of them is reset
		// here.
		menu.setNoFillAllowed(fNoFill);
		menu.setColor(fColor);
		menu.setOwner(this);
		// The menu appears just below the button's bottom edge.
		menu.show(this, 0, getHeight());
	}

	@Override
	public void colorSelected() {
		setColor(ColorMenu.getInstance().getColor());
		// Calling super skips this class's override, which would only reopen the menu.
		super.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
	}
}
