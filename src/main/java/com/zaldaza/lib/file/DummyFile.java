/*
 * Stands in for a reference that could not be resolved: it has no local path, cannot be read or
 * written, and prints through a localized unknown-reference message.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.net.URI;

public class DummyFile extends FJFileRef
{
    public static final FormatKey UNKNOWN_REF = new FormatKey("fj.file.unknownref");
    private String ref;

    public DummyFile(String ref)
    {
        super(ref);
        this.ref = ref;
    }

    @Override
    public String getLocalFilepath()
    {
        return null;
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

    @Override
    public URI createURI()
    {
        // Encoding the raw ref keeps every character valid in the URI; since base equality and
        // hashing compare createURI, two dummies with the same ref are equal.
        return UriUtil.fromString("nofile:" + UriUtil.encode(ref));
    }

    public String toString()
    {
        return UNKNOWN_REF.format(ref);
    }

    public static FJFileRefFactory makeFactory()
    {
        // Wraps whatever it is given without checking the scheme, so any URI or string becomes a
        // dummy.
        return new FJFileRefFactory() {
            @Override
            public FJFileRef makeFileRef(URI uri, File cacheRoot, FJFileRef relativeRef, SElement elem) throws Exception
            {
                return new DummyFile(uri.toString());
            }

            @Override
            public FJFileRef makeFileRef(String uriString, File cacheRoot, FJFileRef relativeRef, SElement elem) throws Exception
            {
                return new DummyFile(uriString);
            }
        };
    }
}
