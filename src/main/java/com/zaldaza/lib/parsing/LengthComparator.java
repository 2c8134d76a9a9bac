/*
 * Orders StringAndLength objects by their stored length, shortest first, and breaks ties by
 * comparing their words alphabetically.
 */
package com.zaldaza.lib.parsing;

import java.util.Comparator;

class LengthComparator implements Comparator<Object>
{
	public LengthComparator()
	{
	}
	
	public int compare( Object snl1, Object snl2 )
	{
		int rval = 0;
		
		// A null on either side counts as equal. Non-null arguments must be StringAndLength, or
		// the casts throw.
		if( snl1 == null || snl2 == null )
			rval = 0;

		else
		{
			int snl1Length = ((StringAndLength)snl1).getLength();
			int  snl2Length = ((StringAndLength)snl2).getLength();
		
			if( snl1Length > snl2Length )
				rval = 1;
			else if( snl1Length < snl2Length )
				rval = -1;
			else
				rval = secondOpinion( snl1, snl2 );
		}
		
		return( rval );
	}
	
	public int secondOpinion( Object snl1, Object snl2 )
	{
		//tie breaker is to use the word itself (alphabetical).
		String snl1Word = ((StringAndLength)snl1).getWord();
		String snl2Word = ((StringAndLength)snl2).getWord();

		return( snl1Word.compareTo( snl2Word ) );
	}
}
