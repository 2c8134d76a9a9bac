package com.zaldaza.lib.application.engine;

import com.zaldaza.lib.xml.SElement;

/**
 * Gives access to an element held elsewhere (e.g. the preferences).
 */
public interface ElementWrapper {

	/**
	 * The interface sets no rule on null, so callers check what they get.
	 */
	SElement getElement();
}
