package com.zaldaza.lib.application.engine;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.crypto.SSLUtil;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.net.Help;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.SElementComparator;
import com.zaldaza.lib.xml.XMLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * General utilities for network connections, cookie caches and trust stores
 */
public class HttpUtil {

	private boolean fPinged = false;
	private boolean fVerbose = false;
	private boolean fLoginsDisabled = false;

	private File fTrustFile = null;
	private File fTrustFolder = null;
	public static final String gTrustFileName = "certs.jks";
	public static final String gTrustFileRootName = "certs";
	public static final String gTrustFileSuffix = ".jks";
	public static final String gPrivateKeyName = "FJServerKey";
	public static final String gPingPath = "/ping";
	public static final String gUploadPath = "/upload";
	public static final String gEnginePath = "/Engine";
	public static final String gExportsPath = "/Exports";

	public static final String gDataPath = "/Data";

	public static final String gServerURL = "serverURL";
	private static final String gSecureServerURL = "secureServerURL";

	private static final String gEngine = "Engine";
	private static final String gTrustStore = "trustStore";
	private static final String gServerCertificateURL = "serverCertificateURL";
	private static final String gName = "name";

	private static final String gFensaZaServerInfo = "FensaZaServerInfo";
	private static final String gVersion = "version";
	private static final String gServerAPIVersion = "serverAPIVersion";

	public static final String serviceLevel = "serviceLevel";

	public static final String gFJEURL = "http://enterprisedocs.fensaza.com";
	public static final String gFJEABOUT = "http://www.fensaza.com/about-enterprise/";

	private static CookieManager cookieManager;

	public CookieManager getCookieManager() {
		if (cookieManager == null) {
			// The manager is static and becomes the JVM-wide default handler, so all instances and
			// all URLConnections share one cookie store.
			cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(cookieManager);
		}
		return cookieManager;
	}

	/**
	 * 
	 * @param serverURL	
	 * @return A connection for read and write
	 * @throws IOException
	 */
	public URLConnection getConnection(String serverURL) throws IOException {
		if (fVerbose) {
			System.out.println("HttpUtil.getConnection serverURL=" + serverURL);
		}
		URL url = new URL(serverURL);
		URLConnection connection = null;

		if (serverURL.startsWith("https")) {
			// An https connection needs a trust store. Null is returned when none is known or
			// found, so callers must check for a null connection.
			File trustFile = getTrustFile();
			if(trustFile == null) {
				// no trust file known yet
				return null;
			}
			
			if (!trustFile.exists()) {
				// Try the file name derived from the URL in the current folder
				
				trustFile = new File(".", constructTrustFileName(serverURL));
				if(!trustFile.exists())
					return null;				
			}

			String trustPass = SSLUtil.getTrustPass();

			if (fVerbose) {
				System.out.println("HttpUtil.getConnection trustFile="
						+ trustFile);
			}
			SecureConnector connector = new SecureConnector("TLS", trustFile,
					trustPass, null, null);
			connector.setVerbose(fVerbose);
			try {
				connection = connector.openSecureConnection(url);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}

		} else { // http
			connection = UriUtil.getConnection(url);
		}

		// The cookie is set on both http and https connections.
		setCookie(url, connection);

		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-type", "text/plain");

		return connection;
	}

	private void setCookie(URL url, URLConnection connection) {
		try {
			URI uri = url.toURI();

			List<HttpCookie> arrCookies = getCookieManager().getCookieStore()
					.get(uri);
			HttpCookie cookie;
			// With no cookie for this URI, a placeholder is stored so later connections reuse it.
			// Only the first stored cookie is sent.
			if (arrCookies.isEmpty()) {
				cookie = new HttpCookie("FensaZa", "HttpUtil");
				getCookieManager().getCookieStore().add(uri, cookie);
			} else
				cookie = arrCookies.get(0);

			connection.setRequestProperty("Cookie", cookie.getName() + "="
					+ cookie.getValue());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the current trust file
	 * 
	 * @return
	 */
	public File getTrustFile() {
		return fTrustFile;
	}

	/**
	 * Stashes the Trust Folder, which is searched for the trust store and
	 * used as the download destination before the user prefs folder.
	 * 
	 * @param selectedFolder    the folder holding the trust store
	 */
	public void setTrustFolder(File selectedFolder) {
		fTrustFolder = selectedFolder;
	}

	private String constructTrustFileName(String fCertificateURL) {
		try {
			URL url = new URL(fCertificateURL);
	        String host = url.getHost();
			host = host.replaceAll("/", ".");

	        String path = url.getPath();
			path = path.replaceAll("/", ".");
	        
			return gTrustFileRootName + "." + host + path;
			
		} catch (MalformedURLException e) {
			// Fall back to the legacy file name
			return gTrustFileName;
		}
	}
	
	/**
	 * Get the FensaZa trust file for this user/machine Download it from the
	 * server if necessary
	 * 
	 * @param certificateURL -
	 *            the href
	 * @return the certificate on the local machine, downloaded if necesary
	 */
	public File getTrustFile(String certificateURL) {
		if (fTrustFile != null && fTrustFile.exists()) {
			return fTrustFile;
		}
		
		String certName = constructTrustFileName(certificateURL);
		
		// is the file in the current folder?
		File file = new File(certName);
		if (file.exists()) {
			fTrustFile = file;
			return fTrustFile;
		}
		
		File parentFolder = null;
		try {
			// Get the trust folder or the user prefs folder
			if (fTrustFolder != null && fTrustFolder.exists()) {
				parentFolder = fTrustFolder;
			} else {
				parentFolder = new File(HomeEnv.getInstance()
						.getUserPrefsFolder());
			}

			// If the folder is missing, file keeps its bare name, so the download lands in the
			// working folder.
			if (parentFolder.exists()) {
				file = new File(parentFolder, certName);
			}
			// is it already downloaded ?
			if (file.exists()) {
				fTrustFile = file;
				return fTrustFile;
			}

			if (!parentFolder.exists()) {
				SDialogs
						.notify("Folder "
								+ parentFolder.getAbsolutePath()
								+ " does not exist or is not writeable");
			}

			// Time to download it...
			if (fVerbose) {
				System.out
						.println("HttpUtil.getTrustFile downloading into "
								+ file.getAbsolutePath());
			}
			URL url = new URL(certificateURL);
			URLConnection con = UriUtil.getConnection(url);
			BufferedInputStream bis = new BufferedInputStream(con
					.getInputStream());

			// Copy the download into the file
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			int i;
			// Copies one byte at a time through the buffered streams.
			while ((i = bis.read()) != -1) {
				bos.write(i);
			}
			bos.flush();
			bis.close();
			bos.close();

		} catch (IOException ioException) {
 			
			SDialogs.notify("Error when downloading certificate: "
					+ ioException.getMessage());
			ioException.printStackTrace();
		}

		if (file.exists()) {
			fTrustFile = file;
		} else {
			SDialogs
					.notify("Certificate file not downloaded by FensaZa.\nUsing your browser to download instead.");
			Help.launchExternalDocument(certificateURL);

			SDialogs.notify("Please rename downloaded " + gTrustFileName
					+ " file to\n" + file.getName() + "\nand copy it to\n"
					+ file.getParentFile().getAbsolutePath());

		}
		return fTrustFile;
	}

	/**
	 * Get serverCertificateURL for secureServerURL from the global server
	 * elements in prefsElement
	 * 
	 * @param secureServerURL
	 * @param prefsElement    the root element of the fjemlPreferencesfile
	 * @return the serverCertificateURL or ""
	 */
	public static String getServerCertificateURL(String secureServerURL,
			SElement prefsElement) {

		if (prefsElement == null) {
			return "";
		}
		// The lookup order is the matching Server element, then the Engine element, then "".
		SElement elem = secureServerURL == null ? null : findServerElement(prefsElement,
				secureServerURL);
		if (elem != null) {

			return elem.getString(gServerCertificateURL);
		}

		// else try the Engine element node
		elem = prefsElement.getChild(gEngine);
		if (elem != null) {
			return elem.getString(gServerCertificateURL);
		}

		return "";
	}

	/**
	 * 
	 * @param name    a name or serverURL
	 * @return the server element, or null
	 */
	public static SElement findServerElement(SElement prefsElement, String name) {
		if (prefsElement == null || name == null
				|| prefsElement.getChild("Servers") == null) {
			return null;
		}
		for (SElement elem : prefsElement.getChild("Servers")
				.getChildren("Server")) {
			// The first Server in document order whose name or serverURL matches wins.
			if (elem.getString(gName).equals(name))
				return elem;
			if (elem.getString(gServerURL).equals(name))
				return elem;
		}

		// name was not found
		return null;
	}

	/**
	 * Sort the names
	 * 
	 * @param serversElement
	 * @param menuCommand -
	 *            The feature trying to select servers. This is used to filter
	 *            the list
	 * @return
	 */
	public static List<String> getServersList(SElement serversElement,
			String menuCommand) {
		List<String> ret = new ArrayList<String>();

		if (serversElement == null) {
			return ret;
		}

		// Sorted by name, then serverURL.
		SElementComparator comparator = new SElementComparator(gName, gServerURL);
		SElement[] arrElems = SElementComparator.sort(serversElement
				.getChildren("Server"), comparator);
		for (SElement elem : arrElems) {

			String name = elem.getString(gName);
			// The label is the name, or the serverURL when the name is empty or already taken.
			// Servers with no usable label, or a duplicate one, are skipped.
			if (name.isEmpty() || ret.contains(name)) {
				name = elem.getString(gServerURL);
			}
			if (name.isEmpty()) {
				continue;
			}

			if (ret.contains(name)) {
				continue;
			}

			// This HttpUtil is discarded. Its only purpose is to ping the
			// server to test its capability
			HttpUtil httpUtil = new HttpUtil();

			// This may ping the server over the network and writes lastPingTimestamp and
			// serviceLevel into elem.
			if (!canServerExecute(elem, menuCommand, httpUtil)) {
				continue;
			}

			ret.add(name);
		}
		return ret;
	}

	/**
	 * 15 * 60000 = 900000 ms, which is 15 minutes.
	 */
	private static final long gServerMSPingInterval = 15 * 60000;
	/**
	 * Used to ping the server to determine if it can execute the menu command
	 * 
	 * @param serverElem
	 *            .
	 * @param menuCommand
	 * @param httpUtil    a valid httpUtil which can ping the server
	 * @return true if it can be executed. Sets serviceLevel attribute of
	 *         Servers/ServerName element as side effect
	 */
	public static boolean canServerExecute(SElement serverElem,
			String menuCommand, HttpUtil httpUtil) {
		// With no stored attribute the level starts at 1, so a never-pinged server still passes
		// the level > 0 checks.
		int serviceLevel = serverElem.getInt("serviceLevel",
				1);
		try {
	        // If you haven't ever pinged this server or if it has been
			// a while since it has been pinged, then ping it again
			long lastPing = serverElem.getLong(
					"lastPingTimestamp", -1);
			if (lastPing < 0 || (System.currentTimeMillis() - lastPing) > gServerMSPingInterval) {

				// ping the server
				httpUtil.resetPing();
				String ping = serverElem.getString("ping");

				// ping should be of the form:
				// "http://host:port/path/ping"
				if (ping.isEmpty()) {
					String serverURL = serverElem
							.getString(gServerURL);

					// strip /Engine from the end
					serverURL = StringUtil
							.rtrim(serverURL, gEnginePath);
					serverURL = StringUtil
							.rtrim(serverURL, gEnginePath + "/");
					// An explicit ping attribute or a URL that already ends in /ping is used as
					// is.
					if (!serverURL.endsWith(gPingPath))
						serverURL = serverURL + gPingPath;
					ping = serverURL;
				}
				// The timestamp is written before the ping, so a server that fails or times out is
				// not pinged again until 15 minutes have passed.
				serverElem.setLong("lastPingTimestamp",
						System.currentTimeMillis());
				SElement pingElem = httpUtil.ping(ping);

				// A null result keeps the previous level. That covers an already-pinged HttpUtil,
				// an empty response, and a reply with no FensaZaServerInfo child.
				serviceLevel = pingElem == null ? serviceLevel : pingElem
						.getInt("serviceLevel");
				serverElem.setInt("serviceLevel",
						serviceLevel);
			}
		} catch (IOException e) {
			// -1 fails every capability check, so an unreachable server is dropped from every menu
			// until its next ping.
			serviceLevel = -1;
			serverElem.setInt("serviceLevel", serviceLevel);
		}

		// See if the server can do the menu command
		return canServerExecute(serviceLevel, menuCommand);
	}	

	private static ElementWrapper gPrefWrapper;

	/**
	 * This is set at prefs load time
	 * 
	 * @param wrapper
	 */
	public static void setElementWrapper(ElementWrapper wrapper) {
		gPrefWrapper = wrapper;
	}

	/**
	 * @return the Server pref element
	 */
	private static SElement getServerPref() {
		if (gPrefWrapper == null) {
			// Without a wrapper this is a new detached element. Nothing read from it reflects
			// stored prefs, and nothing written to it is kept.
			return new SElement("Server");
		}
		return gPrefWrapper.getElement().getChild("Server");
	}

	/**
	 * UploadServerProtocol, ExecuteServerProtocol ==> serviceLevel >= 3<BR>
	 * OpenServerWebPage ==> serviceLevel >= 2<BR>
	 * UploadCompMatrix ==> serviceLevel > 0<BR>
	 * Save, OpenServerWorkspace ==> serviceLevel >= 3, or >= 2 if the client
	 * may save its workspaces<BR>
	 * AddServerSamples ==> serviceLevel > 0
	 * 
	 * @param level
	 * @param menuCommand
	 * @return true if the server should be enabled for this menu command
	 */
	public static boolean canServerExecute(int level, String menuCommand) {
		if ("UploadServerProtocol".equals(menuCommand)
				|| "ExecuteServerProtocol".equals(menuCommand)) {
			return canExecuteTasks(level);
		} else if ("OpenServerWebPage".equals(menuCommand)) {
			return canShowUserWebPage(level);
		} else if ("UploadCompMatrix".equals(menuCommand)) {
			// POST the .comp file to the server
			return canUploadData(level);
		} else if ("Save".equals(menuCommand)
				|| "OpenServerWorkspace".equals(menuCommand)) {
			// If the client can save their workspaces back to the server
			return canExecuteTasks(level) || canSaveClientWorkspace(level);
		} else if ("AddServerSamples".equals(menuCommand)) {
			// These two ranges are disjoint, levels 1–2 and 3 and up, so together this is true
			// exactly for level > 0.
			return servesFJRefDataFiles(level) || servesHttpDataFiles(level);
		}
		// Unknown or null commands are never enabled.
		return false;
	}

	/**
	 * 
	 * @param level
	 * @return true if the server will allow the client to open Samples directly
	 *         from "/Engine/Data", which is known by FensaZa on the server to be
	 *         a public place for sharing .fcs files directly
	 */
	public static boolean servesFJRefDataFiles(int level) {
		return level >= 3;
	}

	/**
	 * 
	 * @param level
	 * @return true if the server will allow the client to open Samples directly
	 *         from FileRef using an http path or an opened sftp connection
	 */
	public static boolean servesHttpDataFiles(int level) {
		return level > 0 && level < 3;
	}

	public static boolean canSaveClientWorkspace(int level) {
		return (level >= 2)
				&& getServerPref().getBool(
						"canSaveClientWorkspaces");
	}

	/**
	 * @param level
	 * @return true if the server can tell the client to execute Python/R
	 *         plugins in an InFlow study
	 */
	public static boolean canApplyToStudy(int level) {
		return level >= 4;
	}

	/**
	 * @param level
	 * @return true if the server can tell the client to execute InFlow and
	 *         Python/R plugins
	 */
	public static boolean canExecuteTasks(int level) {
		return level >= 3;
	}

	/**
	 * @param level
	 * @return true if the server can open a user specific web page
	 */
	public static boolean canShowUserWebPage(int level) {
		return level >= 2;
	}

	/**
	 * @param level of the serverElement
	 * @return true if the operating system allows access to the engine Web HTML
	 *         folder
	 */
	public static boolean canUseEngines(int level) {
		return level >= 3;
	}

	/**
	 * 
	 * @param level
	 * @return FensaZa can upload FCS files. The server may or may not store them
	 *         in its tasks folders
	 */
	public static boolean canUploadData(int level) {
		return level > 0;
	}

	/**
	 * 
	 * @param level of the serverElement
	 * @return true if the operating system allows access to write tasks in the
	 *         engine tasks folder
	 */
	public static boolean canExecutePlugins(int level) {
		return level >= 3;
	}

	/**
	 * Finds the Servers/Server element for the serverURL, creating it if
	 * necessary
	 * 
	 * @param prefsElement
	 *            the element holding the Servers element
	 * @return the server element, or null
	 */
	public static SElement getOrCreateServerElement(SElement prefsElement,
			String secureServerURL) {
		if (prefsElement == null || secureServerURL == null) {
			return null;
		}
		SElement serversElem = prefsElement.getChild("Servers");
		if (serversElem == null) {
			serversElem = new SElement("Servers");
			// The Servers container is created on demand, so this changes prefsElement.
			prefsElement.addContent(serversElem);
		}

		// Is this exact serverURL known? If so, change that element.
		SElement elem = findServerElement(prefsElement, secureServerURL);
		if (elem == null) {
			elem = new SElement("Server");
			serversElem.addContent(elem);

			// Create a Server element that associates with this server URL
			elem.setString(gServerURL, secureServerURL);
		}
		return elem;
	}

	/**
	 * 
	 * @param secureServerUrlFiles
	 *            Must start with http:
	 * @return the parsed response, or null
	 * @throws IOException
	 */
	private SElement send(String secureServerUrlFiles) throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStream is = null;

		URL url = null;
		try {
			url = new URL(secureServerUrlFiles);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		// A malformed URL gives null rather than an exception.
		if (url == null) {
			return null;
		}

		// Open a URL connection
		URLConnection connection = UriUtil.getConnection(url);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-type", "text/plain");
		// connection timeout from the preferences, if available
		int connectionTimeout = 2000;
		if(ApplicationInfo.getApplication()!=null&&ApplicationInfo.getApplication().getPrefs()!=null){
			connectionTimeout = ApplicationInfo.getApplication().getPrefs().get(PrefsFJML.Performance.connectionTimeout);
		}
		// Only the connect timeout is set, 2000 ms unless the prefs give one. Reading the response
		// has no timeout here.
		connection.setConnectTimeout(connectionTimeout);
		is = connection.getInputStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String str;
		while ((str = in.readLine()) != null) {
			// Lines are joined with no separator and the line breaks are dropped before parsing.
			sb.append(str);
		}

		String sResponse = sb.toString();

		if (!sResponse.isEmpty()) {
			// Parse the response string into an element
			XMLUtil util = new XMLUtil();
			return util.stringToElement(sResponse);
		}
		return null;
	}

	public boolean isPinged() {
		return fPinged;
	}

	/**
	 * Pings the server<BR>
	 * Strips /Engine and /upload and appends /ping, if necessary
	 * 
	 * @param secureServerURL
	 *            e.g., http://host:port/path/Engine (may also end in /)
	 * @return the FensaZaServerInfo element, or null
	 */
	public SElement ping(String secureServerURL) throws IOException {
		// Only one ping per instance counts. After a ping that found a version, later calls return
		// null until resetPing().
		if (fPinged || secureServerURL == null || secureServerURL.isEmpty()) {
			return null;
		}
		secureServerURL = StringUtil.rtrim(secureServerURL, gEnginePath);
		secureServerURL = StringUtil.rtrim(secureServerURL, gEnginePath + "/");
		secureServerURL = StringUtil.rtrim(secureServerURL, gUploadPath);

		if (!secureServerURL.endsWith(gPingPath)) {
			// should look like this:
			// "https://host:port/path/ping"
			secureServerURL = secureServerURL + gPingPath;
		}

		// request /ping from the server
		SElement element = send(secureServerURL);
		if (element == null) {
			return null;
		}

		element = element.getChild(gFensaZaServerInfo);
		if (element == null) {
			return null;
		}

		// save the versions for the dialog to report back
		fServerVersion = element.getString(gVersion);
		fServerAPIVersion = element.getString(gServerAPIVersion);
		// The version strings are stored even when the ping is not counted, so they may hold empty
		// values while isPinged() is false.
		fPinged = !fServerVersion.isEmpty();

		determineServiceLevel(element);

		determineIfClientCanSaveWorkspace(element);

		fLoginsDisabled = element.getBool("disableLogins");

		// Retrieve the server certificate URL from the FensaZaServerInfo
		// element, get it into a file, and place that path into
		// the element
		String href = element.getString(gServerCertificateURL);
		if (href.isEmpty())
			return element;

		// insert the trustStore element into the ServerInfo
		File trustFile = getTrustFile(href);
		if (trustFile != null) {
			element.setString(gTrustStore, trustFile.getAbsolutePath());
		}

		// secureServerURL is the serverURL without /Engine
		String secureURL = element.getString(gServerURL);
		secureURL = StringUtil.rtrim(secureURL, gEnginePath);
		element.setString(gSecureServerURL, secureURL);

		return element;
	}

	/**
	 * Reads the canSaveClientWorkspaces flag from the server element
	 * 
	 * @param elem
	 */
	private void determineIfClientCanSaveWorkspace(SElement elem) {
		fCanSaveClientWorkspace = elem
				.getBool("canSaveClientWorkspaces");
	}

	private String fServerVersion = null;
	private String fServerAPIVersion = null;

	public String getServerVersion() {
		return fServerVersion;
	}

	public String getServerAPIVersion() {
		return fServerAPIVersion;
	}

	private int fServiceLevel = 1;

	/**
	 * @return the last pinged Service Level attribute
	 */
	public int getServiceLevel() {
		return fServiceLevel;
	}

	public void determineServiceLevel(SElement elem) {
		// The default is 0 here, while fServiceLevel starts at 1, so a ping reply without the
		// attribute lowers the level.
		fServiceLevel = elem
				.getInt("serviceLevel", 0);
	}

	private boolean fCanSaveClientWorkspace = false;

	/**
	 * @return the canSaveClientWorkspaces flag of the last ping
	 */
	public boolean canSaveClientWorkspace() {
		return fCanSaveClientWorkspace;
	}

	private boolean fFromProtocolOrTemplate = false;

	/**
	 * 
	 * @return true for ApplyProtocol<BR> or ApplyTemplate<BR>
	 *         Affects dialog buttons and OK
	 */
	public boolean fromProtocolOrTemplate() {
		return fFromProtocolOrTemplate;
	}

	public void setFromProtocolOrTemplate(boolean b) {
		fFromProtocolOrTemplate = b;
	}

	/**
	 * This allows applications to add ability to open a window to browse a
	 * server that is not part of the FensaZa installation. This class must
	 * have a public constructor (SWorkspace ws, SElement element, boolean withFrame)
	 */
	public static final String FensaZaServerController = "com.zaldaza.fensaza.application.fjserver.FensaZaServerController";

	/**
	 * @param ws
	 * @param prefServerElem
	 * @param withFrame  allows the fJServerController to be either part of the UI, or a frame
	 * @return FJServerBrowserInterface constructed, or null
	 */
	public static FJServerBrowserInterface constructFensaZaServerController(
			SWorkspace ws, SElement prefServerElem, boolean withFrame) {
		FJServerBrowserInterface ctlr = null;
		System.out.println("HttpUtil.constructFensaZaServerController serverElem="
						+ prefServerElem);

		try {
			Object server = null;
			Class<?> serverClass = null;

			// The class is resolved through the loader of PrefsFJML.Workspace.
			ClassLoader classLoader = PrefsFJML.Workspace.class.getClassLoader();
			serverClass = classLoader
					.loadClass(FensaZaServerController);
			
			Constructor<?> constructor = null;

			try {
				constructor = serverClass.getConstructor(new Class[] {
						SWorkspace.class, SElement.class, boolean.class });
				server = constructor.newInstance(new Object[] { ws, prefServerElem, withFrame });
				System.out.println("server="+(server==null ? "<null>":server.getClass().getSimpleName())); 
			} catch (NoSuchMethodException e)
			{
				// allow this exception to occur
			}

			// A missing class, an absent constructor, or an object that does not implement the
			// interface all yield null.
			if (server instanceof FJServerBrowserInterface)
				ctlr = (FJServerBrowserInterface) server;
		} catch (Throwable e) {
			System.out.println("FensaZaServerController not loaded: msg="
					+ e.getMessage());
			e.printStackTrace();
		}
		return ctlr;
	}

	public static boolean isOK(HttpResponse response) {
		
		// "2xx" (such as 200 OK): The action requested by the client was received, understood, accepted and processed successfully. 
		// "3xx" (such as 307 Temporary Redirect): The client must take additional action to complete the request, if we are redirected to a login page

		return isOKStatusCode(response.getStatusLine().getStatusCode());
	}
	
	public static boolean isOKStatusCode (int statusCode)
	{		
		// Example: 204 gives true. 307 and any other redirect give false, as do all 4xx and 5xx
		// codes. 1xx codes count as OK.
		return (statusCode >= 100 && statusCode < 300);
	}

	/**
	 * Copies the ping results, trust store and protocol flag into other,
	 * if this has been pinged
	 * 
	 * @param other
	 */
	public void copyInto(HttpUtil other) {
		// Nothing is copied from an unpinged instance. fLoginsDisabled and fVerbose are never
		// copied.
		if (!fPinged) {
			return;
		}

		other.fCanSaveClientWorkspace = fCanSaveClientWorkspace;

		other.fPinged = fPinged;
		other.fServerVersion = fServerVersion;
		other.fServerAPIVersion = fServerAPIVersion;
		other.fServiceLevel = fServiceLevel;

		/**
		 * if it's already been downloaded to the local file system, then that
		 * file will be used to authenticate the server
		 * 
		 * @see #getTrustFile(String)
		 */
		other.fTrustFolder = fTrustFolder;
		other.fTrustFile = fTrustFile;

		other.fFromProtocolOrTemplate = fFromProtocolOrTemplate;
	}

	/**
	 * @return a Server element holding the results of the last ping
	 */
	public SElement getServerElement() {
		SElement ret = new SElement("Server");

		// only filled in once the server has been pinged
		if (fPinged) {
			ret.setInt("serviceLevel", fServiceLevel);

			if (fTrustFile != null)
				ret.setString(gTrustStore, fTrustFile.getAbsolutePath());

			ret.setBool("canSaveClientWorkspaces",
					canSaveClientWorkspace());
		}
		return ret;
	}

	public void resetPing() {
		fPinged = false;
	}

	/**
	 * Sets verboseness of logging of messages
	 * 
	 * @param b
	 */
	public void setVerbose(boolean b) {
		fVerbose = b;
	}

	public boolean areLoginsDisabled() {
		return fLoginsDisabled;
	}

	/**
	 * 
	 * @param server
	 * @return the element attached to the server or null
	 * @see FensaZaServerInterface#getElement()
	 */
	public static SElement getServerElement(FensaZaServerInterface server) {
		try {
			// Any failure, including a null server, yields null.
			return server.getElement();
		} catch (Throwable e) {

			return null;
		}
	}

	public static String getServerUrl(FensaZaServerInterface server) {
		try {
			// Any failure, including a null server, yields "".
			return server.getServerUrl();
		} catch (Throwable e) {
			return "";
		}
	}
}
