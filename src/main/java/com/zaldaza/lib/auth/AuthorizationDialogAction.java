/*
 * Connects the OK and Cancel buttons of an AuthorizationDialog to its handlers. doAction matches
 * the event's command string against the two commands. It then calls setOKButton or
 * setCancelButton on the dialog given at construction, and ignores any other command.
 */
package com.zaldaza.lib.auth;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.event.ActionEvent;

public class AuthorizationDialogAction extends FJAction {

	private static final long serialVersionUID = 1L;
	private AuthorizationDialog fWin;


	public AuthorizationDialogAction(FJCommand cmd, AuthorizationDialog inWin) {
		super(cmd);
		fWin = inWin;
	}

	/**
	 * @see com.zaldaza.lib.gui.actions.FJAction#doAction(java.awt.event.ActionEvent)
	 */
	@Override
    public final void doAction(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (FJCommand.CANCEL.match(cmd)) {
			fWin.setCancelButton();
		} else if (FJCommand.OK.match(cmd)) {
			fWin.setOKButton();
		}
	}
}
