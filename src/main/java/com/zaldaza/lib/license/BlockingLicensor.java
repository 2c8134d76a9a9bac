package com.zaldaza.lib.license;

import com.zaldaza.lib.logging.Log;

/**
 * Licensor which can block until a request completes
 */
public abstract class BlockingLicensor<T extends LicenseState, U extends LicenseConfig> extends Licensor<T, U> {

    /**
     * Local objects to wait on
     */
    protected final Object schedulingLock = new Object();

    /**
     * true while waiting for a restarted check to complete
     */
    private boolean awaitingRestartCompletion = false;

    /**
     * Construct the blocking licensor
     */
    public BlockingLicensor() {
    }

    /**
     * Construct the blocking licensor with a name
     * @param name the name of the licensor
     */
    public BlockingLicensor(String name) {
        super(name);
    }

    /**
     * Schedule the next check and release threads waiting on a completed check
     */
    @Override
    protected void scheduleNext(boolean cancel) {
        synchronized (taskLock) {
            // The flag must be read before super.scheduleNext, which clears recheckImmediately;
            // reading it afterwards would always look like a delayed retry and wake waiters on the
            // immediate run too.
            boolean informWaiting = !isRecheckImmediately();
            super.scheduleNext(cancel);
            // we'll know we're on a non-immediate retry if we are not set to retry immediately
            if (informWaiting) {
                // Only a delayed reschedule follows a finished check, so waiters are released here
                // and never on the immediate reschedule made by restart.
                awaitingRestartCompletion = false;
                // notify anything that is awaiting the results of this check to complete.
                synchronized (schedulingLock) {
                    schedulingLock.notifyAll();
                }
            }
        }
    }

    @Override
    public void restart() {
        synchronized (taskLock) {
            // set the flag that we are waiting for a scheduled task to finish
            awaitingRestartCompletion = true;
            // The flag is set before super.restart so that a scheduleNext reached from inside
            // restart sees it set and clears it only on the delayed reschedule.
            super.restart();
        }
    }

    /**
     * Helper method to start and block for the completion of a license check
     * @return the license state after completion or null
     */
    public T restartAndWait() {
        // A restart issued while a check is running still leaves the flag set, and
        // waitForCheckCompletion blocks until the next delayed reschedule.
        restart();
        return waitForCheckCompletion();
    }

    /**
     * Helper method to block for the completion of a license check
     * @return the updated license state after completion or null
     */
    public T waitForCheckCompletion() {
        synchronized (taskLock) {
            // bounce out early if we are not waiting on any licensing
            if (!awaitingRestartCompletion) {
                return getLicenseState();
            }
        }
        // wait for check to complete
        if (Thread.currentThread() == getRunningThread()) {
            Log.warn("Licensor wait() invoked by running licensor thread.  Skipping.");
        } else {
            // A notifyAll that fires before this wait begins is missed, so with the default zero
            // timeout the caller can block until the next delayed check finishes.
            synchronized (schedulingLock) {
                try {
                    long timeoutMillis = getSchedulingLockWaitTimeMs();
                    if (timeoutMillis > 0L) {
                        schedulingLock.wait(timeoutMillis);
                    } else {
                        schedulingLock.wait();
                    }
                } catch (InterruptedException e) {
                    Log.warn("License cycle wait block interrupted");
                }
            }
        }
        return getLicenseState();
    }

    /**
     * get the wait time for the scheduling lock wait() block. Zero means infinite.
     * @return 0 or the wait time in milliseconds
     */
    protected long getSchedulingLockWaitTimeMs() {
        // Override with a positive value to bound the wait; zero or negative waits with no limit.
        return 0L;
    }
}
