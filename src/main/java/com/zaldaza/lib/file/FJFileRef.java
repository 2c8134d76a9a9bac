package com.zaldaza.lib.file;

import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.uri.UriUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality and hashing are based on the URI from createURI(), which is rebuilt on each call,
 * unlike the cached value from toURI().
 */
public abstract class FJFileRef
{
    private String name; // includes extension
    private URI URIcache;

    public FJFileRef(String s)
    {
        name = s;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Return file extension without period or empty string
     */
    public String getExt()
    {
        return FileUtil.extFromFileName(getName());
    }

    /**
     * Case insensitive test
     *
     * @param exts lowest case
     */
    public boolean isExt(String... exts)
    {
        return FileUtil.hasValidExtension(getName(), exts);
    }

    /**
     * @return Null for unsupported, else sibling file
     */
    public FJFileRef getSibling(String name)
    {
        return null;
    }

    public FJFileRef getChild(String name)
    {
        return null;
    }

    public FJFileRef getParent()
    {
        return null;
    }

    /**
     * Update the local cache from the remote host.
     *
     * @throws IOException If a remote file cannot be retrieved to the local cache (using the providing credentials).
     */
    public void cache(AuthCallback auther, TransferListener l) throws IOException
    {
        // The base type holds nothing remote, so caching completes at once; the listener still
        // gets a completion notice so callers treat all refs alike.
        if (l != null)
        {
            l.transferComplete(this);
        }
    }

    public void exportCache(AuthCallback auther, TransferListener l) throws IOException
    {
        if (l != null)
            l.transferComplete(this);
    }

    public boolean requiresCaching()
    {
        return false;
    }

    public boolean isRemote()
    {
        return false;
    }

    public boolean isHttp()
    {
        return false;
    }

    public boolean isEnvoyRef()
    {
        return false;
    }

    /**
     * @return Path of the local version of this file, or null if there is none
     */
    public abstract String getLocalFilepath();

    /**
     * Return the local file of this FJFileRef, or null if there is no local path.
     */
    public final File getLocalFile()
    {
        String path = getLocalFilepath();
        return path != null ? new File(path) : null;
    }

    /**
     * Return the name or path to this object as it will be used by the AE engine.
     *
     * @return Full path to local version if available, or the name (abbrev URI) if it is only available on the server
     */
    public String getEngineReference()
    {
        String localVersion = getLocalFilepath();
        // An empty local path counts as none, so the plain name is returned instead.
        if(!StringUtil.isEmpty(localVersion))
            return localVersion;
        return name;
    }

    public abstract boolean isReadable();

    public abstract boolean isWritable();

    /**
     * Return fully qualified and fully encoded URI of this FJFileRef (e.g. file://safe/loc/safe+file.xml).
     */
    protected abstract URI createURI();

    /**
     * Return fully qualified and fully encoded file URI of this FJFileRef (e.g. file://safe/loc/safe+file.xml).
     */
    public String toURIString()
    {
        return "" + createURI();
    }

    /**
     * Return fully qualified and fully encoded file URI of this FJFileRef (e.g. file://safe/loc/safe+file.xml).
     * Result is cached in memory to save time if calling over and over.
     */
    public URI toURI()
    {
        // Computed once and kept even if the ref later changes; a null result is recomputed on
        // every call.
        if(URIcache == null)
        {
            URIcache = createURI();
        }
        return URIcache;
    }

    /**
     * Return a fully qualified but decoded version of the URI (for display to user) (e.g. file://safe/loc/safe+file.xml).
     * In your subclass, store the name always as THIS decoded version...
     */
    public String toString()
    {
        return UriUtil.toDecodedString(createURI());
    }

    public boolean equals(Object o)
    {
        // isInstance on this class means a subclass instance can equal a superclass instance but
        // not the reverse, so equals is not symmetric across types.
        if (!getClass().isInstance(o))
            return false;
        return createURI().equals(((FJFileRef)o).createURI());
    }

    public int hashCode()
    {
        return createURI().hashCode();
    }

    public boolean isHidden()
    {
        // A null name would throw here.
        return name.startsWith(".");
    }

    public boolean isDirectory()
    {
        return false;
    }


    public List<FJFileRef> getFileList()
    {
        return new ArrayList<FJFileRef>();
    }

    /**
     * Give this ref a chance to Synchronize with the server before the caching occurs.
     * If you are overriding this method, make sure your ref does Synchronize with the repository
     * and updates the file cache.  Otherwise, your use of checkouts will have no effect as the
     * updated files will not be retrieved.
     *
     * @param cacheHint Return just before doing work (which may be asynchronous) to prepare the rest of the app
     *                  for caching this file (e.g. a "Synchronizing..." message).
     */
    public void prepareForCaching(String cacheHint)
    {
    }

    public void postCaching() throws IOException
    {
    }

    /**
     * Return true if this file ref requires synchronization between the remote location and the
     * local working copy prior to loading in AE.
     */
    public boolean needsSynchronization()
    {
        return false;
    }
}
