/*
 * Makes one table column show a clickable command button in every cell by registering itself as
 * that column's renderer and editor. Two buttons are built from the same action: the render button
 * is painted for each cell, and the edit button is the live component shown while a cell is
 * edited. Editing starts on a single click, so a second click presses the button.
 */
package com.zaldaza.lib.gui.table;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;

/**
 * Renders and edits a table column as a permanent command button bound to the given action.
 */
public class ButtonColumn
        extends DefaultCellEditor
        implements TableCellRenderer, TableCellEditor {
    private FJCommandButton editButton;
    private FJCommandButton renderButton;

    public ButtonColumn(JTable table, FJAction action, int column) {
        // DefaultCellEditor requires a component when constructed; the overrides below return the
        // buttons instead of this checkbox.
        super(new JCheckBox());

        renderButton = new FJCommandButton(action, CommandButtonDisplayState.SMALL);
        // Separate buttons are kept because the renderer's component is only painted as an image
        // per cell, while the editor's is placed in the table and receives clicks.
        editButton = new FJCommandButton(action, CommandButtonDisplayState.SMALL);

        renderButton.setFocusable(false);
        editButton.setFocusable(false);

        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(column).setCellRenderer(this);
        columnModel.getColumn(column).setCellEditor(this);

        setClickCountToStart(1); // click once to edit cell, and again to press
        // button
    }

    public FJCommandButton getEditButton() {
        return editButton;
    }

    public FJCommandButton getRenderButton() {
        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Flat and focus settings are reapplied on every call, so each edited cell gets the same
        // raised, non-focusable button.
        editButton.setFlat(false);
        editButton.setFocusable(false);
        return editButton;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        renderButton.setFlat(false);
        renderButton.setFocusable(false);
        return renderButton;
    }

    @Override
    public Object getCellEditorValue() {
        // JTable passes this value to the model's setValueAt when editing stops, so the model
        // receives the button object rather than a cell value.
        return editButton;
    }

}
