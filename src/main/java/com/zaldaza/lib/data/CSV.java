/*
 * Reads comma-separated text into a grid: each record CSVReader returns becomes a row, and each
 * field becomes a String in the next column of an auto-expanding MappedDataGrid, so the row count
 * ends as the record count and the column count as the widest record.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.grids.Cell;
import com.zaldaza.lib.parsing.interpreter.CSVReader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CSV
{

    private char separator = ',';
    private char quotechar = '"';
    private boolean trimComponents = false;

    public DataGrid<Object> read(File file) throws FileNotFoundException, IOException
    {

        // The stream is left open here; the overload below passes the reader that wraps it to
        // FileUtil.close.
        return read(new FileInputStream(file));
    }

    public DataGrid<Object> read(InputStream source) throws IOException
    {
        InputStreamReader reader = new InputStreamReader(source);
        FJCSVReader csvReader = new FJCSVReader(reader, separator, quotechar);

        int row = 0;
        MappedDataGrid<Object> values = new MappedDataGrid<Object>();
        // Without auto-expand, put would reject every cell, since a new grid starts at zero rows
        // and columns.
        values.setAutoExpand(true);

        try {
            String[] line;

            while ((line = csvReader.readNext()) != null) {
                for (int col = 0; col < line.length; col++) {
                    String component = line[col];
                    if (trimComponents) {
                        component = component.trim();
                    }

                    values.put(new Cell(row, col), component);
                }
                row++;
            }
        } finally {
            FileUtil.close(reader);
            FileUtil.close(csvReader);
        }
        return values;
    }

    /**
     * Adds Closeable to CSVReader, relying on its inherited close().
     */
    public class FJCSVReader extends CSVReader implements Closeable
    {

        public FJCSVReader(Reader reader, char separator, char quotechar)
        {
            super(reader, separator, quotechar);
        }
    }
}
