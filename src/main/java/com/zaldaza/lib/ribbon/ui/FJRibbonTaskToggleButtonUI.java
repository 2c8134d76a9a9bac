/*
 * Task toggle button UI delegate that paints only while the button is under the mouse or selected:
 * two vertical outline lines and two white highlight lines, each shaded from top to bottom.
 */
package com.zaldaza.lib.ribbon.ui;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.pushingpixels.flamingo.internal.ui.ribbon.BasicRibbonTaskToggleButtonUI;

/**
 * Ribbon task toggle button UI delegate for the Office Ribbon look in Flamingo.
 * 
 */
public class FJRibbonTaskToggleButtonUI extends BasicRibbonTaskToggleButtonUI {
	/**
	 * Transparent white, so the highlight fades in from the top.
	 */
	public static Color HL_COLOR_GRAD_1 = new Color( 0xffffff, true );
	public static Color HL_COLOR_GRAD_2 = new Color( 0xffffff );
	public static Color OUTLINE_PRESSED_COLOR_GRAD_1 = new Color( 0xf49144, true );
	public static Color OUTLINE_PRESSED_COLOR_GRAD_2 = new Color( 0xcf6513 );
	/**
	 * The outline fades from a zero-alpha copy of the ribbon UI's engrave colour down to that
	 * colour itself.
	 */
	public static Color OUTLINE_COLOR_GRAD_1 = ColorUtil.withAlpha(FJRibbonUI.ENGRAVE_LINE_GRAD_1, 0);
	public static Color OUTLINE_COLOR_GRAD_2 = FJRibbonUI.ENGRAVE_LINE_GRAD_1;

	/**
	 * Creates a new UI delegate for the specified component.
	 * 
	 * @param c
	 *            The component.
	 * @return A new UI delegate.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new FJRibbonTaskToggleButtonUI();
	}

	@Override
	protected void paintButtonBackground(Graphics graphics, Rectangle r) {
		boolean rollover = this.commandButton.getActionModel().isRollover();
		// The selected state is treated as pressed here and picks the pressed outline gradient.
		boolean pressed = this.commandButton.getActionModel().isSelected();
		if (rollover || pressed) {
			// Works on a copy of the graphics so the paint set here does not leak to the caller;
			// the copy is disposed at the end.
			Graphics2D g2d = (Graphics2D) graphics.create();
			Paint paint;
			
			if ( pressed ) {
				paint = new GradientPaint( r.x, r.y, OUTLINE_PRESSED_COLOR_GRAD_1, r.x, (int)r.getMaxY(), OUTLINE_PRESSED_COLOR_GRAD_2 );
			} else {
				paint = new GradientPaint( r.x, r.y, OUTLINE_COLOR_GRAD_1, r.x, (int)r.getMaxY(), OUTLINE_COLOR_GRAD_2 );
			}
			g2d.setPaint( paint );
			// Example: r at x 0 and 50 wide gives outline lines at x 0 and 48 and highlight lines
			// at x 1 and 49.
			g2d.drawLine( r.x, r.y, r.x, (int)r.getMaxY() );
			g2d.drawLine( (int)r.getMaxX()-2, r.y, (int)r.getMaxX()-2, (int)r.getMaxY() );
			
			paint = new GradientPaint( r.x, r.y, HL_COLOR_GRAD_1, r.x, (int)r.getMaxY(), HL_COLOR_GRAD_2 );
			g2d.setPaint( paint );
			g2d.drawLine( r.x+1, r.y, r.x+1, (int)r.getMaxY() );
			g2d.drawLine( (int)r.getMaxX()-1, r.y, (int)r.getMaxX()-1, (int)r.getMaxY() );
			g2d.dispose();
		}

	}
}
