/*
 * Checks two kinds of background work. In the first, an FJWorker tied to a workspace window sets
 * progress 2 of 4 and then waits on a latch, so the window's progress panel can be examined while
 * the worker is still running; once the latch is released the panel has to be empty again. In the
 * second, a SimpleBackgroundUpdater's update spins until it is cancelled, and a second update must
 * cancel it and finish.
 */
package com.zaldaza.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.gui.ProgressListener;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 39: a worker shows its progress in the window's progress panel while it runs; the
 * background updater cancels a running update for a newer one.
 */
class ProgramProgressTest {

    @AfterEach
    void finish() throws Exception {
        AppTestSupport.finish();
    }

    /**
     * Reads the widget count on the event thread up to 100 times, 20 ms apart, and returns the
     * first nonzero count, or 0 after about 2 seconds. The one-slot array carries the value out of
     * the lambda.
     */
    private static int widgets(SProgressPanel panel) throws Exception {
        int[] n = new int[1];
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> n[0] = panel.fWidgetPanel.getComponentCount());
            if (n[0] > 0)
                return n[0];
            Thread.sleep(20);
        }
        return 0;
    }

    @Test
    void workerShowsProgressInTheWindowWhileRunning(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppTestSupport.start(home, true);
        FensaZaWorkspace ws = new FensaZaWorkspace(true);
        CountDownLatch release = new CountDownLatch(1);
        FJWorker<Void, Void> worker = new FJWorker<Void, Void>(FJWorkerCommand.DEFAULT, ws.getWindow(), 4) {
            @Override
            protected Void doInBackground() throws Exception {
                // With a total of 4 given to the constructor, 2 shows as 50 percent.
                setAbsoluteProgress(2);
                // Keeps the worker running, for at most 10 seconds, while the panel is checked.
                release.await(10, TimeUnit.SECONDS);
                return null;
            }
        };
        worker.execute();
        assertEquals(1, widgets(ws.getWindow().getProgressPanel()));
        assertEquals(50, worker.getProgress());
        release.countDown();
        worker.get();
        // A short pause, because the widget may be removed only after get() returns.
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> assertEquals(0, ws.getWindow().getProgressPanel().fWidgetPanel.getComponentCount()));
    }

    @Test
    void newerUpdateCancelsTheRunningOne() throws Exception {
        List<String> runs = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        SimpleBackgroundUpdater updater = new SimpleBackgroundUpdater() {
            @Override
            protected void performUpdate(ProgressListener listener) {
                started.countDown();
                // The first run spins until it is cancelled and records "cancelled". The second
                // then finds runs non-empty, leaves the loop at once and records "done".
                while (!listener.isCancelled() && runs.isEmpty())
                    Thread.onSpinWait();
                runs.add(listener.isCancelled() ? "cancelled" : "done");
            }
        };
        updater.update();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        CountDownLatch second = new CountDownLatch(1);
        // The latch is counted down when this second update ends, so waiting on it also proves
        // that the first run was cancelled.
        updater.update(second);
        assertTrue(second.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("cancelled", "done"), runs);
    }
}
