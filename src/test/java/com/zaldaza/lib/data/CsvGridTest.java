package com.zaldaza.lib.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zaldaza.lib.grids.Cell;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvGridTest
{
	/** Job 28: a CSV file with a quoted comma and an empty cell read into a DataGrid. */
	@Test
	void csvFileFillsTheGrid(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("people.csv").toFile();
		// CRLF and a bare LF both end a row; the header counts as row 0.
		Files.writeString(file.toPath(), "name,city,n\r\n\"Smith, J\",,3\r\nLee,Oslo,\n");
		DataGrid<Object> grid = new CSV().read(file);
		assertEquals(3, grid.getRowCount());
		assertEquals(3, grid.getColumnCount());
		assertEquals("Smith, J", grid.get(new Cell(1, 0)));
		// An empty cell reads as an empty string, not null.
		assertEquals("", grid.get(new Cell(1, 1)));
		// A row ending in a comma still gets its last, empty cell.
		assertEquals(Arrays.asList("Lee", "Oslo", ""), grid.getRow(2, x -> x));
		assertEquals(Arrays.asList("n", "3", ""), grid.getColumn(2, x -> x));
	}

	@Test
	void pastedTextIsSplitAsCsvOrTabs() throws Exception
	{
		assertArrayEquals(new String[][] { { "a", "b" }, { "1,5", "2" } },
				StringUtil.parseTabOrCsvString("a,b\n\"1,5\",2\n"));
		// rows of unequal CSV width are taken as tab separated
		assertArrayEquals(new String[][] { { "a", "b" }, { "1,5", "2" } },
				StringUtil.parseTabOrCsvString("a\tb\n1,5\t2\n"));
		// a single CSV column still gets the tab attempt
		assertArrayEquals(new String[][] { { "x", "y" }, { "1", "2" } },
				StringUtil.parseTabOrCsvString("x\ty\n1\t2"));
		// neither splits evenly: the CSV rows are kept
		assertArrayEquals(new String[][] { { "a", "b" }, { "c\td" } }, StringUtil.parseTabOrCsvString("a,b\nc\td"));
	}

	@Test
	void gridGrowsOnlyWhenAutoExpanding()
	{
		MappedDataGrid<String> grid = new MappedDataGrid<String>();
		// A new grid has no rows or columns, so without auto-expand the put is refused.
		assertEquals(false, grid.put(new Cell(0, 0), "a"));
		grid.setAutoExpand(true);
		// Auto-expand grows the grid to fit: row 2, column 1 gives 3 rows and 2 columns.
		grid.put(new Cell(2, 1), "b");
		grid.put(new Cell(0, 1), "c");
		assertEquals(3, grid.getRowCount());
		assertEquals(2, grid.getColumnCount());
		// Cells never set read as null.
		assertEquals(Arrays.asList(null, "c"), grid.getRow(0, x -> x));
		// null empties a cell; cleanup drops cells left outside a smaller grid
		grid.put(new Cell(0, 1), null);
		grid.setRowCount(1);
		grid.cleanup();
		grid.setRowCount(3);
		assertEquals(Arrays.asList(null, null, null), grid.getColumn(1, x -> x));
	}
}
