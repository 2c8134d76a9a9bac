package com.zaldaza.fensaza.application;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.xml.SElement;
import com.zaldaza.standin.FJServerStandIn;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 38: the program started with options and the address of a workspace naming StanfordPlugin
 * fetches it into -downloadFolder, opens it without windows (the plug-in signs in to the local
 * stand-in server with -user/-password and looks up the workspace's data there), closes it and
 * exits with 0; a workspace that is not there ends it with 1 and the reason on stderr.
 */
class ProgramCommandLineTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    /**
     * Returns "<exit code> <log>", or "running <log>" when the child has not ended within 60
     * seconds, so a prefix check on the code also catches a hung run.
     */
    private static String run(Path home, String... args) throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port; the socket is closed again so the
        // child can listen on it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The child gets the same temporary user.home the test writes prefs into, and the same
        // class path as the test run.
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-D" + FensaZa.LAUNCH_PORT_PROPERTY + "=" + port, "-cp", System.getProperty("java.class.path"),
                FensaZa.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Path log = home.resolve("run.log");
        // Stderr is merged into the log so reasons printed there show up in the returned text.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        if (!ended)
            p.destroyForcibly();
        return (ended ? p.exitValue() : "running") + " " + Files.readString(log);
    }

    @Test
    void aScriptedRunOpensTheWorkspaceRunsItsPluginAndEnds(@TempDir Path home) throws Exception {
        Path data = home.resolve("data");
        Files.createDirectories(data.resolve("Lab"));
        Files.writeString(data.resolve("Lab/x.fcs"), "FCS3.0");
        FJServerStandIn server = new FJServerStandIn(0, data.toFile());
        try {
            AppTestSupport.useHome(home);
            FensaZaPrefs prefs = FensaZaPrefs.load();
            prefs.addContent(new SElement("Servers")).addContent(new SElement("Server")).setString("serverURL", server.getURL() + "/Engine");
            prefs.savePrefs();
            // The data set URI points at the Lab folder, which holds the single x.fcs written
            // above, so the run reports numDataFiles="1".
            Files.writeString(data.resolve("study.wsp"), "<Workspace version='1.0'><Servers><Server name='StanfordPlugin' "
                    + "className='com.fensaza.plugin.StanfordPlugin' user='demo'/></Servers><SampleList><Sample><DataSet uri='"
                    + server.getURL() + "/Data/Lab'/></Sample></SampleList></Workspace>");

            Path downloads = home.resolve("downloads");
            String out = run(home, "-verbose", "-downloadFolder", downloads.toString(), "-user", "demo", "-password", "demo",
                    server.getURL() + "/Data/study.wsp");
            assertTrue(out.startsWith("0 "), out);
            assertTrue(Files.isDirectory(downloads), out);
            assertTrue(out.contains("<CommandResult numDataFiles=\"1\""), out);

            Path missing = home.resolve("nothing.wsp");
            // No server is involved here: the path names a local file that was never created.
            out = run(home, "-verbose", missing.toString());
            assertTrue(out.startsWith("1 "), out);
            assertTrue(out.lines().anyMatch(("The workspace could not be loaded. " + missing)::equals), out);
        } finally {
            // Stopped in finally so its port is freed even when an assertion fails.
            server.stop();
        }
    }
}
