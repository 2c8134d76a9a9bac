/*
 * Paints a horizontal strip of equal-width colour bands taken from a named heat map, then draws
 * the label's own content on top. setColor replaces the colour list using HeatMapColorUtil. When
 * the component is disabled, paint washes the whole strip with half-transparent white.
 */
package com.zaldaza.lib.gui.panels;

import com.fensaza.lib.parameters.HeatMapColorUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class ColorMapComboBox extends FJLabel {

    private List<Color> fColors = new ArrayList<Color>();

	public ColorMapComboBox()
	{
        setColor("Default (blue,green,yellow,red)");
	}
	
	@Override
	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		int x=0;
		// Band width is the component width divided by the colour count, at least 1 pixel. For
		// example, 100 pixels and 3 colours gives 33 each, and the leftover pixel stays white.
		int w = Math.max((int)(getWidth()/((float)fColors.size())),1);
		int h = Math.max(getHeight(), 10);
		
		g2.setColor(Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());
		
		Composite saveComposite = g2.getComposite();
		for (Color color: fColors)
		{
			g2.setColor(color);
			g2.fillRect(x, 0, w, h);
			x += w;
		}
		if (!isEnabled())
		{
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		// The composite is restored before super.paint so the label content is not drawn faded.
		g2.setComposite(saveComposite);
		super.paint(g2);
	}

    public void setColor(String colorMapName)
    {
        fColors = HeatMapColorUtil.getInstance().getHeatMapColors(colorMapName);
    }


}
