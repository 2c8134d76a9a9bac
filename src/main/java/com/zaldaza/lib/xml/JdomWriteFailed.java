package com.zaldaza.lib.xml;

/**
 * A checked exception thrown by JdomUtil.write when writing fails; it wraps
 * the underlying cause.
 */

public class JdomWriteFailed extends Exception {

	private static final long serialVersionUID = 1L;

	public JdomWriteFailed(Throwable cause) {
		// The message is copied from the cause, so getMessage matches the wrapped exception's
		// text.
		super(cause.getLocalizedMessage(), cause);
	}

}
