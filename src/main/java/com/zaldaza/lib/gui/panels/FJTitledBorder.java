package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.i18n.DictKey;

import javax.swing.border.TitledBorder;

/**
 * A titled border whose title is the lookup of a dictionary key.
 */
public class FJTitledBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	public FJTitledBorder(DictKey key) {
		// The title is looked up once, here; a later locale change leaves it as it was.
		super(key.lookup());
	}
}
