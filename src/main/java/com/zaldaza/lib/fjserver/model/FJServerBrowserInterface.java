package com.zaldaza.lib.fjserver.model;

import com.zaldaza.lib.application.engine.FensaZaServerFileBrowserInterface;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.util.List;

import javax.swing.JFrame;

/**
 * A signed-in connection to a FensaZa server, as the server browser, the template dialog and
 * the plug-in use it. HttpUtil.constructFensaZaServerController loads its implementation.
 */
public interface FJServerBrowserInterface extends FensaZaServerFileBrowserInterface {

	/**
	 * Dictionary keys of the labels for the root folder and for all labs, the choice that
	 * getCurrentGroup reports as null.
	 */
	DictKey gRootFolder = new DictKey("server.fj.root.folder");
	DictKey gAllLabs = new DictKey("server.fj.all.labs");

	/**
	 * Pings the server and signs the user in; isAuthorized() tells the outcome.
	 */
	void connectAndAuthorize();

	/**
	 * Meaningful only after connectAndAuthorize has run.
	 */
	boolean isAuthorized();

	/**
	 * Called when the browser window closes.
	 */
	void closing();

	/**
	 * Opens the user's page of the server in the web browser.
	 */
	void openWebPage();

	JFrame getFrame();

	SElement getFensaZaServerElement();

	FensaZaServerInterface getFensaZaServer();

	/**
	 * @return the groups (labs) the user belongs to
	 */
	List<FJServerGroup> getGroups();

	/**
	 * @return the chosen group, or null for all labs
	 */
	FJServerGroup getCurrentGroup();

	/**
	 * Null selects all labs, matching what getCurrentGroup returns.
	 */
	void setCurrentGroup(FJServerGroup group);

	List<SElement> getProtocols();

	List<SElement> getTemplates();

	List<SElement> getUserWorkspacesBuckets();

	List<SElement> getWorkspaces(FJServerGroup group, String templateName, String hwa);

	/**
	 * @return the response, holding a CommandResult element (e.g. numDataFiles), or null
	 */
	SElement getFileInfo(String path);

	/**
	 * @return true if the server stored the template
	 */
	boolean saveTemplateToFensaZaServer(SElement wspElem, String templateName, boolean isLibrary);

	/**
	 * @param inputFolder	the server data folder to run the template on, or empty
	 * @return the response, holding a CommandResult element with download and workspaceFile, or null
	 */
	SElement runTemplate(String templateName, String inputFolder, String user, String group);

	/**
	 * @return true if the task that writes workspaceName completed in time
	 */
	boolean waitForTask(String workspaceName);

	/**
	 * @return the workspace element at url, or null
	 */
	SElement downloadWorkspaceXml(String url);

	/**
	 * @return the downloaded workspace file, or null
	 */
	FJFileRef downloadWorkspaceFile(String name, String url);
}
