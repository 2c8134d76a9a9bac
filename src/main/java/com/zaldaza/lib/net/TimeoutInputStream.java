/*
 * Wraps a source stream so that each single-byte read runs on one background worker thread, and
 * the caller waits no longer than the configured timeout. read submits the one shared Reader task
 * to the single-thread executor and blocks on its Future. Interruptions, timeouts and worker
 * failures all reach the caller as IOException. close stops the worker and then closes the source.
 */
package com.zaldaza.lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TimeoutInputStream extends InputStream {

	private InputStream source;
	private Reader reader = new Reader();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private long timeout;
	private TimeUnit timeoutUnit;
	
	public TimeoutInputStream(InputStream source, long timeout, TimeUnit timeoutUnit) {
		this.source = source;
		this.timeout = timeout;
		this.timeoutUnit = timeoutUnit;
	}
	
	@Override
	public int read() throws IOException {
		Future<Integer> future = executor.submit(reader); 
		try {
			return future.get(timeout, timeoutUnit);
		} catch (InterruptedException e) {
			throw new IOException("Read from stream interrupted", e);
		} catch (ExecutionException e) {
			// An IOException thrown by the source is rethrown unchanged; any other cause, such as
			// a runtime error, is wrapped with its text in the message.
			Throwable err = e.getCause();
			if (err instanceof IOException)
				throw (IOException) err;
			throw new IOException("Error reading from stream: " + err, err);
		} catch (TimeoutException e) {
			throw new IOException("Timeout while reading from stream", e);
		}
	}

	@Override
	public void close() throws IOException {
		// The worker thread is stopped and the source is closed.
		executor.shutdownNow();
		source.close();
	}

	/**
	 * Background reader so we can time out if required
	 */
	protected class Reader implements Callable<Integer> {
		@Override
		public Integer call() throws Exception {
			return source.read();
		}
	}

}
