/*
 * Tests two expression evaluators on the same kinds of input. FSParser evaluates a string directly
 * and can keep integer results. FunctionInterpreter parses in its constructor and returns an
 * OutValue from evaluate. The value and text helpers build a new interpreter for each call, so
 * variables never carry over between expressions. The cases cover operator priority, signs,
 * numeric and string functions, variables and loops, if evaluating only one branch, the parsers'
 * exceptions, and ParserTester's printed result.
 */
package com.zaldaza.lib.parsing.fsparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.parsing.murlen.util.fscript.FSException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ExpressionParserTest
{
	static double value(String expression) throws Exception
	{
		// Syntax errors are thrown by the constructor; arity and type errors only by evaluate.
		return new FunctionInterpreter(expression).evaluate().getDouble();
	}

	static String text(String expression) throws Exception
	{
		return new FunctionInterpreter(expression).evaluate().getString();
	}

	/** Job 27: FSParser as FJMLParser uses it, and FunctionInterpreter, on the same kinds of expression. */
	@Test
	void expressionsEvaluateWithTheirFunctionSets() throws Exception
	{
		FSParser parser = new FSParser();
		// Results are forced to double, so 2 + 3 * 4 gives 14.0 rather than an integer.
		parser.setAlwaysDoublePrecision(true);
		assertEquals(14.0, parser.evaluateExpression("2 + 3 * 4"));
		assertEquals(2.5, parser.evaluateExpression("avg(1, 2, 3, 4)"));
		// sd divides by n - 1: the squared deviations from 5 sum to 26, and 26 / 2 = 13.
		assertEquals(Math.sqrt(13), (Double) parser.evaluateExpression("sd(2, 4, 9)"), 1e-12);
		assertEquals("ABC", parser.evaluateExpression("uppr(\"abc\")"));
		// A trailing operator fails with a message that starts with the text shown.
		assertTrue(assertThrows(FSException.class, () -> parser.evaluateExpression("1 +")).getMessage()
				.startsWith("Unexpected end of expression"));

		// 20 - 2 + 13
		assertEquals(31.0, value("=(2 + 3) * 4 - avg(1, 2, 3) + sd(2, 4, 9) ^ 2"), 1e-9);
		OutValue text = new FunctionInterpreter("uppr(\"ab\") + \"c\"").evaluate();
		assertTrue(text.isString());
		assertEquals("ABc", text.getString());
		// An unclosed parenthesis fails in the constructor, before evaluate is called.
		assertThrows(Parser.pUnbalancedParen.class, () -> new FunctionInterpreter("1 + (2"));
	}

	@Test
	void operatorsSplitByPriorityFromTheRight() throws Exception
	{
		// The split is made at the rightmost operator of lowest priority, so chains group from the
		// left: (10 - 4) - 3 = 3 and (8 / 2) / 2 = 2.
		assertEquals(3.0, value("10 - 4 - 3"));
		assertEquals(2.0, value("8 / 2 / 2"));
		// ^ binds tighter than *: (2 ^ 3) * 2 = 16, not 2 ^ 6.
		assertEquals(16.0, value("2 ^ 3 * 2"));
		// Arithmetic binds before comparison, and comparison before &: (2 < 3) & (2 = 2) gives 1.
		assertEquals(1.0, value("1 + 1 < 3 & 2 = 2"));
		assertEquals(0.0, value("1 \u2265 2 | 0"));
		// signs after an operator, before a number and as an exponent's
		assertEquals(-2.0, value("1+-3"));
		assertEquals(5.0, value("3 - -2"));
		assertEquals(-6.0, value("2 * -3"));
		assertEquals(6.0, value("2*+3"));
		// The minus in 1e-3 belongs to the exponent; it is not a subtraction.
		assertEquals(0.002, value("1e-3 * 2"), 1e-12);
	}

	@Test
	void functionsTakeTheirArgumentsAndValues() throws Exception
	{
		// (2 + 8 + 9) / 3 = 19 / 3; the arithmetic inside an argument is done first.
		assertEquals(19 / 3.0, value("avg(2, (1 + 3) * 2, 9)"), 1e-12);
		assertEquals(5.0, value("max(1, 5, 3)"));
		// 0 counts as false and 2 > 1 as true.
		assertEquals(4.0, value("if(0, 3, 4)"));
		assertEquals(3.0, value("if(2 > 1, 3, 4)"));
		// log is base 10 here.
		assertEquals(2.0, value("log(100)"));
		assertEquals(-4.0, value("neg(4)"));
		assertEquals(5.0, value("len(\"hello\")"));
		// an argument that is not constant is evaluated each time
		assertEquals(1.0, value("sqrt(rand(4)) < 2"));
		assertEquals(2.0, value("max(rand(1), 2)"));
		assertEquals("abcd", new FunctionInterpreter("\"ab\" + \"cd\"").evaluate().getString());
	}

	@Test
	void ifRunsOnlyTheBranchItPicks() throws Exception
	{
		// With a true condition only 5 is evaluated and x stays 0; the false case runs the
		// assignment and x becomes 7.
		assertEquals(0.0, value("x : 0; if(1, 5, x : 7); x"));
		assertEquals(7.0, value("x : 0; if(0, 5, x : 7); x"));
	}

	@Test
	void variablesAreAssignedDeclaredAndRead() throws Exception
	{
		// Statements run in order and the last one is the result: y is 4, and 4 * 3 = 12.
		assertEquals(12.0, value("x : 3; y : x + 1; y * x"));
		assertEquals(6.0, value("var(x, 5); x + 1"));
		assertEquals("abc", text("s : \"ab\"; s + \"c\""));
		// for takes an init, a condition, a step, a body and a result: n sums 1 to 4, giving 10.
		assertEquals(10.0, value("n : 0; for(i : 1, i < 5, i : i + 1, n : n + i, n)"));
	}

	@Test
	void stringFunctionsTakeTheirArguments() throws Exception
	{
		// The interpreter's sub gives "bc" for 2, 3, while FSParser's sub gives it for 1, 3.
		assertEquals("bc", text("sub(\"abcdef\", 2, 3)"));
		// find counts from 1: the first c is at 3, and searching from 4 finds the second c at 6.
		assertEquals(4.0, value("find(\"abcabc\", \"c\") + 1"));
		assertEquals(6.0, value("find(\"abcabc\", \"c\", 4)"));
		// cont gives 1 when the text contains the substring.
		assertEquals(2.0, value("cont(\"abc\", \"b\") + 1"));
		// ins puts X after the second character, del removes three characters from the second, rep
		// changes only the first match and repall changes every match.
		assertEquals("abXcd", text("ins(\"abcd\", \"X\", 2)"));
		assertEquals("aef", text("del(\"abcdef\", 2, 3)"));
		assertEquals("axcb", text("rep(\"abcb\", \"b\", \"x\")"));
		assertEquals("axcx", text("repall(\"abcb\", \"b\", \"x\")"));
		// word counts from 0, so word 1 of a.b.c split on dots is b.
		assertEquals("b", text("word(\"a.b.c\", 1, \".\")"));
		assertEquals("65", text("char(65)"));
		assertEquals(13.5, value("num(\"12.5\") + 1"));
	}

	@Test
	void badExpressionsGiveTheParsersErrors()
	{
		// Syntax errors come from the constructor; arity and type errors come only from evaluate.
		assertThrows(Parser.pMissingOperatorException.class, () -> new FunctionInterpreter("1 2"));
		assertThrows(Parser.pUnknownFunction.class, () -> new FunctionInterpreter("foo(1)"));
		assertThrows(Parser.pUnbalancedQuotes.class, () -> new FunctionInterpreter("\"abc"));
		assertThrows(Parser.pWrongNumberArguments.class, () -> new FunctionInterpreter("sd(1)").evaluate());
		assertThrows(Parser.pNumericValueRequired.class, () -> new FunctionInterpreter("avg(\"a\", 1)").evaluate());
	}

	@Test
	void parserTesterPrintsItsResult() throws Exception
	{
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			// main writes its result to standard error, which is captured here and restored in
			// finally.
			ParserTester.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		double expected = Math.tan(1.5) * Math.pow(5.6, 4);
		// The output must contain the computed value followed by = and the expression.
		assertTrue(out.toString().contains(expected + "= tan(1.5)"), out.toString());
	}

	@Test
	void medianTakesWholeAndDecimalNumbersTogether() throws Exception
	{
		FSParser parser = new FSParser();
		// The median of 1, 2 and 2.5 is 2, returned as an Integer; with two values it is their
		// mean, 1.75.
		assertEquals(2, parser.evaluateExpression("med(1, 2.5, 2)"));
		assertEquals(1.75, parser.evaluateExpression("med(2.5, 1)"));
	}

	@Test
	void fsParserKeepsIntegersAndDispatchesByName() throws Exception
	{
		FSParser parser = new FSParser();
		// Without the double-precision flag, 7 / 2 is integer division and gives 3.
		assertEquals(3, parser.evaluateExpression("7 / 2"));
		// + with a string concatenates, so 1 becomes text.
		assertEquals("a1", parser.evaluateExpression("\"a\" + 1"));
		// Comparisons and && give 1 for true.
		assertEquals(1, parser.evaluateExpression("1 <= 2 && 2 != 3"));
		// SIN in capitals still reaches sin.
		assertEquals(0.0, parser.evaluateExpression("SIN(0)"));
		assertEquals("bc", parser.evaluateExpression("sub(\"abcdef\", 1, 3)"));
		assertEquals(FSParser.Constants.INCORRECT_ARITY,
				assertThrows(FSException.class, () -> parser.evaluateExpression("sd(1)")).getMessage());
		assertEquals("Unrecognised function foo",
				assertThrows(FSException.class, () -> parser.evaluateExpression("foo(1)")).getMessage());
		// Dividing an integer by zero throws.
		assertThrows(FSException.class, () -> parser.evaluateExpression("1 / 0"));

		// With validity testing on, a string argument to sqrt no longer fails and the expression
		// gives 2, but a wrong argument count still throws.
		parser.setValidityTesting(true);
		assertEquals(2, parser.evaluateExpression("sqrt(\"x\") + 1"));
		assertThrows(FSException.class, () -> parser.evaluateExpression("pow(1)"));
	}
}
