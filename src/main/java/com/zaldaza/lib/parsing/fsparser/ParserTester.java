/*
 * Evaluates one fixed expression through FunctionInterpreter and prints the result, as text or
 * number, followed by the expression to standard error.
 */
package com.zaldaza.lib.parsing.fsparser;

public class ParserTester
{
	public static void main (String args[]) throws Exception {
		try {
			String s = "= tan(1.5) * (3.6 + 2) ^ 4";
			FunctionInterpreter func = new FunctionInterpreter(s);
			OutValue out = func.evaluate();
			System.err.println("" + (out.isString() ? out.getString() : ""+out.getDouble()) + s);
		} catch (Exception ex) {
			System.err.println("Exception caught :" + ex.toString());
		}
	}
}
