package com.zaldaza.lib.event;

import java.util.EventObject;

/**
 * Tells that its source changed; a change passed on from another object carries that object's
 * event as its cause.
 */
public class FJChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Null for a change that began at this source; following getCause leads back to the first
	 * change.
	 */
	private final FJChangeEvent fCause;

	public FJChangeEvent(Object source) {
		this(source, null);
	}

	public FJChangeEvent(Object source, FJChangeEvent cause) {
		super(source);
		fCause = cause;
	}

	public FJChangeEvent getCause() {
		return fCause;
	}
}
