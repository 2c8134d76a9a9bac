/*
 * Recursive-descent evaluator: evaluateExpression resets the shared cursor (text, pos) and calls
 * parseOr. Each parse level calls the next tighter one (or, and, equality, relation, sum, product,
 * unary, primary), so precedence follows the call chain and operators of one level group to the
 * left. Every level reads tokens through accept and expect, which skip whitespace and advance pos.
 * arithmetic, compare, numeric, isTrue and bool turn operands into results and all follow the
 * alwaysDouble flag. Because text and pos are fields, an instance parses one expression at a time.
 */
package com.zaldaza.lib.parsing.murlen.util.fscript;

import java.util.ArrayList;

/**
 * Evaluates one expression: numbers, "quoted strings" (\" and \\ escapes), parentheses,
 * the operators || &amp;&amp; == != &lt; &gt; &lt;= &gt;= + - * / % and unary - + !, and
 * function calls name(arg, ...), each of which is handed to callFunction with its evaluated
 * arguments. Values are Integer, Double or String; comparisons and logic give 1 or 0, and + with a
 * string operand concatenates.
 */
public class FScript {
	/**
	 * Read by parseNumber, parseUnary, arithmetic, numeric and bool; changing it affects the next
	 * evaluation.
	 */
	private boolean alwaysDouble = false;
	private String text;
	private int pos;

	public FScript() {
	}

	/**
	 * When set, number literals and numeric results are Doubles, so 7/2 gives 3.5 rather than 3.
	 */
	public void setAlwaysDoublePrecision(boolean b) {
		alwaysDouble = b;
	}

	public Object evaluateExpression(String expression) throws FSException {
		text = expression;
		pos = 0;
		Object value = parseOr();
		// Anything left after a full parse is an error, e.g. "1 2" parses 1 and then throws
		// "Unexpected '2'".
		skipSpace();
		if (pos < text.length())
			throw error("Unexpected '" + text.charAt(pos) + "'");
		return value;
	}

	/**
	 * Called for every function in an expression; subclasses answer the names they know and pass
	 * the others here.
	 */
	public Object callFunction(String name, ArrayList params) throws FSException {
		throw new FSException("Unrecognised function " + name);
	}

	private Object parseOr() throws FSException {
		Object left = parseAnd();
		while (accept("||")) {
			// The right side is always parsed and evaluated, so functions on it are called even
			// when the left side is already true; the same holds for && below.
			Object right = parseAnd();
			left = bool(isTrue(left) || isTrue(right));
		}
		return left;
	}

	private Object parseAnd() throws FSException {
		Object left = parseEquality();
		while (accept("&&")) {
			Object right = parseEquality();
			left = bool(isTrue(left) && isTrue(right));
		}
		return left;
	}

	private Object parseEquality() throws FSException {
		Object left = parseRelation();
		while (true) {
			if (accept("=="))
				left = bool(compare(left, parseRelation()) == 0);
			else if (accept("!="))
				left = bool(compare(left, parseRelation()) != 0);
			else
				return left;
		}
	}

	private Object parseRelation() throws FSException {
		Object left = parseSum();
		while (true) {
			// The two-character operators are tried first so that "<=" is not read as "<" followed
			// by a stray "=".
			if (accept("<="))
				left = bool(compare(left, parseSum()) <= 0);
			else if (accept(">="))
				left = bool(compare(left, parseSum()) >= 0);
			else if (accept("<"))
				left = bool(compare(left, parseSum()) < 0);
			else if (accept(">"))
				left = bool(compare(left, parseSum()) > 0);
			else
				return left;
		}
	}

	private Object parseSum() throws FSException {
		Object left = parseProduct();
		while (true) {
			if (accept("+")) {
				Object right = parseProduct();
				// Concatenation happens left to right: 1 + 2 + "a" gives "3a", but "a" + 1 + 2
				// gives "a12".
				if (left instanceof String || right instanceof String)
					left = String.valueOf(left) + right;
				else
					left = arithmetic('+', left, right);
			} else if (accept("-"))
				left = arithmetic('-', left, parseProduct());
			else
				return left;
		}
	}

	private Object parseProduct() throws FSException {
		Object left = parseUnary();
		while (true) {
			skipSpace();
			if (pos >= text.length())
				return left;
			char c = text.charAt(pos);
			if (c != '*' && c != '/' && c != '%')
				return left;
			// The operator character itself is passed as op to arithmetic.
			pos++;
			left = arithmetic(c, left, parseUnary());
		}
	}

	private Object parseUnary() throws FSException {
		if (accept("!"))
			return bool(!isTrue(parseUnary()));
		if (accept("-"))
			return arithmetic('-', alwaysDouble ? (Object) Double.valueOf(0) : (Object) Integer.valueOf(0), parseUnary());
		if (accept("+"))
			return numeric(parseUnary());
		return parsePrimary();
	}

	private Object parsePrimary() throws FSException {
		skipSpace();
		if (pos >= text.length())
			throw error("Unexpected end of expression");
		char c = text.charAt(pos);
		if (c == '(') {
			pos++;
			Object value = parseOr();
			expect(')');
			return value;
		}
		if (c == '"')
			return parseString();
		// A leading dot is allowed: ".5" gives 0.5.
		if (Character.isDigit(c) || c == '.')
			return parseNumber();
		if (Character.isLetter(c) || c == '_') {
			int start = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
				pos++;
			String name = text.substring(start, pos);
			skipSpace();
			// There are no variables; a name must be followed by "(".
			if (pos >= text.length() || text.charAt(pos) != '(')
				throw error("Unknown name " + name);
			pos++;
			ArrayList<Object> params = new ArrayList<Object>();
			// "f()" calls callFunction with an empty list.
			if (!accept(")")) {
				do {
					params.add(parseOr());
				} while (accept(","));
				expect(')');
			}
			return callFunction(name, params);
		}
		throw error("Unexpected '" + c + "'");
	}

	private Object parseString() throws FSException {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"')
				return sb.toString();
			if (c == '\\' && pos < text.length())
				c = text.charAt(pos++);
			sb.append(c);
		}
		throw error("Unterminated string");
	}

	private Object parseNumber() throws FSException {
		int start = pos;
		boolean real = false;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			// Every dot is collected, so "1.2.3" reaches Double.valueOf and fails as "Bad number
			// 1.2.3".
			real |= text.charAt(pos) == '.';
			pos++;
		}
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
			// mark lets an 'e' with no digits after it back off: "2e" parses as 2 and leaves the
			// 'e' for the caller to reject.
			int mark = pos++;
			if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
				pos++;
			if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
				real = true;
				while (pos < text.length() && Character.isDigit(text.charAt(pos)))
					pos++;
			} else
				pos = mark;
		}
		String number = text.substring(start, pos);
		try {
			if (real || alwaysDouble)
				return Double.valueOf(number);
			// Integer literals beyond int range, e.g. "3000000000", fail here as a bad number.
			return Integer.valueOf(number);
		} catch (NumberFormatException e) {
			throw error("Bad number " + number);
		}
	}

	private Object arithmetic(char op, Object left, Object right) throws FSException {
		Number l = numeric(left);
		Number r = numeric(right);
		// The int path truncates and wraps like Java ints: 7/2 gives 3 and -7%2 gives -1.
		if (l instanceof Integer && r instanceof Integer && !alwaysDouble) {
			int a = l.intValue();
			int b = r.intValue();
			// Only the int path checks for a zero divisor; on the double path 1.0/0 gives Infinity
			// and 0.0/0 gives NaN.
			if ((op == '/' || op == '%') && b == 0)
				throw error("Division by zero");
			switch (op) {
			case '+': return Integer.valueOf(a + b);
			case '-': return Integer.valueOf(a - b);
			case '*': return Integer.valueOf(a * b);
			case '/': return Integer.valueOf(a / b);
			default: return Integer.valueOf(a % b);
			}
		}
		double a = l.doubleValue();
		double b = r.doubleValue();
		switch (op) {
		case '+': return Double.valueOf(a + b);
		case '-': return Double.valueOf(a - b);
		case '*': return Double.valueOf(a * b);
		case '/': return Double.valueOf(a / b);
		default: return Double.valueOf(a % b);
		}
	}

	/**
	 * Strings compare with each other as text; otherwise both sides compare as numbers.
	 */
	private int compare(Object left, Object right) throws FSException {
		if (left instanceof String && right instanceof String)
			return ((String) left).compareTo((String) right);
		// A string against a number compares numerically, so "10" == 10 gives 1, while "abc" == 1
		// throws.
		return Double.compare(numeric(left).doubleValue(), numeric(right).doubleValue());
	}

	private Number numeric(Object value) throws FSException {
		if (value instanceof Number)
			return alwaysDouble && !(value instanceof Double) ? Double.valueOf(((Number) value).doubleValue()) : (Number) value;
		if (value instanceof String) {
			try {
				return Double.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				throw error("'" + value + "' is not a number");
			}
		}
		throw error("Not a number: " + value);
	}

	private boolean isTrue(Object value) throws FSException {
		// Any non-empty string is true, even "0"; only "" is false.
		if (value instanceof String)
			return ((String) value).length() > 0;
		return numeric(value).doubleValue() != 0;
	}

	private Object bool(boolean b) {
		return alwaysDouble ? (Object) Double.valueOf(b ? 1 : 0) : (Object) Integer.valueOf(b ? 1 : 0);
	}

	private boolean accept(String token) {
		skipSpace();
		if (!text.startsWith(token, pos))
			return false;
		pos += token.length();
		return true;
	}

	private void expect(char c) throws FSException {
		skipSpace();
		if (pos >= text.length() || text.charAt(pos) != c)
			throw error("'" + c + "' expected");
		pos++;
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private FSException error(String message) {
		// The position is the cursor when the error is found, e.g. "'(' expected at 5 in f(1".
		return new FSException(message + " at " + pos + " in " + text);
	}
}
