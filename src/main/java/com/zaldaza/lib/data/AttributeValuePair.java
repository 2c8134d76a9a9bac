package com.zaldaza.lib.data;

import com.zaldaza.lib.xml.SElement;

import java.io.Serializable;

/**
 * An attribute name with its value; SElement keeps its attributes as a list of these.
 */
public class AttributeValuePair implements Serializable
{
	/**
	 * Kept at 1 so pairs serialized before stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String fAttribute;
	private String fValue;

	public AttributeValuePair(String attribute, String value)
	{
		setAttribute(attribute);
		fValue = value;
	}

	public AttributeValuePair(AttributeValuePair pair)
	{
		// Copies both fields; the strings are shared, which String's immutability allows.
		this(pair.getAttribute(), pair.getValue());
	}

	/**
	 * Reads the pair from the "name" and "value" attributes of the element.
	 */
	public AttributeValuePair(SElement elem)
	{
		this(elem.getString("name"), elem.getAttribute("value"));
	}

	public String getAttribute()
	{
		return fAttribute;
	}

	public void setAttribute(String attribute)
	{
		fAttribute = attribute;
	}

	public String getValue()
	{
		return fValue;
	}

	public String getElementName()
	{
		return "Attribute";
	}

	@Override
	public String toString()
	{
		// A pair without a value shows as its bare name, e.g. "width"; otherwise "width = 3".
		return fValue == null ? fAttribute : fAttribute + " = " + fValue;
	}
}
