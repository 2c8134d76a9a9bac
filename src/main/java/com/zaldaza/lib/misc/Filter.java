package com.zaldaza.lib.misc;

/**
 * Decides whether an item passes.
 *
 * @param <T> the type of the items tested
 */
public interface Filter<T>
{
    /**
     * True keeps the item, false leaves it out.
     */
    boolean accept(T item);
}
