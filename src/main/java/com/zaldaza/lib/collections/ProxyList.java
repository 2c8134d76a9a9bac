/*
 * Implements List by forwarding each index-based call to the list held as the ProxyCollection
 * target, adding no logic of its own.
 */
package com.zaldaza.lib.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class ProxyList<T> extends ProxyCollection<T> implements List<T>
{
  public ProxyList()
  {
    super(new ArrayList<T>(), true);
  }

  public ProxyList(final int size)
  {
    super(new ArrayList<T>(size));
  }

  /**
   * When mutable is false the target is wrapped by Collections.unmodifiableList, so the mutating
   * calls below throw UnsupportedOperationException, while changes made to the caller's list still
   * show through.
   */
  public ProxyList(final List<T> target, final boolean mutable)
  {
    super(mutable ? target : Collections.unmodifiableList(target));
  }

  @Override
  protected List<T> getTarget()
  {
    // All three constructors hand the superclass a List, so this unchecked cast holds for the
    // target they set.
    return (List<T>) super.getTarget();
  }

  @Override
  public void add(final int index, final T o)
  {
    getTarget().add(index, o);
  }

  @Override
  public boolean addAll(final int index, final Collection<? extends T> c)
  {
    return getTarget().addAll(index, c);
  }

  @Override
  public T get(final int i)
  {
    return getTarget().get(i);
  }

  @Override
  public int indexOf(final Object o)
  {
    return getTarget().indexOf(o);
  }

  @Override
  public int lastIndexOf(final Object o)
  {
    return getTarget().lastIndexOf(o);
  }

  @Override
  public ListIterator<T> listIterator()
  {
    // Iterators and subList come straight from the target, so changes made through them act on the
    // target directly.
    return getTarget().listIterator();
  }

  @Override
  public ListIterator<T> listIterator(final int index)
  {
    return getTarget().listIterator(index);
  }

  @Override
  public T remove(final int index)
  {
    return getTarget().remove(index);
  }

  @Override
  public T set(final int index, final T o)
  {
    return getTarget().set(index, o);
  }

  @Override
  public List<T> subList(final int fromIndex, final int toIndex)
  {
    return getTarget().subList(fromIndex, toIndex);
  }

}
