package com.zaldaza.lib.gui.text;

/**
 * Told when the text of a component has changed; src is the component.
 */
public interface TextChangeListener {

	void textChanged(Object src);
}
