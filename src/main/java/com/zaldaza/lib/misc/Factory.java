package com.zaldaza.lib.misc;

/**
 * Makes a new object on each call.
 *
 * @param <T> the type of the objects made
 */
public interface Factory<T>
{
    /**
     * Returns a new object on every call, never one shared between callers.
     */
    T make();
}
