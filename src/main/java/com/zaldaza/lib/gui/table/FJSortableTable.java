package com.zaldaza.lib.gui.table;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.data.BetterStrComparator;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.gui.models.FilteredTableModel;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.models.ValueProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * FJSortableTable is an extension of FJTable that allows sorting across multiple columns by pressing on the table
 * header. The sorting itself is done by the FilteredTableModel, using the table's MultiColumnSorter.
 */
public class FJSortableTable<T>
        extends FJTable<T> {
    /**
     * The header reads its sort state from this delegate through getRowSorter.
     */
    private FJRowSorterDelegate rowSorterDelegate = new FJRowSorterDelegate();
    /**
     * This runs during field initialisation, after FJTable's constructor has returned. Subclass
     * fields are not yet set at that point, so an override of makeSorter must not rely on them.
     */
    private MultiColumnSorter sorter = makeSorter();

    public FJSortableTable() {
        this(new FilteredTableModel<T>());
    }

    public FJSortableTable(FilteredTableModel<T> m) {
        super(m);
    }

    public MultiColumnSorter getSorter() {
        return sorter;
    }

    protected MultiColumnSorter makeSorter() {
        return new MultiColumnSorter();
    }

    @Override
    public RowSorter<? extends TableModel> getRowSorter() {
        // The header reads sort arrows from this sorter and sends clicks to toggleSortOrder, which
        // forwards them to the MultiColumnSorter.
        return rowSorterDelegate;
    }

    protected void refreshSort() {
        FJTable.Model<T> model = getModel();
        if (model instanceof FilteredTableModel) {
            MultiColumnSorter sorter = getSorter();
            FilteredTableModel<T> sortableModel = (FilteredTableModel<T>) model;
            // With no sort columns the model gets null and stays unsorted.
            sortableModel.setSorter(sorter.isValid() ? sorter : null);
            // The sort keys are rebuilt after the model sorter is set, so the header shows the
            // order the model now uses.
            rowSorterDelegate.updateSortKeyList(sorter);
        } else {
            Log.debug("FJSortableTable requires model to be of type FilteredTableModel to support sorting");
        }
    }

    /**
     * Wires the MultiColumnSorter into the RowSorter API, so that the table header can show the current sort keys
     * and toggle the sort of a column. Rows are sorted by the model itself, so view and model indexes are the same.
     */
    public class FJRowSorterDelegate
            extends RowSorter<TableModel> {
        private List<SortKey> sortKeyList = new ArrayList<SortKey>();

        public void updateSortKeyList(MultiColumnSorter sorter) {
            sortKeyList.clear();
            for (MultiColumnSorter.ColumnSortInfo sort : sorter.getSorts()) {
                TableColumn col = sort.getColumn();
                // This is -1 when the sorted column is no longer in the column model, and the key
                // is still added with that index.
                int index = findColumnIndex(col);
                SortOrder order = sort.isAscending() ? SortOrder.ASCENDING : SortOrder.DESCENDING;
                sortKeyList.add(new SortKey(index, order));
            }
            if (getTableHeader() != null) {
                getTableHeader().repaint();
            }
        }

        private int findColumnIndex(TableColumn col) {
            TableColumnModel columnModel = getColumnModel();
            for (int i=0; i<columnModel.getColumnCount(); i++) {
                // Columns are matched by identity, not by equality.
                if( columnModel.getColumn(i) == col ) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public TableModel getModel() {
            return FJSortableTable.this.getModel();
        }

        @Override
        public void toggleSortOrder(int columnIndex) {
            TableColumn column = getFJColumnModel().getColumn(columnIndex);
            if( column instanceof FJTableColumn ) {
                getSorter().toggleSort((FJTableColumn)column);
            } else {
                Log.debug("Only columns of type FJTableColumn may be sorted on");
            }
        }

        @Override
        public int convertRowIndexToModel(int index) {
            // The model already returns rows in sorted order, so view and model indexes are the
            // same.
            return index;
        }

        @Override
        public int convertRowIndexToView(int index) {
            return index;
        }

        @Override
        public void setSortKeys(List<? extends SortKey> keys) {

        }

        @Override
        public List<? extends SortKey> getSortKeys() {
            // This is the live list, and it is cleared and refilled by updateSortKeyList.
            return sortKeyList;
        }

        @Override
        public int getViewRowCount() {
            return getModelRowCount();
        }

        @Override
        public int getModelRowCount() {
            return getModel().getRowCount();
        }

        /**
         * These notifications are ignored because this delegate keeps no row mapping to rebuild.
         */
        @Override
        public void modelStructureChanged() {
        }

        @Override
        public void allRowsChanged() {
        }

        @Override
        public void rowsInserted(int firstRow, int endRow) {
        }

        @Override
        public void rowsDeleted(int firstRow, int endRow) {
        }

        @Override
        public void rowsUpdated(int firstRow, int endRow) {
        }

        @Override
        public void rowsUpdated(int firstRow, int endRow, int column) {
        }
    }

    /**
     * Handles multiple levels of sorting on a table. Toggling a column that is not the leading sort moves it to the
     * front of the sorts list (ascending) and truncates the list to maxSorts entries; toggling the leading column
     * flips its order. With no sorts the sorter is flagged as invalid.
     */
    public class MultiColumnSorter
            implements Comparator<T> {
        private List<ColumnSortInfo> sorts = new LinkedList<ColumnSortInfo>();
        private int maxSorts = 3; // this should probably be a system preference

        public boolean isValid() {
            return !sorts.isEmpty();
        }

        public List<ColumnSortInfo> getSorts() {
            return sorts;
        }

        public void toggleSort(FJTableColumn<T> col) {
            // The first toggle on an empty list starts an ascending sort on that column.
            if (sorts.isEmpty()) {
                sorts.add(new ColumnSortInfo(col, true));
            } else {
                ColumnSortInfo first = sorts.get(0);

                // column leads!
                if (first.getColumn() != col) {
                    // Any older entry for this column is removed, so a column never appears twice
                    // in the list.
                    Iterator<ColumnSortInfo> iter = sorts.iterator();
                    while (iter.hasNext()) {
                        if (iter.next().getColumn() == col) {
                            iter.remove();
                            break;
                        }
                    }
                    // Example with maxSorts 3: sorts [A, B, C] and a toggle on D give [D, A, B,
                    // C], which is truncated to [D, A, B]. A toggle on C instead gives [C, A, B].
                    sorts.add(0, new ColumnSortInfo(col, true));
                    ArrayUtil.truncate(sorts, maxSorts);
                } else {
                    first.toggleOrder();
                }
            }
            // Every toggle pushes the new sorts to the model and to the header.
            refreshSort();
        }

        /**
         * Compares items by the values of each sort column in turn, honouring each column's order. Returns 0 if
         * all sort columns are equal.
         *
         * @param o1
         * @param o2
         * @return
         */
        @Override
        public int compare(T o1, T o2) {
            for (ColumnSortInfo sort : sorts) {
                FJTableColumn<T> col = sort.getColumn();
                ValueProxy<? super T, ? extends Object> proxy = col.getValueProxy();

                // Values are extracted again on every comparison. Nothing is cached between calls.
                Object o1Value = proxy.extract(o1);
                Object o2Value = proxy.extract(o2);
                int result = compareColumnValues(o1Value, o2Value);

                if (result != 0) {
                    // A descending column negates the result, so 1 becomes -1. Later columns are
                    // only consulted when earlier ones tie.
                    return result * (sort.isAscending() ? 1 : -1);
                }
            }
            return 0;
        }

        /**
         * Compares two column values. Null values sort first. Numbers and dates are compared by value, anything
         * else by string comparison.
         *
         * @param v1
         * @param v2
         * @return
         */
        protected int compareColumnValues(Object v1, Object v2) {
            // TODO: is there a nice way to require Comparable without hitting Object class limitation?
            if (StringUtil.areEqual(v1, v2)) {
                return 0;
            }

            if (v1 == null && v2 != null) {
                return -1;
            } else if (v1 != null && v2 == null) {
                return 1;
            }

            if (v1 instanceof Number) {
                // Numbers are compared as doubles, so Integer 3 and Double 3.0 compare as 0.
                // Double.compare places NaN after every other value.
                double n1 = ((Number) v1).doubleValue();
                double n2 = ((Number) v2).doubleValue();
                return Double.compare(n1, n2);
            } else if (v1 instanceof Date) {
                Date d1 = (Date) v1;
                Date d2 = (Date) v2;
                return d1.compareTo(d2);
            } else {
                // default sort
                return new BetterStrComparator().compare(v1, v2);
            }
        }

        public class ColumnSortInfo {
            private FJTableColumn<T> column;
            private boolean ascending;

            public ColumnSortInfo(FJTableColumn<T> column, boolean ascending) {
                this.column = column;
                this.ascending = ascending;
            }

            public FJTableColumn<T> getColumn() {
                return column;
            }

            public boolean isAscending() {
                return ascending;
            }

            public void toggleOrder() {
                ascending = !ascending;
            }
        }
    }
}
