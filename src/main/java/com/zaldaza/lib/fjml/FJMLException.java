/*
 * A checked exception that carries a dictionary key for its localized message, the failing command
 * text, and an optional character offset.
 */
package com.zaldaza.lib.fjml;

import com.zaldaza.lib.i18n.DictKey;

public class FJMLException extends Exception {

	private static final long serialVersionUID = 1L; 

	private DictKey msg;
	private String fCmd;
	private int offset = -1;

	public FJMLException(DictKey msg, String cmd) {
		super(msg.lookup());
		this.msg = msg;
		fCmd = cmd;
	}

	public FJMLException(DictKey msg, String cmd, int offset) {
		this(msg, cmd);
		this.offset = offset;
	}

	/**
	 * An offset of 0 counts as present; -1 means none was given.
	 */
	public boolean hasErrorOffset() {
		return offset >= 0;
	}

	public int getErrorOffset() { return offset; }
}
