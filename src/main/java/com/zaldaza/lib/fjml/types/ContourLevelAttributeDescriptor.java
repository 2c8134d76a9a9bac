/*
 * Stores a ContourLevel attribute by its string form. The fallback default is FivePercent.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.fjml.types.enumerations.ContourLevel;

public class ContourLevelAttributeDescriptor extends AttributeDescriptor<ContourLevel>
{
	public ContourLevelAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public ContourLevelAttributeDescriptor(String pathToParent, String name, ContourLevel default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected ContourLevel getTypeDefault()
	{
		return ContourLevel.FivePercent;
	}

	@Override
	protected ContourLevel valueOf(String strval)
	{
		return ContourLevel.fromString(strval);
	}

	@Override
	protected String stringValue(ContourLevel value)
	{
		// getDefaultClone round-trips the default through this method and valueOf. The two must
		// agree, or the default clone comes back wrong.
		return value.toString();
	}
}
