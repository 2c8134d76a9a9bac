/*
 * Carries one evaluation result: a double, a string, and a flag saying which one is meant, plus an
 * optional Parser reference. The copy constructor copies all four fields, and getString hides the
 * string whenever the flag is off.
 */
package com.zaldaza.lib.parsing.fsparser;

// value used when outputting values during evaluation
public class OutValue {
	private boolean isString;
	private String string;
	private double value;
	private Parser parser;

	public OutValue() {
		isString = false;
		value = 0.0;
	}
	public OutValue(boolean inIsString) {
		isString = inIsString;
		value = 0.0;
	}

	/**
	 * Only the string is set here; value keeps Java's default of 0.0.
	 */
	public OutValue(String inString) {
		isString = true;
		string = inString;
	}

	public OutValue(OutValue inValue) {
		isString = inValue.isString();
		string = inValue.getString();
		value = inValue.getDouble();
		parser = inValue.getParser();
	}

	public void setString(String s) {
		string = s;
		isString = true;
	}	

	/**
	 * Returns null whenever the flag is off, even if a string was stored earlier.
	 */
	public String getString() {
		return isString ? string : null;
	}

	public void setParser(Parser p) {
		parser = p;
	}

	public Parser getParser() {
		return parser;
	}

	public boolean isString() {
		return isString;
	}

	public void setIsString(boolean b) {
		isString = b;
	}

	public double getDouble() { return value; }

	public int getInt() { return (int)Math.round(value); }

	public void setDouble(double inVal) {
		value = inVal;
	}	

	public void appendChar(char c) {
		string += c;
	}
}
