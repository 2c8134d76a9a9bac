package com.zaldaza.lib.gui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Text helpers.
 */
public final class TextUtil {

	private TextUtil() {}

	/**
	 * An attribute set from alternating keys and values, e.g. (StyleConstants.Bold, true).
	 */
	public static AttributeSet attributeSet(Object... keyValuePairs) {
		SimpleAttributeSet set = new SimpleAttributeSet();
		// A trailing key without a value is ignored: (a, 1, b) adds only a.
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2)
			set.addAttribute(keyValuePairs[i], keyValuePairs[i + 1]);
		return set;
	}
}
