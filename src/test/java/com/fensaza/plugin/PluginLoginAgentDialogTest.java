package com.fensaza.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The login dialog as its main() shows it: Enter in a field signs in only once both the user name
 * and the password are typed.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PluginLoginAgentDialogTest {

	static void pressEnter(Component field) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.dispatchEvent(
				new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	}

	@Test
	void enterSignsInOnlyWithUserNameAndPassword() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog needs a display");
		Thread main = new Thread(() -> LoginAgentDialog.main(new String[0]));
		main.start();
		LoginAgentDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof LoginAgentDialog && w.isShowing())
					dialog = (LoginAgentDialog) w;
		}
		LoginAgentDialog d = dialog;
		SwingUtilities.invokeAndWait(() -> d.setUser("stan", true));
		pressEnter(d.fUsernameField);
		assertTrue(d.isShowing());

		SwingUtilities.invokeAndWait(() -> d.setPass("secret"));
		pressEnter(d.fPasswordField);
		main.join(10000);
		assertFalse(main.isAlive());
		assertTrue(d.isOk());
		assertEquals("stan", d.getUser());
		assertEquals("secret", d.getPassword());
	}
}
