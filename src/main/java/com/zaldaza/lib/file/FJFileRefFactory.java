package com.zaldaza.lib.file;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.file.uri.HttpFile;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

/**
 * Makes file references of one kind from URIs. A factory that does not take a URI throws (for
 * example UnsupportedSchemeException) or returns null; the static make methods try the known
 * factories in turn and give the first reference made.
 */
public abstract class FJFileRefFactory
{
	/**
	 * Virtual NetCDF paths come before local files, which would take them too.
	 */
	private static final List<FJFileRefFactory> gFactories = Arrays.asList(
			NetCDFFile.makeFactory(),
			EnvoyFileRef.makeFactory(),
			HttpFile.makeFactory(),
			LocalFile.makeFactory());

	/**
	 * relativeRoot and elem may be null, as make passes them; cacheRoot is null when no
	 * application runs.
	 */
	public abstract FJFileRef makeFileRef(URI uri, File cacheRoot, FJFileRef relativeRoot, SElement elem) throws Exception;

	/**
	 * Parses the text with toURI and makes the reference from the URI; null when it gives none.
	 */
	public FJFileRef makeFileRef(String uriString, File cacheRoot, FJFileRef relativeRoot, SElement elem) throws Exception
	{
		// A subclass may override toURI to resolve against relativeRoot or to turn the text down
		// with null; the base version never returns null.
		URI uri = toURI(uriString, relativeRoot);
		if (uri == null)
			return null;
		return makeFileRef(uri, cacheRoot, relativeRoot, elem);
	}

	/**
	 * Parses the text as a URI; throws when it is not one.
	 */
	public URI toURI(String uriString, FJFileRef relativeRoot) throws Exception
	{
		// relativeRoot is not used here. Text with spaces or other illegal characters throws
		// URISyntaxException.
		return new URI(uriString);
	}

	/**
	 * Remote references cache under the default cache folder.
	 */
	public static FJFileRef make(URI uri) throws IOException
	{
		File cacheRoot = getDefaultCacheRoot();
		Exception last = null;
		// The first reference that is not null wins, and later factories are not tried.
		for (FJFileRefFactory factory : gFactories)
		{
			try
			{
				FJFileRef ref = factory.makeFileRef(uri, cacheRoot, null, null);
				if (ref != null)
					return ref;
			}
			catch (Exception e)
			{
				// Only the last failure is kept as the cause. When every factory returns null, the
				// cause is null.
				last = e;
			}
		}
		throw new IOException("No file reference for " + uri, last);
	}

	public static FJFileRef make(String uriString) throws IOException
	{
		return make(uriString, null);
	}

	/**
	 * Remote references cache under cacheRoot, or under the default cache folder when it is null.
	 */
	public static FJFileRef make(String uriString, File cacheRoot) throws IOException
	{
		if (cacheRoot == null)
			cacheRoot = getDefaultCacheRoot();
		Exception last = null;
		for (FJFileRefFactory factory : gFactories)
		{
			try
			{
				// Each factory parses the text with its own toURI, so one may take text that
				// another cannot parse.
				FJFileRef ref = factory.makeFileRef(uriString, cacheRoot, null, null);
				if (ref != null)
					return ref;
			}
			catch (Exception e)
			{
				last = e;
			}
		}
		throw new IOException("No file reference for " + uriString, last);
	}

	/**
	 * The UriManager's cache folder, which needs a running application; null without one.
	 */
	private static File getDefaultCacheRoot()
	{
		return ApplicationInfo.getApplication() == null ? null : UriManager.getCacheDir();
	}
}
