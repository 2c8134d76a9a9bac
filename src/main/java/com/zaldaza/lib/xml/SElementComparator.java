package com.zaldaza.lib.xml;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SElementComparator implements Comparator<SElement>
{
	/**
	 * Creates a copy of the list as an array and sort that array
	 * @param list
	 * @param compare
	 * @return the resulting array
	 */
	public static SElement[] sort(List<SElement> list, Comparator<SElement> compare) {
		SElement[] elemArray = new SElement[list.size()];
		list.toArray(elemArray);
		// Sorts a copy of the list, so the list passed in keeps its order.
		Arrays.sort(elemArray, 0, list.size(), compare);
		return elemArray;
	}
	
	private String fAttribName;
	private String fSecondAttribName;

	public SElementComparator(String attribName)
	{
		// A null or empty attribute name falls back to "name". The setter does not apply this
		// fallback.
		if (attribName == null || attribName.isEmpty()) attribName = "name";
		this.fAttribName = attribName;
	}
	
	public SElementComparator(String attribName, String secondAttribName) {
		this(attribName);
		this.fSecondAttribName = secondAttribName; 
		// When the first comparison is 0, compare the second attribute.
	}

	public void setAttribName(String attribName)
	{
		this.fAttribName = attribName;
	}
	
	public void setSecondAttribName(String secondAttribName)
	{
		this.fSecondAttribName = secondAttribName;
	}

	@Override
	public int compare(SElement o1, SElement o2)
	{
		String s1 = o1.getString(this.fAttribName).toLowerCase();
		String s2 = o2.getString(this.fAttribName).toLowerCase();
		int result = s1.compareTo(s2);
		if (result == 0 && this.fSecondAttribName != null) {
			return o1.getString(this.fSecondAttribName).toLowerCase()
				.compareTo(o2.getString(this.fSecondAttribName).toLowerCase());
		} else {
			return result;
		}
	}
}
