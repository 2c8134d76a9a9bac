package com.zaldaza.lib.gui;

import com.zaldaza.lib.i18n.DictKey;

/**
 * Editable table column showing the name of a Nameable.
 */
public class NameColumn extends FJTable.FJTableColumn<Nameable> {
	private static final long serialVersionUID = 1L;
	private static final DictKey Name = new DictKey("string.name");

	public NameColumn() {
		super(new Nameable.NameProxy());
		// The header text is looked up once, when the column is constructed.
		setHeaderValue(Name.lookup());
		setEditable(true);
	}
}
