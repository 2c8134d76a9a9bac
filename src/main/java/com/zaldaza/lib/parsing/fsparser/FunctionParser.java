/*
 * Wraps one parsed sub-expression. If the tree is constant, the constructor evaluates it once,
 * caches the result in fValue and discards the tree. evaluate() copies the text, string flag and
 * number, from either the live tree or the cache, into a new OutValue. It returns an empty
 * OutValue when it has neither.
 */
package com.zaldaza.lib.parsing.fsparser;

public class FunctionParser extends Parser {

	public FunctionParser() {
		super();
		fElements = new ParserList();
	}

	public FunctionParser(Parser parseInfo) throws Exception {
		super(parseInfo);
		fElements = new ParserList();
		fNext = parse();
		if (fNext.isConstant()) {
			fValue = fNext.evaluate();
			fNext = null;
		}
	}

	protected Parser fNext;
	protected ParserList fElements = null;

	@Override
	public OutValue evaluate() throws Exception {
		OutValue out = new OutValue();
		if (fValue != null || fNext != null) {
			OutValue value = fNext != null ? fNext.evaluate() : fValue;
			out.setString(value.getString());
			out.setIsString(value.isString());
			out.setDouble(value.getDouble());
		}
		return out;
	}

	@Override
	public boolean isConstant() {
		boolean isConstant = true;
		if (fNext != null) {
			isConstant &= fNext.isConstant();
		}
		return isConstant;
	}

	/**
	 * With no cached value, the element is treated as a string.
	 */
	public boolean elementIsString() {
		return fValue != null ? fValue.isString() : true;
	}

}
