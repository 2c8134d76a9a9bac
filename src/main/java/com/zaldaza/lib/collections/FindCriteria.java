/*
 * Subclasses supply matches, and the final methods apply that test to a collection. findAll
 * gathers matches in iteration order, find returns the first match or null, and removeAll deletes
 * from the list whatever findAll collected.
 */
package com.zaldaza.lib.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Used to search for a criteria in a collection, optionally returning the first matching item.
 */
public abstract class FindCriteria<T>
{
    public abstract boolean matches(T item);

    public final List<T> findAll(Collection<? extends T> haystack)
    {
        List<T> found = new ArrayList<T>();
        for (T item : haystack)
            if (matches(item))
                found.add(item);
        return found;
    }

    public final T find(Collection<? extends T> haystack)
    {
        for (T item : haystack)
            if (matches(item))
                return item;
        return null;
    }

    public final void removeAll(List<? extends T> haystack)
    {
        List<T> found = findAll(haystack);
        // List.removeAll compares with equals, so any element equal to a matched item is removed
        // as well.
        haystack.removeAll(found);
    }

}
