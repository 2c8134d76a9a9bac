package com.zaldaza.lib.i18n;

/**
 * Something that can show itself to the user as text.
 */
public interface TextPresentable {

	public String getPresentationString();
}
