/*
 * Describes an attribute holding a LineStyle, converting it to and from text with LineStyle's own
 * fromString and toString, with SOLID as the type default.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.graphics.StrokeFactory.LineStyle;

public class LineStyleAttributeDescriptor extends AttributeDescriptor<LineStyle>
{
	public LineStyleAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public LineStyleAttributeDescriptor(String pathToParent, String name, LineStyle default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected LineStyle getTypeDefault()
	{
		return LineStyle.SOLID;
	}

	@Override
	protected LineStyle valueOf(String strval)
	{
		// Any exception from parsing becomes null rather than propagating.
		try
		{
			return LineStyle.fromString(strval);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	@Override
	protected String stringValue(LineStyle value)
	{
		return LineStyle.toString(value);
	}
}
