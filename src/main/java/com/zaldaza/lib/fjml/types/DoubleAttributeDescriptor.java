/*
 * Stores a Double attribute as decimal text. The fallback default is 0.0.
 */
package com.zaldaza.lib.fjml.types;

public class DoubleAttributeDescriptor extends AttributeDescriptor<Double>
{
	public DoubleAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}
	
	public DoubleAttributeDescriptor(String pathToParent, String name, Double default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected Double getTypeDefault()
	{
		return 0.0;
	}
	
	@Override
	protected Double valueOf(String strval)
	{
		// Malformed text becomes null, so get returns the default instead of throwing.
		try {
			return Double.valueOf(strval);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected String stringValue(Double value)
	{
		return String.valueOf(value);
	}
}
