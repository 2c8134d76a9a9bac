package com.zaldaza.lib.collections;

import com.zaldaza.lib.event.ChangeDelegate;
import com.zaldaza.lib.event.EventDelegate;
import com.zaldaza.lib.event.FJChangeEvent;
import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.models.Listenable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the collections interface with change events. This is a big
 * difference from the apache observable list and those derivatives which only
 * respond to changes in the collection, not elements. For instance, subsets of
 * the list might respond to add/remove events but would not easily respond to
 * changes to elements in the list.
 *
 * The list itself supports all operations from the Java Collection interface
 * and every such operation firing changes in the contents. Any change
 * operations called on the iterator as well as the operations that return a
 * sub-list or sub-set are followed up with a change event and refire changes
 * when changes in those collections are heard.
 *
 * Locking is not implemented in any way. This can lead to conflicts with
 * calling get, contains, etc. and modifying the collection. There are no
 * protections against corrupting the collection when manipulating multiple
 * threads.
 *
 * By default change tracking is turned on, meaning that whenever the list
 * changes a copy of the list is made, and that current state is compared to the
 * copy so lists of added and removed items can be computed. If change tracking
 * is turned off, then it is left to things listening to change events to
 * determine what has changed on their own.
 *
 */
public class ListenableCollection<T> implements Collection<T>
{
  /**
   * Every mutator delegates here and fires events around the call; mutating this collection
   * directly bypasses all listeners.
   */
  private final Collection<T>                           internal;
  /**
   * When false, change events carry empty added/removed lists; ChangeTracker snapshots only to
   * rewire content listeners.
   */
  private boolean trackingChangeDetails = true;
  private final ChangeDelegate                          changeDelegate;
  private final EventDelegate<ImpendingChangeEvent>     impendingChangeDelegate;
  /**
   * Kept so that items added later can be given the same listeners and removed items can have them
   * taken off again.
   */
  private final List<FJEventListener<FJChangeEvent>>    contentChangeListeners;

  public ListenableCollection(Collection<T> wrapCollection)
  {
    internal = wrapCollection;
    changeDelegate = new ChangeDelegate(ListenableCollection.this);
    impendingChangeDelegate = new EventDelegate<>();
    contentChangeListeners = new ArrayList<>();
  }

  public boolean isTrackingChangeDetails()
  {
    return trackingChangeDetails;
  }

  public void setTrackingChangeDetails(final boolean b)
  {
    this.trackingChangeDetails = b;
  }

  public void addImpendingChangeListener(final FJEventListener<ImpendingChangeEvent> l)
  {
    impendingChangeDelegate.add(l);
  }

  public void removeImpendingChangeListener(final FJEventListener<ImpendingChangeEvent> l)
  {
    impendingChangeDelegate.remove(l);
  }

  public void addChangeListener(final FJEventListener<FJChangeEvent> l)
  {
    changeDelegate.add(l);
  }

  public void removeChangeListener(final FJEventListener<FJChangeEvent> l)
  {
    changeDelegate.remove(l);
  }

  /**
   * Attaches the listener to every Listenable item present now; items added later get it in
   * fireChanged(ChangeTracker).
   */
  public void addContentChangeListener(final FJEventListener<FJChangeEvent> l)
  {
    for (final T item : this)
    {
      if (item instanceof Listenable)
      {
        ((Listenable) item).getDelegate().add(l);
      }
    }
    contentChangeListeners.add(l);
  }

  @Override
  public int size()
  {
    return internal.size();
  }

  @Override
  public boolean isEmpty()
  {
    return internal.isEmpty();
  }

  @Override
  public boolean contains(final Object o)
  {
    return internal.contains(o);
  }

  @Override
  public Iterator<T> iterator()
  {
    return new IterWrapper(internal.iterator());
  }

  @Override
  public boolean add(final T e)
  {
    // The tracker is created after impending listeners run, so its snapshot includes any changes
    // those listeners make.
    final ChangeTracker t = fireImpendingChange();
    final boolean result = internal.add(e);
    // No event when the wrapped collection reports no change; for example, a set that already
    // holds the element.
    if (result)
    {
      fireChanged(t);
    }
    return result;
  }

  @Override
  public boolean remove(final Object o)
  {
    final ChangeTracker t = fireImpendingChange();
    final boolean result = internal.remove(o);
    if (result)
    {
      fireChanged(t);
    }
    return result;
  }

  @Override
  public boolean containsAll(final Collection<?> c)
  {
    return internal.containsAll(c);
  }

  @Override
  public boolean addAll(final Collection<? extends T> c)
  {
    final ChangeTracker t = fireImpendingChange();
    final boolean result = internal.addAll(c);
    if (result)
    {
      fireChanged(t);
    }
    return result;
  }

  /**
   * Always fires exactly one impending and one change event, even when the new contents equal the
   * old ones.
   */
  public void setAll(final Collection<? extends T> c)
  {
    final ChangeTracker t = fireImpendingChange();
    internal.clear();
    internal.addAll(c);
    fireChanged(t);
  }

  @Override
  public boolean removeAll(final Collection<?> c)
  {
    // Unlike add and addAll, this fires a change event even when nothing was removed.
    final ChangeTracker t = fireImpendingChange();
    final boolean result = internal.removeAll(c);
    fireChanged(t);
    return result;
  }

  @Override
  public boolean retainAll(final Collection<?> c)
  {
    final ChangeTracker t = fireImpendingChange();
    final boolean result = internal.retainAll(c);
    fireChanged(t);
    return result;
  }

  @Override
  public void clear()
  {
    final ChangeTracker t = fireImpendingChange();
    internal.clear();
    fireChanged(t);
  }

  @Override
  public Object[] toArray()
  {
    return internal.toArray();
  }

  @Override
  public <U> U[] toArray(final U[] a)
  {
    return internal.toArray(a);
  }

  @Override
  public String toString()
  {
    return "Listenable(" + internal.toString() + ")";
  }

  /**
   * Call when you can't easily compute what's going away and what's coming in.
   */
  protected void fireChanged()
  {
    fireChanged(new CollectionChangeEvent<>(ListenableCollection.this));
  }

  protected void fireChanged(final FJChangeEvent e)
  {
    changeDelegate.dispatch(e);
  }

  /**
   * Should only be called from the ChangeTracker since it has an impact on
   * other signals.
   */
  protected void fireChanged(final ChangeTracker tracker)
  {
    // A null tracker gives a plain FJChangeEvent with no item details, so listeners must not
    // assume a CollectionChangeEvent.
    if (tracker == null)
    {
      fireChanged(new FJChangeEvent(ListenableCollection.this));
    }
    else
    {
      final CollectionChangeEvent<T> e = tracker.getChangeEvent();
      // Item lists are walked only when content listeners exist, so without them this costs
      // nothing beyond the diff.
      if (!contentChangeListeners.isEmpty())
      {
        for (final T item : e.getAddedItems())
        {
          if (item instanceof Listenable)
          {
            final Listenable l = (Listenable) item;
            for (final FJEventListener<FJChangeEvent> lst : contentChangeListeners)
            {
              l.getDelegate().add(lst);
            }
          }
        }
        for (final T item : e.getRemovedItems())
        {
          if (item instanceof Listenable)
          {
            final Listenable l = (Listenable) item;
            for (final FJEventListener<FJChangeEvent> lst : contentChangeListeners)
            {
              l.getDelegate().remove(lst);
            }
          }
        }
      }
      // Content listeners are rewired before dispatch, so handlers of this event already see added
      // items wired.
      fireChanged(isTrackingChangeDetails() ? e : new CollectionChangeEvent<>(ListenableCollection.this));
    }
  }

  /**
   * Fired first in any change operation.
   */
  protected ChangeTracker fireImpendingChange()
  {
    // Each call returns a fresh tracker, so a caller that ignores it loses the before snapshot and
    // the item details with it.
    impendingChangeDelegate.dispatch(new ImpendingChangeEvent(ListenableCollection.this));
    return new ChangeTracker();
  }

  public static class CollectionChangeEvent<T> extends FJChangeEvent
  {
    /**
     * Shared empty defaults stand in for null, so listeners can iterate the lists without null
     * checks.
     */
    private List<T> addedItems = Collections.unmodifiableList(new ArrayList<T>(0));
    private List<T> removedItems = Collections.unmodifiableList(new ArrayList<T>(0));

    public CollectionChangeEvent(final ListenableCollection<T> src)
    {
      super(src);
    }

    public CollectionChangeEvent(final ListenableCollection<T> src, final List<T> addedItems, final List<T> removedItems)
    {
      this(src);
      if (addedItems != null)
      {
        this.addedItems = Collections.unmodifiableList(addedItems);
      }
      if (removedItems != null)
      {
        this.removedItems = Collections.unmodifiableList(removedItems);
      }
    }

    // src is returned by getSource in superclass.

    public List<T> getAddedItems()
    {
      return this.addedItems;
    }

    public List<T> getRemovedItems()
    {
      return this.removedItems;
    }
  }

  public class ImpendingChangeEvent extends EventObject
  {
    public ImpendingChangeEvent(final ListenableCollection<?> src)
    {
      // The source is always the enclosing collection; the src argument is ignored.
      super(ListenableCollection.this);
    }
  }

  protected class IterWrapper implements Iterator<T>
  {
    private final Iterator<T>        internal;

    public IterWrapper(final Iterator<T> wrapIter)
    {
      this.internal = wrapIter;
    }

    @Override
    public boolean hasNext()
    {
      return this.internal.hasNext();
    }

    @Override
    public T next()
    {
      return this.internal.next();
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
      // Impending listeners run before the underlying removal, so they still see the element being
      // removed.
      final ChangeTracker t = fireImpendingChange();
      this.internal.remove();
      fireChanged(t);
    }

  }

  /**
   * Holds a before snapshot of the contents; getChangeEvent diffs it against the current contents.
   */
  protected class ChangeTracker
  {
    private List<T> beforeItems;

    public ChangeTracker()
    {
      // If tracking is switched on between construction and getChangeEvent, beforeItems may be
      // null and no details are computed.
      if (isTrackingChangeDetails() || !contentChangeListeners.isEmpty())
      {
        this.beforeItems = new ArrayList<>(internal);
      }
    }

    public CollectionChangeEvent<T> getChangeEvent()
    {
      List<T> addedItems = null, removedItems = null;
      if (this.beforeItems != null)
      {
        // The removeAll diff treats values, not counts: with before [a, a] and after [a], neither
        // list reports a change.
        addedItems = new ArrayList<>(internal);
        addedItems.removeAll(this.beforeItems);

        removedItems = new ArrayList<>(this.beforeItems);
        removedItems.removeAll(internal);
      }
      return new CollectionChangeEvent<>(ListenableCollection.this, addedItems, removedItems);
    }
  }

}
