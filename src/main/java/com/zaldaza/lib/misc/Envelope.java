package com.zaldaza.lib.misc;

/**
 * A mutable holder of one value, so a callee can replace what the caller holds.
 *
 * @param <T> the type of the value held
 */
public class Envelope<T>
{
    /**
     * A plain field with no locking; sharing across threads needs outside synchronization.
     */
    private T value;

    public Envelope(T value)
    {
        this.value = value;
    }

    public T get()
    {
        return value;
    }

    public void set(T value)
    {
        this.value = value;
    }
}
