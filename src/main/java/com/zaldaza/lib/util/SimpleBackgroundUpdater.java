/*
 * Runs a subclass's performUpdate on a SwingWorker through SingleThreadBackgroundUpdater, which
 * starts one worker at a time and cancels the running one when a newer update arrives. Each update
 * call wraps performUpdate in a fresh SimpleWorker.
 */
package com.zaldaza.lib.util;

import com.zaldaza.lib.gui.ProgressListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingWorker;

/**
 * Helper class to perform background updates.  This class submits the update code to a new thread.
 * For a simpler approach, using the EDT (avoiding the need for synchronization) see {@link SimpleForegroundUpdater}.
 *
 */
abstract public class SimpleBackgroundUpdater extends SingleThreadBackgroundUpdater<SimpleBackgroundUpdater.SimpleWorker> {

    /**
     * Keeps the parent default, which cancels running workers with interruption.
     */
    public SimpleBackgroundUpdater() {
    }

    public SimpleBackgroundUpdater(boolean interruptRunningTasks) {
        super(interruptRunningTasks);
    }

    protected class SimpleWorker extends FJWorker<Void, Void> {

        public SimpleWorker(final CountDownLatch latch) {
            // A latch, when given, is counted down once this worker's state becomes DONE, so a
            // caller can await that update.
            if (latch != null) {
                addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("state".equals(evt.getPropertyName()) &&
                                (evt.getNewValue() == SwingWorker.StateValue.DONE)) {
                            latch.countDown();
                        }                    }
                });
            }
        }

        @Override
        protected Void doInBackground() throws Exception {
            // The listener forwards this worker's cancel state, letting performUpdate stop early
            // when a newer update cancels it; progress values are dropped.
            performUpdate(new ProgressListener() {
                @Override
                public void progressUpdate(int p) {
                    // simple implementation so do nothing
                }

                @Override
                public boolean isCancelled() {
                    return SimpleWorker.this.isCancelled();
                }
            });
            return null;
        }
    }

    public void update(CountDownLatch latch) {
        update(new SimpleWorker(latch));
    }

    public void update() {
        update((CountDownLatch)null);
    }

    protected abstract void performUpdate(ProgressListener listener);
}
