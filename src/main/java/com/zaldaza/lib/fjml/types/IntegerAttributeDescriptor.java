/*
 * Stores an Integer attribute as decimal text. The fallback default is 0.
 */
package com.zaldaza.lib.fjml.types;

public class IntegerAttributeDescriptor extends AttributeDescriptor<Integer>
{
	public IntegerAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}
	
	public IntegerAttributeDescriptor(String pathToParent, String name, Integer default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected Integer getTypeDefault()
	{
		return 0;
	}
	
	@Override
	protected Integer valueOf(String strval)
	{
		try {
			// Whitespace is trimmed, so " 42 " parses to 42. Malformed or out-of-range text
			// becomes null, and get then returns the default.
			return Integer.valueOf(strval.trim());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected String stringValue(Integer value)
	{
		return String.valueOf(value);
	}
}
