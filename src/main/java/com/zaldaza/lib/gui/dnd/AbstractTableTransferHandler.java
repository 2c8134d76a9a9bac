/*
 * Base Swing transfer handler for an FJTable that collects the selected items and their row
 * indices and hands both to a subclass, which builds the actual Transferable.
 */
package com.zaldaza.lib.gui.dnd;

import com.zaldaza.lib.gui.FJTable;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class AbstractTableTransferHandler<T> extends TransferHandler
{
    protected final FJTable<T> table;

    public AbstractTableTransferHandler(FJTable<T> table)
    {
        this.table = table;
    }

    /**
     * Creates a Transferable from the table's selected items, or returns null when nothing is selected.
     */
    @Override
    protected Transferable createTransferable(JComponent c)
    {
        List<T> items = table.getSelectedItems();
        // Row indices travel with the items so a subclass can later identify which source rows to
        // remove after a move.
        int[] indices = table.getSelectedRows();
        if (!items.isEmpty())
            return createTransferable(items, indices);
        return null;
    }

    protected abstract Transferable createTransferable(List<T> items, int[] indices);
}
