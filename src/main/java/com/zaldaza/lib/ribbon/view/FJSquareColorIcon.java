package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class FJSquareColorIcon extends FJAbstractColorIcon
{
	public FJSquareColorIcon(Color c)
	{
		super(c);
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// A null color paints as white so the fill and outline calls always get a color.
		Color safeColor = (color == null) ? Color.white : color;
		g.setColor(safeColor);
		g.fillRect(x, y, w, h);
		// Darker outline
		g.setColor(safeColor.darker());
		g.drawRect(x, y, w - 1, h - 1);

		// If this is a special color indicating 'no fill' then draw a diagonal line showing that.
		if (safeColor.equals(ColorUtil.kColorOfNoFill))
		{
			// Diagonal from the bottom-right to just past the top-left corner marks the no-fill
			// color.
			g.drawLine(w + x, h + y, x - 1, y - 1);
		}
	}

}
