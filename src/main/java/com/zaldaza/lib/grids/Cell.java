/*
 * Holds an immutable grid coordinate with value equality, plus a rectangular Range between two
 * corner cells that iterates row by row. Range fixes the signed steps and bounds at construction,
 * and its iterator walks the columns of a row before moving on to the next row.
 */
package com.zaldaza.lib.grids;

import com.zaldaza.lib.data.DataGrid;
import com.zaldaza.lib.data.IntRange;

import java.util.Iterator;

public class Cell {

  public final int row;
  public final int col;

  public Cell(int row, int col) {
    this.row = row;
    this.col = col;
  }

  public int getRow() {
    return row;
  }

  public int getColumn() {
    return col;
  }

  /**
   * Hashes the "row,col" text so that cells equal under equals share a hash, which keeps Cell
   * usable as a map key.
   */
  @Override
  public int hashCode() {
    String rString = getRow() + "," + getColumn();
    return rString.hashCode();
  }

  @SuppressWarnings("RedundantIfStatement")
  @Override
  public boolean equals(Object o) {
    // Identity shortcut, since Object.equals is true only for the same instance.
    if (super.equals(o)) {
      return true;
    }
    if (o instanceof Cell) {
      Cell oc = (Cell) o;
      return this.getRow() == oc.getRow() &&
          this.getColumn() == oc.getColumn();
    }
    return false;
  }

  public String toString() {
    return String.format("Cell(%d, %d)", this.getRow(), this.getColumn());
  }

  static public class Range implements Iterable<Cell> {

    private final Cell start;
    private final Cell end;
    private final IntRange rowRange;
    private final IntRange colRange;
    private final int rowInc;
    private final int colInc;
    private final int cellCnt;

    public Range(DataGrid<?> grid, Cell start, Cell end) {
      this(grid, start, end, 1, 1);
    }

    public Range(Cell start, Cell end) {
      this(start, end, 1, 1);
    }

    public Range(int startRow, int endRow, int startCol, int endCol) {
      this(new Cell(startRow, startCol), new Cell(endRow, endCol));
    }

    public Range(DataGrid<?> grid, Cell startCell, Cell endCell, int rowIncrement, int colIncrement) {
      this(grid.getAbsoluteCell(startCell), grid.getAbsoluteCell(endCell), rowIncrement, colIncrement);
    }

    public Range(Cell startCell, Cell endCell, int rowIncrement, int colIncrement) {
      this.start = startCell;
      this.end = endCell;
      this.rowRange = new IntRange(this.start.getRow(), this.end.getRow());
      this.colRange = new IntRange(this.start.getColumn(), this.end.getColumn());
      int deltaRows = this.end.getRow() - this.start.getRow();
      int deltaCols = this.end.getColumn() - this.start.getColumn();
      // Steps become positive and at least 1, then take the sign of the direction from start to
      // end. Example: rows 5 to 2 with increment 0 give rowInc -1.
      rowIncrement = Math.max(1, Math.abs(rowIncrement));
      colIncrement = Math.max(1, Math.abs(colIncrement));
      this.rowInc = deltaRows < 0 ? -rowIncrement : rowIncrement;
      this.colInc = deltaCols < 0 ? -colIncrement : colIncrement;
      // Counts every cell of the rectangle. Example: rows 2..4 and columns 1..2 give 3 * 2 = 6.
      this.cellCnt = (Math.abs(deltaRows) + 1) * (Math.abs(deltaCols) + 1);
    }

    public int getCellCount() {
      return this.cellCnt;
    }

    public boolean rowInBounds(int row) {
      return this.rowRange.engulfs(row);
    }

    public boolean colInBounds(int col) {
      return this.colRange.engulfs(col);
    }

    public String toString() {
      return String.format("rows( %s ), columns( %s ), %d cells", rowRange.getSpecString(), colRange.getSpecString(),
          this.getCellCount());
    }

    public Iterator<Cell> iterator() {
      return new RangeIterator();
    }

    class RangeIterator implements Iterator<Cell> {

      int row;
      int col;

      RangeIterator() {
        row = start.getRow();
        // Starts one step before the start column so that the first next() lands on it. Example:
        // start column 5 with colInc 1 begins at 4.
        col = start.getColumn() - colInc;
      }

      public boolean hasNext() {
        return colInBounds(col + colInc) || rowInBounds(row + rowInc);
      }

      /**
       * Steps the column, and once it leaves the column range, resets to the start column and
       * steps the row.
       */
      public Cell next() {
        col += colInc;
        if (!colInBounds(col)) {
          col = start.getColumn();
          row += rowInc;
        }
        return new Cell(row, col);
      }

      public void remove() {

      }
    }
  }
}
