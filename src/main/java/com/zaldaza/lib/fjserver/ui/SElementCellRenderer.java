package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.lib.xml.SElement;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the SElement of a cell by one of its attributes: the attribute of the cell's column.
 */
public class SElementCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private String[] fAttribs;

	/**
	 * @param attribs	the attribute shown in each column, column for column
	 */
	public SElementCellRenderer(String[] attribs) {
		fAttribs = attribs;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Attributes are indexed by model column, so each column keeps its attribute when the user
		// moves columns.
		int col = table.convertColumnIndexToModel(column);
		Object text = value;
		if (value instanceof SElement) {
			// A column past the attribute array shows blank. Values that are not SElements render
			// as they are.
			text = col >= 0 && col < fAttribs.length ? ((SElement) value).getString(fAttribs[col]) : "";
		}
		// hasFocus is forced false, so no focus border is drawn.
		Component c = super.getTableCellRendererComponent(table, text, isSelected, false, row, column);
		setToolTipText(text == null ? null : text.toString());
		return c;
	}
}
