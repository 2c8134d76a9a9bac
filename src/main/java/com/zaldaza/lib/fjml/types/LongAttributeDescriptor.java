/*
 * Describes an attribute holding a Long. Text is trimmed before parsing, so " 42 " reads as 42,
 * and any text that fails, null included, yields null; the type default is zero.
 */
package com.zaldaza.lib.fjml.types;

public class LongAttributeDescriptor extends AttributeDescriptor<Long>
{
	public LongAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public LongAttributeDescriptor(String pathToParent, String name, Long default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected Long getTypeDefault()
	{
		return 0l;
	}

	@Override
	protected Long valueOf(String strval)
	{
		try
		{
			return Long.valueOf(strval.trim());
		}
		catch(Exception exc)
		{
			return null;
		}
	}

	@Override
	protected String stringValue(Long value)
	{
		return String.valueOf(value);
	}
}
