/*
 * A file reference to a path addressed through the "netref" URI scheme that reports itself as
 * neither readable nor writable. fromURI checks a URI before building one, the constructor derives
 * the display name from the path, and createURI turns the path back into a netref URI.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.uri.UnsupportedSchemeException;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class NetCDFFile extends FJFileRef
{
	private String path;

	public static NetCDFFile fromURI(URI uri) throws UnsupportedSchemeException
	{
		String path = uri.getPath();
		// Accepted only when the path exists and either the scheme is netref or the path ends in
		// ".virtual".
		if(path == null || !(UriUtil.schemeIs(uri, "netref") || path.endsWith(".virtual")))
			throw new UnsupportedSchemeException(uri.getScheme(), "NetCDFFile cannot accept URI of this scheme");
		return new NetCDFFile(path);
	}
	
	public NetCDFFile(String path)
	{
		// e.g. "/data/run1.virtual" gives the name "run1".
		super(StringUtil.rtrim(FileUtil.getBasename(path), ".virtual"));
		this.path = path;
	}
	
	@Override
	public FJFileRef getSibling(String name) 
	{
		String newPath = FileUtil.concat(FileUtil.getDirname(path), name);
		return new NetCDFFile(newPath);
	}

	@Override
	public String getLocalFilepath()
	{
		return path;
	}
	
	@Override
	public String getEngineReference()
	{
		// Drops the leading "/", so "/data/run1.virtual" becomes "data/run1.virtual".
		return StringUtil.ltrim(path, "/");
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
		try 
		{
			return new URI("netref", null, path, null);
		} 
		catch (URISyntaxException e) 
		{
			Debug.p("Error serializing fjref: " + path, e);
			return null;
		}
	}
	
	public String getPath() 
	{
		return path;
	}

	public static FJFileRefFactory makeFactory()
	{
		return new FJFileRefFactory()
		{
			@Override
			public FJFileRef makeFileRef(URI uri, File cacheDir,
					FJFileRef relativeRef, SElement elem) throws Exception
			{
				return NetCDFFile.fromURI(uri);
			}
		};
	}

}
