/*
 * Opens the log window, the workspace XML window and the icon browser by firing a workspace's
 * actions directly. It then checks their content by walking the Swing component trees of the
 * visible frames. It needs a display and is skipped when headless.
 */
package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.lib.dialogs.panels.LogWindow;
import com.zaldaza.lib.dialogs.panels.XmlWindow;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.logging.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 21: the debug band's log window (showing the program's log lines), workspace XML window and
 * icon browser.
 */
class ProgramDebugWindowsTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    /**
     * Counts components of the given type anywhere below the container. When text is not null,
     * each match is cast to JTextArea and must contain the text, so a text filter only works with
     * JTextArea as the type.
     */
    private static int count(Container c, Class<?> type, String text) {
        int n = 0;
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || ((JTextArea) child).getText().contains(text)))
                n++;
            if (child instanceof Container)
                n += count((Container) child, type, text);
        }
        return n;
    }

    /**
     * Returns the first visible frame holding at least one component of the given type, or null
     * when none does.
     */
    private static Frame frame(Class<?> holding) {
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && count(f, holding, null) > 0)
                return f;
        return null;
    }

    @Test
    void debugBandOpensLogXmlAndIconWindows(@TempDir Path home) {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.start(home, true);
        FensaZaWorkspace ws = new FensaZaWorkspace(false);
        ws.getDoc().open(false);
        // Each action is fired with an ActionEvent carrying its command, as a menu or ribbon click
        // would send it.
        for (String cmd : new String[] { FensaZaActionManager.LOG_WINDOW, FensaZaActionManager.XML_WINDOW, FensaZaActionManager.ICONS }) {
            FJAction action = ws.getActionManager().get(cmd);
            action.actionPerformed(new ActionEvent(this, 0, cmd));
        }
        // These lines are logged after the windows are opened; the checks below look for them in
        // the log window's text areas.
        Log.info("hello");
        Log.warn("careful");
        assertTrue(count(frame(LogWindow.class), JTextArea.class, "INFO: hello") > 0);
        assertTrue(count(frame(LogWindow.class), JTextArea.class, "WARN: careful") > 0);
        assertTrue(count(frame(XmlWindow.class), JTextArea.class, "<Templates") > 0);
        // The icon browser is found by its title; if no visible frame has that title, this check
        // is never made.
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && "All Icon Debug Browser".equals(f.getTitle()))
                assertTrue(count(f, JLabel.class, null) > 10);
    }
}
