/*
 * Runs the notebook client against a local HTTPS server for the notebook API. Before any test
 * runs, the class starts the server, sets the AKID and KEY system properties and replaces the
 * default HTTPS socket factory; after the last test it undoes all three. Before each test it
 * installs a sign-in front end that answers every query with the test user and the static
 * password, and records each verification message. The tests cover signing in, browsing the entry
 * tree, downloading attachments and uploading them as new versions, refused calls, the tree's
 * limit on attachments per page, and the program saving a workspace back to its notebook at quit.
 */
package com.zaldaza.lib.labarchives;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.auth.AuthRequest;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.dialogs.DialogDriver;
import com.zaldaza.lib.labarchives.api.EntryInfo;
import com.zaldaza.lib.labarchives.api.LabArchivesApi;
import com.zaldaza.lib.labarchives.api.LabArchivesException;
import com.zaldaza.lib.labarchives.api.TreeNode;
import com.zaldaza.lib.labarchives.ui.EntryChooserDialog;
import com.zaldaza.lib.labarchives.ui.EntryTreeChooserComponent;
import com.zaldaza.standin.LabArchivesStandIn;
import com.zaldaza.standin.StandInTls;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 18: LabArchives notebooks, against the local HTTPS stand-in of its API.
 */
class LabArchivesNotebookTest {

	/**
	 * AKID and KEY are given both to the server and, through system properties, to the client, so
	 * signed calls verify; one test changes only the key to get a refusal.
	 */
	private static final String AKID = "test-akid";
	private static final String KEY = "test-key";

	@TempDir
	static File dir;
	private static LabArchivesStandIn standIn;
	/**
	 * The default factory is process-wide, so it is saved here and put back after the last test.
	 */
	private static SSLSocketFactory previousFactory;
	/**
	 * The front end reads this at each sign-in, so each test sets it before asking for a client.
	 */
	private static String password;
	/**
	 * Cleared before each test, so a test sees only the messages from its own sign-ins.
	 */
	private static final List<String> authMessages = new ArrayList<String>();

	@BeforeAll
	static void startStandIn() throws Exception {
		System.setProperty("fensaza.labarchives.akid", AKID);
		System.setProperty("fensaza.labarchives.key", KEY);
		standIn = new LabArchivesStandIn(AKID, KEY, "alice", "wonderland");
		// Port 0 lets the system pick a free port; getHost later gives host and port together.
		standIn.start(0, StandInTls.serverContext(dir));
		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Every HttpsURLConnection opened after this uses a client context built from the same
		// folder as the server's, so connections to the server succeed.
		HttpsURLConnection.setDefaultSSLSocketFactory(StandInTls.clientContext(dir).getSocketFactory());
	}

	@AfterAll
	static void stopStandIn() {
		standIn.stop();
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		System.clearProperty("fensaza.labarchives.akid");
		System.clearProperty("fensaza.labarchives.key");
	}

	/** A sign-in front end that answers once with alice and the current password. */
	@BeforeEach
	void installFrontend() {
		authMessages.clear();
		// The front end is a lambda that makes a callback; the callback verifies with the current
		// password and keeps the message of the result.
		SessionManager.getInstance().installFrontend(() -> new AuthCallback() {
			public void query(AuthRequest request, AuthVerificationCallback callback) {
				authMessages.add(callback.verify(request.host, "alice", password).getMessage());
			}

			public void statusUpdate(String msg) {
			}
		});
	}

	@Test
	void signInBrowseDownloadAttachAndUpdate() throws Exception {
		password = "wonderland";
		// getInstance signs in through the installed front end, using a request built with a null
		// parent and the server's host.
		TSLabArchivesWrapper client = TSLabArchivesWrapper.getInstance(EntryChooserDialog.makeAuthRequest(null, standIn.getHost()));
		EntryTreeChooserComponent chooser = new EntryTreeChooserComponent(client, false, null);
		JTree tree = find(chooser, JTree.class);

		// the default notebook's top level, with the folders' children loaded ahead
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The folders' children are loaded in advance, so Experiments already lists its two
		// children before it is expanded.
		assertEquals("[Experiments, Overview]", children(root));
		DefaultMutableTreeNode experiments = (DefaultMutableTreeNode) root.getChildAt(0);
		assertEquals("[Day 1, Archive]", children(experiments));

		// opening the folder lists the attachments of its page
		tree.expandPath(new TreePath(experiments.getPath()));
		DefaultMutableTreeNode day1 = (DefaultMutableTreeNode) experiments.getChildAt(0);
		assertEquals("[results.csv, notes.txt]", children(day1));
		// a chooser for csv files lists only those
		JTree csvTree = find(new EntryTreeChooserComponent(client, false, List.of("csv")), JTree.class);
		DefaultMutableTreeNode csvExperiments = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) csvTree.getModel().getRoot()).getChildAt(0);
		csvTree.expandPath(new TreePath(csvExperiments.getPath()));
		assertEquals("[results.csv]", children((DefaultMutableTreeNode) csvExperiments.getChildAt(0)));
		tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) day1.getChildAt(0)).getPath()));
		// Selecting the first attachment of Day 1 makes it the chooser's selected entry.
		EntryInfo results = chooser.getSelectedEntries()[0];

		File cache = new File(dir, "cache");
		LabArchivesFile download = LabArchivesFile.forEntry(results, cache);
		// The URI joins the scheme, the server host, the entry id and the file name.
		assertEquals("labarchives://" + standIn.getHost() + "/" + results.getEid() + "/results.csv", download.toURIString());
		// cache downloads the attachment into the cache folder; here it is given null for both
		// arguments.
		download.cache(null, null);
		assertEquals("sample,CD4,CD8\nA1,812,344\nA2,790,361\n", Files.readString(download.getLocalFile().toPath()));

		// saving to a page makes an empty attachment there, then writes the file as its next version
		String notebookId = client.getUserInfo().getNotebooks()[0].getId();
		String pageId = ((TreeNode) day1.getUserObject()).getId();
		// A null stream creates the empty attachment that the export then replaces with its next
		// version, so the version ends at 2.
		EntryInfo added = client.getApiInstance().Entries_addAttachment("report.txt", notebookId, pageId, null);
		LabArchivesFile upload = LabArchivesFile.forEntry(added, cache);
		// The new entry's cache folder may not exist yet, so it is created before the write.
		upload.getLocalFile().getParentFile().mkdirs();
		Files.writeString(upload.getLocalFile().toPath(), "CD4/CD8 ratio 2.3");
		upload.exportCache(null, null);

		EntryInfo updated = client.getApiInstance().Entries_getInfo(added.getEid());
		assertEquals(2, updated.getVersion());
		// 17 is the UTF-8 byte count of "CD4/CD8 ratio 2.3".
		assertEquals(17, updated.getAttachmentSize());
		assertArrayEquals("CD4/CD8 ratio 2.3".getBytes(StandardCharsets.UTF_8), standIn.getAttachment(added.getEid()));
	}

	@Test
	void refusedCallsGiveTheApiError() throws Exception {
		// a wrong password: the sign-in front end is shown the API's error, and no client is made
		password = "wrong";
		// The host is rebuilt as localhost plus the port taken from getHost; with the wrong
		// password the sign-in fails and getInstance throws IOException.
		assertThrows(IOException.class, () -> TSLabArchivesWrapper.getInstance(EntryChooserDialog.makeAuthRequest(null, "localhost:" + standIn.getHost().split(":")[1])));
		// The list holds exactly one message, so the front end was asked once.
		assertEquals(List.of("Login and/or password information is incorrect"), authMessages);

		// another key: epoch_time goes out unsigned, the first signed call is refused
		LabArchivesException badSig = assertThrows(LabArchivesException.class,
				() -> new LabArchivesApi(AKID, "other-key", "alice", "wonderland", standIn.getHost()));
		assertEquals("4506", badSig.getErrorCode());

		// an upload to a folder is refused through the upload path's error handling
		LabArchivesApi api = new LabArchivesApi(AKID, KEY, "alice", "wonderland", standIn.getHost());
		String notebookId = api.getUser().getNotebooks()[0].getId();
		// The first node of the top level ("0") is a folder, not a page, so attaching to it must
		// fail.
		TreeNode folder = api.Tree_getTreeLevel(notebookId, "0")[0];
		LabArchivesException notPage = assertThrows(LabArchivesException.class, () -> api.Entries_addAttachment("x.txt",
				notebookId, folder.getId(), new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
		// The error description names the folder's id.
		assertEquals("Tree node " + folder.getId() + " is not a page", notPage.getErrorDescription());
	}

	@Test
	void treeListsAtMostFiveAttachmentsOfAPage() throws Exception {
		LabArchivesApi api = new LabArchivesApi(AKID, KEY, "alice", "wonderland", standIn.getHost());
		// The second notebook's first top-level node is a page, so attachments can be added to it.
		String notebookId = api.getUser().getNotebooks()[1].getId();
		TreeNode page = api.Tree_getTreeLevel(notebookId, "0")[0];
		for (int i = 1; i <= 6; i++)
			api.Entries_addAttachment("extra" + i + ".txt", notebookId, page.getId(), null);
		assertEquals(7, api.Tree_getEntriesForPage(page.getId()).length);

		password = "wonderland";
		TSLabArchivesWrapper client = TSLabArchivesWrapper.getInstance(EntryChooserDialog.makeAuthRequest(null, standIn.getHost()));
		EntryTreeChooserComponent chooser = new EntryTreeChooserComponent(client, true, null);
		// choosing the second notebook reloads the tree from its root
		find(chooser, javax.swing.JComboBox.class).setSelectedIndex(1);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(chooser, JTree.class).getModel().getRoot();
		assertEquals("[Staining]", children(root));
		// Only five of the seven are listed: the original and extra1 to extra4, in the order they
		// were added.
		assertEquals("[staining.txt, extra1.txt, extra2.txt, extra3.txt, extra4.txt]", children((DefaultMutableTreeNode) root.getChildAt(0)));
	}

	/** The program saves a workspace of a notebook page back to it as the attachment's next version, at Quit. */
	@Test
	@Timeout(60)
	void programSavesAWorkspaceBackToItsNotebook(@TempDir Path home) throws Exception {
		password = "wonderland";
		LabArchivesApi api = new LabArchivesApi(AKID, KEY, "alice", "wonderland", standIn.getHost());
		String notebookId = api.getUser().getNotebooks()[0].getId();
		// lab.wsp is attached to the second top-level node of the first notebook; the call
		// succeeds, so that node is a page.
		EntryInfo entry = api.Entries_addAttachment("lab.wsp", notebookId, api.Tree_getTreeLevel(notebookId, "0")[1].getId(), null);
		// start runs the program with its home in this test's temp folder; finish in the finally
		// block ends it even when an assertion fails.
		AppTestSupport.TestFensaZa app = AppTestSupport.start(home, true);
		try {
			FensaZaWorkspace ws = new FensaZaWorkspace(true);
			ws.getDoc().open(false);
			// After opening, the document is pointed at the notebook entry, which becomes where it
			// saves.
			ws.getDoc().setFileRef(LabArchivesFile.forEntry(entry, new File(dir, "cache")));
			app.getWorkspaces().add(ws);
			// the notebook as it stands when the program ends
			byte[][] atExit = new byte[1][];
			// atExit takes the attachment's bytes at the moment the program ends, so the check
			// sees exactly what quitting wrote.
			app.atExit = () -> atExit[0] = standIn.getAttachment(entry.getEid());
			// quit runs on the event thread and shows a dialog, and the driver presses Yes on it
			// from the test thread.
			SwingUtilities.invokeLater(app::quit);
			DialogDriver.press(DialogDriver.dialog(), "Yes");
			// exitCode stays null until the program ends; the 60-second @Timeout bounds this wait.
			while (app.exitCode == null)
				Thread.sleep(20);
			assertEquals(0, app.exitCode);
			// The uploaded bytes equal the workspace's local file.
			assertArrayEquals(Files.readAllBytes(ws.getDoc().getLocalFileRef().toPath()), atExit[0]);
			assertEquals(2, api.Entries_getInfo(entry.getEid()).getVersion());
		} finally {
			AppTestSupport.finish();
		}
	}

	/**
	 * Lists the user objects of a node's direct children in order, as text such as [a, b].
	 */
	private static String children(DefaultMutableTreeNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(String.valueOf(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject()));
		return names.toString();
	}

	/**
	 * Depth-first search of the component tree that returns the first component of the given type,
	 * or null if there is none.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
