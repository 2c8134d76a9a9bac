package com.zaldaza.lib.dialogs;

import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.fensaza.application.AppTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * For the tests of the dialogs: the program registered with its prefs in a temporary home, and a user's
 * hands for modal dialogs opened by another thread.
 */
public class DialogDriver {
	/**
	 * Daemon threads, so a dialog nobody answers does not keep the JVM alive.
	 */
	private static final ExecutorService USER = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "dialog-test");
		t.setDaemon(true);
		return t;
	});

	/**
	 * Skips the test class without a display; registers the program with its prefs in home.
	 */
	public DialogDriver(File home) {
		// Called from @BeforeAll, a failed assumption skips the whole test class.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		AppTestSupport.start(home.toPath(), false);
	}

	public void restore() throws Exception {
		AppTestSupport.finish();
	}

	/** Runs what opens a modal dialog on another thread. */
	public static <T> Future<T> open(Callable<T> opener) {
		// Showing a modal dialog blocks its caller until it closes, so it runs on a pool thread
		// while the test thread answers it.
		return USER.submit(opener);
	}

	public static <T> T result(Future<T> f) throws Exception {
		// Waits at most 10 seconds for the dialog's answer.
		return f.get(10, TimeUnit.SECONDS);
	}

	/** The showing dialog, waiting for it up to 10 seconds. */
	public static JDialog dialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			Thread.sleep(50);
		}
		// fail throws, so the return below is never reached.
		fail("no dialog was shown");
		return null;
	}

	/** Whether a dialog shows within a second. */
	public static boolean anyDialog() throws InterruptedException {
		// 20 tries of 50 ms, about a second.
		for (int i = 0; i < 20; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return true;
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Depth first in component order, nested matches included; tests pick components by their
	 * index in this list.
	 */
	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** Presses the button of the dialog showing the text, as a user would. */
	public static void press(Container c, String text) throws Exception {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			// Exact, case-sensitive label; the first match wins.
			if (text.equals(b.getText())) {
				SwingUtilities.invokeAndWait(() -> b.doClick());
				return;
			}
		}
		fail("no button " + text);
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
