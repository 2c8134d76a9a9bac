/*
 * Describes an attribute holding a LineWeight, converting it to and from text with LineWeight's
 * own fromString and toString, with NORMAL as the type default.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.fjml.types.enumerations.LineWeight;

public class LineWeightAttributeDescriptor extends AttributeDescriptor<LineWeight>
{
	public LineWeightAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public LineWeightAttributeDescriptor(String pathToParent, String name, LineWeight default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected LineWeight getTypeDefault()
	{
		return LineWeight.NORMAL;
	}

	@Override
	protected LineWeight valueOf(String strval)
	{
		// Any exception from parsing becomes null rather than propagating.
		try
		{
			return LineWeight.fromString(strval);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	@Override
	protected String stringValue(LineWeight value)
	{
		return LineWeight.toString(value);
	}
}
