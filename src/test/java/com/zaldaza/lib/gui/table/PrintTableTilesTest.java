package com.zaldaza.lib.gui.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obberex.print.PrintLayout;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * Job 12: a table too big for a page is cut into sections that cover each row and column once.
 */
class PrintTableTilesTest {

	@Test
	void tableTilesCoverEveryRowAndColumnOnce() {
		// Six columns 200 wide make the table 1200 wide, so no page holds all of it and it has to
		// be cut.
		JTable table = new JTable(100, 6);
		for (int c = 0; c < 6; c++)
			table.getColumnModel().getColumn(c).setWidth(200);
		PrintLayout layout = new PrintLayout();
		TableTileManager manager = new TableTileManager(table);
		Dimension page = layout.getUserImageableSize();
		List<TableTileManager.TableSection> sections = manager.getTableSections(page, 1);
		int[] rowsSeen = new int[100];
		int[] colsSeen = new int[6];
		for (TableTileManager.TableSection s : sections) {
			// Rows are counted only in the first band of columns, so each band of rows counts once
			// however many column bands there are.
			if (s.columns.getMin() == 0)
				for (int r = s.rows.getMin(); r <= s.rows.getMax(); r++)
					rowsSeen[r]++;
			// Columns are counted the same way, in the first band of rows only.
			if (s.rows.getMin() == 0)
				for (int c = s.columns.getMin(); c <= s.columns.getMax(); c++)
					colsSeen[c]++;
		}
		int[] ones = new int[100];
		Arrays.fill(ones, 1);
		assertArrayEquals(ones, rowsSeen);
		// two 200-wide columns to a 468-wide page: three column bands to each row band
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1 }, colsSeen);
		assertEquals(0, sections.size() % 3);
		// There is one paintable for each section.
		assertEquals(sections.size(), manager.getPaintables(layout).length);
		// scaled to the page's width, one band of columns is left
		double scale = manager.getScaling(page, PrintLayout.ScalingMode.SCALE_WIDTH_TO_SINGLE_PAGE);
		// The last argument lets the count differ by one section from a third of the unscaled
		// count.
		assertEquals(sections.size() / 3, manager.getTableSections(page, scale).size(), 1);
	}
}
