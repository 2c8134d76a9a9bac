/*
 * Describes an element whose value is itself an SElement. Reading and writing each pass the
 * element through SElement's copy constructor, and the type default is a new element named
 * "Element".
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.xml.SElement;

public class SElementDescriptor extends ElementDescriptor<SElement>
{

	public SElementDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public SElementDescriptor(String pathToParent, String name, SElement default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected SElement getTypeDefault()
	{
		return new SElement("Element");
	}

	@Override
	public SElement valueOf(SElement e)
	{
		return new SElement(e);
	}

	@Override
	public SElement elementValue(SElement object)
	{
		return new SElement(object);
	}
	
}
