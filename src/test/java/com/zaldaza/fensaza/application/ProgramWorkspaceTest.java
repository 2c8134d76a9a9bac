/*
 * The first test saves a workspace twice. The second save leaves extra_save.wsp in the app data
 * folder, and the file's History gains one Save entry per save. The test then opens the file in a
 * second workspace and quits, which empties the workspace list, sets exit code 0 and writes the
 * prefs file. The second test registers an application whose openWorkspace only records what it is
 * given and listens on a free launch port. It then starts a second headless program on that port
 * with a file and checks that the file reaches the first program.
 */
package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.thread.AppLaunchListenerThread;
import com.zaldaza.lib.xml.JdomUtil;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 2: a workspace is saved, saved again (the earlier file kept as extra_save.wsp), opened,
 * closed on quit; a second start hands its file to the running program.
 */
class ProgramWorkspaceTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    @Test
    void saveOpenCloseAndQuit(@TempDir Path home) throws Exception {
        AppTestSupport.TestFensaZa app = AppTestSupport.start(home, false);
        FensaZaWorkspace ws = new FensaZaWorkspace(false);
        assertTrue(ws.getDoc().open(false));
        File file = home.resolve("lab.wsp").toFile();
        ws.getDoc().setFileRef(new LocalFile(file));
        // The first save creates lab.wsp; the second save finds it already there.
        assertTrue(ws.getDoc().save());
        assertTrue(ws.getDoc().save());
        File backup = new File(app.getAppDataPath(), "extra_save.wsp");
        assertTrue(backup.exists());
        backup.delete();
        // Two saves give two Save entries under History.
        assertEquals(2, JdomUtil.read(file, false).getChild("History").getChildren("Save").size());

        FensaZaWorkspace opened = new FensaZaWorkspace(false);
        assertTrue(opened.getDoc().open(new LocalFile(file), false));
        assertEquals("Template", opened.getExplorer().getTemplate(0).getName());
        // Both workspaces join the application's list so quit has them to close.
        app.getWorkspaces().add(ws);
        app.getWorkspaces().add(opened);
        app.quit();
        assertTrue(app.getWorkspaces().isEmpty());
        assertEquals(0, app.exitCode);
        // A new prefs object points at the same prefs file, which quit has written.
        assertTrue(new FensaZaPrefs().getPrefsFile().exists());
    }

    @Test
    void aSecondStartHandsItsFileToTheFirst(@TempDir Path home) throws Exception {
        List<FJFileRef> handed = new CopyOnWriteArrayList<>();
        // openWorkspace is overridden to record each file ref and return null, so nothing is
        // really opened.
        FensaZa first = new FensaZa(new String[0]) {
            @Override
            public FensaZaWorkspace openWorkspace(FJFileRef fref) {
                handed.add(fref);
                return null;
            }
        };
        // Registered as the running application so the launch listener has a program to hand files
        // to.
        ApplicationInfo.setApplication(first);
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AppLaunchListenerThread.startListening(port);
        File wsp = home.resolve("handed.wsp").toFile();
        assertTrue(wsp.createNewFile());

        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The second program runs headless on the same port with the file as its only argument; it
        // is expected to pass the file on and exit with 0.
        Process second = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Duser.home=" + home,
                "-D" + FensaZa.LAUNCH_PORT_PROPERTY + "=" + port, "-cp", System.getProperty("java.class.path"),
                FensaZa.class.getName(), wsp.getPath()).redirectErrorStream(true).redirectOutput(home.resolve("second.log").toFile())
                .start();
        assertTrue(second.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, second.exitValue());
        // The handed file can arrive after the second process ends, so this waits up to 100 × 50
        // ms = 5 s; the list is a CopyOnWriteArrayList because another thread adds to it.
        for (int i = 0; i < 100 && handed.isEmpty(); i++)
            Thread.sleep(50);
        assertEquals(wsp, handed.get(0).getLocalFile());
        // With the second program gone, no other running program is reported.
        assertFalse(AppLaunchListenerThread.areOtherAppsRunning());
    }
}
