/*
 * Splits parameter keyword names such as "$P3S" or "P12DISPLAY" into a prefix, a numeric index and
 * a non-empty suffix, and rebuilds them by concatenation. create returns null for a name that does
 * not match, and withIndex returns a copy with a new index.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.parsing.ParseUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParameterKeywordName
{
	private String prefix;
	private String suffix;
	private int index;
	
	public static ParameterKeywordName create(String name)
	{
		//validate and break-up into prefix, index and suffix
		Pattern namePattern = Pattern.compile("^(\\$?P)(\\d+)(.+)$");
		Matcher nameMatcher = namePattern.matcher(name);
		// The digit group is greedy but must leave at least one character for the suffix, so
		// "P12S" gives 12 and "S", while "P123" gives 12 and suffix "3".
		if(!StringUtil.isEmpty(name) && nameMatcher.matches())
		{
			return new ParameterKeywordName(nameMatcher.group(1), ParseUtil.getInteger(nameMatcher.group(2)), nameMatcher.group(3));
		}
		return null;
	}
	
	private ParameterKeywordName(String prefix, int index, String suffix)
	{
		this.prefix = prefix;
		this.index = index;
		this.suffix = suffix;
	}
	
	public ParameterKeywordName withIndex(int newIndex)
	{
		return new ParameterKeywordName(prefix, newIndex, suffix);
	}
	
	public boolean isDisplay() 
	{
		return suffix.equals("D") || suffix.equals("DISPLAY");
	}
	
	public boolean isStain() 
	{
		return suffix.equals("S") || suffix.equals("STAIN");
	}
	
	public String toString()
	{
		return prefix+index+suffix;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public int getIndex()
	{
		return index;
	}
}
