/*
 * Stores a Boolean attribute as "1" or "0". Parsing goes through ParseUtil.getBool, with this
 * descriptor's default as the fallback.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.parsing.ParseUtil;

public class BooleanAttributeDescriptor extends AttributeDescriptor<Boolean>
{
	public BooleanAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}
	public BooleanAttributeDescriptor(String pathToParent, String name, Boolean default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected Boolean getTypeDefault()
	{
		return false;
	}

	@Override
	protected Boolean valueOf(String strval)
	{
		return ParseUtil.getBool(strval, getDefault());
	}

	@Override
	protected String stringValue(Boolean value)
	{
		// A null value is written as "0", the same as false.
		if (value == null)
			return "0";
		return value.booleanValue()? "1" : "0";
	}
}
