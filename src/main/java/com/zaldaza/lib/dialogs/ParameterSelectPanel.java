/*
 * Specialises the list-selection panel for ParameterID items, with fixed dictionary keys for the
 * intro text and the dialog title.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.core.ParameterID;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

public class ParameterSelectPanel extends ListSelectPanel<ParameterID> {
	/**
	 * Static and shared by every instance. The three-argument constructor overrides it for its
	 * own instance only.
	 */
	private static DictKey CHOOSE_KEY = new DictKey("dlog.param.select.title");
	private static DictKey INTRO_KEY = new DictKey("dlog.param.select.intro");

	/**
	 * Instance key that asDialog uses as both the title and the select button text.
	 */
	private DictKey chooseKey = CHOOSE_KEY;

	public ParameterSelectPanel(Collection<ParameterID> items) {
		super(items);
		setIntroText(INTRO_KEY);
	}

	public ParameterSelectPanel() {
		super(new ArrayList<ParameterID>(0));
		setIntroText(INTRO_KEY);
	}

	public ParameterSelectPanel(DictKey introKey, DictKey chooseKey, Collection<ParameterID> items) {
		super(items);
		setIntroText(introKey);
		this.chooseKey = chooseKey;
	}

	public ListSelectDialog<ParameterID> asDialog(Component parent, ListSelectDialog.Listener<ParameterID> selectionListener) {
		// The dialog is always modal and closes on selection: picking a parameter and pressing the
		// button reports it to the listener and disposes the dialog.
		return super.asDialog(parent, chooseKey, chooseKey, true, true, selectionListener);
	}

}
