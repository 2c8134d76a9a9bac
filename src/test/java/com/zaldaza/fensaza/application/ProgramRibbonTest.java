package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Band;
import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Task;
import com.zaldaza.lib.FJCommand;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4: the ribbon's tasks and bands, an accelerator, the collapsed band's popup copy, removing
 * a band and adding one from the ribbon dialog, which saves the ribbon in the prefs.
 */
class ProgramRibbonTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    private static int bands(FensaZaFrame frame, int task) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        return frame.getRibbon().getTask(task).getBandCount();
    }

    @Test
    void ribbonBandsAreRemovedAddedAndSaved(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.TestFensaZa app = AppTestSupport.start(home, true);
        FensaZaWorkspace ws = new FensaZaWorkspace(true);
        app.getWorkspaces().add(ws);
        FensaZaFrame frame = (FensaZaFrame) ws.getFrame();
        frame.setVisible(true);
        assertEquals("Help", frame.getRibbon().getTask(1).getTitle());
        assertEquals(4, bands(frame, 0));
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                ws.getActionManager().get(FJCommand.SAVE).getAccelerator());
        FensaZaRibbonBand page = (FensaZaRibbonBand) frame.getRibbon().getTask(0).getBand(3);
        assertEquals(page.getControlPanel().getComponentCount(), page.cloneBand().getControlPanel().getComponentCount());

        new FensaZaRibbonBand.RemoveBandAction(Task.WORKSPACE, Band.PAGE, ws).doAction(null);
        assertEquals(3, bands(frame, 0));
        FensaZaRibbonConfigDialog dialog = new FensaZaRibbonConfigDialog(ws, frame);
        dialog.addToShownTask(Band.DEBUG);
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals(4, bands(frame, 0));

        FensaZaRibbonStructure saved = new FensaZaRibbonStructure(FensaZaPrefs.load().getChild(FensaZaRibbonStructure.ELEMENT_NAME));
        assertEquals(Band.DEBUG, saved.getTask(Task.WORKSPACE).getBands().get(3));
        assertNotNull(saved.getTask(Task.HELP));
    }
}
