/*
 * Paints a horizontal divider made of three one-stroke lines inside a band three logical pixels
 * tall. Each line uses a left-to-right gradient that starts fully transparent, so the divider
 * fades in across the width. The height it reports is scaled by the screen's DPI factor.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

public class DividerLine extends JComponent {
	private int gradientPeak = 0;
	
	public DividerLine() {
		setForeground(Color.gray.brighter());
	}

	public DividerLine(int axis, int gradientPeak) {
		this();
		setGradientPeak(gradientPeak);
	}
	
	public void setGradientPeak(int gradientPeak) {
		this.gradientPeak = gradientPeak;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The band height comes from the graphics transform. Example: at scale 2, h is 6, so the
		// lines fall at y=4, y=2 and y=1.
		float h = DpiUtil.scalef(3, g2d);
		Line2D.Double line = new Line2D.Double(0, h * 2/3, getWidth(), h * 2/3);
		// The lowest line fades to opaque white.
		g2d.setPaint(new LinearGradientPaint(0,0,getWidth(),0, new float[] { 0f, 1f }, new Color[] {new Color(255,255,255,0), Color.WHITE}));
		g2d.draw(line);

		line.setLine(0, h * 1/3, getWidth(), h * 1/3);
		// The middle line fades to the full foreground color, and the top line to the foreground
		// at alpha 100.
		g2d.setPaint(new LinearGradientPaint(0,0,getWidth(),0, new float[] { 0f, 1f }, new Color[] {ColorUtil.withAlpha(getForeground(), 0), getForeground()}));
		g2d.draw(line);
		
		line.setLine(0, h * 1/6, getWidth(), h * 1/6);
		g2d.setPaint(new LinearGradientPaint(0,0,getWidth(),0, new float[] { 0f, 1f }, new Color[] {ColorUtil.withAlpha(getForeground(), 0), ColorUtil.withAlpha(getForeground(), 100)}));
		g2d.draw(line);
	}
	
	@Override
	public int getHeight() {
		// The height is fixed at 3 scaled by the default screen factor, whatever bounds the layout
		// assigned.
		return DpiUtil.scale(3); 
	}

}
