/*
 * Drag-and-drop and paste support for an FJTable, moving or copying rows of one item type between
 * tables. Export wraps the selection in an FJListTransferable. Import accepts only data whose
 * ListTransferInfo reports the same item class, and inserts the items at the drop row; for a move
 * within the same table, it first removes the dragged rows. The shared ListTransferInfo carries a
 * dropped-on-self flag from importData to exportDone, so rows moved within the same table are not
 * removed a second time.
 */
package com.zaldaza.lib.gui.dnd;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.gui.FJListTransferable;
import com.zaldaza.lib.gui.FJTable;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 
 * <b>Overview:</b><br>
 * Table transfer handler for use with FJTable. <br>
 * 
 */
public class FJTableTransferHandler<T> extends AbstractTableTransferHandler<T>
{

    // ////////////////////////////////////////////////////////// FIELDS //////////////////////////////////////////////////////////
    private Class<T> fItemType;
    /**
     * When false, canImport and importData reject every transfer, so the table can act as a drag
     * source only.
     */
    private boolean fEnableDrop;

    // //////////////////////////////////////////////////////// CONSTRUCTORS ////////////////////////////////////////////////////
    public FJTableTransferHandler(FJTable<T> table, Class<T> itemType, boolean enableDrop)
    {
        super(table);
        fItemType = itemType;
        fEnableDrop = enableDrop;
    }

    // //////////////////////////////////////////////////////// METHODS //////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    @Override
    protected FJListTransferable createTransferable(List<T> items, int[] indices)
    {
        return new FJListTransferable(table, items, fItemType, indices);
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        return table.getDragSourceActions();
    }

    @Override
    public boolean canImport(TransferSupport support)
    {
        if (!fEnableDrop)
            return false;

        Transferable t = support.getTransferable();

        ListTransferInfo info = extractListTransferInfo(t);

        return info != null;
    }

    @Override
    public boolean importData(TransferSupport support)
    {
        if (!fEnableDrop)
            return false;

        Transferable t = support.getTransferable();

        ListTransferInfo info = extractListTransferInfo(t);
        if (info != null)
        {
            @SuppressWarnings("unchecked")
            List<T> items = (List<T>) info.getList();
            int dropRow = extractDropRow(support);

            // A move inside this table removes the original rows before inserting. The model's
            // remove call returns the row to insert at, which replaces the drop row computed
            // before the removal.
            if (info.getSource() == table && support.isDrop() && support.getDropAction() == MOVE)
            {
                int[] indices = info.getIndices();

                dropRow = table.getModel().remove(ArrayUtil.toList(indices), dropRow);

                // Flags the shared info so that exportDone, which runs after this import, skips
                // removing the rows again.
                info.setDroppedOnSelf();
            }

            table.getModel().add(dropRow, items);
            return true;
        }

        return false;
    }

    public int extractDropRow(TransferSupport support)
    {
        // A paste has no drop location, so its items are appended after the last row.
        if (!support.isDrop())
            return table.getRowCount();
        JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
        int index = dl.getRow();
        // A row of -1 means there is no row at the drop point, so the items are appended.
        if (index == -1)
        {
            index = table.getRowCount();
        }
        return index;
    }

    public ListTransferInfo extractListTransferInfo(Transferable t)
    {
        if (t.isDataFlavorSupported(FJListTransferable.listObjectFlavor))
        {
            ListTransferInfo info;
            try
            {
                info = (ListTransferInfo) t.getTransferData(FJListTransferable.listObjectFlavor);
            }
            catch (UnsupportedFlavorException e)
            {
                e.printStackTrace();
                return null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }

            // Class objects are compared by identity, so a list whose item class is a subclass of
            // the item type is rejected.
            if (info.getListItemType() == fItemType)
            {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action)
    {
        super.exportDone(source, data, action);
        // A null Transferable means nothing was exported, so there is nothing to clean up.
        if (data == null)
            return;
        ListTransferInfo tinfo;
        try
        {
            tinfo = (ListTransferInfo) data.getTransferData(FJListTransferable.listObjectFlavor);
        }
        catch (UnsupportedFlavorException e)
        {
            // Data without the list flavor carries no row indices, so no rows are removed.
            return;
        }
        catch (IOException e)
        {
            return;
        }

        // A move into another component removes the dragged rows from this table
        if (action == MOVE && !tinfo.isDroppedOnSelf())
        {
            table.getModel().remove(tinfo.getIndices());
        }
    }
}
