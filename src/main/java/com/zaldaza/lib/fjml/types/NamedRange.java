/*
 * Holds a named numeric range from min to max with labels for its low and high ends, and converts
 * it to and from a "Rule" element whose name, min, max, low and high attributes mirror the five
 * fields. The no-argument constructor fills in looked-up localized text and the range 0 to 1. The
 * setters accept any Object, turning null text into an empty string and any non-Double value into
 * 0.0.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

public class NamedRange
{
 	private static final DictKey LOW = new DictKey("prefs.styletable.default1");
	private static final DictKey HIGH = new DictKey("prefs.styletable.default0");
	public static final DictKey UNTITLED = new DictKey("string.untitled");

	private double fMin, fMax;
	private String fLow, fHigh, fName;

	public double getMin()
	{
		return fMin;
	}
	public double getMax()
	{
		return fMax;
	}
	public String getLow()
	{
		return fLow;
	}
	public String getHigh()
	{
		return fHigh;
	}
	public String getName()
	{
		return fName;
	}

	public NamedRange()
	{
		fName = UNTITLED.lookup();
		fMin = 0;
		fMax = 1;
		fLow = LOW.lookup();
		fHigh = HIGH.lookup();
	}

	public NamedRange(SElement e)
	{
		setElement(e);
	}

	public NamedRange(String name, double min, double max, String low, String high)
	{
		fLow = low;
		fHigh = high;
		fMin = min;
		fMax = max;
		fName = name;
	}

	public SElement getElement()
	{
		SElement e = new SElement("Rule");
		e.setString("name",fName);
		e.setDouble("min",fMin);
		e.setDouble("max",fMax);
		e.setString("low",fLow);
		e.setString("high",fHigh);

		return e;
	}

	public void setElement(SElement e)
	{
		assert e.getName().equals("Rule");

		fMin = e.getDouble("min");
		fMax = e.getDouble("max");
		fLow = e.getString("low");
		fHigh = e.getString("high");
		fName = e.getString("name");
	}

	public void setName(Object obj)
	{
		fName = obj == null ? "" : obj.toString();
	}

	public void setMin(Object obj)
	{
		// Only a boxed Double is taken, so an Integer 5 sets the minimum to 0.0, not 5.0.
		fMin = obj instanceof Double ? (Double)obj : 0.0;
	}

	public void setMax(Object obj)
	{
		fMax = obj instanceof Double ? (Double)obj : 0.0;
	}

	public void setHigh(Object obj)
	{
		fHigh = obj == null ? "" : obj.toString();
	}

	public void setLow(Object obj)
	{
		fLow = obj == null ? "" : obj.toString();
	}
}
