package com.zaldaza.lib.gui.numberfields;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A field holding a Double, shown through an FJNumberFormatter. Text that does not read as a
 * number is refused: the field goes back to its last value.
 */
public class RangedDoubleTextField extends FJFormattedTextField {
	private static final long serialVersionUID = 1L;

	public RangedDoubleTextField(final FJNumberFormatter formatter) {
		setFormatterFactory(new DefaultFormatterFactory(new JFormattedTextField.AbstractFormatter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object stringToValue(String text) throws ParseException {
				// An FJFormatter parses by its locale; a plain FJNumberFormatter falls back to
				// Double.parseDouble on the trimmed text.
				double d = formatter instanceof FJFormatter ? ((FJFormatter) formatter).parseDouble(text) : parse(text);
				// NaN signals failure on both paths, so typing "NaN" itself is refused too.
				if (Double.isNaN(d))
					throw new ParseException(text, 0);
				return d;
			}

			@Override
			public String valueToString(Object value) {
				// The value must be a Double or null, which is why setValue(double) boxes it
				// first.
				return formatter.formattedDouble((Double) value);
			}
		}));
		setFocusLostBehavior(COMMIT_OR_REVERT);
	}

	private static double parse(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public void setValue(double d) {
		setValue(Double.valueOf(d));
	}
}
