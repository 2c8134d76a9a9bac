package com.zaldaza.lib.file;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.ui.DownloadManagerWindow;
import com.zaldaza.lib.file.ui.FileDownloadProgressComponent;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.i18n.FormatKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Displays list of download jobs and their status (scrollable) and a progress bar.
 * <p/>
 * After you have submitted all your jobs (in the background), you can call evaluateAutoClose() to indicate that
 * you have hit the end of your batch.
 * <p/>
 * Example:
 * <code>
 * for(some list...)
 * {
 *  mgr.submitJob(job);
 * }
 * mgr.evaluateAutoClose();
 * </code>
 */
public class DownloadManager
{
    /**
     * Lazily created singleton; getInstance() is not synchronized, so first access is expected
     * from one thread.
     */
    private static DownloadManager instance;
    private DownloadManagerWindow window;
    protected LinkedList<DownloadJob> jobs = new LinkedList<DownloadJob>(); // all jobs
    /**
     * Only an auto-opened window is closed automatically by evaluateAutoClose(); opening or
     * closing by hand clears this.
     */
    private boolean dlgAutoOpened = false; // set to true when dialog is auto-opened, false when user opens manually, or user closes dialog
    /**
     * Guarded by this; every submitJob() adds one and every finished job removes one, whether or
     * not the job is shown in the window.
     */
    private Integer jobsInProgress = 0;  // count of download jobs queued or in progress
    private Timer autoCloseTimer;
    /**
     * Replaced with a fresh one-count latch each time the count rises from 0, and counted down
     * when it falls back to 0; null until the first submit.
     */
    private CountDownLatch barrier;
    /**
     * Set by cancel() and consumed by the first download job that checks it after caching a file,
     * which resets it to false.
     */
    private boolean cancelled = false;

    private DownloadManager()
    {
    }

    public static DownloadManager getInstance()
    {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    public void cancel()
    {
        cancelled = true;
    }

    /**
     * Creates the window when needed, so it shows empty before any job; any explicit show or hide
     * also cancels a pending auto-close.
     */
    public void setVisible(boolean b)
    {
        if(!isWindowCreated())
            createWindow();
        getWindow().setVisible(b);
        dlgAutoOpened = false;
        autoCloseTimer.stop();
    }

    public void repaint()
    {
        if(isWindowCreated())
            getWindow().repaint();
    }

    /**
     * Indicate that batch of downloads is finished, so check if all downloads have
     * finished and if so, then close dialog.
     */
    public void evaluateAutoClose()
    {
        if(!isWindowCreated())
            return;
        if (!getWindow().isVisible())
            return;
        // Restarting rather than closing keeps the window up briefly, so a job submitted right
        // after the batch ends can still show it.
        if (dlgAutoOpened && getJobsInProgress() == 0)
        {
            // delay closing window briefly after batch is complete in case some jobs are still running
            autoCloseTimer.restart();
        }
    }

    public AuthCallback getAuther()
    {
        return SessionManager.getInstance().getAuther();
    }

    public DownloadManagerWindow getWindow()
    {
        return window;
    }

    protected boolean isWindowCreated()
    {
        return window != null;
    }

    protected void createWindow()
    {
        window = new DownloadManagerWindow(this);
            window.setLocationRelativeTo(null);
        // The window hides itself after a 600 delay once the timer fires.
        autoCloseTimer = SwingUtil.makeAutoHideTimer(600, window);
    }

    public int getTotalJobCount()
    {
        synchronized (jobs)
        {
            return jobs.size();
        }
    }

    public DownloadJob getJob(int index)
    {
        synchronized (jobs)
        {
            return jobs.get(index);
        }
    }

    /**
     * Only jobs kept in the list count here, that is significant ones; insignificant jobs are
     * never recorded.
     */
    public List<DownloadJob> getIncompleteJobs()
    {
        List<DownloadJob> jobs = new ArrayList<DownloadJob>();

        synchronized (this.jobs)
        {
            for (DownloadJob job : this.jobs)
            {
                if (!job.isComplete())
                    jobs.add(job);
            }
        }

        return jobs;
    }

    public void submitJob(DownloadJob job)
    {
        submitJob(job, false);
    }

    /**
     * Submit job to run in background and add to job list. Display window if necessary.
     *
     * @param blockUntilCompletion Block queing thread until complete (do not block swing GUI event dispatcher thread or run will never happen!)
     */
    public boolean submitJob(DownloadJob job, boolean blockUntilCompletion)
    {
        // The count is raised before execute() so a job that finishes at once cannot drive the
        // count below zero or count down a latch that was never created.
        job.setDownloadManager(this);
        incrementJobsInProgress(1);
        job.execute();

        // Jobs whose files need no caching still run and are counted, but are not listed or shown.
        if (job.isSignificant())
        {
            synchronized (jobs)
            {
                jobs.add(job);
            }
            if (!ApplicationInfo.isHeadless())
            {  // open dialog if a file is being saved or downloaded from remote host
                if(!isWindowCreated())
                    createWindow();
                getWindow().updateDisplay();
                // setVisible() clears dlgAutoOpened, so the flag must be set after it to mark this
                // opening as automatic.
                setVisible(true);
                dlgAutoOpened = true;
            }
        }

        if (blockUntilCompletion)
        {
            try
            {
                // Blocks until done; on the Swing event thread this would wait forever because the
                // job's completion runs there.
                job.get();
            }
            catch (InterruptedException e)
            {
                Debug.p("Blocking download interrupted", e);
                return false;
            }
            catch (ExecutionException e)
            {
                Debug.p("Error in blocking download", e);
                return false;
            }
        }
        return true;
    }


    public boolean download(final boolean blocking, final FJFileRef... files)
    {
        DownloadJob job = new DownloadJob(null, files);
        return submitJob(job, blocking);
    }

    private static final ErrorKey REMOTE_SAVE_ERR = new ErrorKey("fj.file.uploaderror");
    private static final FormatKey UPLOAD_FILE = new FormatKey("fj.file.uploadfile");

    public boolean upload(boolean blocking, FJFileRef file)
    {
        DownloadListener l = new DownloadAdapter() {
            public void downloadFailed(DownloadJob job, FJFileRef file, Exception err)
            {
                SDialogs.notify(REMOTE_SAVE_ERR.withArgs(file.getName(), err.toString()));
            }
        };
        // Upload jobs report each failure to the user through a notification dialog.
        DownloadJob job = new DownloadJob(1, UPLOAD_FILE.withArgs(file.getName()), Arrays.asList(file), l, true);
        return submitJob(job, blocking);
    }

    private void progressUpdate(DownloadJob job, int currentFile, double completion)
    {

    }

    /**
     * Called from done() on the event thread once per job, balancing the increment in submitJob().
     */
    private void jobFinished(DownloadJob job)
    {
        incrementJobsInProgress(-1);
        evaluateAutoClose();
    }


    /**
     * Return list of jobs that were still active or pending and block until they're done.
     */
    public List<DownloadJob> waitForDownloadsToComplete()
    {
        // make list and wait for jobs to finish
        List<DownloadJob> jobs = getIncompleteJobs();

        // Copied to a local so a latch replaced by a later submit does not change which batch this
        // call waits for.
        CountDownLatch latch = barrier;
        if (latch == null)  // no job was ever submitted
            return jobs;
        try
        {
            // Waits until the in-progress count next reaches 0, which can include jobs submitted
            // after this list was taken.
            latch.await();
        } catch (InterruptedException e)
        {
            Debug.p("DownloadManager waitForDownloadsToComplete() interrupted", e);
        }
        return jobs;
    }

    public int getJobsInProgress()
    {
        synchronized (this)
        {
            return jobsInProgress;
        }
    }

    private void incrementJobsInProgress(int increment)
    {
        synchronized (this)
        {
            // a latch only counts down once, but makes its reading available until everybody exits at once, perfect
            int newCnt = jobsInProgress + increment;
            // Clamped so an extra finish notice cannot leave a negative count; the warning records
            // that it happened.
            if (newCnt < 0)
            {
                Debug.p("Warning: DownloadManager jobsInProgress deceeded 0");
                newCnt = 0;
            }

            // Counting down only on the 1-to-0 transition releases every waiter at once; a rise
            // from 0 starts a new batch with its own latch.
            if (newCnt == 0 && jobsInProgress > 0)
                barrier.countDown();
            else if (newCnt > 0 && jobsInProgress == 0)
                barrier = new CountDownLatch(1);
            jobsInProgress = newCnt;
        }
    }

    /**
     * A job is a "unit of work" within the download manager.  It may contain a single or mulitple files to load.
     * The purpose is to track the completion of the job or list of jobs.
     */
    public static class DownloadJob extends SwingWorker<Void, DownloadResult>
    {
        /**
         * Constructors that take no id use 1, so ids are not unique across jobs.
         */
        private final long id;
        private final DictKey descr;
        private final Collection<FJFileRef> files;
        private final List<FJFileRef> successFiles = new ArrayList<FJFileRef>();
        private final List<FJFileRef> failedFiles = new ArrayList<FJFileRef>();
        private final DownloadListener callback;
        private final boolean upload;
        private DownloadManager mgr = null;
        private final FileDownloadProgressComponent progressComp;
        private boolean complete = false;

        public DownloadJob(DownloadListener l, FJFileRef... files)
        {
            this(Arrays.asList(files), l);
        }

        public DownloadJob(Collection<FJFileRef> files, DownloadListener l)
        {
            this(1, (DictKey) null, files, l);
        }

        public DownloadJob(long id, DictKey description, FJFileRef file, DownloadListener l)
        {
            this(id, description, Arrays.asList(file), l, false);
        }

        public DownloadJob(long id, DictKey description, FJFileRef file, DownloadListener l, boolean upload)
        {
            this(id, description, Arrays.asList(file), l, upload);
        }

        public DownloadJob(long id, DictKey description, Collection<FJFileRef> files, DownloadListener l)
        {
            this(id, description, files, l, false);
        }

        public DownloadJob(long id, DictKey description, Collection<FJFileRef> files, DownloadListener callback, boolean upload)
        {
            this.id = id;
            this.descr = description;
            this.files = files;
            this.callback = callback;
            this.upload = upload;
            progressComp = new FileDownloadProgressComponent(this);
        }

        public long getID()
        {
            return id;
        }

        public DictKey getDescription()
        {
            return descr;
        }

        public List<FJFileRef> getFiles()
        {
            return new ArrayList<FJFileRef>(files);
        }

        public List<FJFileRef> getSuccessfulFiles()
        {
            return new ArrayList<FJFileRef>(successFiles);
        }

        public List<FJFileRef> getFailedFiles()
        {
            return new ArrayList<FJFileRef>(failedFiles);
        }

        /**
         * @return First file in file list, or null if there are none
         */
        public FJFileRef getFile()
        {
            // Returns null for an empty collection rather than failing on get(0).
            return files.size() > 0 ? getFiles().get(0) : null;
        }

        /**
         * @return Total count of files in list
         */
        public int getFileCount()
        {
            return files.size();
        }
        
        public DownloadListener getCallback()
        {
            return callback;
        }

        public boolean isUpload()
        {
            return upload;
        }
        
        public boolean isComplete()
        {
            return complete;
        }

        /**
         * Return true if this is something that should be monitored in the download manager (i.e. some one's waiting
         * for this download to finish).
         *
         * @return requiresCaching for any of the fjfileref's in the files list.
         */
        public boolean isSignificant()
        {
            // Significant if any one file needs caching; an empty file list is never significant.
            for (FJFileRef ref : files)
            {
                if (ref.requiresCaching())
                    return true;
            }
            return false;
        }

        private void setDownloadManager(DownloadManager mgr)
        {
            this.mgr = mgr;
        }

        public FileDownloadProgressComponent getProgressComponent()
        {
            return progressComp;
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            // Percent share of one file, e.g. 4 files give 25 each. With zero files the loop never
            // runs, so the infinite value is unused.
            double filePercentScale = 1.0 / getFileCount() * 100;
            for (final FJFileRef f : files)
            {
                // Stops early on an application-wide cancel; done() still runs and the job is
                // marked complete.
                if (SApplication.isCancelled())
                    return null;
                int numLoaded = successFiles.size();
                int numErrors = failedFiles.size();
                // Progress before this file, e.g. 1 loaded and 1 failed of 4 gives 50.
                final double currentPercent = 1.0 * (numLoaded + numErrors) / getFileCount() * 100;
                progressComp.setPercent((int) currentPercent);
                progressComp.setFilesLoaded(numLoaded, numErrors);
                progressComp.setCurrentFileName(f.getName());
                if (mgr != null)
                {
                    mgr.progressUpdate(this, numLoaded, 0);
                    mgr.repaint();
                }
                // A file ref that cannot open its stream reports it here rather than throwing.
                final Throwable[] failure = new Throwable[1];
                TransferListener tl = new TransferListener.TransferAdapter()
                {
                    public void transferFailed(Object context, Throwable err)
                    {
                        failure[0] = err;
                    }

                    public void transferProgress(Object context, long bytesTransferred, long totalBytes)
                    {
                        // Adds this file's byte fraction to its share, e.g. 50 + 300/600 × 25 =
                        // 62.
                        progressComp.setPercent((int) (currentPercent + (1.0 * bytesTransferred / totalBytes * filePercentScale)));
                        if (mgr != null)
                            mgr.repaint();
                    }
                };
                try
                {
                    if (upload)
                        f.exportCache(mgr.getAuther(), tl);
                    else
                    {
                        f.cache(mgr.getAuther(), tl);
                        f.postCaching();
                        // A manager cancel is checked only after a whole file has been cached; it
                        // marks every file of the job as failed, including ones already counted as
                        // successful, and stops.
                        if(mgr.cancelled)
                        {
                            mgr.cancelled = false;
                            failedFiles.addAll(files);
                            break;
                        }
                        if (failure[0] != null)
                            throw new IOException(failure[0].getMessage(), failure[0]);
                    }
                    if (upload && failure[0] != null)
                        throw new IOException(failure[0].getMessage(), failure[0]);
                    successFiles.add(f);
                    // Results are delivered in batches to process() on the event thread.
                    publish(new DownloadResult(f, null));  // fire progress event (triggers repaint)
                }
                catch (IOException ex)
                {
                    Debug.p("File transfer failed: " + f + " ::: " + ex);
                    failedFiles.add(f);
                    publish(new DownloadResult(f, ex));  // fire exception
                }
            }
            progressComp.setFilesLoaded(successFiles.size(), failedFiles.size());
            if (mgr != null)
                mgr.repaint();
            return null;
        }

        /**
         * Runs on the event thread; the callback sees the job before complete is set, so
         * isComplete() is still false inside downloadFinished().
         */
        protected void done()
        {
            if (callback != null)
                callback.downloadFinished(this);
            if (mgr != null)
                mgr.jobFinished(this);
            progressComp.setFinished();
            complete = true;
        }

        protected void process(List<DownloadResult> results)
        {
            if (callback == null)
                return;
            for (DownloadResult result : results)
            {
                if (result.err == null)
                    callback.downloadProgress(this, result.file, successFiles.size());
                else
                    callback.downloadFailed(this, result.file, result.err);
            }
        }
    }

    /**
     * Carries one file's outcome from the background thread to process(); a null err means
     * success.
     */
    private static class DownloadResult
    {
        public FJFileRef file;
        public Exception err;

        public DownloadResult(FJFileRef f, Exception e)
        {
            file = f;
            err = e;
        }
    }

    public static interface DownloadListener
    {
        void downloadFinished(DownloadJob job);

        void downloadFailed(DownloadJob job, FJFileRef file, Exception err);

        void downloadProgress(DownloadJob job, FJFileRef completed, int numComplete);
    }

    /**
     * No-op base so listeners override only the events they need.
     */
    public static class DownloadAdapter implements DownloadListener
    {
        public void downloadFinished(DownloadJob job)
        {
        }

        public void downloadFailed(DownloadJob job, FJFileRef file, Exception err)
        {
        }

        public void downloadProgress(DownloadJob job, FJFileRef completed, int numComplete)
        {
        }
    }
}
