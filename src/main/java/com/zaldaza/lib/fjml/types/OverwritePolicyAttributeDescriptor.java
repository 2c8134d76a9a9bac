/*
 * Describes an attribute holding an OverWritePolicy, reading and writing it through the enum's
 * fromString and toString, with ASK as the type default.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.fjml.types.enumerations.OverWritePolicy;

public class OverwritePolicyAttributeDescriptor extends AttributeDescriptor<OverWritePolicy>
{
	public OverwritePolicyAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public OverwritePolicyAttributeDescriptor(String pathToParent, String name, OverWritePolicy default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	public OverWritePolicy getTypeDefault()
	{
		return OverWritePolicy.ASK;
	}

	@Override
	protected OverWritePolicy valueOf(String strval)
	{
		// Any exception from fromString is caught and turned into null, so the caller gets null
		// rather than an exception.
		try
		{
			return OverWritePolicy.fromString(strval);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	@Override
	protected String stringValue(OverWritePolicy value)
	{
		return OverWritePolicy.toString(value);
	}
}
