/*
 * Stores a Color attribute as text through ColorUtil, with dark gray as the fallback default.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;

public class ColorAttributeDescriptor extends AttributeDescriptor<Color>
{
	public ColorAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}
	
	public ColorAttributeDescriptor(String pathToParent, String name, Color default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected Color getTypeDefault()
	{
		return Color.DARK_GRAY;
	}
	
	@Override
	protected Color valueOf(String strval)
	{
		// Any parse failure becomes null, so get falls back to the default and setString writes
		// nothing.
		try
		{
			return ColorUtil.colorFromString(strval, null);
		}
		catch (Exception e)
		{
		}
		return null;
			
	}

	@Override
	protected String stringValue(Color value)
	{
		return ColorUtil.colorToString(value);
	}
}
