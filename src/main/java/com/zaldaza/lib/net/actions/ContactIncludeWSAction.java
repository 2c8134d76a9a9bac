/*
 * Action that, when fired, calls checkIncludeWS on the ContactDialog given at construction,
 * identified by the command its creator supplies.
 */
package com.zaldaza.lib.net.actions;

import com.zaldaza.lib.dialogs.ContactDialog;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.event.ActionEvent;

public class ContactIncludeWSAction extends FJAction {
	private static final long serialVersionUID = 1L;

	private ContactDialog inWin;

	public ContactIncludeWSAction(ActionCommand cmd, ContactDialog inWin) {
		super(cmd);
		this.inWin = inWin;
	}

	public void doAction(ActionEvent e) {
		inWin.checkIncludeWS();
	}

}
