/*
 * Each header cell takes its text from a fixed array indexed by model column, so a name stays with
 * its column after the user drags columns around, and the cell copies the table header's font,
 * colors and look-and-feel border.
 */
package com.zaldaza.lib.fjserver.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders the column headers of an SElementTable with the given column names.
 */
public class SElementHeaderCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private String[] fColNames;

	/**
	 * @param colNames	the header text of each column
	 */
	public SElementHeaderCellRenderer(String[] colNames) {
		fColNames = colNames;
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int col = table == null ? column : table.convertColumnIndexToModel(column);
		// Columns past the end of the array fall back to the header value the table passed; with
		// two names, model column 2 shows that value.
		Object text = col >= 0 && col < fColNames.length ? fColNames[col] : value;
		super.getTableCellRendererComponent(table, text, false, false, row, column);
		JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null) {
			setFont(header.getFont());
			setForeground(header.getForeground());
			setBackground(header.getBackground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
