package com.zaldaza.lib.file;

import com.zaldaza.lib.core.NameUtil;
import com.zaldaza.lib.misc.Uniquenesser;
import com.zaldaza.lib.prefs.HomeEnv;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;

/**
 * Static helpers for files, paths and streams. Extensions are given without the period.
 */
public class FileUtil
{
	/**
	 * Longest path Windows accepts (MAX_PATH), counting the terminating character.
	 */
	public static final int WINDOWS_MAX_PATH = 260;

	/**
	 * The characters removeUnsafeChars drops, besides control characters below the space.
	 */
	private static final String UNSAFE_CHARS = "\\/:*?\"<>|";

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable c)
	{
		if (c == null)
			return;
		// Only IOException is swallowed; a RuntimeException from close still reaches the caller.
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}

	public static void transfer(InputStream in, OutputStream out) throws IOException
	{
		// With no listener there is no progress report and no cancellation.
		transfer(in, out, null);
	}

	/**
	 * Copies the whole input to the output and closes both. The listener, which may be null, hears
	 * the bytes copied so far (with an unknown total, -1), the failure or the completion, and
	 * stops the copy by reporting itself cancelled; a cancelled copy fails with an
	 * InterruptedIOException.
	 */
	public static void transfer(InputStream in, OutputStream out, TransferListener l) throws IOException
	{
		long count = 0;
		try
		{
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				// Cancellation is checked after each read returns and before its bytes are
				// written, so the bytes of that read are dropped.
				if (l != null && l.isCancelled())
					throw new InterruptedIOException("Transfer cancelled");
				out.write(buffer, 0, n);
				count += n;
				// The total is always -1 here because a stream's length is unknown; a Wrapper
				// listener supplies a fixed total instead.
				if (l != null)
					l.transferProgress(null, count, -1L);
			}
			// Flush before the finally block closes the streams.
			out.flush();
		}
		catch (IOException ex)
		{
			// Cancellation reaches transferFailed too, since InterruptedIOException is an
			// IOException.
			if (l != null)
				l.transferFailed(null, ex);
			throw ex;
		}
		finally
		{
			// Both streams are closed on success, failure and cancellation, and close errors are
			// ignored.
			close(in);
			close(out);
		}
		// Completion is reported only after both streams are closed, and never after a failure,
		// because the catch rethrows.
		if (l != null)
			l.transferComplete(null);
	}

	/**
	 * Case-insensitive; true when the name ends with "." and one of the extensions.
	 */
	public static boolean hasValidExtension(String name, String... extensions)
	{
		if (name == null || extensions == null)
			return false;
		String lower = name.toLowerCase();
		for (String ext : extensions)
		{
			// Null entries are skipped. An empty extension matches any name ending with ".".
			if (ext != null && lower.endsWith("." + ext.toLowerCase()))
				return true;
		}
		return false;
	}

	public static boolean hasValidExtension(File file, String... extensions)
	{
		return file != null && hasValidExtension(file.getName(), extensions);
	}

	/**
	 * Appends the first extension unless the name already has one of them, e.g. ("movie", "html")
	 * gives "movie.html".
	 */
	public static String ensureValidExtension(String filename, String... extensions)
	{
		if (extensions == null || extensions.length == 0 || hasValidExtension(filename, extensions))
			return filename;
		return filename + "." + extensions[0];
	}

	/**
	 * The text after the last period of the file name, or "" when there is none.
	 */
	public static String extFromFileName(String filename)
	{
		// Only the last path part counts, so a period in a folder name, as in "a.b/c", gives "".
		String name = getBasename(filename);
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index + 1);
	}

	/**
	 * Orders files newest first.
	 */
	public static Comparator<File> getFileLastModifiedComparable()
	{
		return new Comparator<File>()
		{
			@Override
			public int compare(File a, File b)
			{
				// Comparing b before a sorts descending, so the newest file comes first. Missing
				// files report 0 and sort last.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		};
	}

	/**
	 * Makes the folder and its parents if missing; false when it still does not exist.
	 */
	public static boolean ensureDirectoryExists(File dir)
	{
		if (dir == null)
			return false;
		// The second isDirectory covers mkdirs returning false because the folder appeared
		// meanwhile. An existing plain file gives false.
		return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
	}

	public static boolean ensureDirectoryExists(String dir)
	{
		return dir != null && ensureDirectoryExists(new File(dir));
	}

	public static boolean ensureParentExists(File file)
	{
		// Take the absolute form first, since a bare name like "run.xml" has no parent.
		return file != null && ensureDirectoryExists(file.getAbsoluteFile().getParentFile());
	}

	/**
	 * Joins the parts with the file separator, skipping null and empty parts; a null base gives a
	 * path of the parts alone.
	 */
	public static String concat(String base, String... parts)
	{
		StringBuilder path = new StringBuilder(base == null ? "" : base);
		for (String part : parts)
		{
			if (part == null || part.isEmpty())
				continue;
			if (path.length() > 0)
			{
				char last = path.charAt(path.length() - 1);
				// No separator is added after one already present, of either kind, so "a/" and "b"
				// give "a/b".
				if (last != File.separatorChar && last != '/')
					path.append(File.separatorChar);
			}
			path.append(part);
		}
		return path.toString();
	}

	public static String concat(File base, String... parts)
	{
		return concat(base == null ? null : base.getPath(), parts);
	}

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String readFileUTF8(File file)
	{
		try
		{
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the text as UTF-8, replacing the file.
	 */
	public static void write(File file, String text) throws IOException
	{
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void copyFile(String src, String dst) throws IOException
	{
		Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Creates the file, and its folders, if missing.
	 */
	public static void createFile(File file) throws IOException
	{
		if (!ensureParentExists(file))
			throw new IOException("Could not create folder for " + file);
		// The result is ignored, so an existing file is not an error.
		file.createNewFile();
	}

	/**
	 * Deletes the folder with everything in it; false when something is left.
	 */
	public static boolean deleteDir(File dir)
	{
		File[] children = dir.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				// Symbolic links to folders are deleted as links, not followed, so nothing outside
				// dir is removed through them.
				if (child.isDirectory() && !Files.isSymbolicLink(child.toPath()))
					deleteDir(child);
				else
					child.delete();
			}
		}
		// A plain file has no listing and is simply deleted. Any child left behind makes this
		// return false.
		return dir.delete();
	}

	public static boolean exists(File file)
	{
		return file != null && file.exists();
	}

	public static boolean isFile(File file)
	{
		return file != null && file.isFile();
	}

	/**
	 * Drops the characters file systems reject in names (\ / : * ? " < > | and control
	 * characters).
	 */
	public static String removeUnsafeChars(String name)
	{
		if (name == null)
			return null;
		StringBuilder safe = new StringBuilder(name.length());
		for (char c : name.toCharArray())
		{
			// Characters below the space are control characters; non-ASCII letters are kept.
			if (c >= ' ' && UNSAFE_CHARS.indexOf(c) < 0)
				safe.append(c);
		}
		return safe.toString();
	}

	/**
	 * The path itself when nothing exists there, else the first free path numbered as NameUtil
	 * does, keeping the extension: "a/run.xml" gives "a/run-1.xml".
	 */
	public static String uniqueName(String path)
	{
		// A free path is returned as given, without a number.
		if (!new File(path).exists())
			return path;
		final String dir = getDirname(path);
		String name = getBasename(path);
		String ext = extFromFileName(name);
		// Only the last extension is kept apart, so "a.tar.gz" is numbered on the stem "a.tar".
		final String suffix = ext.isEmpty() ? "" : "." + ext;
		String stem = name.substring(0, name.length() - suffix.length());
		String unique = NameUtil.uniqueName(stem, new Uniquenesser<String>()
		{
			@Override
			public boolean isUnique(String value)
			{
				// Each candidate is checked on disk when asked; the returned path is not reserved.
				return !new File(concat(dir, value + suffix)).exists();
			}
		});
		return concat(dir, unique + suffix);
	}

	/**
	 * The last part of the path, e.g. "run.xml" for "a/b/run.xml".
	 */
	public static String getBasename(String path)
	{
		if (path == null)
			return "";
		// Either separator ends the folder part, so "/" works on Windows too. When there is none,
		// -1 yields the whole path.
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		return path.substring(index + 1);
	}

	/**
	 * The path before its last part, e.g. "a/b" for "a/b/run.xml", or "" when there is none.
	 */
	public static String getDirname(String path)
	{
		if (path == null)
			return "";
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		// A path like "/a" also gives "", because the part before index 0 is empty.
		return index < 0 ? "" : path.substring(0, index);
	}

	/**
	 * The canonical form of the path; a missing path resolves to its nearest existing folder, or
	 * stays as given when none exists.
	 */
	public static File resolveFilePath(File file)
	{
		if (file == null)
			return null;
		File resolved;
		try
		{
			// Canonical form resolves "." and ".." and symbolic links. If that fails, the
			// unresolved absolute path is used.
			resolved = file.getCanonicalFile();
		}
		catch (IOException e)
		{
			resolved = file.getAbsoluteFile();
		}
		// Walks up to the first existing ancestor. For example, a missing "/x/new/f" gives "/x"
		// when only "/x" exists.
		for (File f = resolved; f != null; f = f.getParentFile())
		{
			if (f.exists())
				return f;
		}
		return resolved;
	}

	/**
	 * Only Windows limits path length; there a path of WINDOWS_MAX_PATH characters or more is too
	 * long.
	 */
	public static boolean isFilePathTooLong(File file)
	{
		// Uses >= because MAX_PATH counts the terminating character, so 259 characters is the
		// longest path accepted.
		return HomeEnv.isWindows() && file.getAbsolutePath().length() >= WINDOWS_MAX_PATH;
	}
}
