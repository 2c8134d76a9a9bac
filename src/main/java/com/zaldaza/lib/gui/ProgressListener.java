package com.zaldaza.lib.gui;

/**
 * Told of the progress of a long task, which polls it for cancellation.
 */
public interface ProgressListener {

	void progressUpdate(int progress);

	/**
	 * Polled by the task, which stops itself when this returns true.
	 */
	boolean isCancelled();
}
