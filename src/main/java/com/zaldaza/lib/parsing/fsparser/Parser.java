package com.zaldaza.lib.parsing.fsparser;

/**
 * Base parser node: holds a known constant in fValue and splits its segment of the source string
 * at the lowest-priority top-level operator, else as a function call, else as a constant.
 */
public class Parser extends ParseInfo
{
	/**
	 * Each nested exception prints its message and position to stderr as soon as it is
	 * constructed, whether or not it is ever thrown.
	 */
	class pUnbalancedQuotes extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Unbalanced quotes for string value.";
		}
		
		pUnbalancedQuotes(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near character " + p.getCurIndex());
		}
	};
	class pExtraCharsFollowingQuote extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Extra characters following string value.";
		}
		
		pExtraCharsFollowingQuote(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near character " + p.getCurIndex());
		}
	};
	class pParenMismatchException extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Parenetheses Mismatching.";
		}
		
		pParenMismatchException(int first, int last)
		{
			// testing only
			System.err.println("Parenetheses Mismatching near character " + first + " and " + last);
		}
	};
	class pZeroLengthException extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Segment definition had no content.";
		}
		
		pZeroLengthException()
		{
			// testing only
			System.err.println("Segment definition had no content.");
		}
	};
	class pMissingOperatorException extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Missing operator in expression.";
		}
		
		pMissingOperatorException(ParseInfo p)
		{
			// testing only
			System.err.println("Missing Operator near character " + p.getCurIndex());
		}
	};
	class pUnbalancedParen extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Unbalanced open and close parentheses.";
		}
		
		pUnbalancedParen(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near character " + p.getCurIndex());
		}
	};
	/**
	 * toString here repeats the quote-related message rather than naming the missing function.
	 */
	class pFunctionNotFound extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Extra characters following string value.";
		}
		
		pFunctionNotFound()
		{
			// testing only
			System.err.println("Function Not Found");
		}
	};
	class pMissingOperator extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Extra characters following string value.";
		}
		
		pMissingOperator(int start, int end)
		{
			// testing Only
			System.err.println("Missing Operator between " + start + " and " + end);

		}
	};
	static class pUnknownFunction extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Unknown function.";
		}
		
		pUnknownFunction(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString());
		}
	};
	static class pNumericValueRequired extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Numeric value required for function.";
		}
		
		pNumericValueRequired()
		{
			// testing only
			System.err.println(this.toString());
		}
	};
	static class pUnknownOperator extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Unknown Operator found in expression.";
		}
		
		pUnknownOperator(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString());
		}
	};
	static class pStringValueRequired extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "String value required for function.";
		}
		
		pStringValueRequired()
		{
			// testing only
			System.err.println(this.toString());
		}
	};
	static class pSyntaxError extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Bad syntax in expression.";
		}
		
		pSyntaxError(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};
	static class pDivideByZero extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Denominator of a fraction contains zero ";
		}
		
		pDivideByZero(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};
	static class pLogNegNumber extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Negative Number passed to Log function";
		}
		
		pLogNegNumber(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};
	static class pArcSinOutOfBounds extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Argument to ArcSin function was out of range ";
		}
		
		pArcSinOutOfBounds(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};
	static class pArcCosOutOfBounds extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Argument to ArcCos function was out of range ";
		}
		
		pArcCosOutOfBounds(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};
	static class pWrongNumberArguments extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Wrong number of arguments passed to a function";
		}
		
		pWrongNumberArguments(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};
	static class pVariableNameNeeded extends Exception
	{
		private static final long serialVersionUID = 1L;
		public String toString()
		{
			return "Variable used but never defined";
		}
		
		pVariableNameNeeded(ParseInfo p)
		{
			// testing only
			System.err.println(this.toString() + " near char " + p.getCurIndex());
		}
	};

	static final char kBackSlash = '\\';
	static final char kSpace = ' ';
	static final char kComma = ',';
	static final char kPeriod = '.';
	static final char kOpenParen = '(';
	static final char kCloseParen =  ')';
	
	/**
	 * Operator usage codes returned by operatorUsageByContext.
	 */
	static final int useAsAnOperator = 0;
	static final int useAsASign = 1;
	static final int useAsAChar = 2;
	static final int kMaxPriority = 999;
	/**
	 * Priority value that marks a character as not usable as an operator.
	 */
	static final int kNotAPriority = -999;

	protected OutValue		fValue;				// any known constant value of this parser
	private int			fOperatorUsage;		// usage of the operator findOperator chose
	private boolean		fOperatorFound;		// whether findOperator chose any operator

	/**
	 * Only the stored constant is set; evaluate returns this same object unchanged.
	 */
	protected void setValue(OutValue v)
	{
		fValue = v;
	}
	
	public Parser(ParseInfo orig) {
		super(orig);

		// testing only
		System.err.println("Parser Created from original: " + orig.getSubString() + ", " + getStart() + ", " + getEnd() + "," + getCurIndex());
	}
	
	//Constructor for class Parser
	public Parser()
	{
		// An empty segment makes parse return null, since getLength is 0.
		this("");
	};
		
	
	public Parser(String s) {
		super(s);

		// testing only
		System.err.println("Parser Created: " + s);
		
	}

	//Function Factory
	public static Parser createNewFunction(Parser parseInfo, int functionType) throws Exception {
		// Throws if the segment is empty or its last ')' comes before its first '('.
		Parser arguments = parseInfo.parseArguments(); // extract and validate list of arguments
		return FunctionFactory.create(functionType, arguments);
	}
	
	// Methods --------------------------------------------------------	
	//These first few methods are just default methods that so outside classes can
	// utilize the parse in a clean, fashion without having to look up specific objects
	OutValue evaluate() throws Exception
	{
		return fValue;
	}
	
	boolean isConstant() 
	{
		return true;
	}
	
	boolean isString()
	{
		return false;
	}
	
	/**
	 * Returns null when the trimmed segment is empty; callers must handle that.
	 */
	Parser parse() throws Exception
	{
		// testing only
		int			loOffset = getStart();
		int			hiOffset = getEnd();
		boolean 	onlyNumbers = false;
	
		// Trim any whitespace surrounding the string
		trimString();
		
		
		int lowestOperatorIndex = 0;
		int usage = useAsAnOperator;	
		
		Parser newParser = null;
		
		if (getLength()>0) {
			if ((lowestOperatorIndex = findOperator(usage)) != 0 || fOperatorFound) {
				newParser = FunctionFactory.createOperator(this, lowestOperatorIndex, fOperatorUsage);
			} else {
				int functionType = findFunction();
				if (functionType == 0) {
					newParser = evaluateConstant();
				} else {
					Parser args = getArgs();
					newParser = FunctionFactory.create(functionType, args);
				}
			}
		}
		
		return newParser;
	}
	
	// ===============================
	// parseArguments
	// ===============================
	
	public Parser parseArguments() throws Exception
	{
		// testing only
		System.err.println("parseArguments: " + getCurChar() + " at " + getCurIndex());
		
		// The copy is taken before scanning and is narrowed to the text between the paren
		// positions found below.
		Parser out = new Parser(this);
				
		int firstParen = -1;
		int lastParen = -1;
		
		if (getLength() > 0) {
			while (stillReading()) {
				if (getCurChar() == kOpenParen)
				{
					firstParen = getCurIndex();
					break;
				}

				advance();
			}
		} else {
			// throw exception as there were no arguments found for the function given
			throw new pZeroLengthException();
		}
		
		goToEnd();
		while (stillReadingBackwards()) {
			if (getCurChar() == kCloseParen)
			{
				lastParen = getCurIndex();
				break;
			}

			backup();
		}
		
		// If no '(' is found firstParen stays -1, so a missing open paren alone does not throw.
		if (firstParen > lastParen) {
			// throw exception as there were unbalanced parens
			throw new pParenMismatchException(firstParen, lastParen);
		}
		
		if (firstParen >= 0) {
			out.setSegment(firstParen + 1, lastParen);
		}
		return out;
	}


	/**
	 * Returns the index of the rightmost top-level operator with the lowest priority, or 0 if
	 * none; because 0 is also a valid index, fOperatorFound tells the two cases apart.
	 */
	int findOperator(int usage) throws Exception
	{																
		reset();
		
		// testing only
		// usage:  0->operator  1->sign 2->character (char to char math)
		
		System.err.println("findOperator: " + getCurChar() + " at " + getCurIndex());

		int lowestOperator = 0;
		fOperatorFound = false;
		int parenLevel = 0;
		boolean currentlyQuoted = false; 		
		int priority = 0;
		int lowestPriority = kMaxPriority;
		
		while (stillReading()) {
			
			// handle quoting and backslash escaping
			
			if (currentlyQuoted) {
				char c = getCurChar();
				if (c == '"') {
					currentlyQuoted = false;
				} else if (stillReading() && c == kBackSlash) {
					if (getLookAheadChar() == '"') {
						advance();
					}
				}
			} else {
				char c = getCurChar();
				
				// testing only
				System.err.println(c);
				
				
				// skip whitespace
				if (isspace(c)) {
					advance();
					continue;
					
				}
				// test for quote
				else if (c == '\"') {
					currentlyQuoted = true;
				} 
				// look at special characters and sign an operator
				else if ("+-*/%^><\u2264\u2265=\u2260&|!;:".indexOf(c) >= 0) {
					if (parenLevel == 0) {

						int opIdx = getCurIndex();
						int thisOperatorUsage = operatorUsageByContext(c);
						setCurIndex(opIdx);
						priority = FunctionFactory.priority(c, thisOperatorUsage);

						// if there is lower priority, set the index of the function to this "operator"
						if (priority != kNotAPriority && priority <= lowestPriority) {
							lowestOperator = getCurIndex();
							lowestPriority = priority;
							fOperatorUsage = thisOperatorUsage;
							fOperatorFound = true;
						}
					}
				}
				// look for the parens and increment or decrement accordingly
				else if (c == '(') {
					parenLevel++;
				} else if (c == ')') {
					if (--parenLevel < 0) {
						throw new pUnbalancedParen(this);
					}
				}
			}
			
			advance();
		}
		
		// unclosed parens: report the position of the first open paren
		if (parenLevel != 0) {
			// Rescans from the start so the exception reports the position of the first '('.
			reset();
			while (getCurChar() != '(' && stillReading()) {
				this.advance();
			}
			
			throw new pUnbalancedParen(this);
		}
		
		return lowestOperator;
	}
	

	
	// return a constant parser
	Parser evaluateConstant() throws Exception
	{
		reset();
		// testing only
		System.err.println("evaluateConstant: " + getCurChar() + " at " + getCurIndex());
		
		int i = 0;
		boolean isConstant = false;
		Parser outParser = new Parser();
		OutValue retValue = new OutValue("");
		
		// quoted string value
		if (getCurChar() == '\"') {
			boolean closedQuote = false;
			isConstant = true;
			this.advance();
			
			while (this.stillReading()) {
				if (closedQuote) {
					break;
				}
				
				char c = getCurChar();
				char c2 = getCurIndex() + 1 < getEnd() ? getLookAheadChar() : 0;
				if (c == kBackSlash && c2 == '\"' && stillReading()) {
					// get rid of backslash character
					advance(); 
					retValue.appendChar('\"');
				} else {
					if (c == '\"') {
						closedQuote = true;
					}
					else retValue.appendChar(c);
				}
				advance();
			}
			
			// Any text after the closing quote is rejected before an unclosed quote is checked.
			if (stillReading()) {
				throw new pExtraCharsFollowingQuote(this);
			} else if (!closedQuote) {
				throw new pUnbalancedQuotes(this);
			}
		} else {
			retValue.setIsString(false);
			
			// keep reading, we are supposed to detect another constant/variable or an operator, here
			while (stillReading()) {
				char c = getCurChar();
				if (isspace(c)) {
					// discard trailing whitespace
					while (stillReading() && isspace(getLookAheadChar())) {
						advance();
					}
					
					throw new pMissingOperatorException(this);
				} else {
					advance();
				}
			}
			
			// A name that starts with a letter is a variable, anything else a number.
			isConstant = !Character.isLetter(getSegmentStartChar());
			if (isConstant)
				retValue.setDouble(getValue());
		}
		
		if (isConstant) {
			outParser.setValue(retValue);
		} else {
			outParser = new Variable(this);
		}
		
		return outParser;
	}
	
	
	/**
	 * Returns 0 for a quoted string or a segment with no parens, a function index when the segment
	 * ends in its top-level ')', and throws when parens are unbalanced, adjacent like "(a)(b)", or
	 * followed by more text.
	 */
	public int findFunction() throws Exception
	{
		reset();
		// testing only
		System.err.println("findFunction: " + getCurChar() + " at " + getCurIndex());
		
		int curLength = getLength();
		
		int functionType = 0;
		int firstParen = -1;
		int lastParen = -1;
		int numZeroLevelParen = 0;
		int parenLevel = 0;

		if (getCurChar() == '\"') {
			return 0;
		}
		
		while (stillReading()) {

			char c = getCurChar();
			int index = getCurIndex();

			switch (c) {
			// if we get two sequential level 0 parens, that indicates that
			//   "This" is in the parens (id)(parens)
			// which we should have gone ahead and evaluated already
			case '(':
				// A second top-level '(' after a closed group means two operands sit side by side
				// with no operator.
				if (numZeroLevelParen > 0 && parenLevel == 0) {
					int hiOffset = getCurIndex();
					
					// jump back and find the lower pair's offset
					while (getCurChar() != ')') {
						backup();
					}
					
					int lowOffset = getCurIndex();
					
					// throw exception as there is not an operator between the
					// two, parens indicating an ill formed statement.
					throw new pMissingOperator(lowOffset, hiOffset);
				}

				parenLevel++;
				if (firstParen < 0) {
					firstParen = index;
				}
				break;
			case ')':
				if (--parenLevel == 0) {
					++numZeroLevelParen;
					lastParen = index;
				}
				if (parenLevel < 0) {
					throw new pUnbalancedParen(this);
				}
				break;
			default:
				break;
			}

			advance();
		}
		
		if (parenLevel > 0) {
			throw new pUnbalancedParen(this);
		} 
	
		// The function name is the text before the first whitespace or '('; for "tan(1.5)" it is
		// "tan".
		if (lastParen == getEnd()-1 && firstParen != -1) {

			String typeString = new String("");	;						

			// Get the name of the function					
			int src = getStart();

			while (src <= (getEnd()) && !isspace(getChar(src)) && getChar(src) != kOpenParen) {
				typeString += getChar(src++);
			}
			
			functionType = FunctionFactory.lookupFuncIdx(typeString);
			if (functionType==0) {
				throw new pUnknownFunction(this);
			}
		} else if (lastParen<=0) {
			functionType = 0;
		} else {
			throw new pSyntaxError(this);
		}
				
		return functionType;
	}

	/**
	 * Narrows to the text between the first '(' and the last ')': for "max(a,b)" starting at 0,
	 * the segment is 4 to 7, covering "a,b".
	 */
	Parser getArgs() {
		String sub = getSubString();
		int firstParen = sub.indexOf("(");
		int lastParen = sub.lastIndexOf(")");
		
		Parser p = new Parser(this);
		p.setSegment(getStart()+firstParen+1,getStart()+lastParen);
		return p;
	}
	
	// ===============================
	// operatorUsageByContext
	// ===============================
	int operatorUsageByContext(char operator) throws Exception
	{
		// testing only
		System.err.println("operatorUsageByContext: " + getCurChar() + " at " + getCurIndex());
		
		// step back over any whitespace
		// if reach start of segment or a separator, then it is a sign

		int idxSave = getCurIndex();
		
		// '!' is always taken as an operator, with no look-behind.
		if (operator == '!') {
			return Parser.useAsAnOperator;
		}
		
		// Steps back over spaces so that "3 - -2" sees the '-' before the second minus and treats
		// it as a sign.
		do {
			backup();
		} while (getCurIndex() > getStart() && isspace(getCurChar()));
		
		char c = getCurIndex() >= getStart() ? getCurChar() : kSpace;
		if (getCurIndex() >= getStart()) {
			if (" \t\r\n(+-*/%^><\u2264\u2265=\u2260&|;".indexOf(c) >= 0) {
				if (operator == '-' || operator == '+') {
					return Parser.useAsASign;
				} else {
					throw new pSyntaxError(this);
				}
			}
			else if ("eE".indexOf(c) >= 0)   {
				/* 
				   if at first character, it is not an exponent 
				   if prev character is whitespace then it is not an exponent 

				   start looking
			
				   if +-eE
				   bump backwards 1
				   if digit continue else break 
				   bump backwards 1
				   if digit then continue else break 
  
				   check if previous character is 
				   if whitespace or start of segment, fix up and break
				*/
				if (getCurIndex() == getStart()) {
					return Parser.useAsAnOperator ;
				}
				char prevChar = getChar(getCurIndex()-1);
				if (isspace(prevChar)) {
					return Parser.useAsAnOperator ;
				}

				boolean looking = true;
				// Walks back over the digits and periods before the 'e': "1.5e-5" is an exponent,
				// while "x1e-5" and "ae-5" are operators.
				while (looking) {
					int idx = getCurIndex();
					prevChar = getChar(idx-1);
					if (isspace(prevChar) || idx < getStart() || !isdigit(prevChar) && prevChar != kPeriod) {
						looking = false;
					}
					else {
						this.backup();
					}
					prevChar = getCurIndex() > getStart() ? getChar(getCurIndex()-1) : kSpace;
					if (getCurIndex() <= getStart() || isspace(prevChar)) {
						return Parser.useAsAChar;
					}
				} 
				return Parser.useAsAnOperator;
			} else {
				setCurIndex(idxSave);
				return Parser.useAsAnOperator;
			}
		}
		else 
		{
			if (operator == '-' || operator == '+') {
				return Parser.useAsASign;
			} else {
				throw new pSyntaxError(this);
			}
		}
	}
}
