package com.zaldaza.lib.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners and sends each dispatched event to them in the order they were added.
 * A delegate is itself a listener, so one delegate can pass its events on to another.
 */
public class EventDelegate<E> implements ListenableDelegate<E>, FJEventListener<E> {
	private final List<FJEventListener<E>> fListeners;
	private ListenableDelegate<E> fListenOnly;

	public EventDelegate() {
		this(false);
	}

	/**
	 * @param threadSafe true when listeners are added, removed and called from different threads
	 */
	public EventDelegate(boolean threadSafe) {
		// CopyOnWriteArrayList lets threads add, remove and copy the list at once. The ArrayList
		// is for use on one thread only.
		fListeners = threadSafe ? new CopyOnWriteArrayList<FJEventListener<E>>() : new ArrayList<FJEventListener<E>>();
	}

	public void add(FJEventListener<E> listener) {
		// Duplicates are kept, so a listener added twice is called twice.
		fListeners.add(listener);
	}

	public void remove(FJEventListener<E> listener) {
		// Removes only the first registration; an absent listener is ignored.
		fListeners.remove(listener);
	}

	/**
	 * Calls every listener; a listener may add or remove listeners while the event is sent.
	 */
	public void dispatch(E event) {
		// Dispatch works on a copy, so listeners added or removed during it take effect from the
		// next event. An exception from a listener skips the rest.
		for (FJEventListener<E> listener : new ArrayList<FJEventListener<E>>(fListeners))
			listener.fjEvent(event);
	}

	public void fjEvent(E event) {
		dispatch(event);
	}

	/**
	 * A view of this delegate for outside parties, who may listen but not dispatch.
	 */
	public ListenableDelegate<E> getListenOnly() {
		// Made once and then reused, so every caller gets the same view.
		if (fListenOnly == null) {
			fListenOnly = new ListenableDelegate<E>() {
				public void add(FJEventListener<E> listener) {
					EventDelegate.this.add(listener);
				}

				public void remove(FJEventListener<E> listener) {
					EventDelegate.this.remove(listener);
				}
			};
		}
		return fListenOnly;
	}
}
