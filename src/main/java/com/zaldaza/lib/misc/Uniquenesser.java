package com.zaldaza.lib.misc;

/**
 * Tells whether a value is not yet used in some scope.
 *
 * @param <T> the type of the values checked
 */
public interface Uniquenesser<T>
{
    /**
     * True when no other value in the scope equals this one.
     */
    boolean isUnique(T value);
}
