package com.zaldaza.lib.event;

/**
 * The listening side of an EventDelegate: listeners can be added and removed, but no event sent.
 */
public interface ListenableDelegate<E> {

	public void add(FJEventListener<E> listener);

	/**
	 * In EventDelegate this removes one registration and ignores absent listeners.
	 */
	public void remove(FJEventListener<E> listener);
}
