/*
 * Wraps an SElement for display in a list and picks the shown text by element name: a Population
 * shows its name attribute, an Exports shows the last segment of its fileName, and any other
 * element shows its own text.
 */
package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.lib.xml.SElement;

/**
 * Wrapper for SElements displayed in a list.
 *
 */
public class SElementListItem {

	protected SElement fElement;

	public SElement getElement() {
		return fElement;
	}

	public SElementListItem(SElement elem) {
		fElement = elem;
	}

	/**
	 * Display text for this item.
	 */
	@Override
    public String toString() {
		if (fElement.getName().equals("Population")) {
			return fElement.getString("name");	
		} else if (fElement.getName().equals("Exports")) {
			String fName = fElement.getString("fileName");
			int index = fName.lastIndexOf("/");
			if (index > 0) {
				fName = fName.substring(index+1);
			}
			return fName;
		} else {
			return fElement.toString();
		}
	}
}
