package com.zaldaza.lib.ribbon.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.internal.ui.ribbon.appmenu.BasicRibbonApplicationMenuButtonUI;
import org.pushingpixels.flamingo.internal.ui.ribbon.appmenu.JRibbonApplicationMenuButton;

/**
 * Application menu button UI delegate for the Office Ribbon look.
 * 
 */
public class FJRibbonApplicationMenuButtonUI extends
		BasicRibbonApplicationMenuButtonUI {
	/**
	 * Creates a new UI delegate for the specified component.
	 * 
	 * @param c
	 *            The component.
	 * @return A new UI delegate.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new FJRibbonApplicationMenuButtonUI(c instanceof JRibbon ? (JRibbon) c : ((JRibbonApplicationMenuButton) c).getRibbon());
	}

	public FJRibbonApplicationMenuButtonUI(JRibbon ribbon) {
		super(ribbon);
	}

	/**
	 * Left empty so no background is painted behind the application menu button.
	 */
	@Override
	protected void paintButtonBackground(Graphics graphics, Rectangle toFill) {
	}
}
