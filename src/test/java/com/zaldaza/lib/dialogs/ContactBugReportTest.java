/*
 * Drives the contact dialog from end to end. start() points user.home at a temporary folder,
 * starts ContactStandIn over HTTPS, makes a matching client socket factory the default for
 * HttpsURLConnection, and registers a new FensaZa application; stop() restores each of these. Each
 * sending test sets the fensaza.contact.url property, creates the dialog on the event thread and
 * lets runDialog fill it in from another thread. It then reads the numbered contact-N folders the
 * server writes under received. The last test checks only how Emailer handles a repeated
 * exception.
 */
package com.zaldaza.lib.dialogs;

import static com.zaldaza.lib.dialogs.DialogDriver.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.fensaza.application.FensaZa;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.gui.swing.FJComboPopup;
import com.zaldaza.lib.net.actions.ContactSendAction;
import com.zaldaza.standin.ContactStandIn;
import com.zaldaza.standin.StandInTls;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 7: the contact dialog sends a bug report with its attachments to the contact endpoint (the
 * local HTTPS stand-in).
 */
class ContactBugReportTest {

	@TempDir
	static File home;
	/**
	 * The server writes one entry here per message it accepts, so counting entries before and
	 * after a send shows whether one arrived.
	 */
	private static File received;
	private static ContactStandIn standIn;
	private static SSLSocketFactory previousFactory;
	private static String previousHome;
	private static SApplication<?> previousApp;
	private static FensaZa app;

	@BeforeAll
	static void start() throws Exception {
		previousHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		received = new File(home, "received");
		standIn = new ContactStandIn(received);
		standIn.start(0, StandInTls.serverContext(new File(home, "tls")));
		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		// The client factory is built from the same tls folder as the server context. The previous
		// factory is kept so stop() can put it back.
		HttpsURLConnection.setDefaultSSLSocketFactory(StandInTls.clientContext(new File(home, "tls")).getSocketFactory());

		previousApp = ApplicationInfo.getApplication();
		app = new FensaZa(new String[0]);
		// The application is registered before its prefs are set up. savePrefs writes the prefs
		// file that the bug report later attaches.
		ApplicationInfo.setApplication(app);
		app.initPrefs();
		app.initIconUtil();
		app.savePrefs();
	}

	@AfterAll
	static void stop() {
		standIn.stop();
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		// The URL is cleared after the tests so no contact address is left for other test classes.
		System.clearProperty("fensaza.contact.url");
		System.setProperty("user.home", previousHome);
		ApplicationInfo.setApplication(previousApp);
	}

	@Test
	void bugReportWithWorkspaceArrives() throws Exception {
		// The URL is set in each test because the retry test switches it while its dialog is open.
		System.setProperty("fensaza.contact.url", standIn.getBaseUrl() + "/contact");
		FensaZaWorkspace ws = new FensaZaWorkspace(false);
		app.addWorkspace(ws);
		// Built before the dialog opens, this text must reappear after the --stackDump-- marker in
		// the message. A new exception is used because the same exception object twice gives null.
		String report = Emailer.createInitialEmailText(null, new IllegalStateException("boom in the test"));
		// Messages are numbered on from what is already in received. With 2 entries before the
		// send, the new folder is contact-3.
		int before = received.list().length;

		runDialog(report, dialog -> {
			// The code relies on component order. The first text field is the name and the second
			// the email, and the visible card's three panes take the steps, the observed result
			// and the expected result.
			List<JTextField> contact = all(dialog, JTextField.class);
			contact.get(0).setText("Ada Lovelace");
			contact.get(1).setText("ada@example.org");
			List<JTextPane> bugCard = all(visibleCard(dialog), JTextPane.class);
			bugCard.get(0).setText("Open a workspace and press Run.");
			bugCard.get(1).setText("An exception.");
			bugCard.get(2).setText("A result.");
			// The check box is clicked and the workspace chosen, so the message can carry the
			// workspace- file checked below.
			all(dialog, JCheckBox.class).get(0).doClick();
			@SuppressWarnings("unchecked")
			FJComboPopup<Object> wsChooser = all(dialog, FJComboPopup.class).get(0);
			wsChooser.setValue(ws);
			sendButton(dialog).doClick();
		}, dialog -> {
		});

		File message = new File(received, "contact-" + (before + 1));
		String text = Files.readString(new File(message, "message.txt").toPath());
		assertTrue(text.startsWith("To: " + ContactDialog.FENSAZA_BUG_REPORT_EMAIL + "\nSubject: " + app.getAppName()
				+ " Contact - Bug Report - " + FensaZa.VERSION + "\n"), text);
		assertTrue(text.contains("Name: Ada Lovelace\nEmail: \nada@example.org"), text);
		assertTrue(text.contains("--BUG REPORT--\n\nSTR:\nOpen a workspace and press Run.\n\nOBS:\nAn exception.\n\nEXP:\nA result.\n"), text);
		assertTrue(text.contains("--stackDump--\n" + report), text);
		List<String> files = Arrays.asList(message.list());
		assertTrue(files.contains("prefs-" + app.getPrefs().getPrefsFile().getName()), files.toString());
		File wsFile = new File(message, files.stream().filter(f -> f.startsWith("workspace-")).findFirst().get());
		assertTrue(Files.readString(wsFile.toPath()).contains("<Template"), "workspace XML sent");
		// what was typed becomes the user's contact details for the next report
		assertEquals("ada@example.org", app.getUserInfo().getEmail());
		// The workspace is removed so the application, which both tests share, no longer holds it.
		app.removeWorkspace(ws);
	}

	@Test
	void failedSendKeepsTheDialogOpenForARetry() throws Exception {
		// A send to /nowhere has to fail, leave the dialog open and add nothing to received.
		// afterSend then points the URL at /contact and clicks Send again, and exactly one message
		// must arrive.
		System.setProperty("fensaza.contact.url", standIn.getBaseUrl() + "/nowhere");
		int before = received.list().length;
		runDialog(null, dialog -> sendButton(dialog).doClick(), dialog -> {
			assertTrue(dialog.isShowing());
			assertEquals(before, received.list().length);
			System.setProperty("fensaza.contact.url", standIn.getBaseUrl() + "/contact");
			sendButton(dialog).doClick();
		});
		assertEquals(before + 1, received.list().length);
	}

	@Test
	void repeatedErrorsAreReportedOnce() {
		Exception first = new IllegalArgumentException("first failure");
		String text = Emailer.createInitialEmailText(null, first);
		assertNotNull(text);
		assertTrue(text.contains("An exception occurred in FensaZa: first failure\n"), text);
		// The same exception object a second time gives null, so one error is reported once; a
		// different exception is reported again.
		assertNull(Emailer.createInitialEmailText(null, first));
		assertNotNull(Emailer.createInitialEmailText(null, new IllegalArgumentException("second failure")));
	}

	/**
	 * Opens the modal dialog on the event thread; on the event thread, first fills it in, then (once the
	 * send it started is over and Send is enabled again) runs afterSend if the dialog is still
	 * open. Fails if the dialog is still open after that.
	 */
	private static void runDialog(String stackDump, Consumer<ContactDialog> fill, Consumer<ContactDialog> afterSend) throws Exception {
		// Failures on the driver thread are gathered here and rethrown by the test thread, because
		// an assertion thrown on another thread would not fail the test.
		List<Throwable> failures = new ArrayList<Throwable>();
		Thread driver = new Thread(() -> {
			try {
				ContactDialog dialog = waitForDialog();
				SwingUtilities.invokeAndWait(() -> fill.accept(dialog));
				// Send is enabled again when the send started by fill is over. A send that closes
				// the dialog ends the wait too.
				waitUntil(() -> !dialog.isShowing() || sendButton(dialog).isEnabled());
				if (dialog.isShowing())
					SwingUtilities.invokeAndWait(() -> afterSend.accept(dialog));
				// Each wait gives up after 200 polls of 50 ms, about 10 seconds, without failing,
				// so the isShowing check after it decides.
				waitUntil(() -> !dialog.isShowing());
				if (dialog.isShowing()) {
					failures.add(new AssertionError("the dialog did not close after sending"));
					SwingUtilities.invokeAndWait(dialog::dispose);
				}
			} catch (Throwable t) {
				failures.add(t);
				// On a failure, any ContactDialog left open is disposed so it can't hold up later
				// tests.
				for (Window w : Window.getWindows())
					if (w instanceof ContactDialog)
						SwingUtilities.invokeLater(w::dispose);
			}
		});
		driver.start();
		// The driver is already polling when the dialog is created. Its constructor shows the
		// dialog, which waitForDialog needs to find.
		SwingUtilities.invokeLater(() -> new ContactDialog(false, stackDump));
		// The test waits at most 30 seconds for the driver, and only gathered failures fail it.
		driver.join(30000);
		if (!failures.isEmpty())
			throw new AssertionError(failures.get(0));
	}

	private static ContactDialog waitForDialog() throws InterruptedException {
		// Polls every 50 ms up to 200 times, about 10 seconds, for a showing ContactDialog.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof ContactDialog && w.isShowing())
					return (ContactDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no contact dialog");
	}

	private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
	}

	private static AbstractButton sendButton(Container c) {
		// Send is found by its ContactSendAction, not by its label text.
		for (AbstractButton b : all(c, AbstractButton.class))
			if (b.getAction() instanceof ContactSendAction)
				return b;
		throw new AssertionError("no Send button");
	}

	private static Container visibleCard(Container c) {
		// Searches depth first and returns the first visible child of the first CardLayout panel
		// that has one.
		for (JPanel p : all(c, JPanel.class))
			if (p.getLayout() instanceof CardLayout)
				for (Component card : p.getComponents())
					if (card.isVisible())
						return (Container) card;
		throw new AssertionError("no card");
	}
}
