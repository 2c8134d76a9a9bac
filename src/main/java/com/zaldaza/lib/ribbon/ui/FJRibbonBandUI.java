/*
 * Band UI delegate that leaves the band background unpainted and draws the title background as two
 * one-pixel lines, over a title area made EXTRA_TITLE_HEIGHT pixels taller than the base one.
 */
package com.zaldaza.lib.ribbon.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.pushingpixels.flamingo.internal.ui.ribbon.BasicRibbonBandUI;

/**
 * Ribbon band UI delegate for the Office Ribbon look.
 */
public class FJRibbonBandUI extends BasicRibbonBandUI {
	/**
	 * Both first gradient colours have hasAlpha set with a zero top byte, so they are fully
	 * transparent.
	 */
	public static Color HL_GRAD_1 = new Color( 0xe9e9e9, true );
	public static Color HL_GRAD_2 = new Color( 0xfafafa );
	public static Color ENGRAVE_GRAD_1 = new Color( 0xe9e9e9, true );
	public static Color ENGRAVE_GRAD_2 = new Color( 0x7d6386 );
	
	public static final int EXTRA_TITLE_HEIGHT = 2;

	@Override
	public void installListeners() {
		super.installListeners();
	}

	@Override
	public void uninstallListeners() {
		super.uninstallListeners();
	}

	public static ComponentUI createUI(JComponent c) {
		return new FJRibbonBandUI();
	}

	@Override
	protected void paintBandBackground(Graphics g, Rectangle toFill) {
		// do nothing
	}

	/**
	 * Returns the minimum height of the title label of a band.
	 * 
	 * @return The minimum height of the title label of a band.
	 */
	@Override
	public int getBandTitleHeight() {
		return super.getBandTitleHeight() + EXTRA_TITLE_HEIGHT;
	}
	
	@Override
	protected void paintBandTitleBackground(Graphics g, Rectangle r, String title) {
		Graphics2D g2d = (Graphics2D) g;
		// Cyclic gradient anchored at x 0, not r.x. For a title at x 0 that is 100 wide, x 0 is
		// transparent, x 50 takes the second colour and x 100 is transparent again.
		GradientPaint paint = new GradientPaint(0, 0, ENGRAVE_GRAD_1, (float) r.getCenterX(), 0, ENGRAVE_GRAD_2, true);
		g2d.setPaint( paint );
		// Both lines are inset by one pixel at each end, and the highlight line sits directly
		// below the engraved one.
		g2d.drawLine( r.x+1, r.y, r.x+r.width-2, r.y );
		
		GradientPaint highlight = new GradientPaint(0, 0, HL_GRAD_1, (float) r.getCenterX(), 0, HL_GRAD_2, true);
		g2d.setPaint( highlight );
		g2d.drawLine( r.x+1, r.y+1, r.x+r.width-2, r.y+1 );
	}
}
