/*
 * Defines a checked exception that reports a parse or evaluation problem by printing a message to
 * standard error at the moment it is constructed. The int constants are indexes into msgs, and the
 * constructors taking a code print that entry, optionally with the cursor position taken from a
 * ParseInfo.
 */
package com.zaldaza.lib.parsing.fsparser;

public class ParseError extends Exception
{
	private static final long	serialVersionUID	= 1L;

	public ParseError()
	{
		// The text is printed rather than passed to Exception, so the exception itself carries no
		// message.
		System.err.println("Unspecified Parsing Error Encountered");
	}

	public ParseError(int err)
	{
		// A code outside 0 to 19 makes this lookup throw ArrayIndexOutOfBoundsException inside the
		// constructor.
		System.err.println(msgs[err]);
	}

	public ParseError(int err, ParseInfo pinfo)
	{
		// Reports the ParseInfo cursor index, which is an absolute position in the whole string,
		// not an offset within the segment.
		System.err.println(msgs[err] + " near character "
				+ pinfo.getCurIndex());
	}

	/**
	 * Each code's value is its position in msgs, so reordering either list changes which message a
	 * code prints.
	 */
	static int					pNoError					= 0;
	static int					pUnbalancedQuotes			= 1;
	static int					pExtraCharsFollowingQuote	= 2;
	static int					pParenMismatchException		= 3;
	static int					pZeroLengthException		= 4;
	public static int					pMissingOperatorException	= 5;
	static int					pUnbalancedParen			= 6;
	static int					pFunctionNotFound			= 7;
	static int					pMissingOperator			= 8;
	static int					pUnknownFunction			= 9;
	static int					pNumericValueRequired		= 10;
	static int					pUnknownOperator			= 11;
	static int					pStringValueRequired		= 12;
	static int					pSyntaxError				= 13;
	static int					pDivideByZero				= 14;
	static int					pLogNegNumber				= 15;
	static int					pArcSinOutOfBounds			= 16;
	static int					pArcCosOutOfBounds			= 17;
	static int					pWrongNumberArguments		= 18;
	static int					pVariableNameNeeded			= 19;

	/**
	 * Twenty entries, indexes 0 to 19, in the same order as the code constants above.
	 */
	static String[]				msgs						=
			{ "No Error."
			, "Unbalanced quotes for string value."
			, "Extra characters following string value."
			, "Parenetheses Mismatching."
			, "Segment definition had no content."
			, "Missing operator in expression."
			, "Extra characters following string value."
			, "Function Not Found."
			, "Missing Operator."
			, "Unknown function."
			, "Numeric value required for function."
			, "Unknown Operator found in expression."
			, "String value required for function."
			, "Bad syntax in expression."
			, "Denominator of a fraction evaluates to zero."
			, "Negative Number passed to Log function."
			, "Argument to ArcSin function was out of range."
			, "Argument to ArcCos function was out of range."
			, "Wrong number of arguments passed to a function."
			, "Variable used but never defined." };
}
