/*
 * A single lexical piece of FJML source: its raw text, its kind (command, expression or text), and
 * its half-open [start, end) range in the source. fullValue returns the text with its delimiters,
 * while value strips them for evaluation. Range helpers let callers match a position, such as a
 * caret offset, to the token that covers it.
 */
package com.zaldaza.lib.fjml;

//==============================================================================

public class FJMLToken {

	private String value;
	private FJMLTokenizer.Type type;
	private int start;
	private int end;

	//--------------------------------------------------------------------------

	public FJMLToken(String value, FJMLTokenizer.Type type, int start, int end) {
		this.value = value;
		this.type = type;
		this.start = start;
		this.end = end;
	}

	//--------------------------------------------------------------------------

	public FJMLTokenizer.Type type() {
		return type;
	}

	public boolean isCommand() {
		return type == FJMLTokenizer.Type.COMMAND_TYPE;
	}

	public boolean isExpression() {
		return type == FJMLTokenizer.Type.EXPRESSION_TYPE;
	}

	public boolean isText() {
		return type == FJMLTokenizer.Type.TEXT_TYPE;
	}

	//--------------------------------------------------------------------------

	public int length() {
		return value.length();
	}

	//--------------------------------------------------------------------------

	public String fullValue() {
		return value;
	}

	/**
	 * A command loses its first and last characters and then any trailing '/', so both "<val/>"
	 * and "<val>" give "val". An expression loses two characters at each end, so "{{1+2}}" gives
	 * "1+2".
	 */
	public String value() {
		if (isCommand()) {
			// first strip off the surrounding characters...
			String tmp = value.substring(1, this.length() - 1);
			// then remove trailing '/', if present
			if (tmp.endsWith("/")) {
				tmp = tmp.substring(0, tmp.length() - 1);
			}
			return tmp;
		}
		if (isExpression()) {
			return value.substring(2, length() - 2);
		}
		return value;
	}

	//--------------------------------------------------------------------------

	public int start() {
		return start;
	}

	public int end() {
		return end;
	}

	/**
	 * The end is exclusive: a token with start 3 and end 7 contains positions 3 through 6.
	 */
	public boolean contains(int pt) {
		return pt >= start() && pt < end();
	}

	/**
	 * Compares positions only; the text and the type are ignored.
	 */
	public boolean sameRange(FJMLToken other) {
		return start() == other.start() && end() == other.end();
	}

	//--------------------------------------------------------------------------

	@Override
	public String toString() {
		return String.format("FJMLToken(%s)", value());
	}

}
