package com.zaldaza.lib.collections;

import com.zaldaza.lib.event.FJChangeEvent;
import com.zaldaza.lib.event.FJChangeListener;
import com.zaldaza.lib.event.FJEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Extends ListenableCollection to implement List.
 */
public class ListenableList<T> extends ListenableCollection<T> implements List<T>
{
  /**
   * The same object as the superclass field, kept typed as a List for the index-based operations.
   */
  private final List<T> internal;

  public ListenableList()
  {
    this(new ArrayList<T>());
  }

  public ListenableList(final List<T> wrapList)
  {
    super(wrapList);
    // super() has already run by this point, so the null check only decides whether construction
    // fails.
    if (wrapList == null)
    {
      throw new IllegalArgumentException("wrapList cannot be null");
    }
    this.internal = wrapList;
  }

  @Override
  public boolean addAll(final int index, final Collection<? extends T> c)
  {
    final ChangeTracker t = fireImpendingChange();
    final boolean result = internal.addAll(index, c);
    if (result)
    {
      fireChanged(t);
    }
    return result;
  }

  public void move(final List<Integer> indices, final int to)
  {
    // The tracker is discarded, so move and sort always fire a plain CollectionChangeEvent with
    // empty added/removed lists; reordering adds and removes nothing anyway.
    fireImpendingChange();
    ArrayUtil.moveItems(internal, indices, to);
    fireChanged();
  }

  public void move(final int index, final int to)
  {
    fireImpendingChange();
    ArrayUtil.moveItems(internal, Arrays.asList(index), to);
    fireChanged();
  }

  @Override
  public void sort(final Comparator<? super T> comparator)
  {
    fireImpendingChange();
    Collections.sort(internal, comparator);
    fireChanged();
  }

  @Override
  public T get(final int index)
  {
    return internal.get(index);
  }

  @Override
  public T set(final int index, final T element)
  {
    final ChangeTracker t = fireImpendingChange();
    final T result = internal.set(index, element);
    // Fires even when the new element equals the old one.
    fireChanged(t);
    return result;
  }

  @Override
  public void add(final int index, final T element)
  {
    final ChangeTracker t = fireImpendingChange();
    internal.add(index, element);
    fireChanged(t);
  }

  @Override
  public T remove(final int index)
  {
    final ChangeTracker t = fireImpendingChange();
    final T result = internal.remove(index);
    fireChanged(t);
    return result;
  }

  @Override
  public int indexOf(final Object o)
  {
    return internal.indexOf(o);
  }

  @Override
  public int lastIndexOf(final Object o)
  {
    return internal.lastIndexOf(o);
  }

  @Override
  public boolean equals(final Object o)
  {
    return internal.equals(o);
  }

  @Override
  public int hashCode()
  {
    return internal.hashCode();
  }

  @Override
  public ListIterator<T> listIterator()
  {
    return new ListIterWrapper(internal.listIterator());
  }

  @Override
  public ListIterator<T> listIterator(final int index)
  {
    return new ListIterWrapper(internal.listIterator(index));
  }

  @Override
  public ListenableList<T> subList(final int fromIndex, final int toIndex)
  {
    // The sublist wraps a view of this list, so its writes land here directly; the handlers only
    // forward its events.
    final ListenableList<T> sublist = new ListenableList<>(internal.subList(fromIndex, toIndex));
    sublist.addChangeListener(new SublistChangeHandler());
    // Impending events on the sublist also trigger impending events here, so this list's listeners
    // see them before the change.
    sublist.addImpendingChangeListener(new SublistImpendingChangeHandler());
    return sublist;
  }

  @Override
  public String toString()
  {
    return "ListenableList(" + internal.toString() + ")";
  }

  protected class ListIterWrapper implements ListIterator<T>
  {
    private final ListIterator<T>        internal;

    public ListIterWrapper(final ListIterator<T> wrapIter)
    {
      internal = wrapIter;
    }

    @Override
    public boolean hasNext()
    {
      return internal.hasNext();
    }

    @Override
    public T next()
    {
      return internal.next();
    }

    @Override
    public boolean hasPrevious()
    {
      return internal.hasPrevious();
    }

    @Override
    public T previous()
    {
      return internal.previous();
    }

    @Override
    public int nextIndex()
    {
      return internal.nextIndex();
    }

    @Override
    public int previousIndex()
    {
      return internal.previousIndex();
    }

    /**
     * Supports the remove operation. An interstitial change event is fired
     * after the change is applied and before the something else changed and the
     * iterator is forced to NPE on the next call. The final change event listed
     * here tries to compute the deltas by looking at a snapshot before the
     * remove and compares to the current copy of the list.
     */
    @Override
    public void remove()
    {
      // These iterator operations wrap the view's iterator, so each mutation fires events on the
      // outer list.
      final ChangeTracker t = fireImpendingChange();
      internal.remove();
      fireChanged(t);
    }

    @Override
    public void set(final T e)
    {
      final ChangeTracker t = fireImpendingChange();
      internal.set(e);
      fireChanged(t);
    }

    @Override
    public void add(final T e)
    {
      final ChangeTracker t = fireImpendingChange();
      internal.add(e);
      fireChanged(t);
    }

  }

  protected class SublistChangeHandler implements FJChangeListener
  {
    /**
     * Listens for changes on sublists and forwards on the update for the
     * external list. Wraps details of change in a new change event.
     */
    @Override
    public void fjEvent(final FJChangeEvent event)
    {
      // Forwards the sublist's item deltas with this list as the source. A second, plain event
      // wrapping the original is then fired as well, so listeners get two events for each sublist
      // change.
      if (event instanceof ListenableCollection.CollectionChangeEvent)
      {
        final ListenableCollection.CollectionChangeEvent<T> cause = (ListenableCollection.CollectionChangeEvent<T>) event;
        fireChanged(new ListenableCollection.CollectionChangeEvent<>(ListenableList.this, cause.getAddedItems(), cause.getRemovedItems()));
      }
      fireChanged(new FJChangeEvent(this, event));
    }
  }

  protected class SublistImpendingChangeHandler implements FJEventListener<ImpendingChangeEvent>
  {
    /**
     * Handling impending change event from a sublist just fires similar events
     * in the external list and passes nothing along because it knows nothing of
     * the impending consequences of a sublist change on the external list as a
     * whole.
     */
    @Override
    public void fjEvent(final ImpendingChangeEvent event)
    {
      // The tracker returned here is discarded; detail comes later from the forwarded change
      // event.
      fireImpendingChange();
    }
  }
}
