/*
 * A file reference backed by java.io.File, built from a file URI, a path string or a File, with
 * relative paths resolved against an optional root. init stores the file and, for a .lnk shortcut,
 * swaps in the local target that LinkedFile finds; a shortcut that fails to parse or points to the
 * network keeps the .lnk file itself. Navigation, listing and URI creation all work from that
 * stored file. makeFactory turns URIs and path strings into LocalFile objects.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.uri.UnsupportedSchemeException;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalFile extends FJFileRef
{
    private File file;
    
    /**
     * The name comes from the URI before the scheme is checked, and a non-file scheme throws
     * UnsupportedSchemeException.
     */
    public LocalFile(URI uri, File relativeRoot) throws UnsupportedSchemeException
    {
        super(UriUtil.nameFromUri(uri));
        if(!UriUtil.isFile(uri))
        	throw new UnsupportedSchemeException(uri.getScheme(), "LocalFile cannot accept URI of this scheme");
        
        File f = UriUtil.toFile(uri);
        init(resolveRelativeFile(f.getPath(), relativeRoot));
    }
    
    /**
     * Absolute paths, or any path when relativeRoot is null, pass through unchanged; otherwise
     * "run/a.txt" with root /proj gives /proj/run/a.txt.
     */
    public static File resolveRelativeFile(String filepath, File relativeRoot)
    {
		File file = new File(filepath);
		if(file.isAbsolute() || relativeRoot == null)
			return file;
	
		return new File(relativeRoot, file.getPath());
    }
	
	public LocalFile(String file, File relativeRoot) 
	{
		this(resolveRelativeFile(file, relativeRoot));
	}
	
    /**
     * The name is taken from the given file, so a resolved shortcut keeps the .lnk file's name.
     */
    public LocalFile(File file)
    {
        super(file.getName());
        init(file);
    }
	
	public LocalFile(String filepath) 
	{
		this(new File(filepath));
	}
    
	protected void init(File file)
	{
		this.file = file;
		// resolve .lnk shortcuts to their local target
        if(FileUtil.hasValidExtension(file, "lnk"))
        {
        	LinkedFile lfile;
			try 
			{
				lfile = new LinkedFile(file);
			} 
			catch (IOException e)
			{
				Debug.p("Error reading link file: " + file);
				return;
			}
        	if (lfile.isNetwork())
        	{
        		Debug.p("Cannot resolve network link file: " + file);
        		return;
        	}
        	
    		// getTargetFile returns null when the link has no local target, which leaves file null
    		// and makes getLocalFilepath return null.
    		this.file = lfile.getTargetFile();
        }
	}

	@Override
	public FJFileRef getSibling(String name) 
	{
		return new LocalFile(new File(file.getParentFile(), name));
	}
	
	@Override
    public FJFileRef getChild(String name)
    {
        return new LocalFile(new File(file, name));
    }


	@Override
    public FJFileRef getParent()
	{
        File parent = file.getParentFile();
	    return parent == null ? null : new LocalFile(parent);
	}

	@Override
	public String getLocalFilepath() 
	{
		return file == null? null : file.getAbsolutePath();
	}
	
	public boolean isReadable() {
		return file.canRead();
	}
	
	public boolean isWritable() {
		return file.canWrite();
	}

	@Override
	public URI createURI()
	{
	    return file.toURI();
	}
	
	public boolean isHidden() {
		return file.isHidden();
	}
	
	public boolean isDirectory() {
		return file.isDirectory();
	}
	
	@Override
	public List<FJFileRef> getFileList() 
	{
		// listFiles returns null for a non-directory or on an I/O error. In that case, or when no
		// entry passes the filter, the base class list is used.
		File[] files = file.listFiles(getFilterToOmitImageFiles());
		if(ArrayUtil.isEmpty(files))
			return super.getFileList();
		
		List<FJFileRef> fileRefs = new ArrayList<FJFileRef>(files.length);
		for(File file : files) 
		{
			final LocalFile lFile = new LocalFile(file);
			if(lFile.getLocalFile() != null)
				fileRefs.add(lFile);
		}
		return fileRefs;
	}
	
	public static final String[] imageFileExtensions = new String[]{".tiff", ".tif", ".png", ".jpg" };
	
	/**
	 * Names are lower-cased first, so "SCAN.TIF" is dropped; directories with these endings are
	 * dropped too.
	 */
	public static FilenameFilter getFilterToOmitImageFiles()
	{
		return new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name) 
			{
				name = name.toLowerCase();
				for(String imageExtension : imageFileExtensions)
					if(name.endsWith(imageExtension))
						return false;
				return true;
			}
		};
	}

	public static FJFileRefFactory makeFactory()
	{
		return new FJFileRefFactory()
		{
			@Override
			public FJFileRef makeFileRef(URI uri, File cacheDir,
					FJFileRef relativeRef, SElement elem) throws Exception
			{
				return new LocalFile(uri, getAsRelativeRoot(relativeRef));
			}
			
			// Only a LocalFile gives a root directory; any other reference yields null, and
			// relative paths then resolve as plain File paths.
			File getAsRelativeRoot(FJFileRef ref)
			{
				if(ref instanceof LocalFile)
					return ((LocalFile)ref).getLocalFile();
				return null;
			}	
			
			@Override
			public URI toURI(String uriString, FJFileRef relativeRoot) throws Exception
			{
				// A leading "~" plus separator is replaced by the user home folder, e.g. "~/data"
				// becomes the home path followed by "/data".
				if (uriString.startsWith("~" + File.separator))
				{
					uriString = HomeEnv.getInstance().getUserHomeFolder() + uriString.substring(1);
				}
	        	try
	        	{
	        		return super.toURI(uriString, relativeRoot);
	        	}
	        	catch(Exception e)
	        	{
	        		uriString = StringUtil.ltrim(uriString, "file:", 1);
	        		if(StringUtil.isEmpty(uriString))
	        			return null;
	        		File f = new File(uriString);
	        		if(f.isAbsolute())
	        			return f.toURI();
	        		return new File(getAsRelativeRoot(relativeRoot), uriString).toURI();
	        	}
			}		
		};
	}

	/**
	 * A null array or list gives an empty list, and null entries are skipped.
	 */
	public static List<LocalFile> convert(File ... files)
	{
		if (files == null)
			return new ArrayList<LocalFile>();
		return convert(Arrays.asList(files));
	}

	public static List<LocalFile> convert(List<File> files)
	{
		final List<LocalFile> refs = new ArrayList<LocalFile>();
		if (files == null)
			return refs;
		for (File f : files)
		{
			if (f == null)
				continue;
			refs.add(new LocalFile(f));
		}
		return refs;
	}

}
