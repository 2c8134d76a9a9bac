/*
 * Models a keyword as an attribute-value pair whose attribute is fixed once any constructor
 * finishes, plus a constraint flag that the copy and three-argument constructors can set. Keywords
 * order naturally by attribute alone through macStyleCompare, while AlphabeticComparator orders by
 * attribute and value joined into one string.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.data.AttributeValuePair;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.SElement;

import java.util.Comparator;

public class Keyword extends AttributeValuePair implements TextPresentable, Comparable<Keyword>
{
	/**
	 * Stays false while the superclass constructor runs, so any setAttribute call made from there
	 * passes. Every constructor here then sets it true, after which setAttribute throws.
	 */
	boolean initialized = false;

	public static final String KEYWORD_CONTENT = "Keyword";
	public static final String ELEMENT_NAME = "Key";

	public static final String FJ_KW_PREFIX = "FJ_";

	public Keyword(Keyword kw)
	{
		super(kw);
		initialized = true;
	}

	public Keyword(Keyword kw, boolean constraint)
	{
		super(kw);
		this.constraint = constraint;
		initialized = true;
	}

    public Keyword(String name)
    {
        super(name, null);
        initialized = true;
    }

	public Keyword(String attribute, String value)
	{
		super(attribute, value);
		initialized = true;
	}

	public Keyword(String attribute, String value, boolean constraint)
	{
		super(attribute, value);
		this.constraint = constraint;
		initialized = true;
	}

	public Keyword(SElement element)
	{
		super(element);
		initialized = true;
	}

	boolean constraint = false;
	public void setConstraint(boolean constraint)
	{
		this.constraint = constraint;
	}
	public boolean isConstraint()
	{
		return constraint;
	}

	public String getElementName()
	{
		return ELEMENT_NAME;
	}

	@Override
	public void setAttribute(String attribute)
	{
		if(initialized)
		{
			throw new UnsupportedOperationException("Keyword attributes are immutable.");
		}
		super.setAttribute(attribute);
	}

	public String getPresentationString()
	{
		return toString();
	}

	public boolean isNameOrStain()
	{
		// True only for attributes that start with "$P" and end in "N" or "S": "$P1N" and "$P2S"
		// qualify, "P1N" does not.
		String attr = getAttribute();
		if(attr.startsWith("$P"))
		{
			if(attr.endsWith("N"))
				return true;
			if(attr.endsWith("S"))
				return true;
		}
		return false;
	}

	public static class AlphabeticComparator implements Comparator<Keyword>
	{
		public int compare(Keyword k1, Keyword k2)
		{
			// Joining without a separator lets different pairs tie: attribute "ab" with value "c"
			// compares equal to "a" with "bc".
			return (k1.getAttribute() + k1.getValue()).compareTo(k2.getAttribute() + k2.getValue());
		}
	}

	@Override
	public int compareTo(Keyword o)
	{
		return StringUtil.macStyleCompare(getAttribute(), o.getAttribute());
	}

	public String toHTMLRow()
	{
		return "<tr><td> " + getAttribute() + "</td><td>" + getValue() + "</td></tr>";
	}
}
