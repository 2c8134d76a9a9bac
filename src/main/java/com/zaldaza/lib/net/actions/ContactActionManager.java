/*
 * Builds and holds one action per contact dialog command, each bound to the same ContactDialog.
 * Cancel reuses the shared FJCommand.CANCEL command, and the change-report entry is a plain
 * FJAction built from its command alone. The other actions are dedicated classes that call back
 * into the dialog. getActions returns the five actions in a fixed order: cancel, change report,
 * close, include, send.
 */
package com.zaldaza.lib.net.actions;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.dialogs.ContactDialog;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class ContactActionManager {

	private final ContactCancelAction cancel;
	private final FJAction changeReport;
	private final ContactCloseAction close;
	private final ContactIncludeWSAction includeWS;
	private final ContactSendAction send;

	private final ContactDialog inWin;

	public ContactActionManager(ContactDialog inWin) {
		this.inWin = inWin;
		this.cancel = new ContactCancelAction(FJCommand.CANCEL, inWin);
		this.changeReport = new FJAction(ContactCommand.CHANGE_REPORT);
		this.close = new ContactCloseAction(ContactCommand.CLOSE, inWin);
		this.includeWS = new ContactIncludeWSAction(ContactCommand.INCLUDE_WS, inWin);
		this.send = new ContactSendAction(ContactCommand.SEND, inWin);
	}

	/**
	 * Maps each dialog command to its string key. match compares exactly and throws
	 * NullPointerException on a null argument, and getResizableIcon always returns null, so no
	 * command supplies an icon.
	 */
	public enum ContactCommand implements ActionCommand {
		INCLUDE_WS("dlog.contact.includews"),
		CLOSE("dlog.contact.close"),
		CHANGE_REPORT("dlog.contact.changereport"),
		SEND("dlog.contact.send");

		private String actionCommand = null;

		private ContactCommand(String cmd) {
			this.actionCommand = cmd;
		}

		public String getActionCommand() {
			return actionCommand;
		}

		public boolean match(String cmd) {
			return cmd.equals(this.actionCommand);
		}

		public ResizableIcon getResizableIcon() {
			return null;
		}
	}

	public ContactCancelAction getFensaZaContactCancelAction() {
		return cancel;
	}

	public FJAction getFensaZaContactChangeReportTypeAction() {
		return changeReport;
	}

	public ContactCloseAction getFensaZaContactCloseAction() {
		return close;
	}

	public ContactIncludeWSAction getFensaZaContactIncludeWSAction() {
		return includeWS;
	}

	public ContactSendAction getFensaZaContactSendAction() {
		return send;
	}

	/**
	 * A new array is built on every call, so a caller may reorder or overwrite it without changing
	 * the manager's fields.
	 */
	public FJAction[] getActions() {
		return new FJAction[] {
				cancel,
				changeReport,
				close,
				includeWS,
				send
		};
	}

	public ContactDialog getContactDialog() {
		return inWin;
	}
}
