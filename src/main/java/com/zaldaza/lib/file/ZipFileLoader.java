/*
 * Unpacks an archive on a background worker into a directory from UriManager. A first pass sums
 * the entry sizes to set the progress end, and a second pass extracts. For each file entry, the
 * subclass's processFile decides whether the entry is written. Entries that resolve outside the
 * unpack directory are skipped, and done notifies the user when the result is false and the worker
 * was not cancelled.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.util.FJProgressMonitor;
import com.zaldaza.lib.util.FJWorker;
import com.zaldaza.lib.util.FJWorkerCommand;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Background worker that unpacks a zip file into its local unpacking path,
 * letting subclasses process each entry first.
 */
public abstract class ZipFileLoader extends FJWorker<Boolean, Object> {
	protected File fZipFile;
	protected SWorkspace fWorkspace;

	public ZipFileLoader(SWorkspace ws, File inFile, FJProgressMonitor pgm) {
		super(FJWorkerCommand.UNZIP, null, 0);
		// Listeners are attached only when not headless, and pgm takes precedence over the
		// workspace window.
		if (!SApplication.getInstance().isHeadless()) {
			if (pgm != null)
				addListener(pgm); 
			else if (ws!=null)
				addListener(ws.getWindow());
		}
		fWorkspace = ws;
		fZipFile = inFile;
	}

	public Boolean doInBackground() {

		BufferedInputStream inputStream = null;
		FileOutputStream outputStream = null;

		if (!FileUtil.isFile(fZipFile)) {
			Debug.p("Cannot unzip non-existing file: " + fZipFile);
			return false;
		}

		try {
			String path = fZipFile.getPath();
			if (path.endsWith(".acs"))
			{
			}

			ZipFile zipFile = new ZipFile(fZipFile);

			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			double total = 0;
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				long sz = zipEntry.getSize();
				total += sz;
			}

			// An enumeration can be walked only once, so extraction needs a fresh one.
			entries = zipFile.entries();

			String unpackPath = getUnpackingPath();
			setEndProgressBoundary(total);

			while (entries.hasMoreElements()) {
				// Cancelling between entries returns false; done then shows no notice because
				// isCancelled is true.
				if (isCancelled())
					return false;
				ZipEntry zipEntry = entries.nextElement();
				if (zipEntry.isDirectory()) {
					// ignore directories
					continue;
				}
				String filename = FileUtil.concat(unpackPath, zipEntry.getName());
				// Converts the other platform's separator to the local one. Example: on Windows
				// "a/b.txt" becomes "a\b.txt".
				filename = filename.replace((HomeEnv.isWindows() ? '/' : '\\'), File.separatorChar);
				File file = new File(filename);
				try {
					// Rejects names such as "../x" whose canonical path leaves unpackPath.
					if (!isInside(new File(unpackPath), file)) {
						Debug.p("Skipping zip subfile '" + zipEntry.getName() + "' outside of '" + unpackPath + "'");
					} else if (processFile(file, zipFile, zipEntry)) {
						FileUtil.createFile(file);
						outputStream = new FileOutputStream(file);
						inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
						FileUtil.transfer(inputStream, outputStream);
					}
				} catch (IOException ex) {
					Debug.p("Error unpacking zip subfile '" + filename + "' to '" + file + "' : " + ex);
				} finally {
					// Closes the streams and adds the entry's size to progress whether the entry
					// was written, skipped or failed.
					FileUtil.close(inputStream);
					FileUtil.close(outputStream);
					incrementProgress(zipEntry.getSize());
				}
			}

			zipFile.close();
		} catch (Exception e) {
			Debug.p("Zipfile load error", e);
			return false;
		}
		return true;
	}

	/**
	 * Processing a file in a zipfile before it is introduced to the local cache
	 * 
	 * @param localFile
	 *           Intended local file
	 * @param aZipFile
	 *           zip file
	 * @param zipEntry
	 *           file to process
	 * @return true if the entry should then be unpacked to localFile, false if not
	 * @throws IOException
	 */
	protected abstract boolean processFile(File localFile, ZipFile aZipFile, ZipEntry zipEntry) throws IOException;

	public static ErrorKey ACS_ERR = new ErrorKey("error.acs");

	/**
	 * Runs after the background work. A false result, for instance a missing archive or a load
	 * error, shows ACS_ERR with the archive name.
	 */
	public void done() {
		if (!isCancelled()) {
			try {
				if (!get()) {
					SDialogs.notify(ACS_ERR, fZipFile.getName());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}



	public File getZipFile() {
		return fZipFile;
	}

	/**
	 * Compares canonical paths against the base plus a trailing separator, so "/data/out2" is not
	 * inside "/data/out". The base itself counts as inside.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	public String getUnpackingPath() {
		return UriManager.getLocalUnpackingPath(fZipFile.toURI(), fZipFile.getName());
	}

}
