/*
 * Runs FeedbackDialog's main on its own thread while standard output goes into a buffer. It polls
 * on the event thread until a visible FeedbackDialog shows, clicks its Send button, and then
 * checks the printed text. clickSend walks the component tree depth first. Standard output is
 * restored in the finally block, before leftover dialogs are disposed and the assertions run.
 */
package com.zaldaza.lib.dialogs;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * FeedbackDialog's main: Send closes the dialog, and the message to be sent is printed.
 */
class ProgramFeedbackDialogTest {

    /**
     * Searches depth first and clicks only the first button whose text is exactly "Send". It
     * returns true as soon as a click happens, so both the recursion and the caller's polling
     * stop. It returns false when no such button exists anywhere below the container.
     */
    private static boolean clickSend(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && "Send".equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
                return true;
            }
            if (child instanceof Container && clickSend((Container) child))
                return true;
        }
        return false;
    }

    @Test
    void sendPrintsTheMessage() throws Exception {
        // Skipped where no display exists, since the dialog window cannot be shown headless.
        assumeFalse(GraphicsEnvironment.isHeadless());
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The thread is made before System.out is swapped but started after, so everything main
        // prints lands in buf.
        Thread main = new Thread(() -> FeedbackDialog.main(new String[0]));
        // Autoflush is on, so each println reaches the buffer at once and is there when the buffer
        // is read.
        System.setOut(new PrintStream(buf, true));
        try {
            main.start();
            boolean[] sent = { false };
            // Polls at most 100 times with 50 ms pauses, about five seconds, and stops once a
            // click has happened. The one-element array lets the lambda set the flag.
            for (int i = 0; i < 100 && !sent[0]; i++) {
                Thread.sleep(50);
                // Finding the window and clicking run on the event thread, as Swing components
                // require.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof FeedbackDialog && w.isVisible())
                            sent[0] = clickSend((FeedbackDialog) w);
                });
            }
            // Waits at most five seconds for main to return; if it has not, the test still goes on
            // and checks whatever was printed.
            main.join(5000);
        } finally {
            System.setOut(out);
        }
        // Disposes every FeedbackDialog left, hidden or not, so no window stays open after the
        // test.
        for (Window w : Window.getWindows())
            if (w instanceof FeedbackDialog)
                SwingUtilities.invokeAndWait(w::dispose);
        String printed = buf.toString();
        // The whole output is the failure message, so a failed check shows what was printed.
        assertTrue(printed.contains("send: true"), printed);
        assertTrue(printed.contains("subject: Bug Report"), printed);
        assertTrue(printed.contains("from: anonymous@support.example"), printed);
    }
}
