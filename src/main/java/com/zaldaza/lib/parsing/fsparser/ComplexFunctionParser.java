package com.zaldaza.lib.parsing.fsparser;

import java.util.ArrayList;

/**
 * Parses a comma-separated argument list. The results are kept in fValues and read back by index
 * through getValue.
 */
public class ComplexFunctionParser extends FunctionParser
{
	protected ArrayList<Object> fValues; 

	/**
	 * This hook runs at the end of the parsing constructor, so subclass overrides run before the
	 * subclass constructor body does.
	 */
	void checkParameters() throws Exception
	{
	}

	public ComplexFunctionParser()
	{
		fElements = new ParserList();
		fValues = new ArrayList<Object>();
	}

	/**
	 * Creates a list of elements from the comma separated arguments that are parsed from
	 * the string.
	 * @param parseInfo Parser data.
	 * @throws Exception
	 */
	public ComplexFunctionParser( Parser parseInfo) throws Exception
	{
		this();		

		// The string is trimmed before the copy, so expression slices the same text as parseInfo.
		parseInfo.trimString();
		Parser expression = new Parser( parseInfo );

		int iElement = 0;
		parseInfo.reset();
		int parenLevel = 0;
		char c = 0;
		boolean currentlyQuoted = false;
		
		//
		// Scan through arguments 1 by 1 parsing for errors
		//
		while( parseInfo.stillReading() )
		{
			c = parseInfo.getCurChar();
			boolean last = parseInfo.getCurIndex() == parseInfo.getEnd() - 1;
			if(currentlyQuoted)
			{
				if( c == '"')
					currentlyQuoted = false;
				
				else if( parseInfo.stillReading() )
					if( c == '\\' && parseInfo.getLookAheadChar() == '"' )
						parseInfo.advance();
			}
		
			else if( c == '"' )
				currentlyQuoted = true;
	
			else if( c == '(' )
				parenLevel++;
			
			else if( c == ')' )
			{
				parenLevel--;
				if( parenLevel < 0 )
					throw( new Parser.pUnbalancedParen(parseInfo) );
			}
		
			// Only a comma outside parentheses and quotes ends an argument, so "a,f(b,c)" splits
			// into two arguments. Reaching the end always closes the last argument.
			if( (c == ',' && parenLevel==0 && !currentlyQuoted) || last )
			{
			
				if( last && (parenLevel!=0) )
					throw( new Parser.pUnbalancedParen(parseInfo) );
			
				if( currentlyQuoted )
					throw( new Parser.pUnbalancedQuotes (parseInfo) );

				// Leaves the splitting comma out of the argument text.
				expression.setEnd( parseInfo.getCurIndex()+(c == ',' ? 0 : 1 ) );
				fElements.add(expression.parse());
				iElement++;

				// The next argument begins just after the comma.
				expression.setStart( parseInfo.getCurIndex() + 1);
			}
		
			parseInfo.advance();
		}
	
		for( int i = 0; i < fElements.size(); i++ )
		{
			Parser p = fElements.get(i);
			// Evaluate at parse time; a folded element is left null.
			fValues.add(p != null && p.isConstant() ? p.evaluate() : null);
			if (p != null && p.isConstant())
				fElements.set(i, null);
		}
			
		checkParameters();
	}

	/**
	 * In a complex function (more than one argument), all the arguments get evaluated.
	 * This method evaluates each argument.
	 */
	public OutValue evaluate() throws Exception
	{
		OutValue out = new OutValue(isString());

		for (int i = 0; i < fElements.size(); i++)
		{
			if (fElements.get(i) != null)
				fValues.set(i, fElements.get(i).evaluate());
		}
		return (out);
	}

	// Override the Parser method.
	public boolean isConstant()
	{
		for (Parser p:  fElements)
		{
			if (p != null && !p.isConstant())
	  		{
				return (false);
	  		}
		}
		return (true);
	}

	public boolean isString()
	{
		for (int i = 0; i < fElements.size(); i++)
		{
			if (elementIsString(i))
			{
				return (true);
			}
		}
		return (false);
	}

	public boolean elementIsString(int index)
	{
		boolean isString = false;
		
		// An index past the element list reads as non-string. A null element falls back to its
		// stored value.
		if(index < fElements.size())
		{
			Parser element = getElement(index);
			if ( element != null)
				isString = element.isString();
			else
				isString = getValue(index).isString();
		}
		return(isString);
	}

	public Parser getElement(int index)
	{
		return fElements.get(index);
	}

	public OutValue getValue(int index)
	{
		// Throws ClassCastException if the entry is not an OutValue.
		return (OutValue) fValues.get(index);
	}

}
