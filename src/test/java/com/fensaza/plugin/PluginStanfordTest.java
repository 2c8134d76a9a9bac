/*
 * Checks that a workspace whose Servers list names StanfordPlugin is resolved through that plug-in
 * against a local FJServerStandIn serving from a shared temporary folder. start runs once for the
 * class. It registers an application signed in as demo, points the prefs' only Servers entry at
 * the server's Engine URL, and installs the dialog-based sign-in frontend. Each test builds its
 * XML with workspace. When the plug-in needs a login, the test first calls answerLogin, which
 * starts a thread that answers the plug-in's LoginAgentDialog while the test thread is inside
 * setElement or openFensaZaServers. The server, the application and PluginUtility's registry are
 * shared by all three tests.
 */
package com.fensaza.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.StringDefs;
import com.zaldaza.fensaza.application.FensaZa;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.auth.AuthDialog;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.util.PluginUtility;
import com.zaldaza.lib.xml.JdomUtil;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;
import com.zaldaza.standin.FJServerStandIn;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A workspace naming StanfordPlugin under Servers, opened by a headless run of the program signed
 * in to the local stand-in server as demo (an admin of its one group); the plug-in's own login
 * dialog is answered as a user would.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PluginStanfordTest {

	/**
	 * Shared by every test in the class; the server keeps its files under it, which is where the
	 * first test looks for the saved template.
	 */
	@TempDir
	static Path data;
	static FJServerStandIn server;

	@BeforeAll
	static void start() throws Exception {
		// Skips the whole class before the server exists, which is why stop must allow a null
		// server.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "the plug-in's login dialog needs a display");
		// Port 0 is passed here; the tests always read the address back through getURL rather than
		// assuming a port.
		server = new FJServerStandIn(0, data.toFile());
		// The application signs in with the user and password given on this command line.
		FensaZa app = new FensaZa(new String[] { "-user", "demo", "-password", "demo" });
		ApplicationInfo.setApplication(app);
		app.initPrefs();
		app.initIconUtil();
		// Existing Server entries are removed first, so the entry added next, pointing at the
		// local Engine URL, is the only one.
		app.getPrefs().removeChildren("Servers");
		SElement elem = app.getPrefs().addContent(new SElement("Servers")).addContent(new SElement("Server"));
		elem.setString("serverURL", server.getURL() + "/Engine");
		// Sign-in requests from now on are answered through AuthDialog windows.
		SessionManager.getInstance().installFrontend(AuthDialog.makeAutherFactory());
	}

	@AfterAll
	static void stop() {
		// Null when the headless assumption aborted start before the server was made.
		if (server != null)
			server.stop();
	}

	/**
	 * Splices serverAttrs into the Server tag as raw text, so the caller must supply valid XML
	 * attributes. For example, "name='X'" gives <Server name='X'/> next to one sample whose
	 * DataSet is file:/lab/x.fcs.
	 */
	static SElement workspace(String serverAttrs) {
		return new XMLUtil().stringToElement("<Workspace version='1.0'><Servers><Server " + serverAttrs + "/></Servers>"
				+ "<SampleList><Sample><DataSet uri='file:/lab/x.fcs'/><Keywords/></Sample></SampleList></Workspace>");
	}

	/** Answers the plug-in's login dialog once it shows (and again while it stays): OK with user and password, or Cancel. */
	static void answerLogin(String user, String password, boolean ok) {
		// Runs on its own thread so it can answer while the test thread waits on the call that
		// shows the dialog.
		new Thread(() -> {
			boolean answered = false;
			try {
				// Polls every 100 ms, 400 times, which gives up after about 40 seconds without
				// reporting anything.
				for (int i = 0; i < 400; i++) {
					Thread.sleep(100);
					LoginAgentDialog d = null;
					for (Window w : Window.getWindows())
						if (w instanceof LoginAgentDialog && w.isShowing())
							d = (LoginAgentDialog) w;
					// Stops only after at least one answer and once no dialog shows; a dialog that
					// reappears is answered again with the same values.
					if (d == null && answered)
						return;
					if (d != null) {
						LoginAgentDialog dialog = d;
						// The dialog's fields are set on the event thread, and the thread waits
						// there until the answer has been handled.
						SwingUtilities.invokeAndWait(() -> {
							dialog.setUser(user, true);
							dialog.setPass(password);
							// Passes the looked-up OK or Cancel label as the action command, as a
							// button press would.
							dialog.actionPerformed(new ActionEvent(dialog, 0, (ok ? StringDefs.OK : StringDefs.Cancel).lookup()));
						});
						answered = true;
					}
				}
			} catch (Exception e) {
				// Failures are only printed; the test itself then fails on its assertions or its
				// timeout.
				e.printStackTrace();
			}
		}).start();
	}

	@Test
	void theWorkspaceNamingThePluginComesBackAsTheWorkspaceTheServerMadeOfItsTemplate(@TempDir Path dir) throws Exception {
		FensaZaWorkspace ws = new FensaZaWorkspace(false);
		SElement wsp = workspace("name='StanfordPlugin' className='com.fensaza.plugin.StanfordPlugin'");
		// Queued before setElement, which brings up the plug-in's login.
		answerLogin("stan", "secret", true);
		assertTrue(ws.setElement(wsp));

		// The server has saved a template named from the plug-in and the user, Stanford-stan,
		// under its data folder.
		assertTrue(new File(data.toFile(), ".server/templates/Stanford-stan.wspt").isFile());
		SElement plugin = HttpUtil.findServerElement(wsp, "StanfordPlugin");
		assertEquals("stan", plugin.getString("user"));
		// After a successful login the entry keeps the user but neither the password nor the
		// needsDownload flag.
		assertFalse(plugin.hasAttribute("needsDownload") || plugin.hasAttribute("password"));
		assertEquals("file:/lab/x.fcs", wsp.getChild("SampleList").getChild("Sample").getChild("DataSet").getString("uri"));
		// The History element the server's template brings records stan as the one who saved.
		assertEquals("stan", wsp.getChild("History").getChild("Save").getString("who"));

		File saved = dir.resolve("saved.wsp").toFile();
		ws.write(saved);
		SElement savedWsp = JdomUtil.read(saved, false);
		assertEquals("stan", savedWsp.getChild("History").getChildren("Save").get(0).getString("who"));
		// In the written file the plug-in's entry keeps its class name, the user, a download URL
		// under the server's Lab workspaces, and the samples' URIs.
		SElement stored = HttpUtil.findServerElement(savedWsp, "StanfordPlugin");
		assertEquals("com.fensaza.plugin.StanfordPlugin", stored.getString("className"));
		assertEquals("stan", stored.getString("user"));
		assertTrue(stored.getString("downloadWorkspace").startsWith(server.getURL() + "/Workspaces/Lab/Stanford-stan/"));
		assertEquals("file:/lab/x.fcs", stored.getChild("SampleList").getChild("URI").getString("uri"));

		// Once the workspace is closed, saving its servers writes no Servers element at all.
		ws.close(false);
		SElement afterClose = new SElement("Workspace");
		ws.saveFensaZaServers(afterClose);
		assertNull(afterClose.getChild("Servers"));
	}

	@Test
	void aPluginThatCannotBeMadeOrWhoseLoginIsCancelledIsNotKept() {
		FensaZaWorkspace ws = new FensaZaWorkspace(false);
		// A class name that cannot be loaded must not throw here.
		ws.openFensaZaServers(workspace("name='NoSuchPlugin' className='com.fensaza.plugin.NoSuchPlugin'"));
		SElement wsp = workspace("name='StanfordPlugin' className='com.fensaza.plugin.StanfordPlugin'");
		// Both fields are left empty and the dialog is cancelled.
		answerLogin("", "", false);
		ws.openFensaZaServers(wsp);
		// The cancelled login still leaves an empty user attribute on the element passed in.
		assertEquals("", HttpUtil.findServerElement(wsp, "StanfordPlugin").getString("user"));
		SElement saved = new SElement("Workspace");
		// Neither the unknown plug-in nor the cancelled one is kept, so no Servers element is
		// written.
		ws.saveFensaZaServers(saved);
		assertNull(saved.getChild("Servers"));
	}

	@Test
	void aPluginInThePluginsFolderIsFoundByItsNameAndChecksTheFilesOfAWorkspaceAlreadyRun(@TempDir Path plugins) throws Exception {
		// Builds Stanford.jar holding only the compiled StanfordPlugin class, read from the test
		// classpath.
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("Stanford.jar")));
				InputStream in = StanfordPlugin.class.getResourceAsStream("StanfordPlugin.class")) {
			jar.putNextEntry(new JarEntry("com/fensaza/plugin/StanfordPlugin.class"));
			in.transferTo(jar);
		}
		// helper.jar in PluginSupport holds one empty entry; the plug-in's class loader must still
		// find it.
		Files.createDirectory(plugins.resolve("PluginSupport"));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("PluginSupport/helper.jar")))) {
			jar.putNextEntry(new JarEntry("helper/notes.txt"));
		}
		PluginUtility.getInstance().addPlugin(FensaZaServerInterface.class);
		// Scans the folder for plug-ins of the interface registered just above; the entry is then
		// looked up by its name, StanfordPlugin.
		PluginUtility.getInstance().scanPluginsFolder(plugins.toFile(), false);
		assertNotNull(PluginUtility.getInstance().getPluginEntry(FensaZaServerInterface.class.getName(), "StanfordPlugin"));
		assertNotNull(PluginUtility.makeClassLoader(plugins.resolve("Stanford.jar").toString()).getResource("helper/notes.txt"), "the PluginSupport jar is seen by the plug-in's loader");

		try {
			FensaZaWorkspace ws = new FensaZaWorkspace(false);
			// The entry has a user but no className, so the plug-in must be found by name, and no
			// login dialog is answered here.
			ws.openFensaZaServers(workspace("name='StanfordPlugin' user='stan'"));
			SElement saved = new SElement("Workspace");
			ws.saveFensaZaServers(saved);
			assertEquals("stan", HttpUtil.findServerElement(saved, "StanfordPlugin").getString("user"));
		} finally {
			// Runs whether or not the assertions pass.
			PluginUtility.getInstance().addPlugin(FensaZaServerInterface.class);
		}
	}
}
