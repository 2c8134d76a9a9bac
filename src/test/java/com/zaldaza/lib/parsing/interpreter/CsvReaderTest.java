/*
 * Checks CSVReader's record splitting: doubled quotes inside a quoted field become one quote,
 * quoted fields keep commas and newlines, records end at \r, \r\n or \n, trailing empty fields are
 * kept, and readNext returns null after the last record. The second reader uses ';' as separator
 * and a single quote for quoting.
 */
package com.zaldaza.lib.parsing.interpreter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class CsvReaderTest
{
	@Test
	void quotesHoldSeparatorsLineBreaksAndQuotes() throws Exception
	{
		CSVReader reader = new CSVReader(new StringReader("\"say \"\"hi\"\"\",\"two\nlines\"\ra,,\r\nlast"));
		assertArrayEquals(new String[] { "say \"hi\"", "two\nlines" }, reader.readNext());
		assertArrayEquals(new String[] { "a", "", "" }, reader.readNext());
		assertArrayEquals(new String[] { "last" }, reader.readNext());
		assertNull(reader.readNext());
		reader.close();

		reader = new CSVReader(new StringReader("'x;y';z\n"), ';', '\'');
		assertArrayEquals(new String[] { "x;y", "z" }, reader.readNext());
		assertNull(reader.readNext());
	}
}
