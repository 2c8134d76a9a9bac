/*
 * Renders every list entry as one bold label showing the same dictionary text, tinted in the
 * entry's color when the entry is a Color. One label instance is reconfigured and returned for
 * each cell, and its background switches between white and light gray with selection.
 */
package com.zaldaza.lib.gui.color;

import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class ColorCellRenderer extends JLabel implements ListCellRenderer {
    private static final long serialVersionUID = 1L;
    private static final DictKey GroupName = new DictKey("dlog.colorcell.renderer.groupname");

    public ColorCellRenderer() {
        setBackground(Color.white);
        // JLabel is transparent by default, so without this the background set in
        // getListCellRendererComponent would not be painted.
        setOpaque(true);

        setText(GroupName.lookup());
        setFont(FontManager.getRelativeFont(Font.BOLD, 1));
        setPreferredSize(new Dimension(256, 24));
    }

    public final Component getListCellRendererComponent(JList list, Object value, int index,
                                                        boolean isSelected, boolean cellHasFocus) {
        if (value instanceof Color) {
            setForeground((Color) value);
        }
        setBackground(isSelected ? selectedBackground : Color.white);
        return this;
    }

    private final Color selectedBackground = Color.lightGray;
}
