package com.zaldaza.lib.event;

/**
 * Receives events of one type from an EventDelegate.
 */
public interface FJEventListener<E> {

	/**
	 * In EventDelegate this runs on the dispatching thread, and an exception stops the listeners
	 * after it.
	 */
	public void fjEvent(E event);
}
