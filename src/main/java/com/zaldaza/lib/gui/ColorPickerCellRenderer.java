package com.zaldaza.lib.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Color cell as a swatch filling the cell; a cell that holds no Color shows the table
 * background. Pairs with ColorPickerCellEditor.
 */
public class ColorPickerCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public ColorPickerCellRenderer() {
		// Without opaque, the JLabel would not paint its background and no swatch would show.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Selection and focus are ignored, so a selected cell still shows its own color.
		setBackground(value instanceof Color ? (Color) value : table.getBackground());
		return this;
	}
}
