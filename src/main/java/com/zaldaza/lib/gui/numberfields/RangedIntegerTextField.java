package com.zaldaza.lib.gui.numberfields;

import com.zaldaza.lib.gui.GuiFactory;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A field for a whole number between a minimum and a maximum. Typed text that is not such a
 * number is refused: on leaving the field (or reading it) the last accepted value comes back.
 */
public class RangedIntegerTextField extends FJFormattedTextField {
	private static final long serialVersionUID = 1L;

	public RangedIntegerTextField(int min, int max, Dimension size) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		// Without grouping, 1000 shows as "1000" with no separators.
		format.setGroupingUsed(false);
		NumberFormatter formatter = new NumberFormatter(format);
		// With Integer as the value class, commits give an Integer rather than the Long that
		// NumberFormat parses.
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(min);
		formatter.setMaximum(max);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setFocusLostBehavior(COMMIT_OR_REVERT);
		// The field starts at min so getValue is never null and getInt can convert it.
		setValue(min);
		GuiFactory.setSizes(this, size);
	}

	/**
	 * Shows n as given; the range applies to what the user types.
	 */
	public void setInt(int n) {
		setValue(n);
	}

	/**
	 * The typed number when it is in range, otherwise the last accepted one.
	 */
	public int getInt() {
		try {
			commitEdit();
		} catch (ParseException e) {
			// Setting the current value again throws away the text that failed to commit.
			setValue(getValue());
		}
		return ((Number) getValue()).intValue();
	}
}
