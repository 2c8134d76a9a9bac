/*
 * Combines a list of icons into one icon that lays them side by side, stacks them top to bottom,
 * or draws them on top of each other. The painting and both size methods switch on the same
 * orientation, so the painted area matches the reported width and height. Icons are drawn in list
 * order, so in overlapped mode later icons cover earlier ones.
 */
package com.zaldaza.lib.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class CompoundIcon implements Icon {
    
    public enum Orientation {
        OVERLAPPED,
        VERTICAL,
        HORIZONTAL
    }
    
    /**
     * The list constructor stores the caller's list itself, so add and remove change that same
     * list.
     */
    List<Icon> icons = new ArrayList<>();
    Orientation orientation = Orientation.OVERLAPPED;
    
    public CompoundIcon() {    
    }
    
    public CompoundIcon(Orientation orientation, List<Icon> icons) {
        this.orientation = orientation;
        this.icons = icons;
    }
    
    public CompoundIcon(Orientation orientation, Icon... icons) {
        this.orientation = orientation;
        // Arrays.asList gives a fixed-size list, so add and remove on an icon built this way throw
        // UnsupportedOperationException.
        this.icons = Arrays.asList(icons);
    }
    
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
    
    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w, h;
        // Each icon is placed at a running offset that is the sum of the sizes of the icons before
        // it.
        switch (orientation) {
            case HORIZONTAL:
                w = 0;
                for (Icon i : icons) {
                    // Example: icons 16 and 24 wide at x=10 are painted at x=10 and x=26.
                    i.paintIcon(c, g, x + w, y);
                    w += i.getIconWidth();
                }
                break;
            case VERTICAL:
                h = 0;
                for (Icon i : icons) {
                    i.paintIcon(c, g, x, y + h);
                    h += i.getIconHeight();
                }
                break;
            case OVERLAPPED:
                for (Icon i : icons) {
                    i.paintIcon(c, g, x, y);
                }
                break;
        }
    }

    @Override
    public int getIconWidth() {
        // Horizontal sums the widths and the other two modes take the widest icon. Example: widths
        // 16 and 24 give 40 horizontally and 24 otherwise; an empty list gives 0.
        int w = 0;
        switch (orientation) {
            case HORIZONTAL:
                for (Icon i : icons) {
                    w += i.getIconWidth();
                }
                break;
            case VERTICAL:
            case OVERLAPPED:
                for (Icon i : icons) {
                    if (i.getIconWidth() > w) {
                        w = i.getIconWidth();
                    }
                }
                break;
        }
        return w;
    }

    @Override
    public int getIconHeight() {
        // Vertical sums the heights and the other modes take the tallest icon, mirroring the width
        // rule.
        int h = 0;
        switch (orientation) {
            case VERTICAL:
                for (Icon i : icons) {
                    h += i.getIconHeight();
                }
                break;
            case HORIZONTAL:
            case OVERLAPPED:
                for (Icon i : icons) {
                    if (i.getIconHeight() > h) {
                        h = i.getIconHeight();
                    }
                }
                break;
        }
        return h;
    }
    
    public void add(Icon icon) {
        icons.add(icon);
    }
    
    public void remove(Icon icon) {
        icons.remove(icon);
    }
}
