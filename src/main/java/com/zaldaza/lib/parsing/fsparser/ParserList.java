/*
 * Holds a list of parsers and checks that none of its elements yields a string value.
 */
package com.zaldaza.lib.parsing.fsparser;

import java.util.ArrayList;
import java.util.Iterator;

public class ParserList extends ArrayList<Parser>
{
	private static final long serialVersionUID = 1L;

	Parser getParser(int i) {
		return super.get(i);
	}
	
	public void numericElementsOnly() throws Exception
	{
		Iterator<Parser> iter = this.iterator();
		while (iter.hasNext()) {
			Parser p = iter.next();
			// Null entries are skipped, so only a non-null element whose isString is true throws.
			if (p != null && p.isString()) {
				throw new Parser.pNumericValueRequired();
			}
		}		
	}
}
