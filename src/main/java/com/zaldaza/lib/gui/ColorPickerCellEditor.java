/*
 * Shows the shared color menu centered on the edited cell, seeded with the cell's current color.
 * When the user picks a color, the listener writes it straight into the table with setValueAt. The
 * editor returns no component and a null editor value, so the listener is the only route by which
 * a chosen color reaches the table.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.color.ColorMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ColorPickerCellEditor extends AbstractCellEditor implements TableCellEditor {

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, final int column) {
        // The bounds exclude intercell spacing, so the menu's anchor is the visual center of the
        // cell itself.
        Rectangle cellBounds = table.getCellRect(row, column, false);

        final ColorMenu cmenu = ColorMenu.getInstance();
        // The cast requires the cell value to be a Color or null; any other type throws
        // ClassCastException.
        cmenu.setColor((Color) value);
        // Setting a new owner on each edit means that a selection writes to the row and column of
        // the most recent edit.
        cmenu.setOwner(new ColorMenu.ColorMenuListener() {

            @Override
            public void colorSelected() {
                table.setValueAt(cmenu.getColor(), row, column);
            }
        });
        // Example: a cell at x=100 with width 60 and y=20 with height 16 shows the menu at (130,
        // 28) in table coordinates.
        cmenu.show(table, cellBounds.x + cellBounds.width/2, cellBounds.y + cellBounds.height/2);

        return null;
    }

    @Override
    public Object getCellEditorValue() {
        return null;
    }
}
