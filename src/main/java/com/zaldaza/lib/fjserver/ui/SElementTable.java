package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Subclass table for SElement display using different renderers for cell display
 * and cell header display.

 * An SElement is copied into each column of each row, but the cell renderer displays the
 * value of only one to make the table look like a list with multiple columns.
 * All cells in a row have the selection attribute when their row is selected.
 *
 */
public class SElementTable extends JTable {
	/*
	 * Number of columns in the table
	 */
	private int fNumCols = 0;

	/**
	 * colNames and attribNames are taken to match column for column; the number of column names
	 * fixes how many copies of each element a row holds.
	 */
	public SElementTable(String[] colNames, String[] attribNames, final ActionListener listener, final String cmd) {
		super();
		setBackground(Color.white);
		fNumCols = colNames.length;

		// make the cells not editable
        DefaultTableModel model = new DefaultTableModel(colNames, 0)
        {
            @Override
			public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };

        // install this model as the table model
        setModel(model);

		// disable reordering columns
		setAlignmentX((float) 0.0);
		getTableHeader().setReorderingAllowed(false);

		// make the rendering of the table look like a list
        setIntercellSpacing(new Dimension(0, 0));

		// only a single row selection at a time
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// use a common cell renderer for all columns
		setDefaultRenderer(Object.class, new SElementCellRenderer(attribNames));

		// use a common cell header renderer for all column headers
		SElementHeaderCellRenderer headerRenderer = new SElementHeaderCellRenderer(colNames);
		for (int i = 0; i < colNames.length; i++) {
			getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
		}

		// list selection behavior
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only the final selection event is forwarded, so the listener runs once per
				// completed change and also when the selection is cleared.
				if (e.getValueIsAdjusting())
					return;

				ActionEvent ae = new ActionEvent(this, 0, cmd);
				listener.actionPerformed(ae);
			}
		});

	}

	/**
	 * Get the SElement in the selected row. We only want the selection of the first column ->
	 * it is the only one from which we want to get the attributes of the element.
	 * The other columns are used to fool the renderer; the only reason we have more than
	 * one column at all.
	 */
	synchronized protected SElement getSelection() {
		int index = getSelectedRow();
		if (index < 0)
			return null;
		// Every column holds the same element, so column 0 is enough to read it.
		return (SElement)getValueAt(index, 0);
	}

    synchronized protected List<SElement> getSelections() {
        int[] indices = getSelectedRows();
        List<SElement> result = new ArrayList<>();
        for (int i = 0; i < indices.length; i++) {
            result.add((SElement)getValueAt(indices[i], 0));
        }
        return result;
    }

	private DefaultTableModel getDefaultTableModel() {
		return (DefaultTableModel)getModel();
	}

	/**
	 * Refresh, copy into each column.
	 */
	synchronized public void update(List<SElement> elements) {
		DefaultTableModel model = getDefaultTableModel();
		// Rows are removed from the end so that the remaining indices stay valid.
		for (int i = model.getRowCount()-1; i >= 0; i--) {
			model.removeRow(i);
		}
        for (SElement e : elements) {
            SElement[] row = new SElement[fNumCols];
            for (int i = 0; i < fNumCols; i++) {
                row[i] = e;
            }
            model.addRow(row);
        }
	}

}
