package com.zaldaza.lib.license;

/**
 * Base class for License related workflow
 */
public abstract class LicenseChecker<T, U> {

    /**
     * Flag indicating that the task doesn't need to run
     */
    private boolean cancelled;

    /**
     * invoke the check while respecting cancellation
     */
    public final T run(U licenseConfig, T previousState) throws Exception {
        // A cancelled checker returns null without running, and the task then reports a cancelled
        // completion and leaves the state unchanged.
        if (cancelled) {
            return null;
        }
        return checkLicense(licenseConfig, previousState);
    }

    /**
     * Do your license check workflow here
     */
    public abstract T checkLicense(U licenseConfig, T previousState) throws Exception;

    /**
     * Cancel the license check task
     */
    public final void cancel() {
        // Only a flag is set; a checkLicense already running is not stopped and must poll
        // isCancelled itself.
        this.cancelled = true;
    }

    /**
     * check the cancelled flag
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * hook for sub classes to handle canceling requests
     */
    protected void handleCancel() {
    }
}
