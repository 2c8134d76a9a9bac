package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.dialogs.AboutWindowAction;
import com.zaldaza.lib.dialogs.ReleaseNotesDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 5: the about window shows the program and its version and closes through its action; the
 * release notes are read from the program's resource.
 */
class ProgramAboutTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    /**
     * Depth first. The first JEditorPane found wins, even with empty text; a nested container
     * counts only if it yields text. Returns "" when there is none.
     */
    private static String text(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JEditorPane)
                return ((JEditorPane) child).getText();
            if (child instanceof Container && !text((Container) child).isEmpty())
                return text((Container) child);
        }
        return "";
    }

    @Test
    void aboutWindowAndReleaseNotes(@TempDir Path home) {
        // Needs a real display for the windows.
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.start(home, true);
        FensaZaAboutWindow about = new FensaZaAboutWindow(null);
        about.setVisible(true);
        assertTrue(text(about.getContentPane()).contains("FensaZa 1.0.0"));
        new AboutWindowAction(FJCommand.CLOSE, about).actionPerformed(new ActionEvent(this, 0, FJCommand.CLOSE.getActionCommand()));
        assertFalse(about.isDisplayable());

        // A one-element array, so the timer's lambda can write the text back.
        String[] notes = { "" };
        // showReleaseNotes is expected to block while its dialog shows. Every 200 ms this reads
        // the text of any visible dialog and disposes it, so the call can return.
        Timer closer = new Timer(200, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible()) {
                    notes[0] = text(((JDialog) w).getContentPane());
                    w.dispose();
                }
        });
        closer.start();
        ReleaseNotesDialog.showReleaseNotes(FensaZaActionManager.RELEASE_NOTES);
        closer.stop();
        assertTrue(notes[0].contains("FensaZa 1.0.0"));
    }
}
