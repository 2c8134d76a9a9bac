package com.zaldaza.lib.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * General purpose class to support a single background thread updating something.
 * <p>
 * The first request to update starts the {@link FJWorker} passed in.
 * If an update is currently taking place then:<br>
 * - the current worker is cancelled (via {@link SwingWorker#cancel(boolean)}) if
 * {@link #shouldCancelCurrent} allows it<br>
 * - the new update is queued for execution after the currently running update finishes.
 *
 */
public class SingleThreadBackgroundUpdater<T extends FJWorker> {

	private final Object fCalcLock = new Object();
	private T fCurrentWorker = null;
	private final boolean interruptEnabled;

	public SingleThreadBackgroundUpdater() {
		this(true);
	}

	public SingleThreadBackgroundUpdater(boolean interruptRunningTasks) {
		interruptEnabled = interruptRunningTasks;
	}

	/**
	 * Request an update to occur or queue a new update after an existing one completes
	 *
	 * @param newWorker the {@link FJWorker} to run in a background thread
	 */

	public void update(T newWorker) {

		if ( newWorker == null ) return;

		T started = null;

		// Determine what to do with this update request, if anything
		synchronized (fCalcLock) {
			if (fCurrentWorker == null) {
				fCurrentWorker = newWorker;
				// No previous update request so start a new update
				if (startPendingWorker()) {
					started = fCurrentWorker;
				}
			} else {
				T oldWorker = fCurrentWorker;
				fCurrentWorker = newWorker;
				// The replaced worker is cancelled by default; if not cancelled, the new one runs
				// when the old one's DONE event fires.
				if (shouldCancelCurrent(oldWorker, newWorker)) {
					oldWorker.cancel(interruptEnabled);
					handleCancel(oldWorker);
				}
			}
		}
		if (started != null) {
			// Called outside the lock so hooks cannot deadlock against update callers.
			handleStart(started, false);
		}
		// otherwise, there is a pending update so it was previously queued,
		// therefore there is nothing more to do
	}

	public void stop()
	{
		synchronized(fCalcLock) {
			if (fCurrentWorker != null) {
				fCurrentWorker.cancel(interruptEnabled);
			}
		}
	}

	private boolean startPendingWorker() {
		// A pending worker already cancelled is not executed, so no DONE event is ever raised for
		// it.
		if (  fCurrentWorker.isCancelled()) {
			fCurrentWorker = null;
			return false;
		}

		decorateWorker(fCurrentWorker);

		fCurrentWorker.execute();
		return true;
	}

	/**
	 * Allow a subclasses to add additional listeners.  Called while the update lock is acquired.
	 * @param worker the worker to decorate, must not be null
	 */
	protected void decorateWorker(T worker) {
		worker.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				@SuppressWarnings("unchecked")
				final T sourceWorker = (T)pce.getSource();

				if ("state".equals(pce.getPropertyName())) {
					final SwingWorker.StateValue state = (SwingWorker.StateValue) pce.getNewValue();
					// Starts the next queued worker, or clears the current worker when nothing
					// newer was queued.
					if (state == SwingWorker.StateValue.DONE) {
						boolean done = true;
						synchronized (fCalcLock) {
							if (fCurrentWorker == sourceWorker) {
								fCurrentWorker = null;
							} else if (fCurrentWorker != null) {
								if (fCurrentWorker.getState() == SwingWorker.StateValue.STARTED) {
									System.err.println("Thread already started! " + fCurrentWorker);
								}
								// The currently pending worker changed during the update so notify
								// any listeners that are interested in this case.
								handleTransition(sourceWorker, fCurrentWorker);
								// handleFinish is skipped when a successor starts; it is called
								// only after the last queued worker finishes.
								if (startPendingWorker()) {
									handleStart(fCurrentWorker, true);
									done = false;
								}
							}
						}
						if (done) {
							handleFinish(sourceWorker);
						}
					}
				}
			}
		});
	}

	public boolean isWorking()
	{
		synchronized(fCalcLock) {
			return fCurrentWorker != null;
		}
	}

	/**
	 * Called while the update lock is acquired, while a second worker is pending.
	 * Override this to synchronize the two worker threads.
	 * @param oldWorker worker finished processing
	 * @param newWorker worker beginning to process
	 *
	 */
	protected void handleTransition(T oldWorker, T newWorker)
	{
	}

	/**
	 * Called when a worker starts. Override this to perform post start actions.
	 *
	 * @param worker
	 * @param isRestart
	 */
	protected void handleStart(T worker, boolean isRestart) {}

	/**
	 * Called when a worker is cancelled. Override this to perform post cancel actions.
	 *
	 * @param worker
	 */
	protected void handleCancel(T worker) {}


	/**
	 * Called when no more updates remain. Override this to perform post update actions.
	 *
	 * @param worker
	 */
	protected void handleFinish(T worker) {}

	/**
	 * Return {@code true} to forcibly cancel the current {@link FJWorker}
	 *
	 * @param oldWorker originally registered {@link FJWorker} with update service
	 * @param newWorker new {@link FJWorker}, to take the place of the old worker
	 * @return {@code true} if the current {@link FJWorker} should be cancelled
	 */
	protected boolean shouldCancelCurrent(T oldWorker, T newWorker) {
		return true;
	}

}
