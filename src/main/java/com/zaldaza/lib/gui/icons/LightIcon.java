/*
 * Wraps a LightPainterIcon in CachingIcon and forwards color changes to it; the color-taking
 * constructor applies its color after installing the painter.
 */
package com.zaldaza.lib.gui.icons;

import java.awt.Color;

public class LightIcon extends CachingIcon{

	public LightIcon() {
		super(new LightPainterIcon());
	}
	
	public LightIcon(Color c)
	{
		this();
		setColor(c);
	}
	
	@Override
	protected LightPainterIcon getInternalIcon() {
		return (LightPainterIcon)super.getInternalIcon();
	}
	
	public void setColor(Color c)
	{
		getInternalIcon().setColor(c);
	}

}
