/*
 * Refers to a file by an envoyref URI, optionally paired with a local path taken from the
 * element's file attribute. It cannot be read or written directly. The display name drops
 * everything up to the last colon and is decoded, while the URI is rebuilt from the raw name with
 * the scheme added back when missing.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.file.uri.UnsupportedSchemeException;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;

public class EnvoyFileRef extends FJFileRef
{
    private String localFilePath;

    public static EnvoyFileRef fromURI(URI uri, SElement elem) throws UnsupportedSchemeException
    {
        // Any scheme beginning with envoyref is accepted; others raise UnsupportedSchemeException.
        if(!uri.getScheme().startsWith("envoyref"))
            throw new UnsupportedSchemeException(uri.getScheme(), "EnvoyFileRef cannot accept URI of this scheme");
        EnvoyFileRef result = new EnvoyFileRef(uri);
        if (elem != null)
        {
            result.setLocalFilepath(elem.getString("file"));
        }
        return result;
    }

    public EnvoyFileRef(URI uri)
    {
        super(UriUtil.nameFromUri(uri, true));
    }

    @Override
    public String getLocalFilepath()
    {
        return localFilePath;
    }

    public void setLocalFilepath(String path)
    {
        // Turns a file-URI style path into a platform path, e.g. file:/C:/data/a.xml becomes
        // C:\data\a.xml on Windows and stays /C:/data/a.xml elsewhere.
        if (path.startsWith("file:"))
        {
            path = path.substring("file:".length());
        }
        if (HomeEnv.isWindows())
        {
            if (path.startsWith("/"))
                path = path.substring(1);
            // quoteReplacement is needed because a backslash separator would otherwise be read as
            // an escape in the replacement string.
            path = path.replaceAll("/", Matcher.quoteReplacement(File.separator));
        }
        this.localFilePath = path;
    }

    @Override
    public boolean isReadable()
    {
        return false;
    }

    @Override
    public boolean isWritable()
    {
        return false;
    }

    protected URI createURI()
    {
        URI uri = null;
        try
        {
            // Uses the raw base name, not the decoded one from getName, so the encoding carries
            // into the URI.
            String name = super.getName();
            if(!name.startsWith("envoyref://"))
                name = "envoyref://" + name;
            uri = new URI(name);
        }
        catch(URISyntaxException e)
        {
            // On a syntax error the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return uri;
    }

    public static FJFileRefFactory makeFactory()
    {
        return new FJFileRefFactory() {
            @Override
            public FJFileRef makeFileRef(URI uri, File cacheDir, FJFileRef relativeRef, SElement elem) throws Exception
            {
                return EnvoyFileRef.fromURI(uri, elem);
            }

            @Override
            public FJFileRef makeFileRef(String uriString, File cacheRoot, FJFileRef relativeRef, SElement elem) throws Exception
            {
                // Returns null instead of throwing for other schemes or unparsable strings,
                // whereas the URI overload throws for a foreign scheme.
                if(!uriString.startsWith("envoyref"))
                    return null;
                URI uri = null;
                try
                {
                    uri = new URI(uriString);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                if(uri == null)
                    return null;
                return makeFileRef(uri, cacheRoot, relativeRef, elem);
            }
        };
    }

    public String getName()
    {
        String name = super.getName();
        // Strip scheme
        int index = name.lastIndexOf(":");
        if(index > 0 && name.length() > index)
        {
            name = name.substring(index+1);
        }
        return UriUtil.decode(name);
    }

    public boolean isEnvoyRef()
    {
        return true;
    }
}
