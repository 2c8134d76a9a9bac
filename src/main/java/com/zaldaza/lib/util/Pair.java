/*
 * Holds two values set once in the constructor; no setters are offered.
 */
package com.zaldaza.lib.util;

public class Pair<T1, T2>
{
	private T1 fT1;
	private T2 fT2;

	public Pair(T1 t1, T2 t2)
	{
		fT1 = t1;
		fT2 = t2;
	}

	public T1 getKey()
	{
		return fT1;
	}

	public T2 getValue()
	{
		return fT2;
	}

	@Override
	public String toString()
	{
		// Null parts print as empty, so a pair of null and 5 gives "[,5]".
		String s1 = (fT1 == null)? "" : fT1.toString();
		String s2 = (fT2 == null)? "" : fT2.toString();
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(s1);
		builder.append(",");
		builder.append(s2);
		builder.append("]");
		return builder.toString();
	}
}
