package com.zaldaza.lib.labarchives;

import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.auth.AuthRequest;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.file.uri.HttpFile;
import com.zaldaza.lib.labarchives.api.LabArchivesApi;
import com.zaldaza.lib.labarchives.api.LabArchivesException;
import com.zaldaza.lib.labarchives.api.UserInfo;
import com.zaldaza.lib.misc.Envelope;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;

/**
 * One signed-in LabArchives API client per host. The application's access key id and key are
 * settings (the system properties fensaza.labarchives.akid and fensaza.labarchives.key); the
 * user signs in through the SessionManager's auth front end.
 */
public class TSLabArchivesWrapper
{
	private static final String AKID_SETTING = "fensaza.labarchives.akid";
	private static final String KEY_SETTING = "fensaza.labarchives.key";

	private static final Map<String, TSLabArchivesWrapper> instances = new HashMap<String, TSLabArchivesWrapper>();

	private final LabArchivesApi api;

	private TSLabArchivesWrapper(LabArchivesApi api)
	{
		this.api = api;
	}

	/**
	 * Returns the client already signed in to request.host, or asks the user to sign in.
	 * @throws IOException if the access key is not set or the user gave up signing in
	 */
	public static synchronized TSLabArchivesWrapper getInstance(AuthRequest request) throws IOException
	{
		TSLabArchivesWrapper wrapper = instances.get(request.host);
		if (wrapper != null)
		{
			return wrapper;
		}

		final String akid = System.getProperty(AKID_SETTING);
		final String akKey = System.getProperty(KEY_SETTING);
		// Checked before any prompt, so the user is not asked for a password that could not be
		// used.
		if (akid == null || akid.isEmpty() || akKey == null || akKey.isEmpty())
		{
			throw new IOException("LabArchives access key not set (" + AKID_SETTING + ", " + KEY_SETTING + ")");
		}

		// Carries the client out of the callback; it stays null when no sign-in succeeded.
		final Envelope<LabArchivesApi> signedIn = new Envelope<LabArchivesApi>(null);
		final AuthCallback auther = SessionManager.getInstance().getAuther();
		auther.query(request, new AuthCallback.AuthVerificationCallback()
		{
			public AuthCallback.AuthResult verify(String host, String user, String password)
			{
				auther.statusUpdate(HttpFile.AUTH_VERIFYING.lookup());
				try
				{
					signedIn.set(new LabArchivesApi(akid, akKey, user, password, host));
					// A false result carries the message meant for the user.
					return new AuthCallback.AuthResult(true, HttpFile.AUTH_SUCCESS);
				}
				catch (LabArchivesException ex)
				{
					return new AuthCallback.AuthResult(false, ex.getErrorDescription());
				}
				catch (IOException ex)
				{
					return new AuthCallback.AuthResult(false, HttpFile.AUTH_NETWORK_ERROR.lookup() + " " + ex.getMessage());
				}
				catch (InvalidKeyException ex)
				{
					return new AuthCallback.AuthResult(false, ex.getMessage());
				}
			}
		});

		if (signedIn.get() == null)
		{
			throw new IOException("Not signed in to LabArchives at " + request.host);
		}
		wrapper = new TSLabArchivesWrapper(signedIn.get());
		// The client is stored under both the requested host and the host the API reports, so a
		// later request under either name finds it.
		instances.put(request.host, wrapper);
		instances.put(signedIn.get().getHost(), wrapper);
		return wrapper;
	}

	/** @return the signed-in user with their notebooks, fetched afresh */
	public synchronized UserInfo getUserInfo() throws IOException
	{
		// Synchronized, so each client sends one such request at a time.
		return api.Users_userInfo();
	}

	public LabArchivesApi getApiInstance()
	{
		return api;
	}
}
