package com.zaldaza.lib.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps a stream so each single-byte write gives up after a fixed wait, running the write on a
 * private single worker thread.
 */
public class TimeoutOutputStream extends OutputStream {

	private OutputStream dst;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private long timeout;
	private TimeUnit timeoutUnit;
	
	public TimeoutOutputStream(OutputStream dst, long timeout, TimeUnit timeoutUnit) {
		this.dst = dst;
		this.timeout = timeout;
		this.timeoutUnit = timeoutUnit;
	}

	@Override
	public void write(int b) throws IOException {
		// Each task carries its own byte, so a task still queued after a timeout writes its own value.
		Future<Void> future = executor.submit(new Writer(b));
		try {
			future.get(timeout, timeoutUnit);
		} catch (InterruptedException e) {
			throw new IOException("Write to stream interrupted", e);
		} catch (ExecutionException e) {
			// An IOException from the destination is rethrown unchanged; other causes are wrapped
			// in an IOException.
			Throwable err = e.getCause();
			if (err instanceof IOException)
				throw (IOException) err;
			throw new IOException("Error writing to stream: " + err, err);
		} catch (TimeoutException e) {
			throw new IOException("Timeout while writing to stream", e);
		}
	}

	@Override
	public void close() throws IOException {
		// The destination is closed and the worker thread is shut down.
		try {
			dst.close();
		} finally {
			executor.shutdown();
		}
	}

	/**
	 * Background writer so we can time out if required
	 */
	protected class Writer implements Callable<Void> {
		private final int value;

		Writer(int value) {
			this.value = value;
		}

		@Override
		public Void call() throws Exception {
			dst.write(value);
			return null;
		}
	}
	
}
