/*
 * Keeps grid values sparsely in a hash map keyed by Cell, storing only non-null entries; put
 * checks cells against the inherited row and column counts and grows them when auto-expand is on.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.grids.Cell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of DataGrid contents using a hashtable.
 * 
 */
public class MappedDataGrid<T> extends DataGrid<T>
{

    private Map<Cell, T> data = new HashMap<Cell, T>();
    private boolean autoExpand = false;

    public MappedDataGrid()
    {
    }

    public void setAutoExpand(boolean b)
    {
        autoExpand = b;
    }

    public boolean isAutoExpand()
    {
        return autoExpand;
    }

    @Override
    public T get(Cell cell)
    {
        if (cell == null)
            return null;

        return data.get(cell);
    }

    @Override
    public boolean put(Cell cell, T value)
    {
        if (cell == null)
            return false;

        if (!isWithinBounds(cell)) {
            if (!autoExpand) {
                return false;
            }

            // expand!
            int rows = Math.max(getRowCount(), cell.getRow() + 1);
            // Counts only grow; a grid of 2 rows by 3 columns given a value at (4, 1) becomes 5 by
            // 3.
            int cols = Math.max(getColumnCount(), cell.getColumn() + 1);
            setRowCount(rows);
            setColumnCount(cols);
        }

        if (value == null) {
            data.remove(cell);
        } else {
            data.put(cell, value);
        }
        return true;
    }

    @Override
    public void cleanup()
    {
        // Drops entries left outside the counts, for example after setRowCount shrinks the grid.
        Iterator<Cell> it = data.keySet().iterator();
        while (it.hasNext()) {
            if (!isWithinBounds(it.next())) {
                it.remove();
            }
        }

    }

    @Override
    public void clear()
    {
        // Row and column counts stay as they were.
        data.clear();

    }
}
