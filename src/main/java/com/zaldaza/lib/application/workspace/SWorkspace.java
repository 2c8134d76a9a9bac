/*
 * Holds one open workspace: its document, view, controller, clipboard, action manager and the
 * server plug-ins tied to it, and ties their life cycle together. A subclass supplies the parts
 * through the abstract make methods, which init calls in a fixed order. Closing runs through the
 * document first; only a successful close ends server sessions, disposes the frame and removes the
 * workspace from the application. Saving and opening pass the workspace element through the
 * history and server methods, which add or read History/Save and Servers/Server children. Most
 * view calls go through the view manager's window.
 */
package com.zaldaza.lib.application.workspace;

import com.zaldaza.Prefs;
import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.VersionInfo;
import com.zaldaza.lib.application.engine.FensaZaServerClientInterface;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.application.workspace.manager.CtlrListMgr;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.application.workspace.manager.SClipboard;
import com.zaldaza.lib.application.workspace.manager.SDocument;
import com.zaldaza.lib.application.workspace.manager.SViewMgr;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileChooserMethods;
import com.zaldaza.lib.file.FileChooserRequest;
import com.zaldaza.lib.file.Zipper;
import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.RibbonOwner;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.numberfields.FJNumberFormatter;
import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.gui.undo.FJUndoManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.listeners.LocaleChangeEvent;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.mvc.AbstractController;
import com.zaldaza.lib.mvc.AbstractModel;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.util.PluginUtility;
import com.zaldaza.lib.xml.SElement;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.text.StyleContext;

public abstract class SWorkspace extends AbstractModel implements RibbonOwner, FJEventListener<LocaleChangeEvent> {

	private Font fFont;

	/**
	 * Random per instance and transient, so an identifier is never carried over by serialization.
	 */
	private transient String uuid = UUID.randomUUID().toString();

	/**
	 * @param openWindow - true if not headless.
	 */
	public SWorkspace(boolean openWindow) {
		// Headless when the application is headless or no window was requested; either condition
		// alone is enough.
		fHeadless = ApplicationInfo.isHeadless() || !openWindow;
	}

	/**
	 * Runs the subclass factories in this order, so a later factory can rely on what an earlier
	 * one built; makeViewMgr is not among these calls.
	 */
	protected void init() {
		makeActionManager();
		makeWinListMgr();
		makeController();
		fDocument = makeDocument();
		makeClipboard();
	}

	public final Font getFont() {
		// Built lazily from the default font and cached until resetFont clears it, so the next
		// call picks up a changed default.
		if (fFont == null) {
			Font defaultFont = getDefaultFont();
			fFont = StyleContext.getDefaultStyleContext().getFont(defaultFont.getFamily(), defaultFont.getStyle(), defaultFont.getSize());
		}
		return fFont;
	}

	public void resetFont() {
		fFont = null;
	}

	protected Font getDefaultFont() {
		return FontManager.getDefaultFontElement().getFont();
	}

	protected static DictKey ErrDocumentTooNew = new DictKey("ws.error.doc.version.too.new");
	protected static DictKey ErrProgramTooNew = new DictKey("ws.error.app.version.too.new");

	/**
	 * Returns true only when a version check fails and the user declines the confirm dialog. The
	 * document version is checked first, so a too-new document never reaches the program check. A
	 * null or empty appVersion returns false without comparing program versions.
	 */
	public boolean checkVersionInfo(double docVersion, String appVersion) {
		if (docVersion > getDoc().getVersion()) {
			return !SDialogs.confirm(ErrDocumentTooNew);
		}

		String cur = ApplicationInfo.getVersion();
		if (appVersion == null || appVersion.length() <= 0)
			return false;
		VersionInfo curAppVersion = new VersionInfo(cur);
		VersionInfo docAppVersion = new VersionInfo(appVersion);
		if (docAppVersion.isNewerThan(curAppVersion, true))
			return !SDialogs.confirm(ErrProgramTooNew);
		return false;
	}

	/**
	 * Cuts the string at the first 'a', or else the first 'b', and folds the dots after the first
	 * one into zeros. For "2.5.1b3": 'b' is at 5, numStr "2.5.1", fraction "5.1" becomes "501",
	 * giving 2.501. With neither letter, or the letter at index 0, numStr stays "0" and the result
	 * is 0.
	 */
	double versionStrToDouble(String version) {
		int idx = version.indexOf('a');
		if (idx < 0) {
			idx = version.indexOf('b');
		}
		String numStr = "0";
		if (idx > 0) {
			numStr = version.substring(0, idx);
		}
		int periodIdx = numStr.indexOf('.');
		if (periodIdx > 0) {
			String fraction = numStr.substring(periodIdx + 1);
			fraction = fraction.replace('.', '0');
			numStr = numStr.substring(0, periodIdx + 1) + fraction;
		}
		return ParseUtil.getDouble(numStr);
	}

	static SApplication getApplication() {
		return ApplicationInfo.getApplication();
	}

	public boolean close() {
		return close(true);
	}

	/**
	 * Closes this workspace.
	 * 
	 * @return true if the workspace was closed.
	 */
	public boolean close(boolean shouldSpawnLaunchDialog) {
		// The frame is fetched before the document closes, so it can still be hidden and disposed
		// afterwards.
		JFrame jframe = getFrame();
		// The document decides, using the root pane (null without a frame); when it returns false,
		// nothing else is torn down.
		boolean closed = getDoc().close(getRootPane());
		if (closed) {
			endServerSessions();
			if (jframe != null) {
				jframe.setVisible(false);
				jframe.dispose();
			}
			getApplication().removeWorkspace(this);
		}
		return closed;
	}

	public String getName() {
		return getDoc().getName();
	}

	public void repaint() {
		JFrame frame = getFrame();
		if (frame != null) {
			frame.repaint();
		}
	}

	public String getDocName() {
		// Falls back to the localized untitled name when no document exists yet, unlike getName,
		// which needs a document.
		return getDoc() == null ? StringDefs.Untitled.lookup() : getDoc().getName();
	}

	public JFrame getFrame() {
		return getViewMgr().getWindow();
	}

	public JRootPane getRootPane() {
		return getFrame() != null ? getFrame().getRootPane() : null;
	}

	protected abstract void makeActionManager();

	protected abstract void makeController();

	protected abstract void makeWinListMgr();

	protected abstract void makeViewMgr();

	protected abstract void makeClipboard();

	protected abstract SDocument makeDocument();

	// ----------------------------------------------
	// The VIEW

	/**
	 * The Clipboard.
	 */
	protected SClipboard fClipboard = null;

	public SClipboard getClipboard() {
		return fClipboard;
	}

	// ----------------------------------------------
	// The CONTROLLER

	/**
	 * The Controller.
	 */
	protected AbstractController fController = null;

	public AbstractController getController() {
		return fController;
	}

	// ----------------------------------------------
	// The MODEL

	/**
	 * The Document (model).
	 */
	private SDocument fDocument = null;
	protected AbstractActionManager fActionMgr;

	public SDocument getDoc() {
		return fDocument;
	}

	public AbstractActionManager getActionManger() {
		return fActionMgr;
	}

	protected SViewMgr fViewMgr = null;

	public SViewMgr getViewMgr() {
		return fViewMgr;
	}

	protected CtlrListMgr fWinlistMgr = null;

	public CtlrListMgr getWinListMgr() {
		return fWinlistMgr;
	}

	private boolean invalidating = false;

	/**
	 * The flag stops reentrant calls, so a view invalidation that calls back here returns at once;
	 * finally clears it even if the view throws.
	 */
	public void inval() {
		if (invalidating) {
			return;
		}
		try {
			invalidating = true;
			if (fViewMgr != null) {
				getViewMgr().inval();
			}
		} finally {
			invalidating = false;
		}
	}

	public void revertEditors() {
	}

	private boolean fOpening = false;
	public static SWorkspaceLoadProgress fLoadWorkspaceProgress;

	public boolean isOpening() {
		return fOpening;
	}

	public void setOpening(boolean opening) {
		fOpening = opening;
	}

	public void clearLoadWorkspaceProgress() {
		fLoadWorkspaceProgress = null;
	}

	protected double fDocumentsWorkspaceVersion = -1;
	protected String fDocumentsProgramVersion;

	public double getLoadedWorkspaceVersion() {
		return fDocumentsWorkspaceVersion;
	}

	public String getDocumentsProgramVersion() {
		return fDocumentsProgramVersion;
	}

	public void paintAfterDeferredUpdate() {
		// Needs a view manager with a window; unlike repaint, it does not check for null.
		fViewMgr.getWindow().repaint();
	}

	/**
	 * @return true if the workspace document hasn't yet been saved, false otherwise.
	 */
	public boolean isNew() {
		// False when there is no document; true only for a document without a local file
		// reference.
		return fDocument != null && fDocument.getLocalFileRef() == null;
	}

	private boolean fHeadless;

	public boolean isHeadless() {
		return fHeadless;
	}

	// ---------------------------------------------------------
	private static SElement getHistoryElement(SElement workspaceElement) {
		// Adds an empty History child when none exists, so callers always get an element attached
		// to the workspace.
		SElement histElem = workspaceElement.getChild("History");
		if (histElem == null) {
			histElem = new SElement("History");
			workspaceElement.addContent(histElem);
		}
		return histElem;
	}

	/**
	 * Rebuilds History so the entries of existingHistElem come first and the workspace's own Save
	 * entries follow. The current History is read before removeChild drops it, then a fresh empty
	 * one is created and filled. A null existingHistElem leaves the workspace untouched.
	 */
	public static void mergeHistory(SElement existingHistElem, SElement workspaceElement) {
		if (existingHistElem == null) {
			return;
		}
		SElement histElem = getHistoryElement(workspaceElement);
		workspaceElement.removeChild("History");
		SElement newHistElem = getHistoryElement(workspaceElement);
		for (SElement saveElem : existingHistElem.getChildren("Save")) {
			newHistElem.addContent(new SElement(saveElem));
		}
		for (SElement saveElem : histElem.getChildren("Save")) {
			newHistElem.addContent(new SElement(saveElem));
		}
	}

	public SElement addWorkspaceHistory(SElement workspaceElement) {
		SElement histElem = getHistoryElement(workspaceElement);
		SElement saveElem = new SElement("Save");
		// Each Save entry records the time in milliseconds, a readable date, the user.name
		// property and, when the workspace carries one above zero, its clientTimestamp; a missing
		// clientTimestamp reads as -1 and is skipped.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		String today = formatter.format(new Date());
		saveElem.setLong("time", System.currentTimeMillis());
		saveElem.setString("when", today);
		saveElem.setString("who", System.getProperty("user.name"));
		long clientTimestamp = workspaceElement.getLong("clientTimestamp", -1);
		if (clientTimestamp > 0) {
			saveElem.setLong("clientTimestamp", clientTimestamp);
		}
		histElem.addContent(saveElem);
		return saveElem;
	}

	/**
	 * Get the full workspace.
	 * 
	 * @param saveAsTemplate If true include elements that are only needed if the user wants
	 *                       to save the workspace as a template.
	 * @return The full workspace element.
	 */
	public SElement getElement(boolean saveAsTemplate) {
		SElement ws = new SElement("Workspace");
		ws.setAttribute("version", "" + getDoc().getVersion());
		ws.setAttribute("modDate", "" + new Date().toString());
		// Stamped with the current time here, so addWorkspaceHistory later copies it into the Save
		// entry.
		ws.setLong("clientTimestamp", System.currentTimeMillis());
		return ws;
	}

	private static boolean debug = false;

	private final boolean always = false;

	/**
	 * Events are fired only when silent() returns true, and restore always receives that same
	 * value, even when a listener throws. Exceptions from listeners are printed, not propagated.
	 * With debug set, listeners are logged before firing and the change after.
	 */
	public void firePropertyChange(Object source, String propertyChange, Object oldValue, Object newValue) {
		boolean noisy = silent();
		try {
			if (noisy) {
				PropertyChangeEvent event = new PropertyChangeEvent(source, propertyChange, oldValue, newValue);
				if (debug) {
					PropertyChangeListener[] listeners = getSupport().getPropertyChangeListeners();
					for (PropertyChangeListener l : listeners) {
						Log.debug(l.toString());
					}
				}
				getSupport().firePropertyChange(event);

				if (debug) {
					Log.debug("firePropertyChanged: " + propertyChange + " " + (oldValue == null ? "" : oldValue.toString()) + " --> " + (newValue == null ? "" : newValue.toString()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			restore(noisy);
		}
	}

	@Override
	public void fjEvent(LocaleChangeEvent evt) {
		// A locale change rebuilds the ribbons and then repaints the frame.
		FJRibbonUtil.rebuildRibbons(false);
		repaint();
	}

	public void setWindowTitles(String title) {
		getViewMgr().setWindowTitle(title);
	}

	public FJRibbonFrame<?, ?, ?> getJFrame() {
		return getViewMgr().getWindow();
	}

	public FJRibbonFrame<?, ?, ?> getWindow() {
		return getViewMgr().getWindow();
	}

	public abstract void rebuildRibbons(boolean rebuild);

	@Override
	public AbstractActionManager getActionManager() {
		return fActionMgr;
	}

	public Prefs getPrefs() {
		return ApplicationInfo.getApplication().getPrefs();
	}

	/**
	 * Ends the session of each server the workspace keeps, and forgets them.
	 */
	public void endServerSessions() {
		// Each kept server ends its session before the map is cleared, so close leaves no servers
		// behind.
		for (FensaZaServerInterface server : fServers.keySet())
			server.endSession();
		fServers.clear();
	}

	public void doDeferredUpdate() {
		// intentionally blank
	}

	public FJUndoManager getUndoMgr() {
		return null;
	}

	public boolean undoEnabled() {
		return false;
	}

	public long getWorkspaceFileSize() {
		return 0;
	}

	/**
	 * Each subclass decides how the workspace file is zipped, and whether to query the user and
	 * report on the progress bar.
	 */
	public abstract Zipper createZipper(File wsFile, boolean queryUser, JProgressBar progressBar) throws IOException;

	public FJNumberFormatter getFormatter() {
		return getApplication().getFormatter();
	}

	public abstract void doPrefsDlog();

	/**
	 * @return the FJFileRefs for the files the user selects.
	 */
	public List<FJFileRef> askUserFindFiles(FileChooserRequest request) {
		return new FileChooserMethods(this).askUserFindFiles(request);
	}

	/**
	 * @param request - describes the file to find
	 */
	public FJFileRef askUserFindFile(FileChooserRequest request) {
		return new FileChooserMethods(this).askUserFindFile(request);
	}

	/**
	 * The servers the workspace keeps, each with the Server element it is saved into.
	 */
	private final Map<FensaZaServerInterface, SElement> fServers = new LinkedHashMap<FensaZaServerInterface, SElement>();

	public void addFensaZaServer(FensaZaServerInterface server) {
		// Null servers and servers already kept are ignored, so an existing saved element is never
		// replaced by an empty one.
		if (server != null && !fServers.containsKey(server))
			fServers.put(server, new SElement("Server"));
	}

	/**
	 * Called with the workspace element being opened: creates each plug-in its Servers element
	 * names, found by PluginUtility in the plug-ins folder under the Server's name (or serverURL),
	 * or on the class path by its className, and keeps the ones whose openWorkspace succeeds.
	 */
	public void openFensaZaServers(SElement wspElem) {
		SElement servers = wspElem.getChild("Servers");
		if (servers == null)
			return;
		for (SElement serverElem : servers.getChildren("Server")) {
			// Each Server element is wrapped in a new element kept with its server; a server is
			// kept only when created and when openWorkspace returns true.
			SElement kept = new SElement(serverElem);
			FensaZaServerInterface server = createFensaZaServer(kept);
			if (server != null && server.openWorkspace(wspElem))
				fServers.put(server, kept);
		}
	}

	private static FensaZaServerInterface createFensaZaServer(SElement serverElem) {
		// The name falls back to serverURL when no name is set.
		String name = serverElem.getString("name", serverElem.getString("serverURL"));
		String className = serverElem.getString("className");
		PluginUtility plugins = PluginUtility.getInstance();
		PluginUtility.PluginEntry entry = plugins.getPluginEntry(FensaZaServerInterface.class.getName(), name);
		// Without a plug-in entry, the class path needs a className; when both are absent, no
		// server is made.
		if (entry == null && className.isEmpty())
			return null;
		try {
			Class<?> c = entry == null ? Class.forName(className) : plugins.getLoadedPluginClass(entry.getClassName());
			// A plug-in class not loaded yet is loaded from its jar through a new class loader and
			// registered, so later lookups find it.
			if (c == null)
				c = plugins.addLoadedPluginClass(PluginUtility.makeClassLoader(entry.getJarFile().getAbsolutePath()).loadClass(entry.getClassName()));
			return (FensaZaServerInterface) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			System.out.println("SWorkspace: server plug-in " + name + " not created: " + e);
			return null;
		}
	}

	/**
	 * Called with the workspace element being saved: each kept server saves into it, and its
	 * element is stored under Servers, in the Server of its URL (or name).
	 */
	public void saveFensaZaServers(SElement wspElem) {
		for (Map.Entry<FensaZaServerInterface, SElement> kept : fServers.entrySet()) {
			FensaZaServerInterface server = kept.getKey();
			// The server writes into the workspace element first; its Server child is then found
			// by URL.
			server.save(wspElem);
			String url = HttpUtil.getServerUrl(server);
			SElement serverElem = HttpUtil.findServerElement(wspElem, url);
			if (serverElem == null) {
				// The Servers container is created on demand, and the kept element is added to it
				// when no Server matches the URL.
				if (wspElem.getChild("Servers") == null)
					wspElem.addContent(new SElement("Servers"));
				serverElem = wspElem.getChild("Servers").addContent(new SElement(kept.getValue()));
			}
			SElement elem = HttpUtil.getServerElement(server);
			// The server's current element, when it has one, is copied over the stored one.
			if (elem != null)
				serverElem.copy(elem);
			// Without a name or serverURL the element could not be matched when opened, so the URL
			// becomes its name.
			if (serverElem.getString("name").isEmpty() && serverElem.getString("serverURL").isEmpty())
				serverElem.setString("name", url);
		}
	}

	public boolean isWorkspaceDirty() {
		return false;
	}

	public FensaZaServerClientInterface getFensaZaServerExecuter() {
		return null;
	}

	public String getUUID() {
		return uuid;
	}
}
