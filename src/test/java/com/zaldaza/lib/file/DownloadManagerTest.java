/*
 * Runs the shared DownloadManager against FilesTestServer on the loopback address, caching each
 * file in a temporary folder per test. It checks what a Recorder listener hears and which files a
 * job marks as loaded or failed. Application support and the sign-in frontend are installed before
 * the server starts, and the server is stopped before support is finished.
 * waitForDownloadsToComplete blocks until the submitted jobs end, so every assertion after it sees
 * the final state.
 */
package com.zaldaza.lib.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.lib.auth.AuthDialog;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.file.DownloadManager.DownloadJob;
import com.zaldaza.lib.file.uri.HttpFile;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A download that never ends would block waitForDownloadsToComplete; the timeout turns that into a failure. */
@Timeout(30)
class DownloadManagerTest
{
	/**
	 * The home folder for AppTestSupport, shared by all tests in the class.
	 */
	@TempDir
	static Path home;
	/**
	 * Started once for the class; its port is picked at start and read back through getAddress.
	 */
	static HttpServer server;

	@BeforeAll
	static void start() throws Exception
	{
		AppTestSupport.start(home, false);
		SessionManager.getInstance().installFrontend(AuthDialog.makeAutherFactory());
		server = FilesTestServer.startServer();
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.stop(0);
		AppTestSupport.finish();
	}

	static HttpFile remote(String path, Path cache) throws Exception
	{
		return new HttpFile(new URI("http://127.0.0.1:" + server.getAddress().getPort() + path), cache.toFile());
	}

	static String read(File f)
	{
		return FileUtil.readFileUTF8(f);
	}

	/** Records what the job's listener hears. */
	static class Recorder extends DownloadManager.DownloadAdapter
	{
		/**
		 * A synchronized list, since the manager adds entries while the test reads them.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		public void downloadFailed(DownloadJob job, FJFileRef file, Exception err)
		{
			events.add("failed " + file.getName() + ": " + err.getMessage());
		}

		public void downloadProgress(DownloadJob job, FJFileRef completed, int numComplete)
		{
			events.add("loaded " + completed.getName());
		}

		public void downloadFinished(DownloadJob job)
		{
			events.add("finished");
		}
	}

	@Test
	void twoFilesFromTheServerAreCachedAndListedInTheWindow(@TempDir Path cache) throws Exception
	{
		DownloadManager mgr = DownloadManager.getInstance();
		HttpFile a = remote("/a.txt", cache), b = remote("/b.txt", cache);
		Recorder rec = new Recorder();
		DownloadJob job = new DownloadJob(rec, a, b);

		mgr.submitJob(job);
		mgr.waitForDownloadsToComplete();

		// Files are reported in the order given to the job, then "finished" once.
		assertEquals(List.of("loaded a.txt", "loaded b.txt", "finished"), rec.events);
		assertEquals("content of a.txt", read(a.getLocalFile()));
		assertEquals("content of b.txt", read(b.getLocalFile()));
		// The manager is one shared instance across tests, so the job just submitted is found at
		// the last index, getTotalJobCount minus 1, not at 0.
		assertSame(job, mgr.getJob(mgr.getTotalJobCount() - 1));
		assertTrue(mgr.getWindow() != null);
	}

	@Test
	void aMissingFileFailsWithItsErrorWhileTheOtherLoads(@TempDir Path cache) throws Exception
	{
		DownloadManager mgr = DownloadManager.getInstance();
		HttpFile missing = remote("/missing.txt", cache), a = remote("/a.txt", cache);
		Recorder rec = new Recorder();
		DownloadJob job = new DownloadJob(rec, missing, a);

		mgr.submitJob(job);
		mgr.waitForDownloadsToComplete();

		// The server answers 404 for the missing path, and the job still goes on to load the other
		// file.
		assertEquals(List.of(missing), job.getFailedFiles());
		assertEquals(List.of(a), job.getSuccessfulFiles());
		// The failure message carries the requested path.
		assertTrue(rec.events.get(0).startsWith("failed missing.txt") && rec.events.get(0).contains("/missing.txt"), rec.events.toString());
		// A failed download leaves no file in the cache.
		assertFalse(missing.getLocalFile().exists());
	}

	@Test
	void anUploadTheFileRefusesIsCountedAsFailed(@TempDir Path cache) throws Exception
	{
		DownloadManager mgr = DownloadManager.getInstance();
		HttpFile readOnly = remote("/a.txt", cache);
		Recorder rec = new Recorder();
		// Built through the five-argument constructor with its last flag true, which this test
		// treats as an upload of one HttpFile. The file refuses it, so it ends in the failed list
		// and nothing counts as successful.
		DownloadJob job = new DownloadJob(1, null, List.<FJFileRef>of(readOnly), rec, true);

		mgr.submitJob(job);
		mgr.waitForDownloadsToComplete();

		assertEquals(List.of(readOnly), job.getFailedFiles());
		assertTrue(job.getSuccessfulFiles().isEmpty());
	}
}
