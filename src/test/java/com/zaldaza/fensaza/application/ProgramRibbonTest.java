/*
 * GUI tests of the workspace frame's ribbon, run only with a display. Each test starts the
 * application in a temporary home, makes a FensaZaWorkspace and its frame visible, and reads
 * ribbon tasks and bands by index, with task 0 as the workspace task and task 1 as Help. Ribbon
 * changes reach the components on the event thread, so the helpers run an empty invokeAndWait
 * before reading. commands lists the action commands of a container's direct FJCommandButton
 * children in order. showsItem finds a visible menu item by text anywhere in a window. button
 * picks a command's button from band 4 of task 0. finish tears the application down after each
 * test.
 */
package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Band;
import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Task;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.dialogs.DialogDriver;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.iteration.SIteration;
import com.zaldaza.lib.xml.KeywordElement;
import com.zaldaza.lib.xml.SElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4: the ribbon's tasks and bands with their buttons' tooltips, an accelerator, the collapsed
 * band's popup copy, removing a band and adding one from the ribbon dialog, which saves the ribbon
 * in the prefs. Jobs 7, 14, 16
 * and 18: their entries in the ribbon and the template list's context menu. Jobs 8 and 11: the
 * batch band's list dialog choosing a keyword iteration and a step through its values.
 */
class ProgramRibbonTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    private static int bands(FensaZaFrame frame, int task) throws Exception {
        // Waits until every event already queued has run, so the count reflects any band just
        // added or removed.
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
        frame.setSize(1400, 600);
        assertEquals("Help", frame.getRibbon().getTask(1).getTitle());
        // The workspace task starts with five bands.
        assertEquals(5, bands(frame, 0));
        // The band count is read again on each pass through the loop.
        for (int t = 0; t < 2; t++)
            for (int b = 0; b < bands(frame, t); b++)
                for (Component c : ((FensaZaRibbonBand) frame.getRibbon().getTask(t).getBand(b)).getControlPanel().getComponents())
                    if (c instanceof FJCommandButton) // the tooltip tells of the command, not its key
                        assertNotEquals(((FJCommandButton) c).getAction().getActionCmd(), ((FJCommandButton) c).getRichTooltip().getDescriptionSections().get(0));
        // Save uses S with the platform's menu shortcut modifier.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                ws.getActionManager().get(FJCommand.SAVE).getAccelerator());
        // Band 3 of task 0 is the band removed below as PAGE; its popup copy must carry as many
        // controls as the band.
        FensaZaRibbonBand page = (FensaZaRibbonBand) frame.getRibbon().getTask(0).getBand(3);
        assertEquals(page.getControlPanel().getComponentCount(), page.cloneBand().getControlPanel().getComponentCount());

        // Removing PAGE takes the workspace task from five bands to four.
        new FensaZaRibbonBand.RemoveBandAction(Task.WORKSPACE, Band.PAGE, ws).doAction(null);
        assertEquals(4, bands(frame, 0));
        FensaZaRibbonConfigDialog dialog = new FensaZaRibbonConfigDialog(ws, frame);
        dialog.addToShownTask(Band.DEBUG);
        // Closing the dialog window applies its change, adding DEBUG back to reach five bands, and
        // writes the ribbon to the prefs.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals(5, bands(frame, 0));

        FensaZaRibbonStructure saved = new FensaZaRibbonStructure(FensaZaPrefs.load().getChild(FensaZaRibbonStructure.ELEMENT_NAME));
        // Read back from the saved prefs, DEBUG sits at index 4, the end of the workspace task,
        // and the Help task is still there.
        assertEquals(Band.DEBUG, saved.getTask(Task.WORKSPACE).getBands().get(4));
        assertNotNull(saved.getTask(Task.HELP));
    }

    @Test
    void ribbonButtonsAreAddedOnceWhateverTheSyncs(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.start(home, true);
        FensaZaWorkspace ws = new FensaZaWorkspace(true);
        FensaZaFrame frame = (FensaZaFrame) ws.getFrame();
        frame.setVisible(true);
        // The removal makes the ribbon rebuild; the buttons it adds must not be added a second
        // time.
        new FensaZaRibbonBand.RemoveBandAction(Task.WORKSPACE, Band.PAGE, ws).doAction(null);
        SwingUtilities.invokeAndWait(() -> { });
        List<String> cmds = commands(frame.getRibbon());
        assertTrue(cmds.contains(FJCommand.PREFS.getActionCommand()), cmds.toString());
        // A set of the commands is as large as the list only when no command appears twice.
        assertEquals(new LinkedHashSet<>(cmds).size(), cmds.size(), cmds.toString());
    }

    private static List<String> commands(FensaZaFrame frame, int task, int band) {
        return commands(((FensaZaRibbonBand) frame.getRibbon().getTask(task).getBand(band)).getControlPanel());
    }

    /**
     * Looks only one level deep, so nested panels are not searched.
     */
    private static List<String> commands(Container container) {
        List<String> cmds = new ArrayList<>();
        for (Component c : container.getComponents())
            if (c instanceof FJCommandButton)
                cmds.add(((FJCommandButton) c).getAction().getActionCmd());
        return cmds;
    }

    private static boolean showsItem(Container c, String text) {
        // A child is checked only while it is showing; a showing container is searched
        // recursively, and the first exact text match returns true.
        for (Component k : c.getComponents())
            if (k.isShowing() && (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())
                    || k instanceof Container && showsItem((Container) k, text)))
                return true;
        return false;
    }

    @Test
    void remoteFilesContactAndPowerPointEntriesReachTheirActions(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.start(home, true);
        FensaZaWorkspace ws = new FensaZaWorkspace(true);
        FensaZaFrame frame = (FensaZaFrame) ws.getFrame();
        frame.setVisible(true);
        SwingUtilities.invokeAndWait(() -> { });
        // Band 0 of task 0 holds the file entries.
        List<String> file = commands(frame, 0, 0);
        assertTrue(file.containsAll(Arrays.asList(FensaZaActionManager.OPEN_URL, FJCommand.OpenLA.getActionCommand(),
                FensaZaActionManager.DOWNLOADS)), file.toString());
        // The action is fired directly; the Downloads window must open even with no job submitted.
        ws.getActionManager().get(FensaZaActionManager.DOWNLOADS).actionPerformed(new ActionEvent(this, 0, FensaZaActionManager.DOWNLOADS));
        assertTrue(DownloadManager.getInstance().getWindow().isVisible(), "the Downloads window shows before any job");
        // Contact lives in band 1 of the Help task.
        assertTrue(commands(frame, 1, 1).contains(FensaZaActionManager.CONTACT));

        JTable table = ws.getExplorer().getWorkspaceTable();
        // A right-button press at (5, 5) flagged as a popup trigger opens the template list's
        // context menu.
        SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The menu item is matched by its looked-up label in any window, since the popup may be a
        // window of its own.
        String append = new DictKey("office.doc.append").lookup();
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> showsItem(w, append)));
    }

    private static FJCommandButton button(FensaZaFrame frame, String cmd) {
        for (Component c : ((FensaZaRibbonBand) frame.getRibbon().getTask(0).getBand(4)).getControlPanel().getComponents())
            if (c instanceof FJCommandButton && cmd.equals(((FJCommandButton) c).getAction().getActionCmd()))
                return (FJCommandButton) c;
        // Null when band 4 has no button with that command.
        return null;
    }

    @Test
    void batchEntriesChooseAKeywordAndStepThroughItsValues(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.start(home, true);
        FensaZaWorkspace ws = new FensaZaWorkspace(true);
        SElement samples = new SElement("SampleList");
        // Three samples carry two distinct $TUBE values, CD3 and CD4, with CD3 repeated.
        for (String tube : new String[] { "CD3", "CD4", "CD3" }) {
            SElement keywords = new SElement("Keywords");
            keywords.addContent(new KeywordElement("$TUBE", tube));
            SElement sample = new SElement("Sample");
            sample.addContent(keywords);
            samples.addContent(sample);
        }
        SElement wsp = new SElement("Workspace");
        wsp.addContent(samples);
        assertTrue(ws.setElement(wsp));
        FensaZaFrame frame = (FensaZaFrame) ws.getFrame();
        frame.setVisible(true);
        frame.setSize(1400, 600);
        // the Batch band shows its buttons once the ribbon is laid out at the new width
        for (int i = 0; i < 250 && ((FensaZaRibbonBand) frame.getRibbon().getTask(0).getBand(4)).getControlPanel() == null; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(20);
        }
        // The batch band holds exactly these four commands, in this order.
        assertEquals(Arrays.asList(FensaZaActionManager.ITER_TYPE, FensaZaActionManager.ITER_PREV, FensaZaActionManager.ITER_NEXT,
                FensaZaActionManager.IterCommand.OUTPUT.getActionCommand()), commands(frame, 0, 4));

        // The click opens a modal list dialog, so DialogDriver runs it apart from the test thread,
        // and the test drives the dialog meanwhile.
        Future<?> chosen = DialogDriver.open(() -> {
            SwingUtilities.invokeAndWait(() -> button(frame, FensaZaActionManager.ITER_TYPE).doActionClick());
            return null;
        });
        JDialog dialog = DialogDriver.dialog();
        @SuppressWarnings("unchecked")
        FJTable<String> list = DialogDriver.all(dialog, FJTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> list.setSelectedItems(Arrays.asList("$TUBE")));
        DialogDriver.press(dialog, "OK");
        // Waits for the click's task to finish once OK has closed the dialog.
        DialogDriver.result(chosen);
        SIteration it = ws.getExplorer().getIterElement().getIteration();
        // The new keyword iteration starts on the first value, CD3.
        assertEquals("KEYWORD@ Value= CD3 in workspaceSelection", it.toString());
        SwingUtilities.invokeAndWait(() -> button(frame, FensaZaActionManager.ITER_NEXT).doActionClick());
        assertEquals("CD4", it.getIterationValue());
        // One step reaches CD4, and with only two distinct values that is already the last one.
        assertTrue(it.isLast());
    }
}
