package com.zaldaza.lib.fjml;

import com.zaldaza.lib.collections.MapUtil;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.parsing.ParseUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple tokenizer that handles splitting FJML data into static text, commands,
 * and expressions.
 */
public class FJMLTokenizer implements Iterator<FJMLToken> {
	/**
	 * Types of tokens
	 */
	public enum Type {
		TEXT_TYPE, COMMAND_TYPE, EXPRESSION_TYPE,

		/**
		 * special parse states
		 */
		COMMAND_START, COMMAND_END, EXPRESSION_START, EXPRESSION_END, // Shouldn't be used except in identify
		__dummy__
	}

	/**
	 * Syntax error message key
	 */
	public static final FormatKey SYNTAX_ERROR_AT = new FormatKey(
			"fjml.parser.syntax.errat");

	/**
	 * Incomplete expression message key
	 */
	public static final FormatKey INCOMPLETE_EXPR_AT = new FormatKey(
			"fjml.parser.expr.incompleteat");

	/**
	 * prefix for an expression (typically <code>'{{'</code>)
	 */
	public static final String EXPR_PREFIX = "{{";

	/**
	 * suffix for an expression (typically <code>'}}'</code>)
	 */
	public static final String EXPR_SUFFIX = "}}";

	/**
	 * length of detail snippet on either side of the error
	 */
	public static final int SNIPPET_HALF_LENGTH = 8;

	private String fjml; // string of FJML text
	private int origin; // offset into fjml string
	/**
	 * Cached Token used to support hasNext()
	 */
	FJMLToken next;

	private boolean ignoreExpressions = false; // true if we're just parsing
	// commands
	private FJMLException lastError = null; // exception that triggered end of
	// parse

	/**
	 * Construct tokenizer by supplying the document text to parse
	 *
	 * @param fjml input document
	 */
	public FJMLTokenizer(String fjml) {
		this(fjml, false);
	}

	/**
	 * Construct tokenizer by supplying the document text to parse
	 *
	 * @param fjml               input document
	 * @param ignoreExpressions true if expressions are treated as regular text (ie '{{'
	 *                           character is ignored in scanning)
	 */
	public FJMLTokenizer(String fjml, boolean ignoreExpressions) {
		this.fjml = fjml;
		this.ignoreExpressions = ignoreExpressions;
		origin = 0;
		next = null;
	}

	/**
	 * @return the FJMLException triggered on last parse attempt or
	 * <code>null</code>
	 */
	public FJMLException getError() {
		return lastError;
	}

	/**
	 * @return true if an exception was triggered
	 */
	public boolean hasError() {
		return getError() != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasNext() {
		// Once an error is recorded, iteration stays finished for this tokenizer; lastError is
		// never cleared.
		if (hasError()) {
			return false;
		}
		if (next != null) {
			return true;
		}
		try {
			// The lookahead is cached so that repeated hasNext() calls do not consume input.
			next = parseNext();
		} catch (FJMLException ex) {
			lastError = ex;
		}
		return next != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FJMLToken next() {
		// Returns null rather than throwing when tokens run out or a syntax error occurred.
		FJMLToken token = null;
		if (hasNext()) {
			token = next;
			next = null;
		}
		return token;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove() {
		// nothing to do
	}

	/**
	 * Scans the entire input to detect any syntax errors, dumping all tokens
	 * encountered in the process.
	 *
	 * @return <code>true</code> unless a syntax error was encountered
	 */
	public boolean doSyntaxCheck() {
		while (hasNext()) {
			next();
		}
		return !hasError();
	}

	/**
	 * triggers the parsing of the next token
	 *
	 * @return the next token or null if the end of the file was reached
	 * @throws FJMLException if a syntax error is encountered
	 */
	protected FJMLToken parseNext() throws FJMLException {
		// A null document and an exhausted one look the same to callers: no more tokens, no error.
		if (fjml == null || origin >= fjml.length()) {
			return null;
		}
		int start = origin;
		int end = origin;
		Type currentType;
		boolean done = false;
		// Only the first character decides the token type; a lone '>' here has no token type to
		// start and is a syntax error.
		Type identity = identify(fjml, end);
		switch (identity) {
		case COMMAND_START:
			currentType = Type.COMMAND_TYPE;
			break;
		case EXPRESSION_START:
			currentType = Type.EXPRESSION_TYPE;
			// Steps over the second '{' so the loop starts scanning after the "{{" prefix;
			// otherwise "{{}}" would be read with its '}' inside the prefix.
			end++;
			break;
		case TEXT_TYPE:
			currentType = Type.TEXT_TYPE;
			break;
		default:
			throw new FJMLException(SYNTAX_ERROR_AT
					.withArgs(getSnippet(fjml, end)), fjml, end);
		}
		// The pre-increment means the first character is never re-examined. Text stops before the
		// next '<' or "{{" and leaves it for the following call.
		while (!done && (++end) < fjml.length()) {
			identity = identify(fjml, end);
			switch (currentType) {
			case TEXT_TYPE:
				if (identity == Type.EXPRESSION_START
						|| identity == Type.COMMAND_START) {
					done = true;
				}
				break;
			case COMMAND_TYPE:
				if (identity == Type.COMMAND_END) {
					// Includes the '>' in the command token, so "<a b>" yields the whole bracketed
					// span.
					end++;
					done = true;
				} else if (identity == Type.COMMAND_START) {
					throw new FJMLException(SYNTAX_ERROR_AT
							.withArgs(getSnippet(fjml, end)), fjml, end);
				}
				break;
			case EXPRESSION_TYPE:
				// A '<' or '>' inside an expression is plain content; only "}}" closes it.
				if (identity == Type.EXPRESSION_END) {
					done = true;
					// Adds both closing braces, so "{{x}}" yields a five-character token.
					end += 2;
				}
				break;
			default:
				// nothing to do
				break;
			}
		}
		// Guards against returning an empty token and looping forever.
		if (end <= origin) {
			// didn't advance
			return null;
		}
		// An unclosed command or expression at the end of input is an error. Trailing text simply
		// ends at the document's end.
		if (!done && currentType != Type.TEXT_TYPE) {
			throw new FJMLException(INCOMPLETE_EXPR_AT
					.withArgs(getSnippet(fjml, end)), fjml, end);
		}
		// Advancing only after every check passes leaves origin at the start of a bad token, so
		// its position is still there to report.
		origin = end;
		return new FJMLToken(fjml.substring(start, end), currentType, start, end);
	}

	/**
	 * identify type of text at position within fjml
	 *
	 * @param fjml    string to analyze
	 * @param index position
	 * @return specific token type
	 */
	protected Type identify(String fjml, int index) {
		// Angle brackets are recognised even when expressions are ignored.
		char c = fjml.charAt(index);
		if (c == '<') {
			return Type.COMMAND_START;
		}
		if (c == '>') {
			return Type.COMMAND_END;
		}
		// Braces count only in pairs, and only when expressions are not ignored; a single '{' is
		// plain text.
		if (c == '{' && !ignoreExpressions && index + 1 < fjml.length()
				&& fjml.charAt(index + 1) == '{') {
			return Type.EXPRESSION_START;
		}
		if (c == '}' && !ignoreExpressions && index + 1 < fjml.length()
				&& fjml.charAt(index + 1) == '}') {
			return Type.EXPRESSION_END;
		}
		return Type.TEXT_TYPE;
	}

	/**
	 * Extracts a short snippet from the document to aid in error reporting
	 *
	 * @param fjml    string to extract from
	 * @param center position to center on
	 * @return snippet string
	 */
	public String getSnippet(String fjml, int center) {
		// ensure within range of document
		center = Math.max(center, 0);
		// Clamping lets callers pass an end offset past the document, such as one from an
		// unfinished token.
		center = Math.min(center, fjml.length());
		// get start / end of desired range
		int start = Math.max(center - SNIPPET_HALF_LENGTH, 0);
		// Example: center 20 in a 24-character document yields characters 12 to 24.
		int end = Math.min(center + SNIPPET_HALF_LENGTH, fjml.length());
		return fjml.substring(start, end);
	}

	/**
	 * Represents a FJML command
	 */
	public static class FJMLCommand {
		String type;
		Map<String, String> attributes;

		/**
		 * Construct command object from a token
		 *
		 * @param token source token
		 */
		public FJMLCommand(FJMLToken token) {
			String cmdStr = token.value().trim();
			// Only the first space-separated word is the type. The full string, type included,
			// goes to the attribute parser.
			String[] parts = cmdStr.split(" ", 2);
			type = parts[0];
			attributes = ParseUtil.parseAttributes(cmdStr);
		}

		/**
		 * Construct a command with no attributes
		 *
		 * @param type command type string
		 */
		public FJMLCommand(String type) {
			this(type, null);
		}

		/**
		 * Construct command object from type and attribute list
		 *
		 * @param type  command type string
		 * @param attrs map of attributes
		 */
		public FJMLCommand(String type, Map<String, String> attrs) {
			this.type = type;
			// Always keeps a non-null map, so the attribute accessors need no null checks.
			attributes = attrs != null ? attrs : new HashMap<String, String>();
		}

		/**
		 * @return command type string
		 */
		public String getType() {
			return type;
		}

		/**
		 * @param key attr name
		 * @return true if attribute is defined
		 */
		public boolean hasAttribute(String key) {
			return attributes.containsKey(key);
		}

		/**
		 * @param key attr name
		 * @return true if attr is not empty
		 */
		public boolean isAttributeNonEmpty(String key) {
			return !StringUtil.isEmpty(getAttribute(key));
		}

		/**
		 * @param key attr name
		 * @return attribute value or null if no such attr was defined
		 */
		public String getAttribute(String key) {
			return attributes.get(key);
		}

		/**
		 * @param key attr name
		 * @return value of attribute
		 * @throws FJMLParser.IllegalCommandException thrown if value is empty
		 */
		public String getNonEmptyAttribute(String key)
				throws FJMLParser.IllegalCommandException {
			String value = getAttribute(key);
			if (StringUtil.isEmpty(value)) {
				throw new FJMLParser.IllegalCommandException(this,
						FJMLParser.ATTR_UNDEFINED_ERR.withArgs(key));
			}
			return value;
		}

		/**
		 * remove attr
		 *
		 * @param key attr name
		 */
		public void removeAttribute(String key) {
			attributes.remove(key);
		}

		/**
		 * @return the internal attribute map
		 */
		public Map<String, String> getAttributes() {
			// The live map is returned, so changes by callers alter this command.
			return attributes;
		}

		/**
		 * Set the value for an attribute
		 *
		 * @param attr  attribute name
		 * @param value attribute value
		 */
		public void setAttribute(String attr, String value) {
			attributes.put(attr, value);
		}


		/**
		 * Convenience function for setting multiple attribute values
		 *
		 * @param items an even number of <code>String</code> values representing a
		 *              list of key/value pairs
		 */
		public void setAttributes(String... items) {
			// Pairs are read as key, value, key, value.
			attributes.putAll(MapUtil.map(items));
		}

		/**
		 * Returns sample ID
		 *
		 * @return null if no DataSet attribute is defined
		 */
		public String getDataSet() {
			// Alias keys are tried in a fixed order, and the first non-null one wins.
			String dataset = attributes.get("dataset");
			if (dataset == null)
				dataset = attributes.get("DataSet");
			if (dataset == null)
				dataset = attributes.get("sampleID");
			if (dataset == null)
				dataset = attributes.get("originalDataset");

			return dataset;
		}

		/**
		 * Removes every alias that getDataSet() reads, so it then returns null.
		 */
		public void clearDataSet() {
			attributes.remove("dataset");
			attributes.remove("DataSet");
			attributes.remove("sampleID");
			attributes.remove("originalDataset");
		}

		/**
		 * Checks if there is a "datasetIsControl" attr present and which is true if so.
		 *
		 * @return true if the "datasetIsControl" attr is present and true
		 */
		public boolean isDatasetControl() {
			// A missing attribute is false without calling the boolean parser.
			if (!hasAttribute("datasetIsControl"))
				return false;

			return ParseUtil.getBool(attributes.get("datasetIsControl"));
		}

		/**
		 * Type and attributes are compared; there is no matching hashCode override.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof FJMLCommand))
				return false;
			FJMLCommand cmd = (FJMLCommand) o;
			// Throws NullPointerException when the other command's type is null.
			if (!cmd.getType().equals(getType()))
				return false;
			if (!cmd.getAttributes().equals(getAttributes()))
				return false;
			return true;
		}

		@Override
		public String toString() {
			// Output is always self-closing and always has a space after the type, even with no
			// attributes.
			StringBuffer sb = new StringBuffer();
			sb.append('<');
			sb.append(type);
			sb.append(' ');
			sb.append(ParseUtil.toAttributeString(attributes));
			sb.append("/>");
			return sb.toString();
		}
	}
}
