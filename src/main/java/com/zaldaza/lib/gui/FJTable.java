/*
 * Shows a list of row items of type T in a JTable where each column is expected to be an
 * FJTableColumn carrying a ValueProxy. getValueAt, setValueAt and isCellEditable find the column
 * and the row item and go through that proxy, so the Model's own cell methods are bypassed and
 * only log if reached. Columns come only from the FJColumnModel, and column indices are used
 * unchanged. The table listens to the model's impending-change events to end any open edit. It
 * also adds an edit-start policy, item-based selection helpers, optional drag and drop through
 * FJTableTransferHandler, and a mouse-press workaround that keeps a selection draggable.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.gui.dnd.FJTableTransferHandler;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.models.ValueProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FJTable<T> extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * In editCellAt, Easy and Normal behave the same. Secure starts editing only on a programmatic
     * call, a double click or Enter.
     */
    public static enum EditInitiationMode {Easy, Normal, Secure}

    private Model<T> model;
    private EditInitiationMode editInitMode = EditInitiationMode.Normal;
	protected boolean fInMousePressHack;
    private int dragSourceActions = DnDConstants.ACTION_COPY_OR_MOVE;
    /**
     * A single listener instance, moved between models in setModel, so the table is registered
     * only on its current model.
     */
    private final ImpendingChangeHandler impendingChangeHandler = new ImpendingChangeHandler();

    public FJTable() {
        this(null);
    }

    public FJTable(Model<T> m) {
        super();
        // A null model is replaced by an empty Model. Header drag reordering of columns is
        // disabled.
        if (m == null)
            m = new Model<T>();
        setModel(m);
        setColumnModel(new FJColumnModel());
        setFillsViewportHeight(true);
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * m must not be null, since the impending-change listener is added to it directly. The
     * listener is first taken off the previous model.
     */
    public void setModel(Model<T> m) {
        super.setModel(m);
        if (model != null) model.getImpendingChangeDelegate().remove(impendingChangeHandler);
        model = m;
        model.getImpendingChangeDelegate().add(impendingChangeHandler);
    }

    public Model<T> getModel() {
        return model;
    }

    public static class Model<T> extends FJTableModel<T> {
        private static final long serialVersionUID = 1L;

        /**
         * These cell methods satisfy the table-model contract only. FJTable overrides its own
         * versions so they are not called, and each one just logs and returns a neutral value.
         */
        public int getColumnCount() {
            misuse("getColumnCount");
            return 0;
        }

        public Object getValueAt(int rowIndex, int colIndex) {
            misuse("getValueAt");
            return null;
        }

        public void setValueAt(Object value, int rowIndex, int colIndex) {
            misuse("setValueAt");
        }

        public boolean isCellEditable(int rowIndex, int colIndex) {
            misuse("isCellEditable");
            return false;
        }

        protected void misuse(String methodName) {
            Log.debug("FJTable.Model method " + methodName + "() should never be called when used with FJTable.  Are you doing bad things? See DanaK");
        }
    }

    public static class FJTableCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // String values double as their own tooltip, so text cut off by a narrow column can
            // still be read on hover.
            if (value instanceof String)
                label.setToolTipText((String) value);
            return label;
        }
    }

    public static class FJTableColumn<T> extends TableColumn {
        private static final long serialVersionUID = 1L;

        public FJTableColumn() {
            super();
            // Every FJTableColumn starts with the tooltip renderer; FJColumnModel.setRenderer can
            // replace it for all columns.
            setCellRenderer(new FJTableCellRenderer());
        }

        public FJTableColumn(ValueProxy<? super T, ? extends Object> proxy) {
            this();
            setValueProxy(proxy);
        }

        /**
         * Without a proxy the column shows null and ignores edits. editable stays false until it
         * is set.
         */
        private ValueProxy<? super T, ? extends Object> valueProxy;
        private boolean editable;

        public void setValueProxy(ValueProxy<? super T, ? extends Object> proxy) {
            valueProxy = proxy;
        }

        public ValueProxy<? super T, ? extends Object> getValueProxy() {
            return valueProxy;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean b) {
            editable = b;
        }
    }

    public FJColumnModel getFJColumnModel() {
        return (FJColumnModel) super.getColumnModel();
    }

    public class FJColumnModel extends DefaultTableColumnModel {
        private static final long serialVersionUID = 1L;

        /**
         * Empties the columns directly, then fires one removal event covering positions 0 to cnt-1
         * instead of one event per column.
         */
        public void clear() {
            int cnt = tableColumns.size();
            tableColumns.clear();
            fireColumnRemoved(new TableColumnModelEvent(this, 0, cnt - 1));
        }

        public void setAll(FJTableColumn<? super T>... columns) {
            setAll(Arrays.asList(columns));
        }

        /**
         * Always clears first, so a null or empty collection leaves the table with no columns.
         */
        public void setAll(Collection<FJTableColumn<? super T>> columns) {
            clear();
            if (ArrayUtil.isEmpty(columns)) return;
            for (TableColumn c : columns)
                addColumn(c);
        }

        /**
         * Sizes are applied in column order and extras are ignored. With 3 columns, setSizes(100,
         * 50, 80, 20) sets three preferred widths and drops 20; fewer sizes than columns leave the
         * rest unchanged.
         */
        public void setSizes(int ... sizes) {
            int i = 0;
            int cnt = getColumnCount();
            for (int size : sizes) {
                if (i >= cnt) break;
                getColumn(i++).setPreferredWidth(size);
            }
        }

        public void setRenderer(TableCellRenderer r) {
            for (TableColumn col : tableColumns)
                col.setCellRenderer(r);
        }
    }

    /**
     * Columns are never generated from the model, whose getColumnCount reports 0; they must be
     * supplied through FJColumnModel.
     */
    public boolean getAutoCreateColumnsFromModel() {
        return false;
    }

    /**
     * Column indices pass through unchanged, so the view position is also the index used for
     * column lookups and cell-update events.
     */
    public int convertColumnIndexToModel(int col) {
        return col;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // Row conversion leaves the index unchanged while no row sorter is installed, and
        // setAutoCreateRowSorter refuses to install one. The row item is fetched from the model
        // and the column's proxy extracts the cell value; a column without a proxy yields null.
        rowIndex = convertRowIndexToModel(rowIndex);
        colIndex = convertColumnIndexToModel(colIndex);
        TableColumn col = getColumnModel().getColumn(colIndex);
        if (col instanceof FJTableColumn) {
            ValueProxy<? super T, ? extends Object> proxy = ((FJTableColumn<? super T>) col).getValueProxy();
            if (proxy != null) {
                T rowItem = getModel().get(rowIndex);
                return proxy.extract(rowItem);
            }
        }
        else
            Log.debug("FJTable columns must by of type FJTableColumn.  Invalid column used: " + col);
        return null;
    }

    public void setAutoCreateRowSorter(boolean b) {
        throw new RuntimeException("FJTable does not support JTable's underlying sort/filtering framework.  Use FJSortableTable instead.");
    }

    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        rowIndex = convertRowIndexToModel(rowIndex);
        columnIndex = convertColumnIndexToModel(columnIndex);
        TableColumn col = getColumnModel().getColumn(columnIndex);
        if (col instanceof FJTableColumn) {
            // The proxy is cast to accept any Object, so the editor's value must be of the type
            // the proxy's install expects.
            ValueProxy<T, Object> proxy = (ValueProxy<T, Object>) ((FJTableColumn) col).getValueProxy();
            if (proxy != null) {
                T rowItem = getModel().get(rowIndex);
                // Writes through the proxy into the row item, then fires a cell update so the new
                // value is repainted.
                proxy.install(rowItem, value);
                getModel().fireTableCellUpdated(rowIndex, columnIndex);
            }
        }
        else
            Log.debug("FJTable columns must by of type FJTableColumn.  Invalid column used: " + col);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        rowIndex = convertRowIndexToModel(rowIndex);
        columnIndex = convertColumnIndexToModel(columnIndex);
        TableColumn col = getColumnModel().getColumn(columnIndex);
        if (col instanceof FJTableColumn)
            return ((FJTableColumn<T>) col).isEditable();
        // Columns that are not FJTableColumn are never editable.
        Log.debug("FJTable columns must by of type FJTableColumn.  Invalid column used: " + col);
        return false;
    }

    public T getItemAtPoint(Point pt) {
        int row = rowAtPoint(pt);
        // rowAtPoint gives -1 outside every row, which maps to null here.
        if (row >= 0)
            return getModel().get(row);
        return null;
    }

    public T getSelectedItem() {
        // With no selection getSelectedRow gives -1, which is passed to the model unchanged.
        return getModel().get(getSelectedRow());
    }

    public List<T> getSelectedItems() {
        int[] indices = getSelectedRows();
        return getModel().get(indices);
    }

    /**
     * Returns the item's row, or -1 when the model does not find it.
     */
    public int setSelectedItem(T item) {
        ArrayList<T> a = new ArrayList<T>(1);
        a.add(item);
        int[] indices = setSelectedItems(a);
        if (indices.length == 0)
            return -1;
        return indices[0];
    }

    public int[] setSelectedItems(Collection<T> items) {
        ListSelectionModel sm = getSelectionModel();
        // Marking the selection as adjusting lets listeners treat the clear and every addition as
        // one change. The finally block resets the flag even if a lookup throws.
        sm.setValueIsAdjusting(true);
        try {
            clearSelection();
            if (!ArrayUtil.isEmpty(items)) {
                // More efficient and clear will be to select consecutive rows as ranges!!!
                FJTableModel<T> model = getModel();
                List<Integer> indices = model.indicesOf(items);
                // Each found row is added as its own one-row interval. The returned array lists
                // rows in the order indicesOf gives them.
                for (int index : indices)
                    getSelectionModel().addSelectionInterval(index, index);
                return ArrayUtil.toIntArray(indices);
            }
        }
        finally {
            sm.setValueIsAdjusting(false);
        }
        // Reached when items is null or empty: the selection has been cleared and no rows are
        // reported.
        return new int[0];
    }

    public void removeSelectedItems() {
        int[] indices = getSelectedRows();
        // The selected view rows are passed to the model's remove as they are.
        if (indices.length > 0)
            getModel().remove(indices);
    }

    public void setEditInitiationMode(EditInitiationMode mode) {
        // A null mode falls back to Normal.
        this.editInitMode = mode != null ? mode : EditInitiationMode.Normal;
    }

    public void enableDragAndDrop(boolean enableDrag, boolean enableDrop, Class<T> itemType) {
        // Drop mode is set to INSERT_ROWS even when enableDrop is false; the flag itself goes to
        // the transfer handler.
        setDragEnabled(enableDrag);
        setTransferHandler(makeTransferHandler(itemType, enableDrop));
        setDropMode(DropMode.INSERT_ROWS);
    }

    public void enableDragAndDrop(Class<T> itemType) {
        enableDragAndDrop(true, true, itemType);
    }

    public void setDragSourceActions(int actions) {
        dragSourceActions = actions;
    }

    public int getDragSourceActions() {
        return dragSourceActions;
    }

    /**
     * A hack to enable selection drag-n-drop.
     * Usually mouse clicks clear the selection, but if that happens,
     * Java's drag engine will no longer listen for drag events.  To get
     * around this, we need to set the selection handling to match whether
     * a drag is starting.  In order to do this before mouse handling occurs,
     * we have to call isCellSelected() in the middle of mouse handling.
     */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		// The flag is raised only for a plain left press with no Shift or Control, and only while
		// drag is enabled. finally lowers it even if handling throws, so isCellSelected behaves
		// normally afterwards.
		if (getDragEnabled()) {
			fInMousePressHack =
					e.getID() == MouseEvent.MOUSE_PRESSED &&
					SwingUtilities.isLeftMouseButton(e) &&  !e.isShiftDown() && !SwingUtil.isControlDown(e);
			try {
				super.processMouseEvent(e);
			} finally {
				fInMousePressHack = false;
			}
		}
		else
			super.processMouseEvent(e);
	}
	
    @Override
    public boolean isCellSelected(int row, int col) {
        boolean selected = super.isCellSelected(row, col);
        // During such a press every cell answers true, so JTable's press handling treats the hit
        // cell as part of a selection it may drag. A press on an unselected cell still clears the
        // old selection.
        if (fInMousePressHack && getDragEnabled()) {
            if (!selected) {
                // Immediately deselect on click, even if we know a drag may be starting
                clearSelection();
            }
            return true;
        }
        return selected;
    }

    /**
     * The column count is taken directly from the column model.
     */
    public int getColumnCount() {
        return getColumnModel().getColumnCount();
    }

    protected FJTableTransferHandler<T> makeTransferHandler(Class<T> itemType, boolean enableDrop) {
        return new FJTableTransferHandler<T>(this, itemType, enableDrop);
    }

    public boolean editCellAt(int row, int column, EventObject e) {
        // Secure example: a single click returns false, while a double click starts editing. Enter
        // starts it, but any other key, or an event of any other type, does not.
        switch (editInitMode) {
            case Easy:
            case Normal:
                return super.editCellAt(row, column, e);
            case Secure:
                // A null event means a programmatic call, which Secure mode still allows.
                if (e == null)
                    return super.editCellAt(row, column, null);
                if (e instanceof MouseEvent) {
                    if (((MouseEvent) e).getClickCount() > 1)
                        return super.editCellAt(row, column, e);
                    return false;
                }
                if ((e instanceof KeyEvent)) {
                    if (((KeyEvent) e).getKeyCode() == KeyEvent.VK_ENTER)
                        return super.editCellAt(row, column, e);
                    return false;
                }
        }
        return false;
    }

    protected class ImpendingChangeHandler implements FJEventListener<FJTableModel.ImpendingTableChangeEvent> {

        public void fjEvent(FJTableModel.ImpendingTableChangeEvent event) {
            // Ends any open edit before the model changes, so the editor's value is applied while
            // its row and column still refer to the same item.
            TableCellEditor editor = getCellEditor();
            if (editor != null)
                editor.stopCellEditing();
        }
    }

    public void scrollToRow(int row) {
        // The table must sit directly in a JViewport, as inside a JScrollPane. The requested
        // rectangle is one viewport tall and starts half a viewport above the row's top. For
        // example, a row top of 400 and an extent height of 200 give y = 300, so the row lands in
        // the middle of the view.
        JViewport viewport = (JViewport) (getParent());
        Rectangle cellRect = getCellRect(row, 0, true);
        Dimension viewSize = viewport.getExtentSize();
        Rectangle viewRect = new Rectangle(0, cellRect.y - viewSize.height/2, viewSize.width, viewSize.height);
        scrollRectToVisible(viewRect);
    }
}
