package com.zaldaza.lib.models;

import com.zaldaza.lib.event.FJChangeEvent;
import com.zaldaza.lib.event.ListenableDelegate;

/**
 * An object whose changes can be listened to through its delegate.
 */
public interface Listenable
{
    /**
     * Listeners are added to the returned delegate, which fires the change events.
     */
    ListenableDelegate<FJChangeEvent> getDelegate();
}
