/*
 * An abstract File subclass for files held elsewhere. Subclasses supply the URI and name, fetch a
 * local copy through cache, optionally reporting to a TransferListener, and send data back through
 * updateRemoteContents.
 */
package com.zaldaza.lib.file;

import java.io.File;
import java.net.URI;

public abstract class RemoteFile extends File
{
	private static final long serialVersionUID = 1L;
	
    public RemoteFile(String path)
	{
	    super(path);
	}
    public RemoteFile(URI uri)
    {
        super(uri);
    }
	public abstract URI getURI();
	public abstract String getName();
	public abstract File getLocalFile() throws Exception;
	public abstract String getLocalPath() throws Exception;
	public abstract File cache(boolean refresh) throws Exception;
	public abstract File cache(boolean refresh, TransferListener listener) throws Exception;
	public abstract void updateRemoteContents() throws Exception;
	public abstract void updateRemoteContents(File data) throws Exception;
	
	
}
