/*
 * SElement named Keyword, either empty for the XML reader or holding name and value strings.
 */
package com.zaldaza.lib.xml;

public class KeywordElement extends SElement {

	private static final long serialVersionUID = 1L;

	public KeywordElement() {
		super("Keyword", 2);
	}

	public KeywordElement(String attribute, String value) {
		super("Keyword");
		setString("name", attribute);
		setString("value", value);
	}

}
