package com.zaldaza.lib.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper class to perform triggered updates in the foreground, i.e., on the Event Dispatch Thread (EDT).
 * This approach avoids the need for synchronization and introduces the dispatch overhead instead.
 *
 * This is much simpler to use (compared to a background update) and includes the support needed to
 * schedule an update and traversal of the update paths with a single call.
 *
 * When using this update approach, ensure that your updates check for cancellation and handle
 * it appropriately.  If the updater doesn't check for cancellation then using this approach
 * will be no faster than scheduling all the updates and not using this helper class.
 *
 */

abstract public class SimpleForegroundUpdater {

    private final ReentrantLock updateLock = new ReentrantLock();
    /**
     * Not volatile; reads outside the lock, for example in isCurrentUpdateCancelled, may see a
     * stale value.
     */
    private boolean pendingUpdate = false;

    protected abstract void performUpdate();

    /**
     * The running update counts as cancelled once another update has been requested, because that
     * update will run afterwards anyway.
     */
    protected boolean isCurrentUpdateCancelled() {
        return isPendingUpdate();
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void notifyUpdateRequired() {
        pendingUpdate = true;
    }

    public void updateIfRequired() {
        update(false);
    }

    public void update() {
        update(true);
    }

    /**
     * The flag is cleared before performUpdate, so a request made during the update sets it again
     * and triggers one more update.
     */
    final protected void update(boolean setUpdateRequired) {
        if (setUpdateRequired) {
            notifyUpdateRequired();
        }

        updateLock.lock();
        try {
            // Skip if we no longer need to update
            if (!isPendingUpdate()) return;

            // mark this update as completed
            pendingUpdate = false;

            performUpdate();
        } finally {
            updateLock.unlock();
        }


    }

}
