/*
 * Tests FJMLTokenizer and FJMLParser using ValEvaluator. Plain text passes through, commands are
 * replaced by what the evaluator returns, and {{ }} expressions are computed and printed with the
 * evaluator's number formatter. Errors are written into the output in place and recorded in the
 * parser's MetaData.
 */
package com.zaldaza.lib.fjml;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.fjml.FJMLParser.IllegalCommandException;
import com.zaldaza.lib.fjml.FJMLParser.MetaData;
import com.zaldaza.lib.fjml.FJMLTokenizer.FJMLCommand;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FjmlParserTest {

	/** Knows one command, <val name=".."/>, giving 12.5 for "x" and "n/a" for any other name. */
	static class ValEvaluator extends AbstractFJMLEvaluator {
		ValEvaluator() {
			// Two decimals, so a computed 25.0 prints as "25.00".
			setNumberFormatter(d -> String.format("%.2f", d));
		}

		@Override
		public String evaluate(FJMLCommand cmd, MetaData meta, boolean numeric) throws IllegalCommandException {
			if (!"val".equals(cmd.getType()))
				throw new IllegalCommandException(cmd);
			// A <val/> without a name fails inside getNonEmptyAttribute, which produces the
			// "attribute name is not defined" error seen in errorsAreReportedAndRecorded.
			return "x".equals(cmd.getNonEmptyAttribute("name")) ? "12.5" : "n/a";
		}
	}

	/** Job 26: a template with text, a command and an expression over a command is filled in. */
	@Test
	void parseTemplate() {
		FJMLParser parser = new FJMLParser("Count: <val name=\"x\"/> and {{<val name=\"x\"/> * 2}} done", new ValEvaluator());
		// Worked example: the bare command gives "12.5" unchanged, while the expression 12.5 * 2 =
		// 25 goes through the formatter and prints "25.00".
		assertEquals("Count: 12.5 and 25.00 done", parser.parse());
		assertTrue(parser.validate());
	}

	@Test
	void tokensAndCommandAttributes() {
		// Attribute values may be double-quoted, single-quoted or bare.
		FJMLTokenizer t = new FJMLTokenizer("a <val name=\"x\" digits='2' dataset=s1/>{{1+2}}");
		List<FJMLToken> tokens = new ArrayList<FJMLToken>();
		while (t.hasNext())
			tokens.add(t.next());
		assertEquals(3, tokens.size());
		assertTrue(tokens.get(0).isText() && tokens.get(1).isCommand() && tokens.get(2).isExpression());
		assertEquals("1+2", tokens.get(2).value());
		// start is the offset of the command's '<' in the source: "a " takes two characters.
		assertEquals(2, tokens.get(1).start());
		FJMLCommand cmd = new FJMLCommand(tokens.get(1));
		assertEquals("val", cmd.getType());
		assertEquals("2", cmd.getAttribute("digits"));
		assertEquals("s1", cmd.getDataSet());
		// A command's toString tokenizes back to an equal command.
		assertEquals(cmd, new FJMLCommand(new FJMLTokenizer(cmd.toString()).next()));
		// Single braces pass the syntax check.
		assertTrue(new FJMLTokenizer("a {b} c").doSyntaxCheck());
	}

	/** Unknown commands, missing attributes and bad algebra are reported in place and recorded. */
	@Test
	void errorsAreReportedAndRecorded() {
		FJMLParser parser = new FJMLParser("a <foo/> b <val/> c {{ 1 + }}", new ValEvaluator());
		String out = parser.parse();
		// The unknown command is echoed back as "<foo />". The failed expression leaves its inner
		// text " 1 + " without braces and is not among the two recorded errors.
		assertEquals("a [Error: Illegal command: <foo />] b [Error: The attribute name is not defined.] c  1 + ", out);
		assertEquals(2, parser.getMetaData().getErrors().size());

		parser = new FJMLParser("{{ 3 GT 2 }} {{ 1 + }}", new ValEvaluator());
		// "3 GT 2" evaluates to 1 and prints as "1.00", while the broken expression prints as "*";
		// validate still fails.
		assertEquals("1.00 *", parser.parse());
		assertFalse(parser.validate());
	}

	/** Syntax errors end tokenizing, are appended to the output and fail validation. */
	@Test
	void syntaxErrors() {
		FJMLTokenizer t = new FJMLTokenizer("ab <cd <ef> gh");
		assertFalse(t.doSyntaxCheck());
		// Offset 7 is the second '<' in "ab <cd <ef> gh", which opens before the first one closes.
		assertEquals(7, t.getError().getErrorOffset());
		assertEquals("Syntax error at: ab <cd <ef> gh", t.getError().getMessage());
		assertFalse(new FJMLTokenizer("x {{ 1 + 2").doSyntaxCheck());

		FJMLParser parser = new FJMLParser("x {{ 1 + 2", new ValEvaluator());
		// An unclosed {{ keeps the text before it and appends the message quoting the rest.
		assertEquals("x Incomplete expression at: {{ 1 + 2", parser.parse());
		assertFalse(new FJMLParser("a <b <c> d", new ValEvaluator()).validate());
	}
}
