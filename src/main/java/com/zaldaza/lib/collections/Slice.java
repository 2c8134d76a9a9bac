package com.zaldaza.lib.collections;

import com.zaldaza.lib.numeric.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports python style list comprehensions as in a:3 -> first 3 items of array
 * a
 */
public class Slice
{
  private final Integer start, end, step;

  public Slice(final Integer start)
  {
    this(start, null, null);
  }

  public Slice(final Integer start, final Integer end)
  {
    this(start, end, null);
  }

  public Slice(final Integer start, final Integer end, Integer step)
  {
    this.start = start;
    this.end = end;
    // A step of zero would never advance, so zero and null both mean 1.
    if (step == null || step == 0)
    {
      step = 1;
    }
    this.step = step;
  }

  public int size(final int listSize)
  {
    // With a negative step the span is negative too, so the division gives a positive count. For
    // example, with step -1 on a list of 5 the start is 4 and the end is -1, span -5, size 5; index
    // 0 itself is included.
    final int span = getEndIndex(listSize) - getStartIndex(listSize);
    final int size = MathUtil.ceil(1.0 * span / step);
    return size > 0 ? size : 0;
  }

  public int getStartIndex(final int listSize)
  {
    if (start == null)
    {
      return step > 0 ? 0 : listSize - 1;
    }
    // Negative values count back from the end: -2 on a size 5 list gives 3. No clamping is done,
    // so an index outside the list throws later, in get.
    return start >= 0 ? start : listSize + start;
  }

  public int getEndIndex(final int listSize)
  {
    if (end == null)
    {
      return step > 0 ? listSize : -1;
    }
    // A positive end is clamped to listSize, but the start is never clamped.
    return end >= 0 ? Math.min(end, listSize) : listSize + end;
  }

  public <T> List<T> get(final List<T> list)
  {
    final int listSize = list.size();
    final List<T> newList = new ArrayList<T>();
    final int size = size(listSize);
    final int startIndex = getStartIndex(listSize);
    for (int i = 0; i < size; i++)
    {
      // Elements are taken at startIndex plus i times step, so a negative step walks the list
      // backward.
      newList.add(list.get(startIndex + i * step));
    }
    return newList;
  }
}
