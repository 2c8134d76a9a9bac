/*
 * Checks several file helpers against files written to a temporary folder. LinkedFile and
 * LocalFile read a shortcut built byte by byte by shortcut, and RecursiveDirectoryListing walks a
 * folder tree. FileSequence names, SerializationUtil round trips, and FileToStringMethods line
 * counts and word sets are checked as well. ACSTOCGenerator's table of contents is checked over
 * two workspace versions.
 */
package com.zaldaza.lib.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesRulesTest
{
	/**
	 * A Windows shortcut as the shell writes it, cut to what LinkedFile reads: the header, then a
	 * link-info block holding a volume id and the target's base path (or a network flag).
	 */
	static File shortcut(Path at, String target, boolean network) throws IOException
	{
		// Uses the platform's default charset, the same bytes a plain getBytes gives.
		byte[] path = target.getBytes();
		// Worked example: for a 10-byte path, base is 0x1C plus 0x11, which is 45, and size is 45
		// + 10 + 2 = 57, so the buffer holds 0x4C + 57 = 133 bytes.
		int volume = 0x11, base = 0x1C + volume, size = base + path.length + 2;
		// Every int is written little-endian.
		ByteBuffer b = ByteBuffer.allocate(0x4C + size).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0x4C);
		// This absolute put leaves the position at 4, so the next line must set the position
		// explicitly.
		b.putInt(0x14, 0x02); // has link info
		// Bytes that are never written stay zero, because ByteBuffer.allocate fills with zeros.
		b.position(0x4C);
		// The network flag only switches one field from 1 to 2. The last int is base plus the path
		// length plus 1, just past the path's terminating zero.
		b.putInt(size).putInt(0x1C).putInt(network ? 2 : 1).putInt(0x1C).putInt(base).putInt(0).putInt(base + path.length + 1);
		b.putInt(volume).putInt(3).putInt(0).putInt(0x10).put((byte) 0);
		// The path is followed by two zero bytes, which accounts for the +2 in size.
		b.put(path).put((byte) 0).put((byte) 0);
		Files.write(at, b.array());
		return at.toFile();
	}

	@Test
	void shortcutsResolveToTheirLocalTargetInFilesAndListings(@TempDir Path tmp) throws Exception
	{
		File target = tmp.resolve("elsewhere/t.txt").toFile();
		Files.createDirectories(tmp.resolve("dir/sub"));
		Files.createDirectories(target.toPath().getParent());
		Files.writeString(target.toPath(), "t");
		Files.writeString(tmp.resolve("dir/a.txt"), "a");
		Files.writeString(tmp.resolve("dir/sub/b.txt"), "b");
		File lnk = shortcut(tmp.resolve("dir/t.lnk"), target.getPath(), false);

		// LocalFile follows the shortcut too and reports the target's absolute path.
		assertEquals(target, new LinkedFile(lnk).getTargetFile());
		assertEquals(target.getAbsolutePath(), new LocalFile(lnk).getLocalFilepath());
		File net = shortcut(tmp.resolve("net.lnk"), "x", true);
		assertTrue(new LinkedFile(net).isNetwork());
		// A network shortcut has no local target, so getTargetFile gives null.
		assertNull(new LinkedFile(net).getTargetFile());
		Files.writeString(tmp.resolve("plain.lnk"), "not a shortcut, only text long enough to hold a header");
		// A text file without the header is rejected in the constructor with an IOException.
		assertThrows(IOException.class, () -> new LinkedFile(tmp.resolve("plain.lnk").toFile()));

		// breadth first; folders the filter rejects are still searched
		Iterator<File> it = RecursiveDirectoryListing.listFiles(tmp.resolve("dir").toFile(), new FileFilter()
		{
			public boolean accept(File f)
			{
				return f.isFile();
			}

			public String getDescription()
			{
				return "files";
			}
		});
		List<File> found = new ArrayList<File>();
		while (it.hasNext())
			found.add(it.next());
		// The two entries at the first level come in no fixed order, so they are compared as a
		// set; the file from "sub" comes only after them.
		assertEquals(Set.of(tmp.resolve("dir/a.txt").toFile(), target), Set.copyOf(found.subList(0, 2)));
		assertEquals(List.of(tmp.resolve("dir/sub/b.txt").toFile()), found.subList(2, found.size()));
	}

	@Test
	void sequencesSerializationAndTextFilesKeepTheirForm(@TempDir Path tmp) throws Exception
	{
		// Numbers 9 to 11 are padded to 3 digits between the prefix and the suffix.
		FileSequence seq = new FileSequence("img", ".png", 9, 11, 3);
		assertArrayEquals(new String[] { "img009.png", "img010.png", "img011.png" }, seq.getPaths());

		String objects = tmp.resolve("objects.ser").toString();
		ArrayList<Object> written = new ArrayList<Object>(List.of("one", 2, List.of(3.0)));
		// readObjects gives back the whole list, while readObject gives only the first object,
		// "one".
		SerializationUtil.writeObjects(objects, written);
		assertEquals(written, SerializationUtil.readObjects(objects));
		assertEquals("one", SerializationUtil.readObject(objects));

		String words = tmp.resolve("words.txt").toString();
		// The count takes all five lines, including the duplicate and the empty one. The set holds
		// "apple" and "pear" once each, with neither "x" nor the empty line.
		FileToStringMethods.writeStringArrayToFile(new String[] { "pear", "x", "apple", "pear", "" }, words);
		assertEquals(5, FileToStringMethods.getTextFileLineCount(new File(words)));
		assertEquals(new TreeSet<String>(List.of("apple", "pear")), FileToStringMethods.getGenericFileAsHash(words));
	}

	@Test
	void tocPairsSortedFilesAndKeepsEveryWorkspaceVersion(@TempDir Path tmp) throws Exception
	{
		String[] fcs = { "data/b.fcs", "data/a.fcs" };
		String[] ml = { "b.xml", "a.xml" };
		List<List<String>> clr = List.of(List.of("a.clr"), List.<String>of());
		// The first call gets copies, so the second call receives the arrays in their original
		// order whatever the first does with them.
		SElement old = ACSTOCGenerator.createTOCDoc(fcs.clone(), ml.clone(), clr, "exp.1.wsp", null);
		// Passing the first document as the old one keeps its workspace entry next to the new one.
		SElement toc = ACSTOCGenerator.createTOCDoc(fcs, ml, clr, "exp.2.wsp", old);

		List<SElement> files = toc.getChildren(ACSTOCGenerator.tocFile);
		// "data/b.fcs" was given first, but "a.fcs" comes out first. Its URI keeps only the file
		// name, and its xml and clr files follow as associated entries in that order.
		assertEquals("file:///a.fcs", files.get(0).getString(ACSTOCGenerator.tocURI));
		assertEquals("file:///a.xml", files.get(0).getChildren("toc:associated").get(0).getString(ACSTOCGenerator.tocWith));
		assertEquals("file:///a.clr", files.get(0).getChildren("toc:associated").get(1).getString(ACSTOCGenerator.tocWith));
		// Two workspace entries, one per version, so the next version is 3.
		assertEquals(2, ACSTOCGenerator.getWspFileElements(toc).size());
		assertEquals(3, ACSTOCGenerator.getNextWorkspaceVersion(toc));

		Files.writeString(tmp.resolve("exp.1.wsp"), "");
		// With only exp.1.wsp on disk that file is chosen; once exp.2.wsp also exists the later
		// version wins.
		assertEquals(tmp.resolve("exp.1.wsp").toFile(), ACSTOCGenerator.getLatestUnzippedWorkspaceFile(tmp.toFile(), toc));
		Files.writeString(tmp.resolve("exp.2.wsp"), "");
		assertEquals(tmp.resolve("exp.2.wsp").toFile(), ACSTOCGenerator.getLatestUnzippedWorkspaceFile(tmp.toFile(), toc));
	}
}
