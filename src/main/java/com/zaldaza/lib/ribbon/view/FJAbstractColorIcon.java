package com.zaldaza.lib.ribbon.view;

import java.awt.Color;
import java.awt.Dimension;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Base of the small colour icons: holds the colour and the current size (16 by 16 until
 * setDimension changes it); subclasses paint the shape.
 */
public abstract class FJAbstractColorIcon implements ResizableIcon
{
	protected Color color;
	protected int w = 16;
	protected int h = 16;

	public FJAbstractColorIcon(Color color)
	{
		this.color = color;
	}

	public int getIconWidth()
	{
		return w;
	}

	public int getIconHeight()
	{
		return h;
	}

	public void setDimension(Dimension newDimension)
	{
		w = newDimension.width;
		h = newDimension.height;
	}
}
