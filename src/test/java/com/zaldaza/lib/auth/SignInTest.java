/*
 * Tests sign-in for HTTP downloads and the authorization dialog and store. The application is
 * started once for the class with the dialog-based sign-in frontend. Each test gets its own
 * FilesTestServer, and secret names that server's /secret.txt with a cache in the test's temporary
 * folder. download submits a single-file job to the shared DownloadManager, and finish waits up to
 * 20 seconds for that job alone. showing polls for a visible window of a given type, and answer
 * fills the user and password fields and clicks a button on the event thread. stop restores the
 * class's application, because one test installs others.
 */
package com.zaldaza.lib.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zaldaza.StringDefs;
import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.fensaza.application.FensaZa;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.file.DownloadManager.DownloadJob;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.FilesTestServer;
import com.zaldaza.lib.file.uri.HttpFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URI;
import java.time.Duration;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignInTest
{
	@TempDir
	static Path home;
	static FensaZa app;
	HttpServer server;

	@BeforeAll
	static void register()
	{
		app = AppTestSupport.start(home, false);
		SessionManager.getInstance().installFrontend(AuthDialog.makeAutherFactory());
	}

	@AfterAll
	static void finishAll() throws Exception
	{
		AppTestSupport.finish();
	}

	/** A server of its own for each test, so no test signs in with another's cached credentials. */
	@BeforeEach
	void start() throws Exception
	{
		server = FilesTestServer.startServer();
	}

	@AfterEach
	void stop()
	{
		server.stop(0);
		// Undoes the setApplication calls of the command-line test, so later tests use the class's
		// application again.
		ApplicationInfo.setApplication(app);
	}

	HttpFile secret(Path cache) throws Exception
	{
		// Uses the port the server actually bound.
		return new HttpFile(new URI("http://127.0.0.1:" + server.getAddress().getPort() + "/secret.txt"), cache.toFile());
	}

	static DownloadJob download(HttpFile f)
	{
		DownloadJob job = new DownloadJob(null, f);
		DownloadManager.getInstance().submitJob(job);
		return job;
	}

	/** Waits for this job alone: a job stuck behind a dialog must not hold up the others. */
	static DownloadJob finish(DownloadJob job) throws Exception
	{
		// Throws once 20 seconds pass, which fails the test; returning the job lets callers chain
		// getFailedFiles or getSuccessfulFiles.
		job.get(20, TimeUnit.SECONDS);
		return job;
	}

	static void waitUntil(BooleanSupplier cond) throws InterruptedException
	{
		// Checks up to 200 times, 50 ms apart (about 10 seconds); the final assertion checks once
		// more, so a condition met at the end still passes.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(cond.getAsBoolean(), "timed out");
	}

	static <T extends Window> T showing(Class<T> type) throws InterruptedException
	{
		List<T> found = new ArrayList<T>();
		// Each poll scans every window; the first match in the order getWindows returned them is
		// used.
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.add(type.cast(w));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/**
	 * Depth-first, so the matches come in the order they appear, with a parent ahead of its own
	 * children.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				list.add(type.cast(child));
			if (child instanceof Container)
				list.addAll(find((Container) child, type));
		}
		return list;
	}

	/** Types into the user and password fields of a dialog and presses the button named. */
	static void answer(Window dlg, String user, String password, String button) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = find(dlg, JTextField.class);
			// JPasswordField is itself a JTextField, so password fields and read-only fields are
			// dropped, leaving the user field first.
			fields.removeIf(f -> f instanceof JPasswordField || !f.isEditable());
			fields.get(0).setText(user);
			find(dlg, JPasswordField.class).get(0).setText(password);
			// Clicks every button whose text equals the label, still inside the same
			// invokeAndWait.
			for (AbstractButton b : find(dlg, AbstractButton.class))
				if (button.equals(b.getText()))
					b.doClick();
		});
	}

	static boolean shows(Window dlg, String text)
	{
		// Only an exact match of a label's whole text counts.
		for (JLabel l : find(dlg, JLabel.class))
			if (text.equals(l.getText()))
				return true;
		return false;
	}

	@Test
	void aFileThatAsksForAPasswordLoadsThroughTheSignInDialog(@TempDir Path cache) throws Exception
	{
		HttpFile f = secret(cache);
		DownloadJob job = download(f);
		AuthDialog dlg = showing(AuthDialog.class);

		answer(dlg, "ann", "wrong", StringDefs.OK.lookup());
		// A wrong password keeps the same dialog open and shows the invalid-sign-in message in it.
		waitUntil(() -> shows(dlg, HttpFile.AUTH_INVALID.lookup()));
		answer(dlg, "ann", "pw", StringDefs.OK.lookup());
		finish(job);

		assertEquals("secret content", FileUtil.readFileUTF8(f.getLocalFile()));
		// The dialog closes on its own once the sign-in succeeds.
		waitUntil(() -> !dlg.isShowing());
	}

	@Test
	void pressingOkAgainWhileAVerificationRunsShowsTheNewResultAndThrowsNothingOnTheEventThread() throws Exception
	{
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		// A one-element array, so the lambda can hand the old handler back to the test thread.
		Thread.UncaughtExceptionHandler[] old = { null };
		// Installed on the event thread itself, so anything thrown there is collected instead of
		// printed.
		SwingUtilities.invokeAndWait(() -> {
			old[0] = Thread.currentThread().getUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
		});
		AuthRequest request = new AuthRequest();
		request.host = "lab.example";
		// query blocks until the dialog is answered, so it runs on its own thread. The check waits
		// 20 seconds for the password slow unless interrupted, and every check fails with the
		// message "checked " plus the password.
		new Thread(() -> new AuthDialog.DialogAuther().query(request, (host, user, pw) -> {
			if (pw.equals("slow"))
				try
				{
					Thread.sleep(20000);
				}
				catch (InterruptedException e)
				{
					// pressing OK again interrupts it
				}
			return new AuthCallback.AuthResult(false, "checked " + pw);
		})).start();
		AuthDialog dlg = showing(AuthDialog.class);
		try
		{
			// Starts the slow check, which is still running when OK is pressed again below.
			answer(dlg, "ann", "slow", StringDefs.OK.lookup());
			// pressed as a user would, so whatever it throws reaches the event thread
			SwingUtilities.invokeLater(() -> {
				find(dlg, JPasswordField.class).get(0).setText("pw");
				dlg.getRootPane().getDefaultButton().doClick();
			});
			// Returns only after the queued click has run, so thrown is complete when checked.
			SwingUtilities.invokeAndWait(() -> {});
			assertEquals(List.of(), thrown);
			waitUntil(() -> shows(dlg, "checked pw"));
		}
		finally
		{
			// Hides the dialog and restores the event thread's handler even when an assertion
			// failed.
			SwingUtilities.invokeAndWait(() -> {
				dlg.setVisible(false);
				Thread.currentThread().setUncaughtExceptionHandler(old[0]);
			});
		}
	}

	@Test
	void cancellingTheSignInFailsThatDownloadOnly(@TempDir Path cache) throws Exception
	{
		DownloadJob job = download(secret(cache));
		answer(showing(AuthDialog.class), "ann", "", StringDefs.Cancel.lookup());
		// Cancelling fails only this job's one file.
		assertEquals(1, finish(job).getFailedFiles().size());

		HttpFile open = new HttpFile(new URI("http://127.0.0.1:" + server.getAddress().getPort() + "/a.txt"), cache.toFile());
		// A later download from the same server still succeeds, so the cancelled sign-in does not
		// block other jobs.
		assertEquals(List.of(open), finish(download(open)).getSuccessfulFiles());
	}

	@Test
	void theHeadlessFormSignsInWithTheUserOfTheCommandLine(@TempDir Path cache) throws Exception
	{
		// An application given a user and password on its command line signs in with them; a wrong
		// password makes the download fail.
		ApplicationInfo.setApplication(new FensaZa(new String[] { "-user", "ann", "-password", "wrong" }));
		assertEquals(1, finish(download(secret(cache))).getFailedFiles().size());

		ApplicationInfo.setApplication(new FensaZa(new String[] { "-user", "ann", "-password", "pw" }));
		HttpFile f = secret(cache);
		finish(download(f));
		assertEquals("secret content", FileUtil.readFileUTF8(f.getLocalFile()));
	}

	@Test
	void authorizationDialogChangesTheModelOnOkOnlyAndTheStoreKeepsOneEntryPerUserAndHost() throws Exception
	{
		AuthorizationModel model = new AuthorizationModel("ann", null, "lab.example");
		// requestAuthorization blocks until the dialog is answered, so the answer comes from
		// another thread.
		new Thread(() -> {
			try
			{
				answer(showing(AuthorizationDialog.class), "bob", " pw2 ", StringDefs.OK.lookup());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}).start();
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> AuthorizationDialog.requestAuthorization(model)));
		assertEquals("bob", model.getUsername());
		// The password typed as " pw2 " is stored without its surrounding spaces.
		assertEquals("pw2", model.getPassword());

		new Thread(() -> {
			try
			{
				answer(showing(AuthorizationDialog.class), "carl", "x", StringDefs.Cancel.lookup());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}).start();
		// Cancel returns false and leaves the model as the earlier OK left it.
		assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> AuthorizationDialog.requestAuthorization(model)));
		assertEquals("bob", model.getUsername());

		AuthorizationStore store = new AuthorizationStore();
		// Adding bob's first entry for lab.example returns false; adding model, also bob on
		// lab.example, returns true and replaces it, leaving one entry per user and host.
		assertFalse(store.addAuthorizationModel(new AuthorizationModel("bob", "pw1", "lab.example")));
		assertTrue(store.addAuthorizationModel(model));
		store.addAuthorizationModel(new AuthorizationModel("bob", "pw3", "other.example"));
		// The entry for other.example is not listed under lab.example.
		assertEquals(List.of(model), store.getAuthorizations("lab.example"));
	}
}
