package com.zaldaza.lib.parsing.interpreter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads separated values line by line. A quoted field may hold separators, line breaks and doubled
 * quote characters (which stand for one quote); lines may end with \n, \r\n or \r.
 */
public class CSVReader {

	public static final char DEFAULT_SEPARATOR = ',';
	public static final char DEFAULT_QUOTE_CHARACTER = '"';

	private final BufferedReader reader;
	private final char separator;
	private final char quotechar;

	public CSVReader(Reader reader) {
		this(reader, DEFAULT_SEPARATOR, DEFAULT_QUOTE_CHARACTER);
	}

	public CSVReader(Reader reader, char separator, char quotechar) {
		// An existing BufferedReader is reused so nothing it has read ahead is lost; peek needs
		// mark and reset.
		this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
		this.separator = separator;
		this.quotechar = quotechar;
	}

	/**
	 * @return the fields of the next line, or null at the end of the input
	 */
	public String[] readNext() throws IOException {
		// Reading one character first tells the end of input (null) from an empty line (one empty
		// field).
		int c = reader.read();
		if (c == -1)
			return null;
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (; c != -1; c = reader.read()) {
			char ch = (char) c;
			// Inside quotes a doubled quote is one literal quote: "a""b" gives a"b.
			if (quoted) {
				if (ch != quotechar)
					field.append(ch);
				else if (peek() == quotechar)
					field.append((char) reader.read());
				else
					quoted = false;
			} else if (ch == quotechar)
				quoted = true;
			else if (ch == separator) {
				fields.add(field.toString());
				field.setLength(0);
			} else if (ch == '\n')
				break;
			else if (ch == '\r') {
				// \r\n counts as one line end; a lone \r ends the line too.
				if (peek() == '\n')
					reader.read();
				break;
			} else
				field.append(ch);
		}
		// The last field is added even when empty, so "a," gives two fields.
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}

	public List<String[]> readAll() throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		String[] line;
		while ((line = readNext()) != null)
			lines.add(line);
		return lines;
	}

	public void close() throws IOException {
		reader.close();
	}

	private int peek() throws IOException {
		// A read-ahead limit of 1 covers the single character read before reset.
		reader.mark(1);
		int c = reader.read();
		reader.reset();
		return c;
	}
}
