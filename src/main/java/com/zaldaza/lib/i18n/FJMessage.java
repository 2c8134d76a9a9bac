package com.zaldaza.lib.i18n;

import java.awt.Color;

/**
 * A message shown in a label: a short text, the full text as a dictionary key, and its color.
 */
public interface FJMessage {

	public String getShortText();

	/**
	 * A key rather than text, so the message follows the locale.
	 */
	public DictKey getText();

	public Color getColor();
}
