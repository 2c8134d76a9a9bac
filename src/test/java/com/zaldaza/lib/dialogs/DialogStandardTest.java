/*
 * Answers the standard SDialogs prompts from the test thread while each prompt blocks a
 * DialogDriver thread. Every test opens a prompt with open, finds the showing JDialog, presses a
 * button by its text and reads the returned value with result within 10 seconds. Two tests check
 * that a remembered answer or a repeated notification shows no dialog, with anyDialog watching for
 * one second. The file chooser tests drive the JFileChooser inside the dialog directly.
 */
package com.zaldaza.lib.dialogs;

import static com.zaldaza.lib.dialogs.DialogDriver.all;
import static com.zaldaza.lib.dialogs.DialogDriver.anyDialog;
import static com.zaldaza.lib.dialogs.DialogDriver.dialog;
import static com.zaldaza.lib.dialogs.DialogDriver.onEdt;
import static com.zaldaza.lib.dialogs.DialogDriver.open;
import static com.zaldaza.lib.dialogs.DialogDriver.press;
import static com.zaldaza.lib.dialogs.DialogDriver.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obberex.swing.QDialog;
import com.zaldaza.lib.i18n.DictKey;

import java.io.File;
import java.util.concurrent.Future;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 6: the standard dialogs (notify, confirm, ask, yes/no/cancel, file choosers), answered by a
 * user on another thread.
 */
class DialogStandardTest {

	@TempDir
	static File home;
	private static DialogDriver driver;

	@BeforeAll
	static void start() {
		driver = new DialogDriver(home);
	}

	@AfterAll
	static void stop() throws Exception {
		driver.restore();
	}

	@Test
	void confirmRemembersATickedDoNotAskAgain() throws Exception {
		DictKey question = new DictKey("dlog.test.confirm.remembered");
		try {
			Future<Boolean> answer = open(() -> SDialogs.confirm(question, true));
			JDialog dlog = dialog();
			onEdt(() -> all(dlog, JCheckBox.class).get(0).setSelected(true));
			press(dlog, "No");
			assertFalse(result(answer));
			// Ticking the box and answering No must set the static dontaskagain flag.
			assertTrue(SDialogs.dontaskagain);

			// asked again: the remembered No comes back without a dialog
			answer = open(() -> SDialogs.confirm(question, true));
			assertFalse(anyDialog());
			assertFalse(result(answer));
		} finally {
			// The question's key is removed from QDialog.prefStorage even when the test fails, so
			// a later run is asked again.
			QDialog.prefStorage.remove(question.getKeyString());
		}
	}

	@Test
	void askGivesTheTypedTextOnOkAndNullOnCancel() throws Exception {
		Future<String> answer = open(() -> SDialogs.ask("Name?", "default", null));
		JDialog dlog = dialog();
		onEdt(() -> all(dlog, JTextField.class).get(0).setText("Alice"));
		press(dlog, "OK");
		assertEquals("Alice", result(answer));

		answer = open(() -> SDialogs.ask("Name?", "default", null));
		press(dialog(), "Cancel");
		assertNull(result(answer));

		Future<Integer> choice = open(() -> SDialogs.yesNoCancel("Save changes?", (java.awt.Window) null));
		press(dialog(), "Cancel");
		// Cancel in the yes/no/cancel prompt is returned as 2.
		assertEquals(2, result(choice));
	}

	@Test
	void theSameNotificationTwiceInARowIsShownOnce() throws Exception {
		// The nanoTime suffix keeps this prompt different from any notification shown earlier,
		// because only the same one twice in a row is held back.
		String prompt = "Disk full " + System.nanoTime();
		Future<?> shown = open(() -> {
			SDialogs.notify(prompt);
			return null;
		});
		press(dialog(), "OK");
		result(shown);

		Future<?> again = open(() -> {
			SDialogs.notify(prompt);
			return null;
		});
		// No dialog may show within a second, and notify must still return.
		assertFalse(anyDialog());
		result(again);
	}

	@Test
	void saveChooserAddsTheExtensionAndAsksBeforeReplacing(@TempDir File dir) throws Exception {
		File existing = new File(dir, "report.txt");
		assertTrue(existing.createNewFile());
		Future<File> chosen = open(() -> SDialogs.askUserSaveFile(dir, "result", "txt", new DictKey("string.save"), null));

		JFileChooser chooser = all(dialog(), JFileChooser.class).get(0);
		// typing an existing name without its extension asks first; No keeps the chooser open
		onEdt(() -> chooser.setSelectedFile(new File(dir, "report")));
		// invokeLater is used and not onEdt, because approveSelection brings up the replace
		// prompt. onEdt would wait for that call, and the event thread may stay there until the
		// prompt is answered.
		java.awt.EventQueue.invokeLater(() -> chooser.approveSelection());
		JDialog replace = waitForOtherDialog(chooser);
		assertTrue(all(replace, javax.swing.JTextArea.class).get(0).getText().contains("report.txt"));
		press(replace, "No");
		// No leaves the chooser open, so the call has not returned.
		assertFalse(chosen.isDone());

		onEdt(() -> chooser.setSelectedFile(new File(dir, "fresh")));
		onEdt(() -> chooser.approveSelection());
		// The extension is added to a new name as well, so fresh becomes fresh.txt.
		assertEquals(new File(dir, "fresh.txt"), result(chosen));
	}

	@Test
	void folderChooserGivesTheFolder(@TempDir File dir) throws Exception {
		File sub = new File(dir, "out");
		assertTrue(sub.mkdir());
		Future<File> chosen = open(() -> SDialogs.askUserDirectory(dir, new DictKey("string.open"), false));
		JFileChooser chooser = all(dialog(), JFileChooser.class).get(0);
		// The folder chooser accepts only directories.
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		onEdt(() -> chooser.setSelectedFile(sub));
		onEdt(() -> chooser.approveSelection());
		assertEquals(sub, result(chosen));
	}

	private static JDialog waitForOtherDialog(JFileChooser chooser) throws InterruptedException {
		// Returns a showing JDialog that holds no JFileChooser, which is the replace prompt and
		// not the chooser's own dialog. It polls for about 10 seconds.
		for (int i = 0; i < 200; i++) {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && all((JDialog) w, JFileChooser.class).isEmpty())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no prompt");
	}
}
