/*
 * Represents one LabArchives entry attachment as a locally cached file reference. The forEntry
 * factory copies the name, entry id, host and size from an EntryInfo. Reading and writing both go
 * through getClient, which gets the signed-in client for this file's host and asks the user to
 * sign in the first time that host is used. The URI and the caching qualifiers are both built from
 * the scheme, host, entry id and name.
 */
package com.zaldaza.lib.labarchives;

import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.auth.AuthRequest;
import com.zaldaza.lib.file.CachingFileRef;
import com.zaldaza.lib.labarchives.api.EntryInfo;
import com.zaldaza.lib.labarchives.ui.EntryChooserDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;

/**
 * An attachment of a LabArchives notebook entry, cached locally: it is read with the entry's
 * attachment download and written back as a new version of the attachment.
 * Its URI is labarchives://host/eid/name (the host may carry a port).
 */
public class LabArchivesFile extends CachingFileRef
{
	private static final String SCHEME = "labarchives";

	private final String host;
	private final String eid;
	private final int size;

	public static LabArchivesFile forEntry(EntryInfo entry, File cacheDir)
	{
		return new LabArchivesFile(entry.getAttachmentName(), entry.getEid(), entry.getHost(), (int) entry.getAttachmentSize(), cacheDir);
	}

	private LabArchivesFile(String name, String eid, String host, int size, File cacheDir)
	{
		super(name, cacheDir);
		this.eid = eid;
		this.host = host;
		this.size = size;
	}

	public String getHost()
	{
		return host;
	}

	public boolean isReadable()
	{
		return true;
	}

	public boolean isWritable()
	{
		return true;
	}

	protected URI createURI()
	{
		try
		{
			return new URI(SCHEME, host, "/" + eid + "/" + getName(), null, null);
		}
		catch (URISyntaxException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public InputStream getRemoteStream(AuthCallback auther) throws IOException
	{
		return getClient().getApiInstance().Entries_getAttachment(eid);
	}

	public void writeToRemote(InputStream is, AuthCallback auther) throws IOException
	{
		try
		{
			getClient().getApiInstance().Entries_updateAttachment(eid, getName(), is, null);
		}
		catch (ParseException e)
		{
			// A ParseException from the update call is wrapped, so callers only have to handle
			// IOException.
			throw new IOException(e);
		}
	}

	public int getRemoteSizeEstimate()
	{
		return size;
	}

	public String[] getCachingQualifiers()
	{
		return new String[] { SCHEME, host, eid, getName() };
	}

	private TSLabArchivesWrapper getClient() throws IOException
	{
		// The request is built for this file's own host and flagged fixedHost before the per-host
		// client is looked up or signed in.
		AuthRequest ar = EntryChooserDialog.makeAuthRequest(null, host);
		ar.fixedHost = true;
		return TSLabArchivesWrapper.getInstance(ar);
	}
}
