package com.zaldaza.lib.event;

/**
 * An EventDelegate of FJChangeEvents for the object given as source.
 */
public class ChangeDelegate extends EventDelegate<FJChangeEvent> {
	/**
	 * Held only for getSource; dispatch does not put it on events.
	 */
	private final Object fSource;

	public ChangeDelegate(Object source) {
		fSource = source;
	}

	public Object getSource() {
		return fSource;
	}
}
