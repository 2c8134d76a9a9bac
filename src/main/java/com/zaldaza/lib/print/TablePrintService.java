/*
 * Prints a JTable through java.awt.print, splitting it into a grid of pages. The constructor
 * measures each cell's renderer to fix one width per column and one height per row, then starts
 * the print job. calculatePageCounts and getCellRange walk those sizes with the same page-break
 * rule, so the page counts and the cell ranges agree. print asks getCellRange for the cells of
 * each page index and paints them. Pages are numbered down each column of pages first, then
 * across.
 */
package com.zaldaza.lib.print;

import com.zaldaza.lib.dialogs.SDialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;
import javax.swing.RepaintManager;

public class TablePrintService implements Printable {
	/**
	 * Largest preferred width per column and height per row, each plus one; set at construction
	 * and used for both pagination and painting.
	 */
	int[] minCellWidth = null;
	int[] minCellHeight = null;
	JTable table;
	PageFormat pageFormat;
	PrinterJob printJob;
	int horizPageCount, vertPageCount;

	/**
	 * Convenience method.
	 */
	public static TablePrintService printTable(JTable table, boolean defaultPage) {
		return new TablePrintService(table, defaultPage);
	}

	private TablePrintService(JTable table, boolean defaultPage) {
		// Each column takes its widest renderer and each row its tallest, so every cell in a row
		// or column shares one size.
		int rowCount = table.getRowCount();
		int colCount = table.getColumnCount();
		this.table = table;
		minCellHeight = new int[rowCount];
		minCellWidth = new int[colCount];
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				Component comp = table.getCellRenderer(row, col)
						.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
				Dimension dim = comp.getPreferredSize();
				minCellWidth[col] = dim.width + 1 > minCellWidth[col] ? dim.width + 1 : minCellWidth[col];
				minCellHeight[row] = dim.height + 1 > minCellHeight[row] ? dim.height + 1 : minCellHeight[row];
			}
		}

		printJob = PrinterJob.getPrinterJob();
		pageFormat = printJob.defaultPage();
		printJob.setPrintable(this, pageFormat);
		try {
			// With defaultPage true the dialog is skipped, and a cancelled dialog prints nothing.
			// The page counts must be set before print(), since getCellRange reads them.
			if (defaultPage || (printJob.printDialog())) {
				calculatePageCounts();
				printJob.print();
			}
		} catch (PrinterException ex) {
			ex.printStackTrace();
			SDialogs.notify("An error occurred while printing: " + ex.getMessage());
		}
	}

	private void calculatePageCounts() {
		double pageWidth = pageFormat.getImageableWidth();
		double pageHeight = pageFormat.getImageableHeight();
		vertPageCount = 1;
		horizPageCount = 1;
		// The offset starts at 1 for an empty page. With imageable width 100 and widths 40, 40, 40
		// the offsets are 41 and 81; the third column would reach 121, so a second page begins
		// with offset 40. A column that overflows an empty page leaves the offset at 1.
		int cellOffset = 1;
		for (int width : minCellWidth) {
			if (width + cellOffset > pageWidth) {
				horizPageCount++;
				cellOffset = (cellOffset == 1) ? 1 : width;
			} else
				cellOffset += width;
		}
		cellOffset = 1;
		for (int height : minCellHeight) {
			if (height + cellOffset > pageHeight) {
				vertPageCount++;
				cellOffset = (cellOffset == 1) ? 1 : height;
			} else
				cellOffset += height;
		}
	}

	public CellRange getCellRange(int page) {
		double pageWidth = pageFormat.getImageableWidth();
		double pageHeight = pageFormat.getImageableHeight();
		// A page index past the grid yields null, which print turns into NO_SUCH_PAGE.
		if (page >= vertPageCount * horizPageCount)
			return null;
		int startColumn = 0, endColumn = 0, cellOffset = 1, curPage = 0;
		boolean inPage = false;
		// With 3 vertical pages, page 4 is column page 1 and row page 1.
		int colPage = page / vertPageCount;
		if (curPage == colPage)
			inPage = true;

		for (int i = 0; i < minCellWidth.length; i++) {
			if (minCellWidth[i] + cellOffset > pageWidth) {
				curPage++;
				if (inPage) {
					endColumn = (i - 1 >= 0) ? i - 1 : 0;
					break;
				} else {
					if (curPage == colPage) {
						startColumn = i;
						inPage = true;
					}
					cellOffset = (cellOffset == 1) ? 1 : minCellWidth[i];
				}
			} else {
				cellOffset += minCellWidth[i];
			}
			// The last column closes the range when the walk reaches it without a break.
			if (i == minCellWidth.length - 1 && inPage)
				endColumn = i;
		}
		// endRow starts at -1, so print paints no rows if the row walk never sets it.
		int startRow = 0, endRow = -1;
		cellOffset = 1;
		curPage = 0;
		inPage = false;
		int rowPage = page % vertPageCount;
		if (curPage == rowPage)
			inPage = true;
		for (int i = 0; i < minCellHeight.length; i++) {
			if (minCellHeight[i] + cellOffset > pageHeight) {
				curPage++;
				if (inPage) {
					endRow = (i - 1 >= 0) ? i - 1 : 0;
					break;
				} else {
					if (curPage == rowPage) {
						startRow = i;
						inPage = true;
					}
					cellOffset = (cellOffset == 1) ? 1 : minCellHeight[i];
				}
			} else {
				cellOffset += minCellHeight[i];
			}
			if (i == minCellHeight.length - 1 && inPage)
				endRow = i;
		}
		return new CellRange(startRow, startColumn, endRow, endColumn);
	}

	@Override
	public int print(Graphics gfx, PageFormat format, int pageIndex) {
		Graphics2D g2 = (Graphics2D) gfx;
		CellRange range = getCellRange(pageIndex);
		// 1 is Printable.NO_SUCH_PAGE, which ends the job.
		if (range == null)
			return 1;
		// Cells start two units inside the imageable area.
		int xOffset = (int) format.getImageableX() + 2, yOffset = (int) format.getImageableY() + 2;
		for (int row = range.startRow; row <= range.endRow; row++) {
			for (int col = range.startColumn; col <= range.endColumn; col++) {
				// The renderer is asked for the cell as it is painted, since a renderer may hand back
				// one shared component for every cell.
				Component cell = table.getCellRenderer(row, col)
						.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
				// Double buffering is switched off on the current RepaintManager so the cell draws
				// straight into the printer graphics.
				RepaintManager.currentManager(cell).setDoubleBufferingEnabled(false);
				g2.translate(xOffset, yOffset);
				cell.setSize(minCellWidth[col], minCellHeight[row]);
				cell.paint(g2);
				g2.setColor(Color.BLACK);
				// drawRect spans width+1 by height+1 pixels, so neighbouring cells share border
				// edges.
				g2.drawRect(0, 0, minCellWidth[col], minCellHeight[row]);
				g2.translate(-xOffset, -yOffset);
				xOffset += minCellWidth[col];
			}
			xOffset = (int) format.getImageableX() + 2;
			yOffset += minCellHeight[row];
		}
		return Printable.PAGE_EXISTS;
	}

	class CellRange {
		public int startRow, startColumn, endRow, endColumn;

		public CellRange(int startRow, int startColumn, int endRow, int endColumn) {
			this.startRow = startRow;
			this.startColumn = startColumn;
			this.endRow = endRow;
			this.endColumn = endColumn;
		}
	}

}
