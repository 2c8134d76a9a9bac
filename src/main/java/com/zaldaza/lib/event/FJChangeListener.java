package com.zaldaza.lib.event;

/**
 * A listener for FJChangeEvents.
 */
public interface FJChangeListener extends FJEventListener<FJChangeEvent> {
}
