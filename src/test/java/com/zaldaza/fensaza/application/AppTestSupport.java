package com.zaldaza.fensaza.application;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.fjml.PrefsFJML;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

/**
 * Starts the program for a test: its prefs in a given home folder, the splash skipped, exit
 * recorded instead of ending the JVM.
 */
public class AppTestSupport {
    /**
     * The real user.home, kept from the first useHome call only, so later calls cannot overwrite
     * it with a temp folder.
     */
    private static String sHome;

    public static class TestFensaZa extends FensaZa {
        public volatile Integer exitCode;
        /** Run when the program ends, before exitCode is set. */
        public volatile Runnable atExit;

        public TestFensaZa() {
            super(new String[0]);
        }

        @Override
        protected void exit(int code) {
            if (atExit != null)
                atExit.run();
            exitCode = code;
        }
    }

    /**
     * Points user.home at home (restoreHome puts it back) and registers the program; init also
     * runs its look-and-feel and ribbon set-up.
     */
    public static TestFensaZa start(Path home, boolean init) {
        useHome(home);
        // The splash setting is saved before the program is created, so its start-up reads it.
        FensaZaPrefs prefs = FensaZaPrefs.load();
        prefs.set(PrefsFJML.skipSplash, true);
        prefs.savePrefs();
        TestFensaZa app = new TestFensaZa();
        ApplicationInfo.setApplication(app);
        if (init)
            app.init();
        app.initPrefs();
        app.initIconUtil();
        return app;
    }

    public static void useHome(Path home) {
        if (sHome == null)
            sHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
    }

    /**
     * Disposes every window and puts user.home back.
     */
    public static void finish() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        // Null when useHome never ran; user.home is then left as it is.
        if (sHome != null)
            System.setProperty("user.home", sHome);
    }
}
