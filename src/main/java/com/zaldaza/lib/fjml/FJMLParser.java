/*
 * Expands FJML template text. A tokenizer splits the input into plain text, commands and {{...}}
 * expressions; commands go to a pluggable FJMLEvaluator, and each expression body is first
 * expanded recursively with numeric command values and then computed by FSParser. Errors build up
 * in a MetaData shared by the parser and the evaluator and are written into the output instead of
 * being thrown. The MetaData is cleared only by the constructor and reset, so errors from an
 * earlier parse or validate remain until reset is called.
 */
package com.zaldaza.lib.fjml;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.fjml.FJMLTokenizer.FJMLCommand;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.parsing.fsparser.FSParser;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//==============================================================================
/**
 *  Parses variables from text.
 *  Variable format example:  {{<val/>}}
 */
public class FJMLParser {

    public static final DictKey EMPTY_KEY = new DictKey("fjml.parser.empty");
    public static final FormatKey ERROR_KEY = new FormatKey("fjml.parser.err");
    public static final FormatKey ALGEBRA_EXPR_ERROR = new FormatKey("fjml.parser.expr.algebraerr");
    public static final FormatKey ATTR_UNDEFINED_ERR = new FormatKey("fjml.parser.attrundefined");
    public static final FormatKey CMD_UNIMPLEMENTED_ERR = new FormatKey("fjml.parser.unimplementedcmd");
    public static final FormatKey INT_ATTR_ERR = new FormatKey("fjml.parser.intattrerr");

    /**
     * This text takes the place of any expression that FSParser could not compute.
     */
    public static final String EXPR_ERR_RESULT = "*";

    /**
     * Evaluators throw this for commands they reject. evaluate() catches it, records it, and
     * writes the formatted error message in place of the command.
     */
    public static class IllegalCommandException extends FJMLException {
        private static final long serialVersionUID = 1L;
        public static final FormatKey ILLEGAL_CMD = new FormatKey("fjml.parser.illegalcmd");
        public IllegalCommandException(FJMLCommand cmd) {
            this(cmd, ILLEGAL_CMD.withArgs(cmd.toString()));
        }
        public IllegalCommandException(FJMLCommand cmd, DictKey msg) {
            super(msg, cmd.toString());
        }
    }

	private StringBuffer fPreText;
	private FJMLEvaluator fEvaluator;
	private MetaData fMetaData;

    //--------------------------------------------------------------------------

    public FJMLParser(String inputStr, FJMLEvaluator evaluator) {
        fPreText = new StringBuffer(inputStr);
        fEvaluator = evaluator;
        // The evaluator supplies the MetaData, so a subclass can return its own MetaData type.
        fMetaData = evaluator.createMetaData();
        reset();
    }

    //--------------------------------------------------------------------------

    public String getPreText() {
        return fPreText == null ? "" : fPreText.toString();
    }

	public MetaData getMetaData() {
		return fMetaData;
	}

    //--------------------------------------------------------------------------

    public void reset() {
        fMetaData.clear();
    }

    public String parse() {
		fEvaluator.parseBegin(fMetaData);
        String result = evaluate(fPreText.toString(), false, false);
		// If the evaluator set cannotEvaluate during the pass, the whole expanded text is replaced
		// by the EMPTY_KEY message.
		if ( fMetaData.isCannotEvaluate() )
			return EMPTY_KEY.lookup();
		return result;
    }

	public boolean validate() {
		// The flag stays set in the MetaData until reset is called, and the expanded text is
		// thrown away; only the recorded errors decide the result.
		fMetaData.setValidityTesting(true);
		fEvaluator.parseBegin(fMetaData);
		evaluate(fPreText.toString(), true, false);
		return getMetaData().getErrors().isEmpty();
	}

	private String evaluate(final String fjml, final boolean validityTesting, final boolean expectingNumericalValues) {
		StringBuilder output = new StringBuilder();
		String evaluated = null;
		FJMLTokenizer tokenizer = new FJMLTokenizer(fjml.toString());
		while (tokenizer.hasNext()) {
			FJMLToken token = tokenizer.next();
			if (token.isCommand()) {
				try {
					FJMLCommand cmd = new FJMLCommand(token);
					evaluated = fEvaluator.evaluate(cmd, fMetaData, expectingNumericalValues);
					if (expectingNumericalValues) {
						// Inside an expression, a command's result is parsed as a double, with
						// MAX_VALUE as the fallback. A parsable value such as "12.5" is written in
						// engineering format; any other result adds nothing to the expression.
						double value = ParseUtil.getDouble(evaluated, Double.MAX_VALUE);
						if (value != Double.MAX_VALUE)
							output.append(ParseUtil.engineFormat(value));
					} else {
						output.append(evaluated);
					}
				} catch (IllegalCommandException ex) {
					getMetaData().addError(ex);
					output.append(ERROR_KEY.format(ex.getMessage()));
				}
			} else if (token.isExpression()) {
				// For "{{<a/> + 2}}" the body "<a/> + 2" is expanded with numeric command values,
				// and the resulting arithmetic is then evaluated.
				String expr = evaluate(token.value(), validityTesting, true);
				// hasError covers every error recorded in the run so far, so once any error
				// exists, later expressions keep their expanded but uncomputed text.
				if (!getMetaData().hasError())
					expr = evaluateExpression(expr, validityTesting);
				output.append(expr);
			} else
				output.append(token.fullValue());
		}
		if (tokenizer.hasError()) {
			// The tokenizer's error text is added after all the tokens that were produced, and
			// the error is recorded so validate() fails.
			getMetaData().addError(tokenizer.getError());
			output.append(tokenizer.getError().getMessage());
		}
		return output.toString();
	}

	/**
	 * Maps word operators, turns newlines into spaces, and evaluates in double precision. Any
	 * exception or null result records an ALGEBRA_EXPR_ERROR and yields "*"; a success is passed
	 * through the evaluator's processExpressionResult.
	 */
	private String evaluateExpression(String inExpr, boolean validityTesting) {
		String expr = replaceOperators(inExpr);
		Object result = null;
		FSParser parser = new FSParser();
		parser.setAlwaysDoublePrecision(true);
		parser.setValidityTesting(validityTesting);
		try {
			expr = expr.replace('\n', ' ');
			result = parser.evaluateExpression(expr);
		} catch (Exception e) {
		}
		if (result == null) {
			DictKey msg = ALGEBRA_EXPR_ERROR.withArgs(expr);
			getMetaData().addError(new FJMLException(msg, expr));
			return EXPR_ERR_RESULT;
		}
		return fEvaluator.processExpressionResult(result.toString(), fMetaData);
	}



	/**
	 * An operator word is replaced only when it has a space on each side, so "a LT b" becomes "a <
	 * b" while "aLT b" stays unchanged.
	 */
	public static String replaceOperators(String s) {
		// map word-style comparison operators to their symbolic forms
		s = s.replaceAll(" LT ", " < ");
		s = s.replaceAll(" LE ", " <= ");
		s = s.replaceAll(" GT ", " > ");
		s = s.replaceAll(" GE ", " >= ");
		return s;
	}

    //==========================================================================

    public static String getDateStr(int format) {
        return ApplicationInfo.getApplication().getFormatter().formattedShortDate(new Date());
    }

    public static String getTimeStr() {
        return ApplicationInfo.getApplication().getFormatter().formattedTime(new Date());
    }

	public static interface FJMLEvaluator {
		public static final String PLACEHOLDER = "1";
		public void parseBegin(MetaData parseMetaData);
		public MetaData createMetaData();
		public String evaluate(FJMLCommand cmd, MetaData metaData, boolean expectingNumericalValues) throws IllegalCommandException;
		public String processExpressionResult(String result, MetaData meta);
	}

	/**
	 * Per-run state shared by the parser and the evaluator. clear() restores the defaults:
	 * expressions are evaluated, no highlight is set, and there are no errors or flags.
	 */
	public static class MetaData {
		private boolean validityTesting;
		private boolean evaluateExpressions;
		private boolean cannotEvaluate;
		private Color highlightColor;
		private List<FJMLException> fErrors = new ArrayList<>();
		public void clear() {
			validityTesting = false;
			evaluateExpressions = true;
			cannotEvaluate = false;
			highlightColor = null;
			fErrors.clear();
		}
		public void setHighlightColor(Color c) {
			highlightColor = c;
		}
		public boolean isHighlighted() { return highlightColor != null; }
		public Color getHighlightColor() { return highlightColor; }
		public void setValidityTesting(boolean b) { validityTesting = b; }
		public boolean isValidityTesting() { return validityTesting; }
		public void setEvaluateExpressions(boolean b) { evaluateExpressions = b; }
		public boolean isEvaluateExpressions() { return evaluateExpressions; }
		public void setCannotEvaluate(boolean b) { cannotEvaluate = b; }
		public boolean isCannotEvaluate() { return cannotEvaluate; }
		public void addError(FJMLException err) { fErrors.add(err); }
		public List<FJMLException> getErrors() { return fErrors; }
		/**
		 * Returns the first error recorded, or null when there are none.
		 */
		public FJMLException getError() { return fErrors.isEmpty() ? null : fErrors.get(0); }
		public boolean hasError() { return !fErrors.isEmpty(); }
	}

	/**
	 * Empty input gives "". "a+b" becomes "{{a+b}}". Any text that already starts with "{{" and
	 * ends with "}}" is left unchanged, including "{{a}} + {{b}}".
	 */
	public static String asExpression(String formula) {
		if (StringUtil.isEmpty(formula))
			return "";
		if (formula.startsWith("{{") && formula.endsWith("}}"))
			return formula;
		return "{{" + formula + "}}";
	}
}
