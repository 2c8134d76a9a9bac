/*
 * An HttpFile that either acts as a plain HTTP file or downloads through a server browser
 * interface. In server mode it adds a hardware-address query parameter to the download and checks
 * the cached copy against a hash the server reports. The fIsFromFensaZaServer flag picks the
 * behaviour in each override. The URI constructor clears the flag, while the copying constructor
 * and setServer set it. prepareForCaching or setServer supply the address that makeURLForDownload
 * uses, and postCaching verifies the local file once it has been written.
 */
package com.zaldaza.lib.file.uri;

import com.zaldaza.lib.application.engine.FensaZaServerFileBrowserInterface;
import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.crypto.HashUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FJFileRefFactory;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.misc.Envelope;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;

public class FJServerHttpFile extends HttpFile
{
	private boolean fIsFromFensaZaServer = true;

	private String fHWA;
	private FensaZaServerFileBrowserInterface fBrowser;

	public static FJFileRefFactory makeFactory()
	{
		return new FJFileRefFactory()
		{
			public FJFileRef makeFileRef(URI uri, File cacheRoot, FJFileRef relativeRoot, SElement elem) throws Exception
			{
				return new FJServerHttpFile(uri, cacheRoot);			
			}					
		};
	}

	public FJServerHttpFile(URI uri, File cacheRoot) throws UnsupportedSchemeException
	{
		// The name given to the cache is the decoded last part of the URI; the scheme check can
		// only follow because super must come first.
		super(UriUtil.decode(UriUtil.nameFromUri(uri)), cacheRoot);
		if (!UriUtil.isHttp(uri))
		{
			throw new UnsupportedSchemeException(uri.getScheme(), "HttpFile cannot accept URI of this scheme");
		}
		this.uri = uri;
		fIsFromFensaZaServer = false;
	}

	public FJServerHttpFile(HttpFile ref, File cacheDir, FJServerBrowserInterface browser) throws UnsupportedSchemeException
	{
		super(UriUtil.decode(UriUtil.nameFromUri(ref.uri)), cacheDir);
		uri = ref.uri;
		fIsFromFensaZaServer = true;
		fBrowser = browser;
	}	

	/**
	 * For plain URIs the cache key is the text after the last '/' and then after the last '='. For
	 * example, "/a/get?id=42" becomes "get?id=42", then "42", before encoding. A '/' or '=' at
	 * index 0 is kept, because only indexes above 0 cut.
	 */
	public String[] getEscapedCachingQualifiers()
	{
		if (fIsFromFensaZaServer)
			return super.getEscapedCachingQualifiers();
		else
		{
			String path = uri.getPath();
			if (uri.getQuery() != null)
				path = path + "?" + uri.getQuery();
			int index = path.lastIndexOf("/");
			if (index > 0)
			{
				path = path.substring(index + 1);
			}
			index = path.lastIndexOf("=");
			if (index > 0)
			{
				path = path.substring(index + 1);
			}
			path = UriUtil.encode(path);
			return new String[]{path};
		}
	}	

	public void prepareForCaching(String hwa)
	{
		fHWA = hwa;
	}

	protected URL makeURLForDownload() throws IOException
	{
		if (!fIsFromFensaZaServer)
			return super.makeURLForDownload();

		// A missing or empty address is sent as "Unknown" so the parameter is always present.
		String hwa = (fHWA != null && !fHWA.isEmpty()) ? fHWA : "Unknown";
		try
		{
			// The parameter is appended after a "?"; if that string is not a valid URI, the code
			// falls back to the unmodified URI below.
			URI extraURI = new URI(uri.toString() + "?" + "hwAddress" + "=" + hwa);
			return extraURI.toURL();
		}
		catch (URISyntaxException e)
		{
		}
		return uri.toURL();
	}

	protected void handleUnauthorizedDownload(Envelope<HttpURLConnection> c, AuthCallback auther)
	{
		if (!fIsFromFensaZaServer)
			super.handleUnauthorizedDownload(c, auther);
		else
		{
			// Server-mode downloads never prompt for credentials; the user is only notified, with
			// the host name.
			SDialogs.notify(new DictKey("server.download.fail").lookup() + " " + uri.getHost());
		}
	}

	private String getShortServerFileRef()
	{
		// strip the server URL and data prefix to get the server-relative file reference
		String serverURL = fBrowser.getServerUrl();
		if (serverURL.endsWith("/Engine"))
		{
			serverURL = serverURL.substring(0, serverURL.length() - "/Engine".length());
		}
		String serverFile = uri.toString();
		if (serverFile.startsWith(serverURL))
		{
			serverFile = serverFile.substring(serverURL.length());
		}
		if (serverFile.startsWith("/Data"))
		{
			serverFile = serverFile.substring("/Data".length());
		}
		if (serverFile.startsWith("/"))
		{
			serverFile = serverFile.substring(1);
		}
		serverFile = UriUtil.decode(serverFile);

		serverFile = serverFile.replaceAll(Matcher.quoteReplacement("/"), "_~_");		// mangle path separators
		return serverFile;
	}

	private String getErrorDetectionAlgorithm()
	{
		return "SHA2";
	}

	/**
	 * Returns without checking if the server sends no listing or the local file is missing; a hash
	 * mismatch throws an IOException. Only the SHA2 branch is reached while
	 * getErrorDetectionAlgorithm returns a fixed "SHA2".
	 */
	public void postCaching() throws IOException
	{
		if (!fIsFromFensaZaServer)
			return;

		String errorDetection = getErrorDetectionAlgorithm();
		if (errorDetection == null || errorDetection.isEmpty())
			return;

		String serverFile = getShortServerFileRef();

		SElement elem = fBrowser.getRemoteFiles(serverFile, errorDetection);
		if (elem == null)
			return;
		elem = elem.getChild("ServerFiles");
		if (elem == null)
			return;
		SElement fileElement = elem.getChild("File");

		File localFile = getLocalFile();
		if (!localFile.exists())
			return;

		if ("SHA2".equals(errorDetection))
		{
			String clientSha2 = HashUtil.calculateSHA2(localFile.getAbsolutePath());
			String serverSha2 = fileElement.getString("serverSHA2");
			if (!clientSha2.equals(serverSha2))
			{
				throw new IOException(ERROR_WRITING.format(getName(), "SHA2"));
			}
		}
		else if ("MD5".equals(errorDetection))
		{
			String clientMd5 = HashUtil.calculateMD5(localFile.getAbsolutePath());
			String serverMd5 = fileElement.getString("serverMD5");
			if (!clientMd5.equals(serverMd5))
			{
				throw new IOException(ERROR_WRITING.format(getName(), "MD5"));
			}
		}
		else if ("CRC".equals(errorDetection))
		{
			long clientCrc = HashUtil.calculateCRC(localFile.getAbsolutePath());
			// -1 is used when the server gives no CRC value.
			long serverCrc = fileElement.getLong("serverCRC", -1);
			if (clientCrc != serverCrc)
			{
				throw new IOException(ERROR_WRITING.format(getName(), "CRC"));
			}
		}
	}	

	public InputStream getRemoteStream(AuthCallback auther) throws IOException
	{
		if (!fIsFromFensaZaServer)
			return super.getRemoteStream(auther);
		// Server mode skips the 401 handling of the base class and opens the connection through
		// the browser interface instead.
		URL url = makeURLForDownload();

		URLConnection connection = fBrowser.getConnection(url.toString());
		// getContentLength gives -1 when the length is unknown, which is passed on through
		// getRemoteSizeEstimate.
		remoteSize = connection.getContentLength();
		return connection.getInputStream();
	}

	/**
	 * Switches an instance built from a URI into server mode after construction.
	 */
	public void setServer(FensaZaServerFileBrowserInterface connector, String hwa)
	{
		fIsFromFensaZaServer = true;
		this.fBrowser = connector;
		this.fHWA = hwa;
	}
	
	
}
