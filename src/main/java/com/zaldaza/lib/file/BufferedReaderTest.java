/*
 * Asks the user to pick a text file, reads it line by line, and prints each line split into a
 * word, a part of speech and a definition. The split is at the first two spaces, and lines are
 * numbered by a static counter that grows across calls.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.dialogs.SDialogs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class BufferedReaderTest {

	public static void main(String[] argv) {

		File vocabFile = SDialogs.askUserOpenFile(null, null, null, "txt");
		if (vocabFile != null)
			readFile(vocabFile);
		else
			System.out.println("Canceled");
	}

	/**
	 * Reads the file line by line and closes the reader when done.
	 */
	static boolean readFile(File f) {
		BufferedReader buffer = null;
		FileReader reader = null;
		// Any exception, including one thrown by processLine for a malformed line, stops reading
		// and makes the method return false.
		try {
			reader = new FileReader(f); // Associates a reader with the
										// provided file.
			buffer = new BufferedReader(reader); // Associates a buffer with the
													// reader.
			String line;
			while ((line = buffer.readLine()) != null) {
				processLine(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps, so only the outer
			// reader is closed.
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		return true;
	}
	
	static int counter = 0 ;
	static void processLine(String line) throws Exception {
		counter++ ;

		// "run verb to move fast" prints run, verb and "to move fast"; a line with fewer than two
		// spaces gets an index of -1, and the substring call throws.
		int firstSpace = line.indexOf(' ');
		int secondSpace = line.indexOf(' ', firstSpace + 1);

		String word = line.substring(0, firstSpace);
		String partOfSpeech = line.substring(firstSpace + 1, secondSpace);
		String definition = line.substring(secondSpace + 1);

		System.out.println(counter + ": " + word + " is a " + partOfSpeech + " and means: " + definition);
	}
}
