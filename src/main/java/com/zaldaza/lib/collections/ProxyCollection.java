/*
 * Forwards every Collection operation to one target chosen at construction. A read-only proxy
 * holds an unmodifiable view of the target, so changing calls throw UnsupportedOperationException,
 * while reads still see changes made to the target directly.
 */
package com.zaldaza.lib.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A collection that passes every operation through to a target collection.
 */
public class ProxyCollection<T> implements Collection<T>
{
  private final Collection<T> target;

  public ProxyCollection(final Collection<T> target)
  {
    // A proxy made with only a target allows changes.
    this(target, true);
  }

  public ProxyCollection(final Collection<T> target, final boolean mutable)
  {
    this.target = mutable ? target : Collections.unmodifiableCollection(target);
  }

  /**
   * Every method reaches the target through this, so a subclass that overrides it redirects all of
   * them at once.
   */
  protected Collection<T> getTarget()
  {
    return target;
  }

  @Override
  public int size()
  {
    return getTarget().size();
  }

  @Override
  public boolean isEmpty()
  {
    return getTarget().isEmpty();
  }

  @Override
  public boolean contains(final Object o)
  {
    return getTarget().contains(o);
  }

  @Override
  public Iterator<T> iterator()
  {
    return getTarget().iterator();
  }

  @Override
  public Object[] toArray()
  {
    return getTarget().toArray();
  }

  @Override
  public <U> U[] toArray(final U[] a)
  {
    return getTarget().toArray(a);
  }

  @Override
  public boolean add(final T o)
  {
    return getTarget().add(o);
  }

  @Override
  public boolean remove(final Object o)
  {
    return getTarget().remove(o);
  }

  @Override
  public boolean containsAll(final Collection<?> c)
  {
    return getTarget().containsAll(c);
  }

  @Override
  public boolean addAll(final Collection<? extends T> c)
  {
    return getTarget().addAll(c);
  }

  @Override
  public boolean removeAll(final Collection<?> c)
  {
    return getTarget().removeAll(c);
  }

  @Override
  public boolean retainAll(final Collection<?> c)
  {
    return getTarget().retainAll(c);
  }

  @Override
  public void clear()
  {
    getTarget().clear();
  }

  @Override
  public boolean equals(final Object o)
  {
    // Equality is left to the target, so a proxy over a list equals any list with the same
    // elements in order; that list is not equal to the proxy, which is not a List, so the relation
    // is not symmetric.
    return o == this || getTarget().equals(o);
  }

  @Override
  public int hashCode()
  {
    // Follows the target so it stays consistent with equals.
    return getTarget().hashCode();
  }

  @Override
  public String toString()
  {
    return getTarget().toString();
  }

}
