/*
 * Lays out a container's children from per-component Position constraints kept in a hashtable,
 * scaling grid units to pixels with a cell size taken from a local grid or else a shared static
 * default grid. Components are registered through addLayoutComponent with a Position and looked up
 * by identity on each pass. layoutContainer runs adjustGridValues, then sizes each positioned
 * child, clamps it against the container, sets its bounds, then runs adjustPixelValues. The
 * preferred size comes from the grid extents of visible children. An optimize cache skips passes
 * when nothing changed; invalidateLayout and setGrid defeat it.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Hashtable;

public class PositionLayout implements java.awt.LayoutManager2, java.io.Serializable {
    private static final long serialVersionUID = 1L;
    public java.awt.Dimension localGrid;

    public PositionLayout() {
    }

    /**
     * Shares the source layout's hashtable rather than copying it, so constraints added through
     * either layout are seen by both.
     */
    public PositionLayout(PositionLayout xpl) {
        this.positionHT = xpl.positionHT;
    }

    public PositionLayout(int xgm, int ygm) {
        localGrid = new Dimension(xgm, ygm);
    }

    /**
     * Shared by every instance without a local grid; getDefaultGrid returns this same object, so
     * changing it changes them all.
     */
    public static java.awt.Dimension defaultGrid = new java.awt.Dimension(10, 20);
    public static int defaultBaseline = 15;

    public static void setDefaultGrid(int x, int y) {
        defaultGrid.width = x;
        defaultGrid.height = y;
        // Baseline is three quarters of the row height, e.g. setDefaultGrid(10, 20) gives 15.
        defaultBaseline = y * 3 / 4;
    }

    public static Dimension getDefaultGrid() {
        return defaultGrid;
    }

    public static Dimension getGridFromFontSize(int fontSize) {
        Dimension d = new Dimension();
        d.width = fontSize;
        // Row height is twice the font size less one, e.g. 12 gives a 12 by 23 cell, and a
        // baseline of 17 in setDefaultGridFromFontSize.
        d.height = fontSize * 2 - 1;
        return d;
    }

    public static void setDefaultGridFromFontSize(int fontSize) {
        defaultGrid.width = fontSize;
        defaultGrid.height = fontSize * 2 - 1;
        defaultBaseline = defaultGrid.height * 3 / 4;
    }

    public static void setDefaultGridFromFont(java.awt.Font ft) {
        Dimension grid = calcGridFromFont(ft);
        defaultGrid.width = grid.width;
        defaultGrid.height = grid.height;
        defaultBaseline = defaultGrid.height * 3 / 4;
    }

    public static Dimension calcGridFromFont(java.awt.Font ft) {
        // Needs WindowManager to already have a frame, because the metrics are taken from it.
        java.awt.FontMetrics fm = com.zaldaza.lib.gui.window.WindowManager.getFrame().getFontMetrics(ft);
        int size = ft.getSize();
        int twidth = size;
        int theight = size * 2 - 1;

        int fwidth = fm.stringWidth("M");
        if (fwidth > twidth) twidth = fwidth;

        // Caps the descent at a fifth of the line height, e.g. height 20 limits a descent of 5 to
        // 4, giving 28, which replaces 2*size-1 only if larger.
        int h5 = fm.getHeight() / 5;
        int maxDescent = fm.getMaxDescent();
        if (maxDescent > h5) maxDescent = h5;

        int fheight = fm.getHeight() + maxDescent * 2;
        if (fheight > theight) theight = fheight;

        Dimension grid = new Dimension();
        grid.width = twidth;
        grid.height = theight;

        return grid;
    }

    public void setGridFromFont(java.awt.Font ft) {
        Dimension grid = calcGridFromFont(ft);
        if (localGrid == null) {
            // Uses the new object on the first call; later calls change the existing one in place,
            // so a Dimension passed to setGrid is changed too.
            localGrid = grid;
        } else {
            localGrid.width = grid.width;
            localGrid.height = grid.height;
        }
    }

    public void setGridFromFontSize(int fontSize) {
        if (localGrid == null) localGrid = new Dimension();

        localGrid.width = fontSize;
        localGrid.height = fontSize * 2 - 1;
    }

    public void setGrid(Dimension grid) {
        localGrid = grid;
        // Clearing lastTarget makes the next layoutContainer miss the cache and lay out again with
        // the new grid.
        lastTarget = null;
    }

    public Dimension getGrid() {
        return localGrid == null ? defaultGrid : localGrid;
    }

    public String toString() {
        return "PositionLayout";
    }

    /**
     * Does nothing, so a component added without a Position is never placed by layoutContainer.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        positionHT.remove(comp);
    }

    public Dimension preferredLayoutSize(Container target) {
        return getLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target) {
        // There is no separate minimum; it equals the preferred size.
        return preferredLayoutSize(target);
    }

    boolean optimize = true;
    Container lastTarget;

    public void setOptimize(boolean tv) {
        optimize = tv;
    }

    Dimension lastSize = new Dimension();

    public void layoutContainer(Container target) {
        Dimension sz = target.getSize();
        // A zero or negative size returns before the cache is updated, so a later real size is
        // still laid out.
        if (sz.height <= 0 || sz.width <= 0)
            return;

        if (optimize) {
            // Skips the pass only when the same container is still valid at the same size as last
            // time.
            if (target == lastTarget &&
                    sz.width == lastSize.width && sz.height == lastSize.height &&
                    target.isValid())
                return;
            lastTarget = target;
            lastSize.width = sz.width;
            lastSize.height = sz.height;
        }

        adjustGridValues(target);

        int count = target.getComponentCount();
        Dimension grid = getGrid();
        for (int i = 0; i < count; i++) {
            Component c = target.getComponent(i);
            Position pos;
            if ((pos = (Position) positionHT.get(c)) != null) {
                // 0x40 fits the width, 0x80 the height to the preferred size
                if ((pos.flag & 0xc0) != 0) {
                    Dimension prefD = c.getPreferredSize();
                    if ((pos.flag & 0x40) != 0) {
                        pos.width = prefD.width;
                    }
                    if ((pos.flag & 0x80) != 0) {
                        pos.height = prefD.height;
                    }
                }
                // Only children with a Position are touched; other children keep whatever bounds
                // they already have.
                pos.expandPosition(sz, grid);
                adjustPosition(sz, pos);
                if (pos.debug) Debug.println(" PL:1: x: " + pos.x + "  w: " + pos.width);
                c.setBounds(pos);
            }
        }
        adjustPixelValues(target);
    }

    public void adjustPosition(Dimension psz, Position pos) {
        // Shrinks the height so the bottom edge stays within the margin, e.g. container height
        // 100, margin 0, y 90, height 20 gives height 10.
        if (pos.y + pos.height > psz.height - minBottomMargin)
            pos.height = psz.height - (pos.y + minBottomMargin);
        if (pos.x + pos.width > psz.width - minRightMargin)
            pos.width = psz.width - (pos.x + minRightMargin);
    }

    public int minRightMargin = 0;
    public int minBottomMargin = 0;

    // method can be used to make final adjustments
    public void adjustPixelValues(Container target) {
    }

    /**
     * Empty hook that runs before any Position is expanded; a subclass can override it to change
     * grid values first.
     */
    public void adjustGridValues(Container target) {
    }

    public Position getPosition(Component c) {
        return (Position) positionHT.get(c);
    }

    public void addLayoutComponent(Component comp, Object pos) {

        // Any other constraint type is dropped without error, leaving the component unplaced.
        if (pos instanceof Position)
            positionHT.put(comp, pos);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
        // Setting width to -1 can never match a real size, so the next layoutContainer is not
        // skipped.
        lastSize.width = -1;
    }

    Hashtable<Component, Object> positionHT = new Hashtable<Component, Object>();

    public Hashtable<Component, Object> getPositionTable() {
        return positionHT;
    }

    Dimension getLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        Position pos;
        double maxW = 0;
        double maxH = 0;

        int count = target.getComponentCount();

        for (int i = 0; i < count; i++) {
            Component c = target.getComponent(i);

            // Hidden children do not count, so hiding the component at the far edge shrinks the
            // preferred size.
            if (c.isVisible() && ((pos = (Position) positionHT.get(c)) != null)) {
                if (pos.xd + pos.wd > maxW) {
                    maxW = pos.xd + pos.wd;
                }
                if (pos.yd + pos.hd > maxH) {
                    maxH = pos.yd + pos.hd;
                }
            }
        }
        Dimension grid = getGrid();
        // Grid extents are truncated to whole pixels, e.g. xd 2 plus wd 5 on a 10 pixel grid gives
        // 70.
        dim.width = (int) (maxW * grid.width);
        dim.height = (int) (maxH * grid.height);

        return dim;
    }

    public int expandX(double xd) {
        int xgm = getGrid().width;
        // Follows getGrid, so it uses the local grid when one is set.
        int rv = (int) (Position.pixelBasis(xd) * xgm);
        rv += Position.pixelOffset(xd);
        return rv;
    }

    public int expandY(double yd) {
        int ygm = getGrid().height;
        int rv = (int) (Position.pixelBasis(yd) * ygm);
        rv += Position.pixelOffset(yd);
        return rv;
    }

    public static Dimension expandGridToDimension(double widthD, double heightD) {
        // Always uses the static default grid, never any instance's local grid.
        int width = (int) (Position.pixelBasis(widthD) * defaultGrid.width);
        width += Position.pixelOffset(widthD);
        int height = (int) (Position.pixelBasis(heightD) * defaultGrid.height);
        height += Position.pixelOffset(heightD);
        return new Dimension(width, height);
    }

}
