package com.zaldaza.lib.util;

import java.text.NumberFormat;
import java.text.ParsePosition;

public class FJVersion implements Comparable<FJVersion>
{
	int numberBasedVersion = 0;
	private final int[] versionParts = new int[4];

	public FJVersion(String version, String delimiter)
	{
		if (version == null)
			throw new IllegalArgumentException("Version String is NULL");
		// Each position has a fixed weight, so "10.2.1" gives 100000+2000+100 = 102100; more than
		// four parts throws ArrayIndexOutOfBoundsException, and a part of 10 or more overlaps the
		// next position, so compareTo compares versionParts instead.
		int[] multiplier =
		{ 10000, 1000, 100, 10 };

		// The delimiter is used inside a character class, so each of its characters splits on its
		// own.
		String[] splittedVersion = version.split ("[" + delimiter + "]");

		for (int i = 0; i < splittedVersion.length; i++)
		{
			// Keeps only the leading digits, e.g. "3b" becomes "3"; parsing uses the default
			// locale's NumberFormat.
			String curSubVersion = splittedVersion[i].substring(0,
					getNumberIndex(splittedVersion[i]));
			// removing all leading "0"
			for (int j = 0; j < curSubVersion.length()
					&& curSubVersion.startsWith("0");
					curSubVersion = curSubVersion.substring(1, curSubVersion
							.length()), j++)
				;
			// Non-numeric or empty parts contribute 0.
			int part = curSubVersion.isEmpty() || !isNumeric(curSubVersion)
					? 0 : Integer.parseInt(curSubVersion);
			numberBasedVersion += part * multiplier[i];
			versionParts[i] = part;
		}
	}

	public static boolean isNumeric(String text)
	{
		return text.length() == getNumberIndex(text);
	}

	/**
	 * Get the number index from a string:
	 * the index at which parsing of the leading integer stops.
	 */
	public static int getNumberIndex(String version)
	{
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setParseIntegerOnly(true);
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(version, pos);
		return pos.getIndex();
	}

	@Override
	public int compareTo(FJVersion otherVersion)
	{
		if (otherVersion == null)
			return 1;
		if (this == otherVersion)
			return 0;
		for (int i = 0; i < versionParts.length; i++)
			if (versionParts[i] != otherVersion.versionParts[i])
				return versionParts[i] < otherVersion.versionParts[i] ? -1 : 1;
		return 0;
	}

	@Override
	public boolean equals(Object otherVersion)
	{
		if (otherVersion == null)
			return false;
		if (this == otherVersion)
			return true;
		if (getClass() != otherVersion.getClass())
			return false;

		return compareTo((FJVersion) otherVersion) == 0;
	}

	public boolean isSmallerVersionThan(FJVersion otherVersion)
	{
		// compareTo returns only -1, 0 or 1, so comparing to -1 is exact.
		return compareTo(otherVersion) == -1;
	}
}
