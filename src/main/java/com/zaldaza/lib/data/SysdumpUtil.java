package com.zaldaza.lib.data;

import java.util.Properties;
import java.util.TreeSet;

/**
 * Text dump of the Java system properties.
 */
public class SysdumpUtil
{
	/**
	 * One "name = value" line per property, sorted by name; lines end in "<br>" when html is set.
	 */
	public static String getSystemProperties(boolean html)
	{
		Properties props = System.getProperties();
		StringBuilder sb = new StringBuilder();
		// The TreeSet sorts by name. stringPropertyNames leaves out entries whose key or value is
		// not a String.
		for (String name : new TreeSet<String>(props.stringPropertyNames()))
		{
			// The separator goes only between lines, so the text never ends with one.
			if (sb.length() > 0)
				sb.append(html ? "<br>" : "\n");
			sb.append(name).append(" = ").append(props.getProperty(name));
		}
		return sb.toString();
	}
}
