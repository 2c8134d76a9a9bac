package com.zaldaza.lib.gui.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * A custom text field which displays suggestions for autocompletion. Capable of displaying the first
 * matched string of an AutocompletionMatcher, and of cycling through all possible completions.
 */
public class AutocompletionTextField extends JTextField implements KeyListener, FocusListener {
	private static final long serialVersionUID = 1L;

	protected AutocompletionMatcher matcher;
	protected String backgroundText = "";
	protected String suggestedAutocompletionMatch = null;
	
	/**
	 * Constructs a new AutocompletionTextField with internal AutocompletionMatcher and no
	 * predetermined matchable strings. Use {@link #setMatcher(AutocompletionMatcher)} to set a new
	 * matcher.
	 */
	public AutocompletionTextField() {
		this(new AutocompletionMatcher());
	}
	
	/**
	 * Constructs a new AutocompletionTextField with internal AutocompletionMatcher and the given
	 * matchable strings.
	 *
	 * @param matchableStrings The strings to populate the AutocompletionMatcher.
	 */
	public AutocompletionTextField(String[] matchableStrings) {
		this(new AutocompletionMatcher(matchableStrings));
	}

	/**
	 * Constructs a new AutocompletionTextField with the given AutocompletionMatcher.
	 *
	 * @param matcher The AutocompletionMatcher from which to pull autocompletion suggestions.
	 */
	public AutocompletionTextField(AutocompletionMatcher matcher) {
		this.matcher = matcher;
		this.addKeyListener(this);
		this.addFocusListener(this);
	}

	/**
	 * Returns the internal AutocompletionMatcher.
	 *
	 * @return The matcher.
	 */
	public AutocompletionMatcher getMatcher() {
		return matcher;
	}

	/**
	 * Changes the internal AutocompletionMatcher.
	 *
	 * @param matcher The new matcher.
	 */
	public void setMatcher(AutocompletionMatcher matcher) {
		this.matcher = matcher;
	}

	/**
	 * Changes the autocompletion text (text displayed after the user-typed text).
	 *
	 * @param text The new autocompletion text to display.
	 */
	public void setBackgroundText(String text) {
		// Null becomes an empty string, so paint never receives null.
		backgroundText = (text == null ? "" : text);
	}
	
	/**
	 * Returns the background autocompletion text (not what the user has typed; see 
	 * {@link #getText()} for user-typed text).
	 */
	public String getBackgroundText() {
		return backgroundText;
	}

	/**
	 * Changes the JTextField text. Also resets the autocompletion text to the empty string.
	 *
	 * @param text The new text.
	 */
	@Override
	public void setText(String text) {
		super.setText(text);
		// Any text change clears the suggestion shown behind it.
		this.backgroundText = ""; 
	}
	
	@Override
	public void paint(Graphics gfx) {
		super.paint(gfx);
		gfx.setColor(Color.LIGHT_GRAY);
		// Fixed 7,15 origin for both strings; it does not follow the font, insets or scrolling.
		gfx.drawString(backgroundText, 7, 15);
		gfx.setColor(Color.BLACK);
		gfx.drawString(getText(), 7, 15);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		String typedText = this.getText();
		
		switch (e.getKeyCode()) {
			// Key code -1 clears the stored suggestion.
			case -1:
				suggestedAutocompletionMatch = "";
				break;
			case KeyEvent.VK_RIGHT:
				// Accepting a suggestion only works with the caret at the end of the text.
				if (this.getCaretPosition() != typedText.length()) {
					break;
				}
				if (suggestedAutocompletionMatch != null &&
						suggestedAutocompletionMatch.startsWith(typedText)) {
					this.setText(suggestedAutocompletionMatch);
					break;
				}
				suggestedAutocompletionMatch = matcher.getCompletedString(
						typedText);
				if (suggestedAutocompletionMatch == null) {
					// With no match, the typed text itself becomes the suggestion, so the
					// background shows nothing beyond it.
					suggestedAutocompletionMatch = typedText;
				}
				else {
					this.setText(suggestedAutocompletionMatch);
				}
				break;
			case KeyEvent.VK_UP:
				suggestedAutocompletionMatch = matcher.getPreviousCompletedString(
						typedText, suggestedAutocompletionMatch);
				break;
			case KeyEvent.VK_DOWN:
				suggestedAutocompletionMatch = matcher.getNextCompletedString(
						typedText, suggestedAutocompletionMatch);
				break;
			default:
				//All other keys should just cause a text match attempt
				suggestedAutocompletionMatch = matcher.getCompletedString(typedText);
		}
		// Runs for every key, so the background always shows the latest suggestion, even one that
		// was just accepted.
		this.setBackgroundText(suggestedAutocompletionMatch);
		this.repaint();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Selects all text on focus so the next keystroke replaces it.
		this.selectAll();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

}
