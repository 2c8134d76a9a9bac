/*
 * Tests Zipper and ZipFileLoader on temporary folders, with the application started once for the
 * class. A folder is zipped without its dot files and loaded back through Loader, which accepts
 * every entry and records its name. Unzipping must create nested folders and keep an entry named
 * ../evil.txt from landing outside the target. Adding an email note must go into a copy of an
 * archive whose name is upper-case DATA.ZIP, leaving the original archive's size unchanged.
 */
package com.zaldaza.lib.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.fensaza.application.AppTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesZipTest
{
	@TempDir
	static Path home;

	@BeforeAll
	static void register()
	{
		AppTestSupport.start(home, false);
	}

	@AfterAll
	static void finish() throws Exception
	{
		AppTestSupport.finish();
	}

	static void write(Path p, String text) throws IOException
	{
		// Creates any missing parent folders, so deep paths can be written in one call.
		Files.createDirectories(p.getParent());
		Files.writeString(p, text);
	}

	/** Unpacks every entry and remembers the names it was offered. */
	static class Loader extends ZipFileLoader
	{
		/**
		 * Filled while execute runs and read on the test thread after get, hence synchronized.
		 */
		final List<String> offered = Collections.synchronizedList(new ArrayList<String>());

		Loader(File zip)
		{
			super(null, zip, null);
		}

		@Override
		protected boolean processFile(File localFile, ZipFile aZipFile, ZipEntry zipEntry)
		{
			offered.add(zipEntry.getName());
			// Returning true accepts the entry.
			return true;
		}
	}

	@Test
	void aFolderZippedWithoutItsDotFilesLoadsBackWhole(@TempDir Path tmp) throws Exception
	{
		Path src = tmp.resolve("src");
		write(src.resolve("a.txt"), "A");
		write(src.resolve("sub/deep/c.txt"), "C");
		write(src.resolve(".hidden/x.txt"), "X");
		write(src.resolve(".dot.txt"), "D");
		File zip = tmp.resolve("out.zip").toFile();

		// With true, the dot file and the whole dot folder are left out of the archive.
		new Zipper(true).zipDir(src.toString(), zip.getPath());
		Loader loader = new Loader(zip);
		loader.execute();
		// The unpacking folder is deleted afterwards, together with its parent.
		File unpacked = new File(loader.getUnpackingPath());
		try
		{
			assertTrue(loader.get());
			// Sorted first, since the order entries are offered in is not fixed.
			Collections.sort(loader.offered);
			assertEquals(List.of("a.txt", "sub/deep/c.txt"), loader.offered);
			assertEquals("A", FileUtil.readFileUTF8(new File(unpacked, "a.txt")));
			assertEquals("C", FileUtil.readFileUTF8(new File(unpacked, "sub/deep/c.txt")));
		}
		finally
		{
			FileUtil.deleteDir(unpacked);
			unpacked.getParentFile().delete();
		}
	}

	@Test
	void unzipMakesNestedFoldersAndKeepsEntriesInsideTheTarget(@TempDir Path tmp) throws Exception
	{
		File zip = tmp.resolve("in.zip").toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (String name : new String[] { "top.txt", "a/b/c.txt", "../evil.txt" })
			{
				zos.putNextEntry(new ZipEntry(name));
				// Each entry's content is its own name, so each file's text shows which entry
				// wrote it.
				zos.write(name.getBytes());
			}
		}
		Path target = tmp.resolve("target");
		Files.createDirectories(target);

		new Zipper(false).unZip(zip.getPath(), target.toString());

		assertEquals("top.txt", FileUtil.readFileUTF8(target.resolve("top.txt").toFile()));
		assertEquals("a/b/c.txt", FileUtil.readFileUTF8(target.resolve("a/b/c.txt").toFile()));
		// ../evil.txt would resolve into tmp, next to target; it must not be written there.
		assertFalse(Files.exists(tmp.resolve("evil.txt")));
	}

	@Test
	void emailIsAddedToACopyEvenWhenTheNameLacksALowerCaseZip(@TempDir Path tmp) throws Exception
	{
		File zip = tmp.resolve("DATA.ZIP").toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip)))
		{
			zos.putNextEntry(new ZipEntry("a.txt"));
			zos.write("A".getBytes());
		}
		// Recorded so the test can show the original archive is left as it was.
		long size = zip.length();

		// Returns a different file holding the original entries plus email.txt with the given
		// text.
		File copy = new Zipper(false).addEmailToZipFile(zip, "hello");

		assertEquals(size, zip.length());
		try (ZipFile z = new ZipFile(copy))
		{
			assertEquals("hello", new String(z.getInputStream(z.getEntry("email.txt")).readAllBytes()));
			assertTrue(z.getEntry("a.txt") != null);
		}
	}
}
