/*
 * Keeps members in a set backed by an IdentityHashMap, so two distinct objects that are equal both
 * stay members, while adding the same object twice keeps one; every set operation goes straight to
 * that backing set.
 */
package com.zaldaza.lib.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A set that compares its members by identity (==) rather than by equals.
 */
public class IdentitySet<T> extends AbstractSet<T>
{
	/**
	 * Collections.newSetFromMap lends the set operations the map's identity rules and its
	 * acceptance of null.
	 */
	private final Set<T> items = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());

	public IdentitySet()
	{
	}

	public IdentitySet(Collection<? extends T> src)
	{
		items.addAll(src);
	}

	@Override
	public Iterator<T> iterator()
	{
		return items.iterator();
	}

	@Override
	public int size()
	{
		return items.size();
	}

	@Override
	public boolean add(T o)
	{
		return items.add(o);
	}

	@Override
	public boolean contains(Object o)
	{
		return items.contains(o);
	}

	@Override
	public boolean remove(Object o)
	{
		return items.remove(o);
	}

	@Override
	public void clear()
	{
		items.clear();
	}
}
