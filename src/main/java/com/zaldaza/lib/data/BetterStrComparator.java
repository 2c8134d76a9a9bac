package com.zaldaza.lib.data;

import java.util.Comparator;

/**
 * Compares the toString out each object.
 * 
 */
public class BetterStrComparator implements Comparator<Object>
{

    public int compare(Object o1, Object o2)
    {
        return StringUtil.macStyleCompare(o1.toString(), o2.toString(), false);
    }
}
