/*
 * Wraps an input stream and reports the cumulative number of bytes consumed to a TransferListener
 * after each read or skip that advances, along with the source object and the declared total.
 */
package com.zaldaza.lib.file;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BuggedInputStream extends FilterInputStream {
	private TransferListener l;
	private long bytesRead = 0;
	private long totalBytes;
	private Object src ;
	
	public BuggedInputStream(InputStream is, TransferListener l, Object src, long totalBytes) {
		super(is);
		this.l = l;
		this.src = src;
		this.totalBytes = totalBytes;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		// The listener is called directly, so it must be non-null; CachingFileRef wraps a stream
		// only when a listener exists.
		if(b >= 0) {
			l.transferProgress(src, ++bytesRead, totalBytes);
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int cnt = super.read(b, off, len);
		// End of stream (-1) and zero-length reads are not reported, so the reported count only
		// increases.
		if(cnt > 0) {
			bytesRead += cnt;
			l.transferProgress(src, bytesRead, totalBytes);
		}
		return cnt;
	}

	@Override
	public long skip(long n) throws IOException {
		long cnt = super.skip(n);
		if(cnt > 0) {
			bytesRead += cnt;
			l.transferProgress(src, bytesRead, totalBytes);
		}
		return cnt;
	}
}
