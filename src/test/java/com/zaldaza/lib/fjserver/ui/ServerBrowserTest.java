/*
 * Runs FJServerStandIn over a temporary data folder whose users file has two users in group "Lab".
 * Headless FensaZa instances sign in from the -user and -password command-line options, and the
 * prefs' server list points at that server. Tests connect through FJServerBrowserController and
 * HttpUtil, browse in FJServerBrowserPanel, download with DownloadManager and save templates.
 * Others parse an upload comment and restore a saved column order. One test, needing a display,
 * runs the whole Open command while a helper thread picks a workspace in the FJServerDialog. The
 * server and prefs fields are static; each run makes a new app and replaces its Servers element.
 */
package com.zaldaza.lib.fjserver.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.Prefs;
import com.zaldaza.StringDefs;
import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.fensaza.application.FensaZa;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.auth.AuthDialog;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.fjserver.model.FJServerBrowserController;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.fjserver.model.FJServerGroup;
import com.zaldaza.lib.fjserver.model.HttpClientUtil;
import com.zaldaza.lib.gui.TableUtil;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;
import com.zaldaza.standin.FJServerStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server browser against the local stand-in server: the program signs in from its command
 * line (-user, -password), as a headless run does.
 */
class ServerBrowserTest {

	/**
	 * Holds two event files in "exp 1" and its "sub" folder, plus b.fcs at the top, outside "exp
	 * 1".
	 */
	@TempDir
	static Path data;
	static FJServerStandIn server;
	static Prefs prefs;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(data.resolve("exp 1/sub"));
		Files.writeString(data.resolve("exp 1/a.fcs"), "events of a");
		Files.writeString(data.resolve("exp 1/sub/c.fcs"), "events of c");
		Files.writeString(data.resolve("b.fcs"), "events of b");
		// Serves the data folder; its address is later read with getURL.
		server = new FJServerStandIn(0, data.toFile());
		// Written after the server is made, into its ".server" folder, which must exist by then.
		// "demo" has the admin role and "viewer" only the browser role, both in "Lab".
		Files.writeString(data.resolve(".server/users.xml"), "<Users>"
				+ "<User name='demo' password='demo'><Group name='Lab'><Role name='admin'/></Group></User>"
				+ "<User name='viewer' password='v'><Group name='Lab'><Role name='browser'/></Group></User></Users>");
		// The dialog-based frontend is the default; the Open test swaps in the headless one and
		// puts this back in its finally block.
		SessionManager.getInstance().installFrontend(AuthDialog.makeAutherFactory());
	}

	/** A headless run of the program signed in as user, with the prefs' server list holding url. */
	static SElement run(String user, String password, String url) {
		// The app is registered as the current application before its prefs are read, and the
		// static prefs field then points at that app's prefs.
		FensaZa app = new FensaZa(new String[] { "-user", user, "-password", password });
		ApplicationInfo.setApplication(app);
		app.initPrefs();
		prefs = app.getPrefs();
		return serverList(url);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/** The prefs' server list holds just this URL; returns its element as the program finds it. */
	static SElement serverList(String url) {
		// Removes any earlier Servers element, so exactly one server is on offer.
		prefs.removeChildren("Servers");
		SElement server = prefs.addContent(new SElement("Servers")).addContent(new SElement("Server"));
		server.setString("name", "Stand-in");
		server.setString("serverURL", url);
		return server;
	}

	/**
	 * Chooses a server from the prefs with no parent window, then builds the controller from a
	 * copy of the chosen element. connectAndAuthorize signs in with the credentials of the latest
	 * run.
	 */
	static FJServerBrowserInterface connect() {
		SElement elem = FJServerBrowserController.chooseFJServer(null, null, "AddServerSamples");
		FJServerBrowserInterface browser = HttpUtil.constructFensaZaServerController(null, new SElement(elem), false);
		browser.connectAndAuthorize();
		return browser;
	}

	/** Removes a downloaded file and the cache folders made for it. */
	static void forget(FJFileRef f) {
		// Deletes the file, then each parent folder in turn while the delete succeeds, which
		// happens only for folders now empty. It stops at the cache folder itself.
		File file = f.getLocalFile();
		while (file != null && !file.equals(UriManager.getCacheDir()) && file.delete())
			file = file.getParentFile();
	}

	/**
	 * The component followed by all of its descendants, depth first.
	 */
	static Stream<Component> parts(Component c) {
		return Stream.concat(Stream.of(c), c instanceof Container ? Arrays.stream(((Container) c).getComponents()).flatMap(ServerBrowserTest::parts) : Stream.empty());
	}

	/** The program's Open goes to the server the prefs choose; the workspace picked in the browser is opened. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void theProgramsOpenBrowsesTheServerAndOpensTheChosenWorkspace(@TempDir Path home) throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "the server browser needs a display");
		// The template name matches the templatename set in the prefs below, and A-1.wsp sits
		// under the group's folder "Lab/A".
		Files.writeString(data.resolve(".server/templates/A.wspt"), "<Workspace/>");
		Files.writeString(Files.createDirectories(data.resolve(".server/workspaces/Lab/A")).resolve("A-1.wsp"), "<Workspace version='1.0'/>");
		FensaZa app = AppTestSupport.start(home, false);
		prefs = app.getPrefs();
		serverList(server.getURL() + "/Engine");
		// Turns on remote choosers and makes the server repository the default target of Open.
		prefs.addContent(new XMLUtil().stringToElement("<Repositories enableRemoteChoosers='true' defaultOpenRepo='fj.repo.fjserver'/>"));
		prefs.addContent(new SElement("FJServerBrowser")).setString("templatename", "A.wspt");
		// The headless auther answers with the demo credentials, so signing in shows no dialog.
		AuthDialog.getHeadlessAuther().setUser("demo", "demo");
		SessionManager.getInstance().installFrontend(AuthDialog::getHeadlessAuther);
		// The helper thread polls every 100 ms, at most 300 times or about 30 seconds, for a
		// showing FJServerDialog. In any table whose first row names a ".wsp" file it selects that
		// row, then fires Open, and it returns after handling the first dialog.
		new Thread(() -> {
			try {
				// The loop's update step does the sleeping, so the first check happens without
				// delay.
				for (int i = 0; i < 300; i++, Thread.sleep(100))
					for (Window w : Window.getWindows())
						if (w instanceof FJServerDialog && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> {
								parts(w).filter(c -> c instanceof JTable && ((JTable) c).getRowCount() > 0
										&& ((SElement) ((JTable) c).getValueAt(0, 0)).getString("name").endsWith(".wsp"))
										.forEach(c -> ((JTable) c).setRowSelectionInterval(0, 0));
								((FJServerDialog) w).actionPerformed(new ActionEvent(w, 0, StringDefs.Open.lookup()));
							});
							return;
						}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		try {
			// Blocks until the server dialog closes; the first workspace's document then refers to
			// the downloaded copy.
			new FensaZaWorkspace(false).getActionManager().get(FJCommand.OPEN).doAction(new ActionEvent(this, 0, ""));
			File opened = app.getWorkspaces().first().getDoc().getLocalFileRef();
			// Deleted before the assertion, so a failure still leaves no download behind.
			opened.delete();
			assertEquals("A-1.wsp", opened.getName());
		} finally {
			// Runs even when the test fails: restores the dialog frontend, closes the workspaces
			// and finishes app support.
			SessionManager.getInstance().installFrontend(AuthDialog.makeAutherFactory());
			app.getWorkspaces().clear();
			AppTestSupport.finish();
		}
	}

	@Test
	void aFolderChosenInTheBrowserGivesItsFilesDownloadedAndChecked() throws Exception {
		run("demo", "demo", server.getURL() + "/Engine");
		FJServerBrowserInterface browser = connect();
		assertTrue(browser.isAuthorized());
		FJServerBrowserPanel panel = new FJServerBrowserPanel(browser, new SElement("FJServerBrowser"), null, false);
		panel.setTreePath("exp 1");
		// An empty invokeAndWait returns only after the events queued before it have run, so the
		// selection made by setTreePath is in place.
		SwingUtilities.invokeAndWait(() -> { });
		List<FJFileRef> files = panel.getSelectedFiles();
		List<String> contents = new ArrayList<String>();
		try {
			// True means every selected file was downloaded.
			assertTrue(DownloadManager.getInstance().download(true, files.toArray(new FJFileRef[0])));
			for (FJFileRef f : files)
				contents.add(FileUtil.readFileUTF8(f.getLocalFile()));
		} finally {
			for (FJFileRef f : files)
				forget(f);
		}
		// Both files of "exp 1", including the one in "sub", come back in order; b.fcs is outside
		// the folder and not included.
		assertEquals(List.of("events of a", "events of c"), contents);
	}

	@Test
	void aDownloadThatDiffersFromTheServersChecksumIsRefused() throws Exception {
		run("demo", "demo", server.getURL() + "/Engine");
		FJServerBrowserPanel panel = new FJServerBrowserPanel(connect(), new SElement("FJServerBrowser"), null, false);
		// ":::" separates the levels of the tree path, here "sub" inside "exp 1".
		panel.setTreePath("exp 1:::sub");
		SwingUtilities.invokeAndWait(() -> { });
		FJFileRef c = panel.getSelectedFiles().get(0);
		try {
			assertTrue(DownloadManager.getInstance().download(true, c));
			// Changing the cached copy after the download makes postCaching's checksum check fail
			// with an IOException.
			Files.writeString(c.getLocalFile().toPath(), "events changed on the way");
			assertThrows(IOException.class, c::postCaching);
		} finally {
			forget(c);
		}
	}

	/** The upload comment a listing carries starts with its date; every field is read from it. */
	@Test
	void anUploadCommentStartingWithItsDateGivesAllItsFields() {
		// Each label ("Date:", "Input folder:", "User:", "HWA:") maps to the date, uploadFolder,
		// user and hwAddress fields. A value runs up to the next label, and colons inside the HWA
		// value stay part of it.
		SElement info = HttpClientUtil.extractACSCommentInfo("Date: 2024-03-01 Input folder: /in/run1 User: ann HWA: 00:1A:2B");
		assertEquals("2024-03-01", info.getString("date"));
		assertEquals("/in/run1", info.getString("uploadFolder"));
		assertEquals("ann", info.getString("user"));
		assertEquals("00:1A:2B", info.getString("hwAddress"));
	}

	@Test
	void aServerWhereNothingListensIsLeftOutOfTheChoice() throws Exception {
		int port;
		// The socket is opened on a free port and then closed, so nothing listens at that port
		// afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		SElement elem = run("demo", "demo", "http://127.0.0.1:" + port + "/Engine");
		// An unreachable server is left out of the choice, so none is chosen, and a controller
		// built straight from its element cannot sign in.
		assertNull(FJServerBrowserController.chooseFJServer(null, null, "AddServerSamples"));
		FJServerBrowserInterface browser = HttpUtil.constructFensaZaServerController(null, elem, false);
		browser.connectAndAuthorize();
		assertFalse(browser.isAuthorized());
	}

	@Test
	void aUserSignsInOnlyWithTheirPasswordAndGetsTheirRolesInEachGroup() {
		// A wrong password leaves the user signed out; the same user with "v" is let in.
		run("viewer", "wrong", server.getURL() + "/Engine");
		assertFalse(connect().isAuthorized());
		run("viewer", "v", server.getURL() + "/Engine");
		FJServerBrowserInterface browser = connect();
		assertTrue(browser.isAuthorized());
		FJServerGroup lab = browser.getGroups().get(0);
		assertEquals("Lab", lab.getName());
		// The browser role gives browsing only, neither upload nor run, and a template save is
		// refused.
		assertTrue(lab.userCanBrowse());
		assertFalse(lab.userCanUpload() || lab.userCanRun());
		assertFalse(browser.saveTemplateToFensaZaServer(new SElement("Workspace"), "Panel", false));
	}

	@Test
	void aSavedTemplateIsListedUnderTheNameTheSaveDialogChecksForDuplicates() {
		run("demo", "demo", server.getURL() + "/Engine");
		FJServerBrowserInterface browser = connect();
		// The space in "My Panel" becomes an underscore and ".wspt" is added; the second save,
		// with its flag true, is listed as a library template.
		assertTrue(browser.saveTemplateToFensaZaServer(new SElement("Workspace"), "My Panel", false));
		assertTrue(browser.saveTemplateToFensaZaServer(new SElement("Workspace"), "Shared", true));
		List<String> names = new ArrayList<String>();
		for (SElement t : browser.getTemplates())
			names.add(t.getString("name") + (t.getBool("library") ? " (library)" : ""));
		assertTrue(names.containsAll(List.of("My_Panel.wspt", "Shared.wspt (library)")), names.toString());
		// The saved template lands in the server's templates folder.
		assertTrue(new File(data.toFile(), ".server/templates/My_Panel.wspt").isFile());
	}

	/** A column order saved after the user moved "Who" first is restored with each column showing its own attribute. */
	@Test
	void aSavedColumnOrderShowsEachColumnsOwnData() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The column names and the SElement attributes they show are given in the same order;
			// the row listener does nothing.
			SElementTable table = new SElementTable(new String[] { "Name", "Who", "When" }, new String[] { "name", "who", "when" }, e -> {}, "pick");
			TableUtil util = new TableUtil();
			util.setTable(table);
			// The saved order puts "Who" first, as if the user had dragged it there.
			util.initialize(new String[] { "Who", "Name", "When" }, new int[] { 100, 100, 100 }, "Who", true);
			util.initializeColumns();
			SElement row = new SElement("Workspace");
			row.setString("name", "A-1.wsp");
			row.setString("who", "demo");
			table.update(List.of(row));
			assertEquals("Who", table.getColumnModel().getColumn(0).getIdentifier());
			// View column 0 shows "demo", the who attribute, not the name, so each moved column
			// keeps its own data.
			assertEquals("demo", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getText());
		});
	}
}
