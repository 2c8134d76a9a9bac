package com.zaldaza.lib.gui.table;

import com.obberex.awt.Paintable;
import com.obberex.print.PrintLayout;
import com.zaldaza.lib.data.IntRange;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.print.AbstractPaintableTile;
import com.zaldaza.lib.print.PrinterPaintableFactory;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * A class that helps print a JTable object by breaking up the printed table into multiple pages, should the table not fit on the page.
 */
public class TableTileManager implements PrinterPaintableFactory {
    private JTable table;

    public TableTileManager(JTable table) {
        this.table = table;
    }

    @Override
    public Paintable[] getPaintables(PrintLayout layout) {
        Dimension pageSize = layout.getUserImageableSize();
        Rectangle pageBounds = new Rectangle(0, 0, pageSize.width, pageSize.height);

        double scaling = getScaling(pageSize, layout.getScalingMode());
        List<TableSection> sections = getTableSections(pageSize, scaling);

        Paintable[] p = new Paintable[sections.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = new TablePrinterTile(table, pageBounds, sections.get(i), layout, scaling);
        }
        return p;
    }

    /**
     * Get the scaling factor for the page. The scale is proportional to the width of the table and the page size specified by the user.
     *
     * @param pageSize the size of the page.
     * @return the scale, slightly smaller to leave a margin on left and right.
     */
    public double getScaling(Dimension pageSize, PrintLayout.ScalingMode scalingMode) {
        if (scalingMode == PrintLayout.ScalingMode.SCALE_WIDTH_TO_SINGLE_PAGE) {
            double totalColumnWidth = SwingUtil.getColumnWidth(table);
            // The +1 keeps the divisor non-zero for a table with no column width. Example: a page
            // 600 wide and columns 799 wide give 600 / 800 = 0.75.
            return pageSize.width / (totalColumnWidth + 1);
        }
        // Other modes print at full size and split wide tables across pages instead.
        return 1.0;
    }

    /**
     * Get the sections to print. This allows for splitting tables up on the edges to print properly.
     *
     * @param pageSize the page size
     * @param scaling  the scale
     * @return the table sections
     */
    public List<TableSection> getTableSections(Dimension pageSize, double scaling) {
        // The spans are computed with scaling applied, so each span fits one page once it is
        // scaled. The boolean picks columns (true) or rows (false).
        List<IntRange> rowSpans = SwingUtil.getPageIndexRanges(table, pageSize.height, scaling, false);
        List<IntRange> colSpans = SwingUtil.getPageIndexRanges(table, pageSize.width, scaling, true);
        List<TableSection> sections = new ArrayList<TableSection>(rowSpans.size() * colSpans.size());
        // Sections are ordered row band first. With 2 row spans and 3 column spans this gives 6
        // tiles: (r0,c0), (r0,c1), (r0,c2), then (r1,c0) and so on.
        for (IntRange rows : rowSpans) {
            for (IntRange cols : colSpans) {
                sections.add(new TableSection(rows, cols));
            }
        }
        return sections;
    }

    /*
     * A printable tile that paints one section of the table.
     */
    public static class TablePrinterTile extends AbstractPaintableTile {
        private JTable table;
        private TableSection section;

        public TablePrinterTile(JTable table, Rectangle pageBounds, TableSection section, PrintLayout layout, double scaling) {
            super(pageBounds, layout, scaling);
            this.table = table;
            this.section = section;
        }

        @Override
        public void paint(Graphics2D g, boolean printing) {
            double scaling = getScaling();
            PrintLayout.ScalingMode scalingMode = getLayout().getScalingMode();
            // In SCALE_WIDTH_TO_EACH_PAGE each tile is fitted to its own width.
            // SCALE_WIDTH_TO_SINGLE_PAGE has already applied its fit through the scaling from
            // getScaling.
            int targetWidth = (scalingMode == PrintLayout.ScalingMode.SCALE_WIDTH_TO_EACH_PAGE) ? getWidth() : 0;
            SwingUtil.printTableSection(g, table, section.rows, section.columns, targetWidth, scaling);
        }
    }

    /*
     * A helper class used to track a table section.
     */
    class TableSection {
        public IntRange rows;
        public IntRange columns;

        /**
         * Create a new TableSection.
         */
        public TableSection(IntRange rows, IntRange cols) {
            this.rows = rows;
            this.columns = cols;
        }
    }
}
