/*
 * A read-only cached file reference for an http or https URI. getRemoteStream opens the connection
 * and, on a 401, hands off to an auth callback that retries with the user's credentials. It also
 * records the content length as the size estimate. Subclasses change the download URL and the 401
 * handling through makeURLForDownload and handleUnauthorizedDownload. The cache location comes
 * from the scheme, host-port string and path.
 */
package com.zaldaza.lib.file.uri;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.auth.AuthRequest;
import com.zaldaza.lib.auth.HttpAuthenticator;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.CachingFileRef;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FJFileRefFactory;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.misc.Envelope;
import com.zaldaza.lib.net.UrlUtil;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpFile extends CachingFileRef
{
	public final static DictKey AUTH_INVALID = new DictKey("fj.net.auth.invalid.userpass");
	public final static DictKey AUTH_NETWORK_ERROR = new DictKey("fj.net.auth.networkerror");
	public final static DictKey AUTH_SUCCESS = new DictKey("fj.net.auth.success");
	public final static DictKey AUTH_VERIFYING = new DictKey("fj.net.auth.verifying");
	public final static DictKey AUTH_USER_REQ = new DictKey("fj.net.auth.userreq");

	protected URI uri;						// standard http/https URI
	/**
	 * Stays -1 until a remote stream has been opened.
	 */
	protected int remoteSize = -1;
	private boolean notFound = false;

	public HttpFile(URI uri, File cacheRoot) throws UnsupportedSchemeException
	{
		super(UriUtil.nameFromUri(uri), cacheRoot);
		if (!UriUtil.isHttp(uri))
			throw new UnsupportedSchemeException(uri.getScheme(), "HttpFile cannot accept URI of this scheme");
		this.uri = uri;
	}

	/**
	 * Leaves uri unset; a subclass using this constructor must assign it before any download or
	 * caching call.
	 */
	protected HttpFile(String name, File cacheRoot)
	{
		super(name, cacheRoot);
	}

	public FJFileRef getSibling(String name)
	{
		return null;
	}

	public boolean isReadable()
	{
		return true;
	}

	public boolean isWritable()
	{
		return false;
	}

	public URI createURI()
	{
		return uri;
	}

	public static FJFileRefFactory makeFactory()
	{
		return new FJFileRefFactory()
		{
			public FJFileRef makeFileRef(URI uri, File cacheRoot, FJFileRef relativeRoot, SElement elem) throws Exception
			{
				return new HttpFile(uri, cacheRoot);
			}					
		};
	}
	
	protected URL makeURLForDownload() throws IOException
	{
		return uri.toURL();
	}

	/**
	 * The Envelope lets the verify callback swap in a new connection, so getRemoteStream reads
	 * from the authenticated one. An empty user is rejected without touching the network.
	 * Otherwise the credentials go into the installed HttpAuthenticator and the code reconnects: a
	 * 401 means invalid credentials, and an IOException means a network error.
	 */
	protected void handleUnauthorizedDownload(final Envelope<HttpURLConnection> c, final AuthCallback auther)
	{		
		auther.query(makeAuthRequest(), new AuthCallback.AuthVerificationCallback()
		{
			public AuthCallback.AuthResult verify(String host, String user, String password)
			{
				if (StringUtil.isEmpty(user))
					return new AuthCallback.AuthResult(false, AUTH_USER_REQ.lookup());

				// try it out
				auther.statusUpdate(AUTH_VERIFYING.lookup());
				HttpAuthenticator.install();
				HttpAuthenticator.getInstance().set(host, user, password);
				try
				{
					c.set(UrlUtil.getConnection(uri.toURL()));
					int code = c.get().getResponseCode();
					if (code == 401)
						return new AuthCallback.AuthResult(false, AUTH_INVALID);
					return new AuthCallback.AuthResult(true, AUTH_SUCCESS);
				}
				catch (IOException ex)
				{
					Debug.p("Connection error: " + ex.toString());
					return new AuthCallback.AuthResult(false, AUTH_NETWORK_ERROR);
				}
			}
		});
	}

	public InputStream getRemoteStream(AuthCallback auther) throws IOException
	{
		URL url = makeURLForDownload();

		Envelope<HttpURLConnection> c = new Envelope<HttpURLConnection>(UrlUtil.getConnection(url));
		int code = c.get().getResponseCode();
		// After handling, the envelope holds whatever connection verify last opened; if none
		// replaced it, the original 401 connection is read below, and HttpURLConnection throws an
		// IOException for that status.
		if (code == 401)
			handleUnauthorizedDownload(c, auther);
		remoteSize = c.get().getContentLength();
		return c.get().getInputStream();
	}

	public void writeToRemote(InputStream is, AuthCallback auther) throws IOException
	{
	}

	public int getRemoteSizeEstimate()
	{
		return remoteSize;
	}

	public String[] getCachingQualifiers()
	{
		return new String[] { uri.getScheme(), UriUtil.hostPortString(uri), uri.getPath() };
	}

	protected AuthRequest makeAuthRequest()
	{
		AuthRequest ar = new AuthRequest();
		// The request names the URI's host-port string, marks it fixed and is keyed by the URI
		// scheme.
		ar.host = UriUtil.hostPortString(uri);
		ar.fixedHost = true;
		ar.requesterKey = uri.getScheme();
		return ar;
	}

	public boolean isHttp() {
		return true;
	}
}
