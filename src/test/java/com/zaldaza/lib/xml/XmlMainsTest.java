/*
 * Runs two classes' main methods as programs. SElementComment.main writes an XML file with
 * comments to the given path, and the file must read back with its Graph child. Where no
 * executable R is on PATH, RUtil.main must print an IOException failure to standard error, which
 * is captured by swapping System.err.
 */
package com.zaldaza.lib.xml;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlMainsTest {

	@Test
	void sElementCommentMainWritesCommentsAndReadsThemBack(@TempDir Path dir) throws Exception {
		File file = dir.resolve("comments.xml").toFile();
		SElementComment.main(new String[] { file.getPath() });
		String text = Files.readString(file.toPath());
		assertTrue(text.contains("<!-- Comment about workspace -->"), text);
		assertTrue(text.contains("<!-- Comment on the graph -->"), text);
		assertTrue(new XMLUtil().fileToElement(file).getChild("Graph") != null);
	}

	@Test
	void rUtilMainFailsWithItsOwnMessageWhereRIsAbsent() {
		for (String dir : System.getenv("PATH").split(File.pathSeparator))
			assumeFalse(new File(dir, "R").canExecute(), "R is installed");
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			RUtil.main(new String[0]);
		} finally {
			// Restored in finally, so a main that throws does not leave later output going into
			// the buffer.
			System.setErr(err);
		}
		assertTrue(out.toString().contains("failure: java.io.IOException"), out.toString());
	}
}
