/*
 * Builds and formats maps; the varargs helpers read their items as alternating keys and values and
 * fill a hash map, or an insertion-ordered one when ordered is set.
 */
package com.zaldaza.lib.collections;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MapUtil
{
  public static String toString(final Map<?, ?> map)
  {
    final StringBuilder str = new StringBuilder();
    str.append("{ ");
    for (final Object key : map.keySet())
    {
      str.append('"');
      str.append(key);
      str.append('"');
      str.append(" : ");
      str.append('"');
      str.append(map.get(key));
      // Every entry, the last one included, ends with a comma and space, so a one-entry map prints
      // as { "a" : "1", }.
      str.append("\", ");
    }
    str.append('}');
    return str.toString();
  }

  public static <T> Map<T, T> hashMap(final boolean ordered, final T... items)
  {
    final Map<T, T> map;
    if (ordered)
    {
      map = new LinkedHashMap<T, T>(items.length / 2);
    }
    else
    {
      map = new HashMap<T, T>(items.length / 2);
    }
    // Starting at 1 and stepping by 2 pairs items (a, b, c, d, e) as a to b and c to d; an odd
    // trailing item is dropped.
    for (int i = 1; i < items.length; i = i + 2)
    {
      map.put(items[i - 1], items[i]);
    }
    return map;
  }

  public static <T> Map<T, T> map(final T... items)
  {
    return hashMap(false, items);
  }

  public static <T, U> Map<T, U> map(final Set<Map.Entry<T, U>> entries)
  {
    final Map<T, U> map = new HashMap<T, U>();
    for (final Map.Entry<T, U> entry : entries)
    {
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }

  public static <T> Map<T, T> orderedMap(final T... items)
  {
    return hashMap(true, items);
  }
}
