package com.zaldaza.lib.file;

import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.FormatKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A {@link FJFileRef} that is backed by a remote file. A local file in the specified cache directory will be downloaded
 * and stored for this instance, and this class implements the {@link #cache} method to perform this download for
 * subclasses. Subclasses must implement the {@link #getCachingQualifiers()} method, which is used when creating the
 * local cache file to construct a unique relative path to be added to the cache directory path.
 *
 */
public abstract class CachingFileRef extends FJFileRef
{
    public static final FormatKey READ_NOT_SUPPORTED = new FormatKey("fj.file.read.unsupported");
	public static final FormatKey WRITE_NOT_SUPPORTED = new FormatKey("fj.file.write.unsupported");
	public static final DictKey NO_CONTENT_TO_WRITE = new DictKey("fj.file.write.nocontent");
	public static final FormatKey ERROR_WRITING = new FormatKey("fj.file.write.error");
	public static final FormatKey ERROR_READING = new FormatKey("fj.file.read.error");
	public static final FormatKey COULD_NOT_CREATE_CACHE = new FormatKey("fj.file.cache.couldnotcreate");
	public static final String TMP_SUFFIX = ".tmp";
	public static final int TRANSFER_CHUNK_SIZE = 256;
	private File cacheRoot;

	/**
	 * @param name  the name of the resource
	 * @param cacheRoot  the local cache directory
	 */
	public CachingFileRef(String name, File cacheRoot)
	{
		super(name);
		this.cacheRoot = cacheRoot;
	}

	@Override
	public void cache(AuthCallback auther, TransferListener l) throws IOException
	{
		if (!isReadable())
		{
			if(l != null)
				l.transferFailed(this, new UnsupportedOperationException(READ_NOT_SUPPORTED.format(toString())));
			return;
		}

		// The download goes to a ".tmp" file first, so the real local file only appears once the
		// transfer has finished.
		File dst = getTemporaryCacheFile();
		FileOutputStream s;
		try
		{
			FileUtil.createFile(dst);
			s = new FileOutputStream(dst);
		}
		catch (IOException ex)
		{
			if(l != null)
				l.transferFailed(this, new FJFileRefException(COULD_NOT_CREATE_CACHE.format(dst.toString())));
			return;
		}

		InputStream is;
		long totalBytes;
		try
		{
			is = getRemoteStream(auther);
            // The estimate may be -1 when the size cannot be known, and it is passed on to the
            // listener unchanged.
            totalBytes = getRemoteSizeEstimate() ;
		}
		catch (IOException ex)
		{
			if(l != null)
				l.transferFailed(this, new FJFileRefException(ERROR_WRITING.format(this, ex.toString()), ex));
			// The output stream opened above stays unclosed on this path and on the null-stream
			// path that follows.
			return;
		}
		if(is == null)
		{
			if(l != null)
				l.transferFailed(this, new FJFileRefException(READ_NOT_SUPPORTED.format(toString())));
			return;
		}
        FileUtil.transfer(is, s, new TransferListener.Wrapper(l, this, totalBytes));

		// The finished download replaces the local file; a failed move throws.
		Files.move(dst.toPath(), getLocalFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Override
	public void exportCache(AuthCallback auther, TransferListener l) throws IOException
	{
		if (!isWritable())
		{
			if(l != null)
				l.transferFailed(this, new UnsupportedOperationException(WRITE_NOT_SUPPORTED.format(toString())));
			return;
		}

		File src = getLocalFile();
		if(!src.exists())
		{
			// nothing to write
			IOException ex = new IOException(NO_CONTENT_TO_WRITE.lookup());
			if(l != null)
				l.transferFailed(this, ex);
			throw ex;
		}


		FileInputStream fileStream ;
		long totalBytes;
		try
		{
			fileStream = new FileInputStream(src) ;
			totalBytes = fileStream.getChannel().size() ;
		}
		catch(IOException ex)
		{
			if(l != null)
				l.transferFailed(this, new FJFileRefException(ERROR_WRITING.format(this, ex.toString()), ex));
			throw ex;
		}

		try
		{
            InputStream is = fileStream ;
            // Progress is reported only when a listener exists; otherwise the raw file stream is
            // passed through.
            if(l != null) is = new BuggedInputStream(fileStream, l, this, totalBytes) ;
            
			writeToRemote(is, auther);
		}
		catch(IOException ex)
		{
			if(l != null)
				l.transferFailed(this, ex);
			throw ex;
		}
		finally
		{
			fileStream.close();
		}
		if(l != null)
			l.transferComplete(this);
	}

	@Override
	public boolean requiresCaching()
	{
		return true;
	}

	@Override
	public boolean isRemote()
	{
		return true;
	}

	/**
	 * Create a new {@link InputStream} reading the remote resource.
	 * @param auther for authentication
	 * @return the stream, or {@code null} if reading is not supported
	 * @throws IOException if there was an issue preparing the stream (e.g., connection issue)
	 */
	public abstract InputStream getRemoteStream(AuthCallback auther) throws IOException;

	public abstract void writeToRemote(InputStream is, AuthCallback auther) throws IOException;

    /**
     * @return the estimated size of the remote resource, or {@code -1} if it cannot be
     * determined.
     */
    public int getRemoteSizeEstimate() {
        return -1 ;
    }

	/**
	 * Returns a temporary file that may be used to store data before it has been completely transferred.
	 * Will not be the <b>same</b> as the local file that is returned by other methods in this class;
	 * once the transfer is complete, it is renamed to the file returned by {@link #getLocalFile}.
	 *
	 * @return the local file path with the temporary suffix appended
	 */
	public File getTemporaryCacheFile() {
		return new File(getLocalFilepath() + TMP_SUFFIX);
	}

	@Override
	public String getLocalFilepath()
	{
		return FileUtil.concat(cacheRoot, getEscapedCachingQualifiers());
	}

	/**
	 * Return the qualifying file paths for the local cache
	 * @return the caching qualifiers, URI-encoded with '%' replaced by '_'
	 */
	public String[] getEscapedCachingQualifiers()
	{
		// The array from getCachingQualifiers is encoded in place, so a subclass that returns a
		// shared array will see it altered.
		String[] arr = getCachingQualifiers() ;
		for(int i=0; i<arr.length; i++)
			arr[i] = UriUtil.encode(arr[i]).replace("%", "_") ;
		return arr;
	}

	/**
	 * Return the qualifying file paths for the local cache. Should be unescaped!
	 * @return the unescaped caching qualifiers
	 */
	public abstract String[] getCachingQualifiers();
}
