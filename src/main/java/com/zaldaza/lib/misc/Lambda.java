package com.zaldaza.lib.misc;

/**
 * A function from one value to another.
 *
 * @param <T> the type of the argument
 * @param <U> the type of the result
 */
public interface Lambda<T, U>
{
    /**
     * Has one abstract method, so a Java lambda expression can implement it.
     */
    U call(T value);
}
