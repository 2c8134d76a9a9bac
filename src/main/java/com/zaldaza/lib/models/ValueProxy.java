package com.zaldaza.lib.models;

/**
 * Reads a value out of an object and writes one back into it (a table column's cell, for one).
 *
 * @param <T> the type of the object
 * @param <V> the type of the value
 */
public interface ValueProxy<T, V>
{
    /**
     * Must read the same value that install writes.
     */
    V extract(T object);

    /**
     * Must write so that a later extract reads this value back.
     */
    void install(T object, V value);
}
