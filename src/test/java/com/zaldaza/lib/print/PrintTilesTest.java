package com.zaldaza.lib.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obberex.awt.Paintable;
import com.obberex.print.PrintLayout;
import com.zaldaza.standin.PrinterStandIn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 12: printing a table to the stand-in printer, and cutting content into printed tiles.
 */
class PrintTilesTest {

	@TempDir
	static File dir;
	private static File printFile;

	@BeforeAll
	static void printer() {
		printFile = new File(dir, "print.ps");
		// The file property is set before install, which reads it.
		System.setProperty(PrinterStandIn.FILE_PROPERTY, printFile.getPath());
		PrinterStandIn.install();
	}

	private final List<String> painted = new ArrayList<>();

	/**
	 * A table of rows x cols whose cells are all w x h; like a table's default renderer, one shared
	 * label shows every cell ("row,col"), and it notes the text it paints.
	 */
	private JTable table(int rows, int cols, int w, int h) {
		JTable table = new JTable(rows, cols);
		// A single label serves every cell, so its text at paint time names the cell being
		// printed. The same cell may paint more than once, hence the LinkedHashSet below.
		JLabel cell = new JLabel() {
			public void paint(Graphics g) {
				painted.add(getText());
				super.paint(g);
			}
		};
		cell.setPreferredSize(new Dimension(w, h));
		table.setDefaultRenderer(Object.class, (t, v, s, f, r, c) -> {
			cell.setText(r + "," + c);
			return cell;
		});
		return table;
	}

	private int pagesPrintedSince(long before) throws IOException {
		// ISO-8859-1 maps each byte to one char, so the byte length taken before the print is also
		// a char index.
		String ps = new String(Files.readAllBytes(printFile.toPath()), StandardCharsets.ISO_8859_1).substring((int) before);
		// The -1 limit keeps trailing empty parts, so the count of pieces minus one equals the
		// number of "showpage" markers.
		return ps.split("showpage", -1).length - 1;
	}

	@Test
	void tableIsPrintedOnePageToEachColumnBand() throws Exception {
		long before = printFile.length();
		TablePrintService service = TablePrintService.printTable(table(2, 3, 300, 20), true);

		// Three 300-wide columns, each over half a page wide, print one per page.
		assertEquals(3, pagesPrintedSince(before));
		// each band of columns (wider than half a page) holds one column, the last one too
		for (int page = 0; page < 3; page++) {
			TablePrintService.CellRange range = service.getCellRange(page);
			assertArrayEquals(new int[] { 0, page, 1, page }, new int[] { range.startRow, range.startColumn, range.endRow, range.endColumn });
		}
		// Pages past the last one have no range.
		assertNull(service.getCellRange(3));
		// each cell prints its own text, page by page
		assertEquals(List.of("0,0", "1,0", "0,1", "1,1", "0,2", "1,2"), new ArrayList<>(new LinkedHashSet<>(painted)));
	}

	@Test
	void tableWithNoRowsPrintsABlankPage() throws Exception {
		long before = printFile.length();
		// With zero rows a single blank page still prints.
		TablePrintService service = TablePrintService.printTable(table(0, 3, 300, 20), true);

		assertEquals(1, pagesPrintedSince(before));
		assertNull(service.getCellRange(1));
	}

	@Test
	void tallTablePagesAreColumnMajorAndReachTheLastRow() {
		int rows = 60;
		// 60 rows of 20 are 1200 tall, more than one page, so each column band takes several
		// pages.
		TablePrintService service = TablePrintService.printTable(table(rows, 2, 300, 20), true);
		int pages = 0;
		int lastRow = -1;
		while (service.getCellRange(pages) != null) {
			TablePrintService.CellRange range = service.getCellRange(pages++);
			if (range.startColumn == 0)
				lastRow = Math.max(lastRow, range.endRow);
		}
		assertEquals(rows - 1, lastRow);
		// the second column band starts over at the first row
		TablePrintService.CellRange band2 = service.getCellRange(pages / 2);
		assertEquals(1, band2.startColumn);
		assertEquals(0, band2.startRow);
	}

	@Test
	void eachTileShowsItsOwnPartOfTheContent() {
		// 400 x 1000 content, red above y = 600 and blue below; pages are 468 x 576
		Paintable content = new Paintable() {
			public int getWidth() {
				return 400;
			}

			public int getHeight() {
				return 1000;
			}

			public void paint(Graphics2D g, boolean printing) {
				g.setColor(Color.RED);
				g.fillRect(0, 0, 400, 600);
				g.setColor(Color.BLUE);
				g.fillRect(0, 600, 400, 400);
			}
		};
		PrintLayout layout = new PrintLayout();
		// 1000 high on 576-high pages gives 2 tiles: 576, then 424.
		Paintable[] tiles = new PaintableTileManager(content).getPaintables(layout);
		assertEquals(2, tiles.length);
		assertEquals(Color.RED.getRGB(), pixel(tiles[0], 10, 10));
		// the second page starts at y = 576: red for 24 points, then blue
		assertEquals(Color.RED.getRGB(), pixel(tiles[1], 10, 10));
		assertEquals(Color.BLUE.getRGB(), pixel(tiles[1], 10, 40));
	}

	@Test
	void componentPaintsAtTheOriginWhereverItSits() {
		JPanel parent = new JPanel(null);
		JPanel child = new JPanel();
		child.setBackground(Color.GREEN);
		// The child sits at (50, 30), yet pixels (5, 5) and (95, 55) are green, so it paints from
		// the origin at its own 100 x 60 size.
		child.setBounds(50, 30, 100, 60);
		parent.add(child);
		ComponentPaintable p = new ComponentPaintable(child);
		assertEquals(100, p.getWidth());
		assertEquals(Color.GREEN.getRGB(), pixel(p, 5, 5));
		assertEquals(Color.GREEN.getRGB(), pixel(p, 95, 55));
	}

	private static int pixel(Paintable p, int x, int y) {
		// The image is sized to the paintable, so the probed pixel must lie inside it.
		BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		p.paint(g, true);
		g.dispose();
		return img.getRGB(x, y);
	}
}
