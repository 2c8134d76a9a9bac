/*
 * Action bound to an FJCommand; doAction only reads the event's action command string and does no
 * other work.
 */
package com.zaldaza.lib.window.actions;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.event.ActionEvent;

public class PreferencesAction extends FJAction {

	private static final long serialVersionUID = 1L;

	public PreferencesAction(FJCommand cmd) {
		super(cmd);
	}

	@Override
	public void doAction(ActionEvent e) {
		e.getActionCommand();
	}
}
