/*
 * Drives the licensor test program end to end through its window. It starts a windowed application
 * in a temporary home, runs TestLicensor's main, finds its visible frame by title, types a key
 * into the first FJTextField and clicks the Start Licensor button on the event thread. It then
 * polls the joined text of every JLabel until the level-two result appears or about fifteen
 * seconds pass, and asserts on that text. The frame it finds is kept in fFrame so that finish()
 * can dispose of it before AppTestSupport shuts down, and the test is skipped where there is no
 * display.
 */
package com.zaldaza.lib.license.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.lib.gui.text.FJTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 40 and TestLicensor's main: a key from its level-two list, checked once the licensor is
 * started, shows authorization level 2 and the check's activity.
 */
class ProgramLicensorTest {
    /**
     * Set only when a visible frame titled "Licensor Test" is found; it stays null otherwise,
     * which is why finish() checks it before disposing.
     */
    private Frame fFrame;

    @AfterEach
    void finish() throws Exception {
        // Disposes on the event thread and waits, so the window is gone before
        // AppTestSupport.finish() tears the application down.
        if (fFrame != null)
            SwingUtilities.invokeAndWait(fFrame::dispose);
        AppTestSupport.finish();
    }

    /**
     * Walks c's descendants depth first, but not c itself. Each component that is an instance of
     * type is added to the list in visiting order, and the same list that was passed in is
     * returned. A match that is itself a Container is still descended into.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    /**
     * Each label's text is followed by '|', so a search for "|X" matches only a label whose text
     * starts with X, unless that label comes first.
     */
    private static String labels(Frame f) {
        StringBuilder sb = new StringBuilder();
        for (JLabel l : find(f, JLabel.class, new ArrayList<>()))
            sb.append(l.getText()).append('|');
        return sb.toString();
    }

    @Test
    void levelTwoKeyIsAuthorizedAtLevelTwo(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // a windowed program, not a headless one an earlier test left registered
        AppTestSupport.start(home, false);
        // Frames are scanned as soon as main returns, with no wait, and the last visible one with
        // the title wins; if none matches, fFrame stays null and the lookup below fails.
        TestLicensor.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if ("Licensor Test".equals(f.getTitle()) && f.isVisible())
                fFrame = f;
        // invokeAndWait returns only after the click's handler has run on the event thread; get(0)
        // takes the first FJTextField in depth-first order and throws if there is none.
        SwingUtilities.invokeAndWait(() -> {
            find(fFrame, FJTextField.class, new ArrayList<>()).get(0).setText("Secret Key");
            for (AbstractButton b : find(fFrame, AbstractButton.class, new ArrayList<>()))
                if ("Start Licensor".equals(b.getText()))
                    b.doClick();
        });
        // Polls up to 150 times at 100 ms, about 15 seconds, because the labels may change after
        // the click returns; the assertions below run whether or not the text showed up.
        for (int i = 0; i < 150 && !labels(fFrame).contains("|2 (License Key: Secret Key)"); i++)
            Thread.sleep(100);
        String shown = labels(fFrame);
        // The label has to carry both the key and a last check time, not just the level.
        assertTrue(shown.contains("|2 (License Key: Secret Key) Last check time: "), shown);
        assertTrue(shown.contains("Licensor: License state updated"), shown);
    }
}
