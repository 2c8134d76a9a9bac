/*
 * Exercises UriManagerLoadDialog against FilesTestServer, and RecentURIList on its own. getFiles
 * and getFile block until the dialog ends, so they run inside invokeLater and pass their results
 * back through a CompletableFuture. Meanwhile the test thread polls the windows for the error
 * label and presses Cancel on the event thread.
 */
package com.zaldaza.lib.file.uri;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.lib.auth.AuthDialog;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.FilesTestServer;
import com.zaldaza.lib.file.LocalFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadUriManagerTest
{
	/**
	 * The home folder for AppTestSupport, shared by both tests.
	 */
	@TempDir
	static Path home;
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

	static URI uri(String path) throws Exception
	{
		return new URI("http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	/** The red error line of the showing load dialog, or null. */
	static String errorShown()
	{
		for (Window w : Window.getWindows())
			if (w instanceof UriManagerLoadDialog && w.isShowing())
				for (Component c : ((UriManagerLoadDialog) w).getContentPane().getComponents())
					if (c instanceof JLabel && Color.RED.equals(c.getForeground()))
						return ((JLabel) c).getText();
		return null;
	}

	/**
	 * Unlike a search that stops at the first match, this clicks every button with that text
	 * anywhere in the tree.
	 */
	static void press(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				((AbstractButton) child).doClick();
			else if (child instanceof Container)
				press((Container) child, text);
		}
	}

	@Test
	void loadDialogFetchesTwoFilesThenShowsTheErrorOfAMissingOneUntilCancelled() throws Exception
	{
		URI a = uri("/a.txt"), b = uri("/b.txt"), missing = uri("/missing.txt");
		CompletableFuture<Map<URI, File>> files = new CompletableFuture<Map<URI, File>>();
		// The TreeSet orders the URIs. The wait is capped at 20 seconds, so a dialog that never
		// ends fails the test.
		SwingUtilities.invokeLater(() -> files.complete(UriManagerLoadDialog.getFiles(null, new TreeSet<URI>(List.of(a, b)), false, true)));
		Map<URI, File> got = files.get(20, TimeUnit.SECONDS);
		assertEquals("content of a.txt", FileUtil.readFileUTF8(got.get(a)));
		assertEquals("content of b.txt", FileUtil.readFileUTF8(got.get(b)));
		// Deletes the downloaded copies, since they live in the shared cache and not in a
		// temporary folder.
		got.values().forEach(File::delete);

		CompletableFuture<File> file = new CompletableFuture<File>();
		SwingUtilities.invokeLater(() -> file.complete(UriManagerLoadDialog.getFile(null, missing, false, true)));
		// Polls at most 200 times at 50 ms, about ten seconds, for the error line to appear.
		for (int i = 0; i < 200 && errorShown() == null; i++)
			Thread.sleep(50);
		// The error starts with "Communication error" and names the missing path.
		assertTrue(errorShown().startsWith("Communication error") && errorShown().contains("/missing.txt"), errorShown());
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof UriManagerLoadDialog && w.isShowing())
					press((UriManagerLoadDialog) w, "Cancel");
		});
		assertNull(file.get(20, TimeUnit.SECONDS));
	}

	@Test
	void recentListPutsTheLatestFirstOnceAndMakesRefsOfWhatItCan(@TempDir Path dir) throws Exception
	{
		URI one = dir.resolve("one.txt").toUri(), two = uri("/a.txt"), three = new URI("mailto:ann@example.org");
		// Holds at most three URIs.
		RecentURIList list = new RecentURIList(3);
		list.addURI(one);
		list.addURI(two);
		// Adding "one" again moves it to the front instead of listing it twice.
		list.addURI(one);
		list.addURI(three);
		// Newest first: three, one, two.
		assertEquals(List.of(three, one, two), list);

		List<FJFileRef> refs = list.toFJFileRefList();
		// The mailto URI gives no ref, so only two come back: a LocalFile for the file URI and an
		// HttpFile for the http one, in list order.
		assertTrue(refs.size() == 2 && refs.get(0) instanceof LocalFile && refs.get(1) instanceof HttpFile, refs.toString());

		URI four = dir.resolve("four.txt").toUri();
		// A fourth URI in a full list of three pushes out the oldest, "two".
		list.addURI(four);
		assertEquals(List.of(four, three, one), list);
	}
}
