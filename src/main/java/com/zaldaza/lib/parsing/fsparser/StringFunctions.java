/*
 * Implements the expression language's built-in string functions as inner function nodes. Each
 * node checks its argument kinds, evaluates its arguments and builds an OutValue result. Nodes
 * with several arguments extend ComplexFunctionParser, call its evaluate and then read arguments
 * by position with getValue(i). Single-argument nodes extend FunctionParser and evaluate fNext
 * into fValue themselves. isString tells callers whether a node yields text or a number, and
 * positions, lengths and 1-or-0 test results are stored as doubles. The classes are non-static
 * inner classes, so each instance needs an enclosing StringFunctions object.
 */
package com.zaldaza.lib.parsing.fsparser;

import java.util.regex.Pattern;

public class StringFunctions {
	/**
	 * Substring node whose arguments are the text and then two numbers; the start number is
	 * 1-based.
	 */
	public class SubStringFunction extends ComplexFunctionParser {
		public SubStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 3)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0))
				throw new Parser.pStringValueRequired();
			if (elementIsString(1) || elementIsString(2))
				throw new Parser.pNumericValueRequired();
		}

		public OutValue evaluate() throws Exception {
			OutValue out = super.evaluate();
			out.setIsString(true);
			checkParameters();

			// Subtracting 1 turns the 1-based start into Java's 0-based index, so a start of 1
			// means the first character and a start of 0 gives -1, which makes substring throw.
			int start = getValue(1).getInt()-1;
			int len = getValue(2).getInt();
			String str = getValue(0).getString();
			out.setString(str.substring(start, len));

			return out;
		}
	}

	/**
	 * Returns the 1-based position of the second argument inside the first, or 0 when it is
	 * absent, because indexOf's -1 becomes 0 after adding 1.
	 */
	public class FindStringFunction extends ComplexFunctionParser {
		public FindStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return false;
		}

		void checkParameters() throws Exception {
			int len = fElements.size();
			if (len < 2 || len > 3)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1))
				throw new Parser.pStringValueRequired();
			if (elementIsString(2))
				throw new Parser.pNumericValueRequired();
		}

		public OutValue evaluate() throws Exception {
			OutValue out = super.evaluate();
			checkParameters();

			// The start is 1-based and optional; a start below 1 is clamped to 0, so for example a
			// start of -5 searches from the beginning.
			int startPos = fValues.size() > 2 ? Math.max(getValue(2).getInt()-1, 0) : 0;

			String str = getValue(0).getString();
			// Example: searching "lo" in "hello" gives indexOf 3, stored as 4. An empty search
			// text matches at startPos when that lies within the text, so the result is
			// startPos+1.
			out.setDouble(str.indexOf(getValue(1).getString(), startPos)+1);
			return out;
		}
	}

	/**
	 * Converts a numeric argument to its text form.
	 */
	public class NumToCharFunction extends FunctionParser {
		public NumToCharFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (elementIsString())
				throw new Parser.pNumericValueRequired();
		}

		/**
		 * The result is the number written as text, without a fraction when it is whole.
		 */
		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = new OutValue(true);
			// The argument's value comes from the next node when there is one; otherwise fValue is
			// used as already set.
			if (fNext != null)
				fValue=fNext.evaluate();
			double d = fValue.getDouble();
			// 3.0 becomes "3" and 2.5 stays "2.5". NaN casts to 0 and fails the equality, so it
			// prints as "NaN". An infinity or 1e20 casts to Long's limit and also fails, giving
			// "Infinity" or "1.0E20".
			out.setString(d == (long) d ? Long.toString((long) d) : Double.toString(d));
			return out;
		}
	}

	public class CharToNumFunction extends FunctionParser {
		public CharToNumFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return false;
		}

		void checkParameters() throws Exception {
			if (!elementIsString())
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			// The argument's text read as a number.
			OutValue out = new OutValue(false);
			if (fNext != null)
				fValue=fNext.evaluate();
			// Trimming first lets " 42 " yield 42; text that is not a number makes parseDouble
			// throw NumberFormatException.
			out.setDouble(Double.parseDouble(fValue.getString().trim()));
			return out;
		}
	}

	/**
	 * Returns one field of the first argument, split on the third argument and picked by the
	 * second argument.
	 */
	public class WordFunction extends ComplexFunctionParser {
		public WordFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 3)
				throw new Parser.pWrongNumberArguments(this);
			if (elementIsString(1))
				throw new Parser.pNumericValueRequired();
			if (!elementIsString(0) || !elementIsString(2))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			OutValue out = super.evaluate();
			out.setIsString(true);
			checkParameters();

			// split the first argument on the separator given as third argument
			String[] words = getValue(0).getString().split(Pattern.quote(getValue(2).getString()));
			// The index is 0-based with no shift: "a,b,c" with index 1 and "," gives "b". An index
			// outside the array throws ArrayIndexOutOfBoundsException.
			out.setString(words[getValue(1).getInt()]);

			return out;
		}
	}

	/**
	 * Replaces every occurrence of the second argument in the first with the third.
	 */
	public class ReplaceStringFunction extends ComplexFunctionParser {
		public ReplaceStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 3)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1) || !elementIsString(2))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();

			OutValue out = super.evaluate();
			out.setIsString(true);

			String str = getValue(0).getString();
			// String.replace matches literally and never rescans inserted text, so "aaa" with "a"
			// replaced by "aa" gives "aaaaaa".
			String rep = str.replace(getValue(1).getString(), getValue(2).getString());
			out.setString(rep);

			return out;
		}
	}

	/**
	 * Replaces only the first occurrence of the second argument with the third.
	 */
	public class Replace1StringFunction extends ComplexFunctionParser {
		public Replace1StringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 3)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1) || !elementIsString(2))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();

			OutValue out = super.evaluate();
			out.setIsString(true);

			String str = getValue(0).getString();
			String s1 = getValue(1).getString();
			String s2 = getValue(2).getString();
			int idx = str.indexOf(s1);
			// With no match, no string is set here, and out keeps what super.evaluate returned.
			if (idx >= 0) {
				// The result is the text before the match, then the replacement, then the text
				// after it: "a-b-c" with "-" and "+" gives "a+b-c".
				String rep = str.substring(0, idx) + s2 + str.substring(idx + s1.length());
				out.setString(rep);
			}

			return out;
		}
	}

	/**
	 * Returns the character count of its string argument in Java UTF-16 units.
	 */
	public class LengthFunction extends FunctionParser {
		public LengthFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		boolean isString() {
			return false;
		}

		void checkParameters() throws Exception {
			if (!elementIsString())
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = new OutValue(false);
			if (fNext !=  null)
				fValue=fNext.evaluate();
			out.setDouble(fValue.getString().length());
			return out;
		}
	}

	/**
	 * Removes a run of characters given a 1-based start and a count.
	 */
	public class DeleteFunction extends ComplexFunctionParser {
		public DeleteFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 3)
				throw new Parser.pWrongNumberArguments(this);
			if (elementIsString(1) || elementIsString(2))
				throw new Parser.pNumericValueRequired();
			if (!elementIsString(0))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = super.evaluate();
			out.setIsString(true);

			int idx = getValue(1).getInt()-1;
			int len = getValue(2).getInt();
			String str = getValue(0).getString();
			// Example: "abcdef" with start 2 and count 3 gives idx 1, which keeps "a" and "ef" to
			// make "aef". A range past the end makes substring throw.
			out.setString(str.substring(0, idx) + str.substring(idx+len));

			return out;
		}
	}

	/**
	 * Inserts the second argument into the first at the position given by the third.
	 */
	public class InsertFunction extends ComplexFunctionParser {
		public InsertFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 3)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1))
				throw new Parser.pStringValueRequired();
			if (elementIsString(2))
				throw new Parser.pNumericValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();

			OutValue out = super.evaluate();
			out.setIsString(true);

			String str = getValue(0).getString();
			int idx = getValue(2).getInt();
			String ins = getValue(1).getString();
			// The position is a 0-based index with no shift: "abc", "X", 1 gives "aXbc", and 0
			// puts the text in front. A position above the length throws.
			out.setString(str.substring(0, idx) + ins + str.substring(idx));

			return out;
		}
	}

	/**
	 * Upper-cases its string argument using the default locale's rules.
	 */
	public class UppercaseFunction extends FunctionParser {
		public UppercaseFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (!elementIsString())
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = new OutValue();
			if (fNext !=  null)
				fValue=fNext.evaluate();
			out.setString(fValue.getString().toUpperCase());
			out.setIsString(true);
			return out;
		}
	}

	/**
	 * Lower-cases its string argument using the default locale's rules.
	 */
	public class LowercaseFunction extends FunctionParser {
		public LowercaseFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (!elementIsString())
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = new OutValue();
			if (fNext !=  null)
				fValue=fNext.evaluate();
			out.setString(fValue.getString().toLowerCase());
			out.setIsString(true);
			return out;
		}
	}

	/**
	 * Yields 1 when the first argument starts with the second and 0 otherwise; an empty second
	 * argument always yields 1.
	 */
	public class StartStringFunction extends ComplexFunctionParser {
		public StartStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return false;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 2)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = new OutValue(false);
			// The returned OutValue is not used, and out is built fresh above.
			super.evaluate();
			out.setIsString(false);
			out.setDouble(getValue(0).getString().startsWith(getValue(1).getString())?1:0);
			return out;
		}
	}

	/**
	 * Yields 1 when the first argument ends with the second and 0 otherwise; an empty second
	 * argument always yields 1.
	 */
	public class EndStringFunction extends ComplexFunctionParser {
		public EndStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return false;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 2)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = new OutValue(false);
			super.evaluate();
			out.setIsString(false);
			out.setDouble(getValue(0).getString().endsWith(getValue(1).getString())?1:0);
			return out;
		}
	}

	/**
	 * Yields 1 when the second argument occurs anywhere in the first and 0 otherwise; an empty
	 * second argument yields 1.
	 */
	public class ContainsStringFunction extends ComplexFunctionParser {
		public ContainsStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return false;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 2)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0) || !elementIsString(1))
				throw new Parser.pStringValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();

			OutValue out = super.evaluate();

			String s1 = getValue(0).getString();
			String s2 = getValue(1).getString();
			out.setDouble((s1.indexOf(s2) >= 0)?1:0);
			return out;
		}
	}

	/**
	 * Keeps the first n characters of its text argument.
	 */
	public class TruncateStringFunction extends ComplexFunctionParser {
		public TruncateStringFunction(Parser parseInfo) throws Exception {
			super(parseInfo);
		}

		public boolean isString() {
			return true;
		}

		void checkParameters() throws Exception {
			if (fElements.size() != 2)
				throw new Parser.pWrongNumberArguments(this);
			if (!elementIsString(0))
				throw new Parser.pStringValueRequired();
			if (elementIsString(1))
				throw new Parser.pNumericValueRequired();
		}

		public OutValue evaluate() throws Exception {
			checkParameters();
			OutValue out = super.evaluate();
			out.setIsString(true);
			String str = getValue(0).getString();
			int len = getValue(1).getInt();
			// "hello" with 3 keeps indices 0 to 2, giving "hel". A count above the text length, or
			// below 0, throws StringIndexOutOfBoundsException.
			out.setString(str.substring(0, len));
			return out;
		}
	}
}
