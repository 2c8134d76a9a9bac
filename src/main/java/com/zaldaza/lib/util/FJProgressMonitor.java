package com.zaldaza.lib.util;

/**
 * Receives the progress and state changes of an FJWorker, on the event thread.
 */
public interface FJProgressMonitor
{
	void updateProgress(FJWorker<?, ?> worker);

	void started(FJWorker<?, ?> worker);

	void finished(FJWorker<?, ?> worker);
}
