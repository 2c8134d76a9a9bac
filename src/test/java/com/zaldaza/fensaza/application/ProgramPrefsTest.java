/*
 * Checks that typed prefs set on a fresh temporary home start at their defaults, are saved to the
 * user prefs folder and come back with the new values when loaded again.
 */
package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.prefs.HomeEnv;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 3: typed prefs are written to the user's prefs folder and read back.
 */
class ProgramPrefsTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    @Test
    void typedPrefsAreKeptInTheUsersPrefsFolder(@TempDir Path home) {
        AppTestSupport.useHome(home);
        FensaZaPrefs prefs = FensaZaPrefs.load();
        // On a fresh home the defaults hold: not minimized and a delay of 2000.
        assertFalse(prefs.get(PrefsFJML.Diagnostics.openRibbonMinimized));
        assertEquals(2000, prefs.get(PrefsFJML.Diagnostics.delay));
        prefs.set(PrefsFJML.Diagnostics.openRibbonMinimized, true);
        prefs.set(PrefsFJML.Diagnostics.delay, 300);
        prefs.set(PrefsFJML.Formats.offlineDocsPath, "/docs");
        // Setting a dialog's don't-ask value, here 0, makes isDialogDontAsk report true after
        // reload.
        prefs.setDialogDontAsk("ws.explorer.confirmdelete", 0);
        prefs.savePrefs();

        assertEquals(new File(HomeEnv.getInstance().getUserPrefsFolder(), FensaZaPrefs.FILE_NAME), prefs.getPrefsFile());
        // A fresh load reads the file back from disk instead of reusing the object written above.
        FensaZaPrefs again = FensaZaPrefs.load();
        assertTrue(again.get(PrefsFJML.Diagnostics.openRibbonMinimized));
        assertEquals(300, again.get(PrefsFJML.Diagnostics.delay));
        assertEquals("/docs", again.getOfflineDocsPath());
        assertTrue(again.isDialogDontAsk("ws.explorer.confirmdelete"));
    }
}
