/*
 * Orders StringAndLength objects by their words alone, using the case-sensitive order of
 * String.compareTo.
 */
package com.zaldaza.lib.parsing;

import java.util.Comparator;

class WordComparator implements Comparator<Object>
{
	public WordComparator()
	{}
	
	public int compare(Object snl1,Object snl2)
	{
		String snl1Word = ((StringAndLength)snl1).getWord();
		String snl2Word = ((StringAndLength)snl2).getWord();

		return( snl1Word.compareTo(snl2Word) );
	}
	
}
