/*
 * Holds a closed interval of ints and tests overlap and containment with inclusive bounds, so
 * ranges sharing only an end point overlap.
 */
package com.zaldaza.lib.data;

/**
 * An inclusive range of integers; the constructor puts the smaller end first.
 */
public class IntRange
{
	private final int fMin;
	private final int fMax;

	public IntRange(int min, int max)
	{
		fMin = Math.min(min, max);
		fMax = Math.max(min, max);
	}

	public int getMin()
	{
		return fMin;
	}

	public int getMax()
	{
		return fMax;
	}

	public boolean overlap(IntRange r)
	{
		// e.g. 2-5 and 5-8 overlap, since 2 <= 8 and 5 <= 5.
		return fMin <= r.fMax && r.fMin <= fMax;
	}

	public boolean engulfs(IntRange r)
	{
		return fMin <= r.fMin && r.fMax <= fMax;
	}

	public boolean engulfs(int value)
	{
		return fMin <= value && value <= fMax;
	}

	/**
	 * e.g. "2-5".
	 */
	public String getSpecString()
	{
		return fMin + "-" + fMax;
	}
}
