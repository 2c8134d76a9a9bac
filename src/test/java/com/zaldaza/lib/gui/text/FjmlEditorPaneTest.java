/*
 * Checks FJMLEditorPane's syntax feedback. A recording listener collects each syntax state with
 * its message and each focused command type, while the test sets text, moves the caret and
 * inspects the pane's tokens and underline styling.
 */
package com.zaldaza.lib.gui.text;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.fjml.FJMLTokenizer.FJMLCommand;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class FjmlEditorPaneTest {

	/** Runs r on the event thread, then lets the highlighting it queued run too. */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Job 26: the editor tells its listeners the syntax state, and marks the bad span only. */
	@Test
	void syntaxCheckAndHighlight() throws Exception {
		FJMLEditorPane pane = new FJMLEditorPane();
		List<String> states = new ArrayList<String>();
		List<String> focused = new ArrayList<String>();
		pane.addListener(new FJMLEditorPane.Listener() {
			public void syntaxStateChanged(FJMLEditorPane.SyntaxState sx, String msg) {
				states.add(sx + ": " + msg);
			}

			public void focusedCommandChanged(FJMLCommand cmd) {
				focused.add(cmd == null ? null : cmd.getType());
			}
		});

		// Plain text, one val command and more plain text give three tokens.
		onEdt(() -> pane.setFJML("Total <val name=\"x\"/> of all"));
		assertEquals(FJMLEditorPane.SyntaxState.OK, pane.getSyntaxState());
		assertEquals(3, pane.getTokens().length);
		// Offset 8 lies inside the val tag, so that command becomes the focused one.
		onEdt(() -> pane.setCaretPosition(8));
		assertEquals("val", pane.getFocusedCommand().getType());
		assertTrue(focused.contains("val"));

		onEdt(() -> pane.setFJML("ok <a <b> tail text"));
		assertEquals(FJMLEditorPane.SyntaxState.ERROR, pane.getSyntaxState());
		assertEquals("ERROR: Syntax error: Syntax error at: ok <a <b> tail", states.get(states.size() - 1));
		// Offset 4 is the a of the unclosed <a tag and is underlined; offset 8 is the closing > of
		// <b> and is not.
		assertTrue(StyleConstants.isUnderline(pane.getStyledDocument().getCharacterElement(4).getAttributes()));
		assertFalse(StyleConstants.isUnderline(pane.getStyledDocument().getCharacterElement(8).getAttributes()));

		onEdt(() -> pane.setFJML("fine again"));
		// Valid text must switch the last reported state back to OK.
		assertTrue(states.get(states.size() - 1).startsWith("OK"));
	}
}
