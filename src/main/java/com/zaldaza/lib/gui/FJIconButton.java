package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.icons.FJImageIcon;

import java.awt.Dimension;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Borderless, transparent button whose only content is an icon sized to the button's preferred
 * height.
 */
public class FJIconButton extends FJButton {
	private ResizableIcon icon;

	/**
	 * Creates a button with an icon loaded from the given file.
	 */
	public FJIconButton(String iconFile, FJAction action) {
		super(action);
		init(new FJImageIcon(iconFile));

	}

	/**
	 * Creates a button with an icon loaded from the given file and no action.
	 */
	public FJIconButton(String iconFile) {
		// A null action is allowed; the FJButton constructor skips setName in that case.
		this(iconFile, null);
	}
	
	public FJIconButton(ResizableIcon icon) {
		init(icon);
	}

	protected void init(ResizableIcon icon) {
		this.icon = icon;
		// The preferred height is read before the icon is set, so it reflects the button without
		// its icon.
		double size = getPreferredSize().height;
		icon.setDimension(new Dimension((int) size, (int) size));
		this.setIcon(icon);
		this.setBorderPainted(false);
		setFocusPainted(false);
		this.setContentAreaFilled(false);
		this.setOpaque(false);
		// Clears any text the action supplied, leaving only the icon.
		this.setText("");
	}
	
	public void setIconSize(double size) {
		// FJImageIcon sets its size its own way; other resizable icons get a square size.
		if (icon instanceof FJImageIcon)
			((FJImageIcon) icon).setSize(size);
		else
			icon.setDimension(new Dimension((int)size, (int)size));
		this.setIcon(icon);
	}
}
