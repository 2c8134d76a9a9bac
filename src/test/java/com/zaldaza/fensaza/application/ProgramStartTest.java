/*
 * Starts the program through main against a temporary home whose saved prefs skip the splash, mute
 * sounds and name a plug-ins folder. That folder holds a jar built on the fly with the
 * StanfordPlugin class. The test then checks that the application is registered and initialized,
 * that its launch listener took the chosen port and that the plug-in was found. It also checks
 * that the first workspace frame is visible with its ribbon. Teardown clears the launch-port
 * property and passes FensaZaServerInterface back to PluginUtility.addPlugin.
 */
package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.fensaza.plugin.StanfordPlugin;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.thread.AppLaunchListenerThread;
import com.zaldaza.lib.util.PluginUtility;

import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 1: the start registers the program, loads its prefs, finds the server plug-ins in the
 * prefs' plug-ins folder and opens a workspace window with its ribbon.
 */
class ProgramStartTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
        System.clearProperty(FensaZa.LAUNCH_PORT_PROPERTY);
        PluginUtility.getInstance().addPlugin(FensaZaServerInterface.class);
    }

    @Test
    void mainRegistersLoadsPrefsAndOpensAWorkspaceWindow(@TempDir Path home) throws Exception {
        // Main opens a workspace window, so the test needs a display.
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.useHome(home);
        FensaZaPrefs saved = FensaZaPrefs.load();
        saved.set(PrefsFJML.skipSplash, true);
        saved.set(PrefsFJML.Workspace.muteSounds, true);
        Path plugins = Files.createDirectories(home.resolve("plugins"));
        // The jar holds just the StanfordPlugin class, read from the test class path and stored
        // under its package path so it can be loaded by name from the jar.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("Stanford.jar")));
                InputStream in = StanfordPlugin.class.getResourceAsStream("StanfordPlugin.class")) {
            jar.putNextEntry(new JarEntry("com/fensaza/plugin/StanfordPlugin.class"));
            in.transferTo(jar);
        }
        // The plug-ins folder must be saved in the prefs before main runs, since main loads the
        // prefs from disk.
        saved.set(PrefsFJML.Plugins.folder, plugins.toString());
        saved.savePrefs();
        int port;
        // Binds port 0 to get a free port, then closes the socket so main's listener can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(FensaZa.LAUNCH_PORT_PROPERTY, "" + port);

        FensaZa.main(new String[0]);

        FensaZa app = (FensaZa) ApplicationInfo.getApplication();
        assertTrue(app.isInitialized());
        assertTrue(app.getPrefs().get(PrefsFJML.Workspace.muteSounds));
        assertEquals(port, AppLaunchListenerThread.getListeningPort());
        assertNotNull(PluginUtility.getInstance().getPluginEntry(FensaZaServerInterface.class.getName(), "StanfordPlugin"));
        // Called with its result unused; the test only needs it to return without an exception.
        SessionManager.getInstance().getAuther();
        FensaZaFrame frame = (FensaZaFrame) app.getWorkspaces().first().getFrame();
        assertTrue(frame.isVisible());
        // The ribbon has two tasks, and the first is titled Workspace.
        assertEquals(2, frame.getRibbon().getTaskCount());
        assertEquals("Workspace", frame.getRibbon().getTask(0).getTitle());
        // Clears the workspaces so no window from this test is left open.
        app.getWorkspaces().clear();
    }
}
