/*
 * A HashMap of Double values whose get yields NaN instead of null when a key is absent or maps to
 * null.
 */
package com.zaldaza.lib.numeric;

import java.util.HashMap;

public class NumberMap extends HashMap<Object, Double>
{
	public NumberMap()
	{
		super();
	}
	
	public NumberMap( NumberMap other )
	{
		super( other );
	}

	public Double get( Object key )
	{
		Double d = super.get( key );
		if( d == null )
			d = Double.NaN;
		return d;
	}
}
