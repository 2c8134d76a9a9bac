package com.zaldaza.fensaza.application.fjserver;

import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.auth.AuthRequest;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.file.uri.HttpFile;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.fjml.FJML;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.fjserver.model.FJServerGroup;
import com.zaldaza.lib.fjserver.model.HttpClientUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.net.Help;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * The application's signed-in connection to a FensaZa server; HttpUtil.constructFensaZaServerController
 * loads it by name. It is also the server a workspace keeps when its samples come from the server.
 * <p>
 * Requests: the ping (HttpUtil); POST {@code <server>/Engine} with the URL-encoded
 * {@code <ServletQuery command=".." user=".." group=".." ../>}, answered by a {@code <ServletResponse>}
 * holding the result, or carrying a {@code msg} when refused; templates are POSTed to
 * {@code <server>/upload?name=..&library=..&user=..}; files and workspaces are plain GETs of their URLs.
 */
public class FensaZaServerController extends HttpClientUtil implements FJServerBrowserInterface, FensaZaServerInterface {

	/**
	 * The wait is 120000 ms, two minutes, with 300 ms between polls. That gives at most about 400
	 * polls, plus each request's own time.
	 */
	private static final long gTaskWaitMs = 120000, gTaskPollMs = 300;

	private final SWorkspace fWorkspace;
	/**
	 * This stays false until a ping is answered and a login succeeds, or logins are disabled.
	 * fUser is "" until then.
	 */
	private boolean fAuthorized = false;
	private String fUser = "";
	/**
	 * The cached group list; null means it is fetched on the next getGroups.
	 */
	private List<FJServerGroup> fGroups;
	private FJServerGroup fCurrentGroup;

	/**
	 * @param withFrame	the browser is shown in the caller's dialog either way, so it is not used here
	 */
	public FensaZaServerController(SWorkspace ws, SElement serverElem, boolean withFrame) {
		super(serverElem);
		fWorkspace = ws;
	}

	/**
	 * Pings the server, then signs in through the session manager's auther, unless the server has
	 * logins disabled.
	 */
	@Override
	public void connectAndAuthorize() {
		// The flag is reset first, so every early return below leaves the connection signed out.
		fAuthorized = false;
		try {
			ping();
		} catch (IOException e) {
			// No answer is only printed. The controller stays unauthorized.
			System.out.println("FensaZaServerController: no answer from " + getServerUrl() + ": " + e);
			return;
		}
		if (!fHttpUtil.isPinged())
			return;
		if (fHttpUtil.areLoginsDisabled()) {
			// With logins disabled, no password is sent. The user is the stored one, or else the
			// system user name.
			fUser = fFensaZaServerElement.getString("user", System.getProperty("user.name"));
			fAuthorized = true;
			return;
		}
		AuthRequest request = new AuthRequest();
		request.host = getServerUrl();
		request.fixedHost = true;
		// The user stored by a previous login prefills the dialog.
		request.username = fFensaZaServerElement.getString("user");
		request.requesterKey = getServerUrl();
		request.dialogParent = getFrame();
		AuthCallback auther = SessionManager.getInstance().getAuther();
		// The entered user and password go to login. The host argument is not used.
		auther.query(request, (host, user, password) -> login(user, password));
	}

	private AuthCallback.AuthResult login(String user, String password) {
		// An empty user is refused before any request is sent.
		if (user == null || user.isEmpty())
			return new AuthCallback.AuthResult(false, HttpFile.AUTH_USER_REQ);
		SElement query = query("login");
		query.setString("user", user);
		// A null password is sent as "".
		query.setString("password", password == null ? "" : password);
		SElement response = sendElementToFensaZaServer(query);
		if (response == null)
			return new AuthCallback.AuthResult(false, HttpFile.AUTH_NETWORK_ERROR);
		// An answer without a CommandResult is a refusal. The server's msg is shown, or the
		// generic invalid-login text when there is none.
		if (response.getChild("CommandResult") == null)
			return new AuthCallback.AuthResult(false, response.getString("msg", HttpFile.AUTH_INVALID.lookup()));
		fUser = user;
		fAuthorized = true;
		// The user is stored in the server element, so the next connectAndAuthorize prefills it.
		fFensaZaServerElement.setString("user", user);
		return new AuthCallback.AuthResult(true, HttpFile.AUTH_SUCCESS);
	}

	@Override
	public boolean isAuthorized() {
		return fAuthorized;
	}

	/**
	 * The browser window closed: its group list is fetched afresh next time.
	 */
	@Override
	public void closing() {
		// Clearing the cache makes the next getGroups ask the server again.
		fGroups = null;
	}

	@Override
	public void openWebPage() {
		// The server's start page is the server URL without its engine path, followed by "/".
		Help.launchExternalDocument(StringUtil.rtrim(getServerUrl(), HttpUtil.gEnginePath) + "/");
	}

	@Override
	public JFrame getFrame() {
		// The frame is null when the workspace has no view manager, so dialogs then get no parent.
		return fWorkspace == null || fWorkspace.getViewMgr() == null ? null : fWorkspace.getFrame();
	}

	@Override
	public SElement getFensaZaServerElement() {
		return fFensaZaServerElement;
	}

	@Override
	public FensaZaServerInterface getFensaZaServer() {
		return this;
	}

	@Override
	public URLConnection getConnection(String url) throws IOException {
		return fHttpUtil.getConnection(url);
	}

	// ---------------------------------------------------------------- listings

	@Override
	public List<FJServerGroup> getGroups() {
		// The groups are fetched once and reused until closing() clears them.
		if (fGroups == null) {
			SElement response = sendElementToFensaZaServer(query("getGroups"));
			fGroups = FJServerGroup.extractGroupList(response == null ? null : response.getChild("Groups"));
		}
		return fGroups;
	}

	@Override
	public FJServerGroup getCurrentGroup() {
		return fCurrentGroup;
	}

	@Override
	public void setCurrentGroup(FJServerGroup group) {
		fCurrentGroup = group;
	}

	@Override
	public SElement getRemoteFiles(String path, String check) {
		SElement query = query("listFiles");
		query.setString("path", toServerPath(path));
		// check is sent only when given.
		if (check != null)
			query.setString("check", check);
		return sendElementToFensaZaServer(query);
	}

	@Override
	public SElement getFileInfo(String path) {
		SElement query = query("fileInfo");
		query.setString("path", toServerPath(path));
		return sendElementToFensaZaServer(query);
	}

	@Override
	public List<SElement> getProtocols() {
		return list(query("listProtocols"), "Protocols");
	}

	@Override
	public List<SElement> getTemplates() {
		return list(query("listTemplates"), "Templates");
	}

	@Override
	public List<SElement> getUserWorkspacesBuckets() {
		return list(query("listBuckets"), "Buckets");
	}

	@Override
	public List<SElement> getWorkspaces(FJServerGroup group, String templateName, String hwa) {
		SElement query = query("listWorkspaces");
		// query() adds the current group. It is dropped here so only the group argument counts,
		// and none is sent when that argument is null.
		query.removeAttribute("group");
		if (group != null)
			query.setString("group", group.getName());
		query.setString("template", templateName);
		// A null hardware address is sent as "".
		query.setString(FJML.hwAddress, hwa == null ? "" : hwa);
		return list(query, "Workspaces");
	}

	/**
	 * @return a new list of the children of the answer's resultName element (empty when refused)
	 */
	private List<SElement> list(SElement query, String resultName) {
		SElement response = sendElementToFensaZaServer(query);
		SElement result = response == null ? null : response.getChild(resultName);
		// A fresh list is returned each time, so the caller may change it. A network failure or a
		// refusal gives an empty list.
		return result == null ? new ArrayList<SElement>() : new ArrayList<SElement>(result.getChildren());
	}

	// ---------------------------------------------------------------- templates and tasks

	/**
	 * The name is stored as the save dialog checks it: ".wspt" appended if absent, spaces made
	 * underscores. A refusal is told to the user.
	 */
	@Override
	public boolean saveTemplateToFensaZaServer(SElement wspElem, String templateName, boolean isLibrary) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// For example, "My plot" is stored as "My_plot.wspt".
		params.put("name", templateFileName(templateName));
		params.put("library", String.valueOf(isLibrary));
		params.put("user", fUser);
		if (fCurrentGroup != null)
			params.put("group", fCurrentGroup.getName());
		// The parameters are URL-encoded into the query string in insertion order. The group is
		// added only when one is chosen.
		HttpPost post = new HttpPost(getUploadURL() + "?" + UriUtil.urlEncodeMap(params));
		post.setEntity(new StringEntity(wspElem.getXMLString(), ContentType.create("text/xml", "UTF-8")));
		String msg;
		try {
			HttpResponse response = getHttpClient().execute(post);
			String body = getResponseString(response.getEntity().getContent());
			// A non-OK status is not parsed, and the message is then the HTTP status line.
			SElement answer = HttpUtil.isOK(response) ? new XMLUtil().stringToElement(body) : null;
			if (answer != null && answer.getChild("CommandResult") != null)
				return true;
			// An OK answer without a CommandResult is a refusal carrying the server's msg.
			msg = answer == null ? response.getStatusLine().toString() : answer.getString("msg");
		} catch (IOException e) {
			msg = e.getMessage();
		}
		SDialogs.notify(new DictKey("server.cannot.save").lookup() + "\n" + msg);
		return false;
	}

	static String templateFileName(String templateName) {
		// The match is case-sensitive, so "a.WSPT" becomes "a.WSPT.wspt".
		String name = templateName.endsWith(".wspt") ? templateName : templateName + ".wspt";
		// Only spaces are replaced; tabs and other whitespace stay.
		return name.replaceAll(" ", "_");
	}

	@Override
	public SElement runTemplate(String templateName, String inputFolder, String user, String group) {
		SElement query = query("runTemplate");
		query.setString("template", templateName);
		query.setString("inputFolder", toServerPath(inputFolder));
		query.setString("owner", user);
		query.setString("group", group);
		SElement response = sendElementToFensaZaServer(query);
		// A refusal is printed but still returned. Null means no answer at all.
		if (response != null && response.getChild("CommandResult") == null)
			System.out.println("FensaZaServerController.runTemplate: " + response.getString("msg"));
		return response;
	}

	/**
	 * Asks the server after the task every gTaskPollMs until it is done, failed or gTaskWaitMs
	 * have passed.
	 */
	@Override
	public boolean waitForTask(String workspaceName) {
		// The deadline is checked only after an answer, so a task reported done or failed is
		// always honoured.
		long end = System.currentTimeMillis() + gTaskWaitMs;
		while (true) {
			SElement query = query("taskStatus");
			query.setString("name", workspaceName);
			SElement response = sendElementToFensaZaServer(query);
			SElement result = response == null ? null : response.getChild("CommandResult");
			// No answer or a failed task ends the wait at once, without retrying.
			if (result == null || result.getBool("failed"))
				return false;
			if (result.getBool("done"))
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(gTaskPollMs);
			} catch (InterruptedException e) {
				// An interrupted wait counts as not done.
				return false;
			}
		}
	}

	@Override
	public SElement downloadWorkspaceXml(String url) {
		// The stream is closed either way. A failure is printed and gives null.
		try (InputStream in = getConnection(url).getInputStream()) {
			return new XMLUtil().streamToElement(in);
		} catch (IOException e) {
			System.out.println("FensaZaServerController.downloadWorkspaceXml " + url + ": " + e);
			return null;
		}
	}

	/**
	 * @return the workspace downloaded into the download cache under its name
	 */
	@Override
	public FJFileRef downloadWorkspaceFile(String name, String url) {
		// Only the last element of name is used, so "a/b/c.wsp" is stored as c.wsp in the cache
		// directory. An existing file of that name is overwritten.
		File file = new File(UriManager.getCacheDir(), new File(name).getName());
		try (InputStream in = getConnection(url).getInputStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new LocalFile(file);
		} catch (IOException e) {
			SDialogs.notify(new DictKey("server.download.fail").lookup() + " " + url);
			return null;
		}
	}

	// ---------------------------------------------------------------- the workspace's server

	@Override
	public boolean openWorkspace(SElement wspElem) {
		// The controller signs in only when it is not signed in already. The result says whether
		// it now is.
		if (!fAuthorized)
			connectAndAuthorize();
		return fAuthorized;
	}

	/**
	 * Keeps the signed-in user and the chosen group in the element the workspace stores.
	 */
	@Override
	public void save(SElement wspElem) {
		// An empty user is not written over the stored one.
		if (!fUser.isEmpty())
			fFensaZaServerElement.setString("user", fUser);
		if (fCurrentGroup != null)
			fFensaZaServerElement.setString("group", fCurrentGroup.getName());
	}

	@Override
	public void endSession() {
		// Logout is sent only when signed in. Afterwards the controller is unauthorized even if
		// that request fails.
		if (fAuthorized)
			sendElementToFensaZaServer(query("logout"));
		fAuthorized = false;
	}

	@Override
	public String getVersion() {
		return fHttpUtil.getServerVersion();
	}

	// ---------------------------------------------------------------- requests

	private SElement query(String command) {
		// Every request carries the command and the user, which is "" before sign-in. The current
		// group is added when one is chosen.
		SElement query = new SElement(FJML.ServletQuery);
		query.setString("command", command);
		query.setString("user", fUser);
		if (fCurrentGroup != null)
			query.setString("group", fCurrentGroup.getName());
		return query;
	}

	/**
	 * The browser hands paths in several forms: a file URL (http://host/Data/a/b.fcs), its
	 * stripped form (/Data/a/b.fcs) or a name with its separators stored as _~_ (a_~_b.fcs). The
	 * server is asked with the path under its data root (a/b.fcs); "" is the root.
	 */
	static String toServerPath(String path) {
		// A null path is the root.
		if (path == null)
			return "";
		// The path is decoded before _~_ is turned into "/".
		path = UriUtil.decode(UriUtil.stripHttpsOrHttpOrFJRef(path)).replaceAll("_~_", "/");
		// The data path is removed only as a whole leading path element. A path that merely begins
		// with the same letters keeps them.
		if (path.equals(HttpUtil.gDataPath) || path.startsWith(HttpUtil.gDataPath + "/"))
			path = path.substring(HttpUtil.gDataPath.length());
		return StringUtil.ltrim(path, "/");
	}
}
