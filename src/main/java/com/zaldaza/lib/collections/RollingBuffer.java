/*
 * Keeps the newest items up to a fixed capacity; each method is synchronized on the buffer.
 */
package com.zaldaza.lib.collections;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects a fixed number of items.  Thread safe.
 * 
 */
public class RollingBuffer<T>
{
  private final LinkedList<T> list = new LinkedList<T>();
  private final int capacity;

  public RollingBuffer(final int totalCapacity)
  {
    capacity = totalCapacity;
  }

  public synchronized void add(final T item)
  {
    list.add(item);
    // With capacity 3, adding a, b, c, d drops a and leaves b, c, d.
    if (list.size() > capacity)
    {
      list.removeFirst();
    }
  }

  public synchronized void clear()
  {
    list.clear();
  }

  public synchronized List<T> getItems()
  {
    return new ArrayList<T>(list);
  }
}
