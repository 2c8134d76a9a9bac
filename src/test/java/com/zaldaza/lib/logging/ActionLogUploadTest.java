/*
 * Exercises the action logger's write, prune and send paths against a local HTTPS server that
 * saves each posted body as a file in the received folder. start() points user.home at a temporary
 * folder, starts the server on a free port with a TLS context it generates, and swaps the default
 * HTTPS socket factory for one built from that context; stop() undoes all three and clears the app
 * properties. Each test sets the upload URL through ActionLogger.setAppProperties before it logs,
 * because the server is shared by the whole class. Counts of files in received, taken before and
 * after a send, show whether anything was sent.
 */
package com.zaldaza.lib.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.fjserver.model.FJELogger;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.standin.ContactStandIn;
import com.zaldaza.standin.StandInTls;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Job 20: the usage log is written under the prefs folder and sent to the action-log endpoint (the
 * local HTTPS stand-in), which must answer the line "200".
 */
class ActionLogUploadTest {

	/**
	 * Static, so one temporary folder lasts for the whole class and holds the home directory, the
	 * TLS files and the received bodies.
	 */
	@TempDir
	static File home;
	private static File received;
	private static ContactStandIn standIn;
	private static SSLSocketFactory previousFactory;
	private static String previousHome;

	@BeforeAll
	static void start() throws Exception {
		previousHome = System.getProperty("user.home");
		// The log path expected in usageLogIsWrittenAndSent lies under this folder, so this must
		// be set before any logger works out its folder.
		System.setProperty("user.home", home.getPath());
		received = new File(home, "received");
		standIn = new ContactStandIn(received);
		// Port 0 lets the system choose a free port, so every URL has to come from getBaseUrl()
		// and not from a fixed number.
		standIn.start(0, StandInTls.serverContext(new File(home, "tls")));
		// Saved so that stop() can restore the JVM-wide default for test classes that run later.
		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(StandInTls.clientContext(new File(home, "tls")).getSocketFactory());
	}

	@AfterAll
	static void stop() {
		standIn.stop();
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		System.setProperty("user.home", previousHome);
		// Empties the endpoint the tests set, so it does not carry over into other classes.
		ActionLogger.setAppProperties("");
	}

	/**
	 * The session segment gets a fixed <app>test</app> element, and the sent body is checked for
	 * it.
	 */
	private static class UsageLogger extends ActionLogger {
		UsageLogger() {
			super(null, 3600, ActionLogType.FENSAZA);
		}

		@Override
		protected void updateSpecificSessionSegment() {
			actionLog.getSessionElement().addOrReplace(new com.zaldaza.lib.xml.SElement("app", "test"));
		}
	}

	@Test
	void usageLogIsWrittenAndSent() throws Exception {
		ActionLogger.setAppProperties(standIn.getBaseUrl() + "/actionlog");
		ActionLogger logger = new UsageLogger();
		// Registers the logger with the manager so that the FJAction below logs through it; a
		// false return fails the test.
		assertTrue(ActionLoggerManager.initActionLogger(logger));
		File logFile = logger.getLogFile();
		// Canonical forms are compared so that a temporary path reached through a symbolic link
		// still matches.
		assertEquals(new File(home, ".zaldaza/actionlogs/FENSAZA/log0.xml").getCanonicalFile(), logFile.getCanonicalFile());

		// a user's action is logged through the manager
		FJAction action = new FJAction(new ActionCommand() {
			public String getActionCommand() {
				return "test.run.template";
			}

			public boolean match(String cmd) {
				return getActionCommand().equals(cmd);
			}

			public ResizableIcon getResizableIcon() {
				return null;
			}
		});
		// Firing the action with this command string is what records the first <command> element
		// checked below.
		action.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "test.run.template"));

		// The assertions below depend on three effects of this call: a SHUTDOWN entry, a body sent
		// to the server and the local log file deleted.
		logger.shutDownAndSend();

		String sent = "";
		// Joins every body received so far, including those from other tests, so the checks only
		// test that text is contained.
		for (File f : received.listFiles())
			sent += Files.readString(f.toPath());
		assertTrue(sent.contains("<command>test.run.template</command>"), sent);
		assertTrue(sent.contains("<command>SHUTDOWN</command>"), sent);
		assertTrue(sent.contains("<app>test</app>"), sent);
		assertFalse(logFile.exists(), "the sent log is deleted");
	}

	@Test
	void unsentLogsAreKeptAndOldOnesPruned() throws Exception {
		File folder = new File(home, "pruned");
		folder.mkdirs();
		long now = System.currentTimeMillis();
		long day = 86400000L;
		List<File> files = new ArrayList<File>();
		// The ages are 0 ms, 12 hours and 3, 4 and 5 days. A save count of 3 keeps log0 to log2,
		// and a save duration of 1 then removes log2, which is 3 days old.
		long[] ages = { 0, day / 2, 3 * day, 4 * day, 5 * day };
		for (int i = 0; i < ages.length; i++) {
			File f = new File(folder, "log" + i + ".xml");
			Files.writeString(f.toPath(), "<log/>");
			f.setLastModified(now - ages[i]);
			files.add(f);
		}
		// The server does not answer "200" on this path, so the send has to fail.
		ActionLogger.setAppProperties(standIn.getBaseUrl() + "/not-the-log-endpoint");
		ActionLogger logger = new ActionLogger(null, 0, ActionLogger.ActionLogType.DIAG) {
			{
				// An instance initializer runs after the superclass constructor, so this sets the
				// folder on the finished logger.
				fFolder = folder;
			}

			@Override
			protected boolean init() {
				return false;
			}

			@Override
			protected void updateSpecificSessionSegment() {
			}

			@Override
			public int getSaveCount() {
				return 3;
			}

			@Override
			public int getSaveDuration() {
				return 1;
			}
		};
		// the three newest are kept by count, then the one older than a day goes by age
		logger.reduceFilesToSaveCount(folder.listFiles());
		assertEquals(Arrays.asList(true, true, false, false, false), files.stream().map(File::exists).toList());

		// an endpoint that does not answer "200" leaves the logs to be sent later
		int before = received.list().length;
		// get() waits for the send to finish; false means the upload was not accepted.
		assertFalse(logger.sendLog(true).get());
		assertTrue(files.get(0).exists() && files.get(1).exists());
		assertEquals(before, received.list().length);
	}

	@Test
	void serverLoggerSendsItsCountersOnDemand() throws Exception {
		ActionLogger.setAppProperties(standIn.getBaseUrl() + "/actionlog");
		FJELogger server = FJELogger.getInstance();
		// These session values are arbitrary; only the serial number is looked for in the sent
		// body.
		server.setUserSessionInfo("https://fje.example", "hwa-1", "SN-42", new File(home, "fje").getPath());
		// Increments of 3 and then 2 are sent as a numUploads total of 5 and a numUploadsMAX of 3,
		// the larger of the two.
		server.incrementUploads(3);
		server.incrementUploads(2);
		int before = received.list().length;
		server.setAllowImmediateLogging(true);
		assertTrue(server.sendLogsImmediately(server.getActionLoggables()));

		// The file names here assume the server numbers its bodies actionlog-N.xml counting up
		// from 1, so the new body is number before + 1.
		String sent = Files.readString(new File(received, "actionlog-" + (before + 1) + ".xml").toPath());
		assertTrue(sent.contains("<serialNumber>SN-42</serialNumber>"), sent);
		// Whitespace is stripped so the check does not depend on how the XML is indented.
		assertTrue(sent.replaceAll("\\s", "").contains("<command>numUploads</command><extended_info>5</extended_info>"), sent);
		assertTrue(sent.replaceAll("\\s", "").contains("<command>numUploadsMAX</command><extended_info>3</extended_info>"), sent);
		// reading the counters reset them, so there is nothing more to send
		assertFalse(server.sendLogsImmediately(server.getActionLoggables()));
		assertEquals(before + 1, received.list().length);
	}
}
