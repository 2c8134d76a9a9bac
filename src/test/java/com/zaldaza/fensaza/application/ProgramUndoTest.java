/*
 * Fires the header on/off action on a new workspace's current print layout, then undo and redo.
 * After each step it checks the layout's header flag and the undo manager's presentation name and
 * state.
 */
package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.gui.actions.FJAction;
import com.obberex.print.PrintLayout;

import java.awt.event.ActionEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 15: the header on/off edit goes to the workspace's undo manager under its plain name, and undo
 * and redo follow.
 */
class ProgramUndoTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    @Test
    void headerEditIsUndoneAndRedone(@TempDir Path home) {
        AppTestSupport.start(home, false);
        FensaZaWorkspace ws = new FensaZaWorkspace(false);
        ws.getDoc().open(false);
        // The current template is made first if there is none, so the layout always exists here.
        PrintLayout layout = ws.getExplorer().getOrMakeCurTemplate().getPrintLayout();
        FJAction header = ws.getActionManager().get(FensaZaActionManager.SHOW_HEADER);
        FJAction undo = ws.getActionManager().get("fj.action.undo");
        FJAction redo = ws.getActionManager().get("fj.action.redo");

        // The header starts active, so this first toggle turns it off.
        header.actionPerformed(new ActionEvent(this, 0, header.getActionCmd()));
        assertFalse(layout.isHeaderActive());
        // The undo name is "Undo" plus the edit's name, here "Uncheck Header On/Off".
        assertEquals("Undo Uncheck Header On/Off", ws.getUndoMgr().getUndoPresentationName());
        undo.actionPerformed(new ActionEvent(this, 0, undo.getActionCmd()));
        assertTrue(layout.isHeaderActive());
        redo.actionPerformed(new ActionEvent(this, 0, redo.getActionCmd()));
        assertFalse(layout.isHeaderActive());
        // After redo the same edit is on the undo stack again.
        assertTrue(ws.getUndoMgr().canUndo());
    }
}
