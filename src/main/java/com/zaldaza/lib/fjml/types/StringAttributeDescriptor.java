/*
 * Describes a plain string attribute. Text passes through unchanged in both directions, the type
 * default is the empty string, and the one-argument constructor uses an empty parent path.
 */
package com.zaldaza.lib.fjml.types;

public class StringAttributeDescriptor extends AttributeDescriptor<String>
{
	public StringAttributeDescriptor(String name)
	{
		super("", name);
	}

	public StringAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public StringAttributeDescriptor(String pathToParent, String name, String default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected String getTypeDefault()
	{
		return "";
	}

	@Override
	protected String valueOf(String strval)
	{
		return strval;
	}

	@Override
	protected String stringValue(String value)
	{
		return value;
	}
}
