package com.zaldaza.lib.data;

import com.zaldaza.lib.grids.Cell;
import com.zaldaza.lib.misc.Lambda;
import com.zaldaza.lib.numeric.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract grid of data, addressed by cells. Subclasses decide how the
 * values are stored.
 * 
 */
public abstract class DataGrid<T>
{

    private int rows = 0;
    private int cols = 0;

    /**
     * Fetch the number of rows
     */
    public int getRowCount()
    {
        return rows;
    }

    /**
     * Fetch the number of columns
     */
    public int getColumnCount()
    {
        return cols;
    }

    /**
     * Set the number of rows.
     */
    public void setRowCount(int n)
    {
        rows = n;
    }

    /**
     * Set the number of columns.
     */
    public void setColumnCount(int n)
    {
        cols = n;
    }

    /**
     * Fetch the items in a column. This does NOT use view coordinates and you
     * should use model coordinates.
     * 
     * @param col
     *            0 &lt;= col &lt; #Columns
     * @return a list of values (if empty, they could be null).
     */
    public <U> List<U> getColumn(int col, Lambda<T, U> transform)
    {
        Cell start = new Cell(0, col);
        Cell end = new Cell(-1, col);
        return getCells(new Cell.Range(this, start, end), transform);
    }

    /**
     * Fetch a row. This does NOT use view coordinates and you should use model
     * coordinates.
     * 
     * @param row
     *            0 &lt;= row &lt; #Rows
     * @return a list of values (if empty, they could be null).
     */
    public <U> List<U> getRow(int row, Lambda<T, U> transform)
    {
        Cell start = new Cell(row, 0);
        Cell end = new Cell(row, -1);
        return getCells(new Cell.Range(this, start, end), transform);
    }

    public <U> List<U> getCells(Cell.Range cells, Lambda<T, U> transform)
    {
        int cnt = cells.getCellCount();
        List<U> arr = new ArrayList<U>(cnt);
        for (Cell cell : cells) {
            U val = transform.call(get(cell));
            arr.add(val);
        }
        return arr;
    }

    /**
     * Fetch the data at a given cell
     */
    public abstract T get(Cell c);

    /**
     * Put the data into the indicated cell.
     * 
     * @param c
     *            the cell to put it at
     * @param o
     *            the new data
     * @return true if it was successful
     */
    public abstract boolean put(Cell c, T o);

    /**
     * Clean up storage that we dont need any more
     */
    public abstract void cleanup();

    /**
     * Remove all of the data from the grid
     */
    public abstract void clear();

    /**
     * Is the cell within bounds, according to the current row/col counts?
     */
    public boolean isWithinBounds(Cell cell)
    {
        int row = cell.getRow();
        int col = cell.getColumn();
        return row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount();
    }

    /**
     * Fetch the objects at the indicated cells. Does not account for view/model
     * coordinates.
     */
    public List<T> getAll(Cell start, Cell end)
    {
        Cell.Range range = new Cell.Range(this, start, end);
        List<T> values = new ArrayList<T>(range.getCellCount());
        for (Cell cell : range) {
            values.add(get(cell));
        }
        return values;
    }

    /**
     * Return an equivalent cell, but takes into account negative row/col
     * coordinates.
     * 
     * @param cell
     *            containing values that may be &lt; 0
     * @return a new cell with only coordinates that are &gt;= 0
     */
    public Cell getAbsoluteCell(Cell cell)
    {
        int row = cell.getRow();
        int col = cell.getColumn();
        if (row < 0)
            row = rows + row;
        if (col < 0)
            col = cols + col;

        // note we can land one past the end, because this is
        // used for iterating through all cells.
        row = MathUtil.pin(row, 0, rows);
        col = MathUtil.pin(col, 0, cols);
        return new Cell(row, col);
    }

    /**
     * For each of the cells, apply the passed in 'transform' on the value of
     * the cell, and stuff it right back in!
     * 
     * @param cells
     *            a set of cells to iterate over.
     * @param transform
     *            takes in each value and transforms the value into something
     *            new, and stores it back into the datagrid.
     * @param skipNull
     *            If true, do not visit cells with a null value.
     */
    public void transformValues(Iterable<Cell> cells, Lambda<T, T> transform, boolean skipNull)
    {
        for (Cell cell : cells) {
            T value = get(cell);
            if (value == null && skipNull) {
                continue;
            }
            put(cell, transform.call(value));
        }
    }
}
