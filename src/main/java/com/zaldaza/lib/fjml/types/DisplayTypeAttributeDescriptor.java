/*
 * Stores a DisplayType attribute by its key string. The fallback default is Pseudocolor.
 */
package com.zaldaza.lib.fjml.types;

public class DisplayTypeAttributeDescriptor extends AttributeDescriptor<DisplayType>
{
	public DisplayTypeAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public DisplayTypeAttributeDescriptor(String pathToParent, String name, DisplayType default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected DisplayType getTypeDefault()
	{
		return DisplayType.Pseudocolor;
	}

	@Override
	protected DisplayType valueOf(String strval)
	{
		// An unknown name returns null, so get falls back to the default. An empty string parses
		// to Pseudocolor.
		return DisplayType.fromString(strval);
	}

	@Override
	protected String stringValue(DisplayType value)
	{
		return value.toString();
	}
}
