package com.zaldaza.lib.license;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.event.EventDelegate;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.misc.CommandLineArgProcessor;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Periodically checks licensing based on the current license configuration
 */
public abstract class Licensor<T extends LicenseState, U extends LicenseConfig> {

    /**
     * Keys indicating process
     */
    public static final DictKey LICENSE_STATE_UPDATED = new DictKey("licensor.state.updated");
    public static final DictKey LICENSE_CHECK_START = new DictKey("licensor.check.start");
    public static final DictKey LICENSE_CHECK_COMPLETE = new DictKey("licensor.check.complete");
    public static final DictKey LICENSE_CHECK_CANCELLED = new DictKey("licensor.check.cancelled");
    public static final DictKey CANCELLED_LICENSE_CHECK_COMPLETE = new DictKey("licensor.check.cancelled.complete");

    /**
     * Error key
     */
    public static final ErrorKey LICENSE_CHECK_ERR = new ErrorKey("licensor.check.error");

    /**
     * scheduler object
     */
    private Timer timer;
    private LicensorTask currentTask;
    private boolean recheckImmediately;
    private boolean run;

    /**
     * thread lock to control restarts/cancels
     */
    protected final Object taskLock = new Object();

    /**
     * local lock around state to handle current state fetch queries
     */
    private final Object stateLock = new Object();

    /**
     * lock to control task activity
     */
    private final Object licensorRunLock = new Object();

    /**
     * the current running thread
     */
    private Thread runningThread;

    /**
     * Licensor attributes
     */
    private T licenseState;
    private U licenseConfig;
    private String name;

    /**
     * Events
     */
    private EventDelegate<LicenseStateChangeEvent<T, U>> stateDelegate;
    private EventDelegate<LicensorActivityEvent> activityDelegate;
    private LicensorActivityEvent latestActivity;

    /**
     * Seconds between recheck times
     */
    private double delaySeconds;

    /**
     * State flags
     */
    private boolean startupComplete;
    private boolean exiting;

    /**
     * Timing tracking
     */
    private Date startTime = null;

    /**
     * Construct the licensor with a default delay
     */
    public Licensor() {
        this("Licensor");
    }

    /**
     * Construct the licensor with a default delay and give it a name
     */
    public Licensor(String name) {
        this.licenseState = makeUnknownState();
        this.licenseConfig = makeEmptyConfig();
        // Five minutes between delayed checks; setDelay(1.5) gives a 1500 ms delay.
        this.delaySeconds = 300;
        this.stateDelegate = new EventDelegate<LicenseStateChangeEvent<T, U>>(true);
        this.activityDelegate = new EventDelegate<LicensorActivityEvent>(true);
        this.name = name;
        // A daemon timer thread, so pending checks never keep the JVM alive.
        this.timer = new Timer(name, true);
    }

    /**
     * Set the number of seconds between scheduled checks
     */
    public void setDelay(double delaySeconds) {
        this.delaySeconds = delaySeconds;
    }


    /**
     * Get the name of the licensor
     */
    public String getName() {
        return name;
    }

    /**
     * Shutdown the licensor.
     */
    public void exit() {
        CommandLineArgProcessor startup = ApplicationInfo.getApplication() == null ? null : ApplicationInfo.getApplication().getStartupCommands();
        boolean verbose = startup == null ? false : startup.isVerbose();
        if (!ApplicationInfo.isHeadless() || verbose) {
            Log.info("Stopping licensor and active sessions");
        }
        exiting = true;
        stop();
    }


    /**
     * Restart the licensor check routine
     */
    public void restart() {
        synchronized (taskLock) {
            if (startTime == null) {
                startTime = new Date();
            }
            run = true;
            // The next scheduleNext runs with zero delay and clears this flag, so only the first
            // check after a restart is immediate.
            recheckImmediately = true;  // distinguish later scheduling from immediate query
            if (isCurrentTaskSet()) {
                // The cancelled task schedules its successor itself, either from cancel when it is
                // idle or from run once it finishes, so no task is scheduled here.
                cancelCurrentTask();
            } else {
                // no current task, schedule one
                scheduleNext(false);
            }
        }
    }

    /**
     * Starts the licensor check routine
     */
    public void start() {
        synchronized (taskLock) {
            if (!isCurrentTaskSet()) {
                restart();
            }
        }
    }

    /**
     * Stops the licensor check routine
     */
    public void stop() {
        synchronized (taskLock) {
            run = false;
            cancelCurrentTask();
        }
    }

    /**
     * shut down a current task
     */
    protected void cancelCurrentTask() {
        synchronized (taskLock) {
            if (currentTask != null) {
                currentTask.cancel();
            }
        }
    }

    /**
     * Method to schedule the next task.  Override in sub classes if needed
     *
     * @param cancel true if the current task reference should be cleared
     */
    protected void scheduleNext(boolean cancel) {
        synchronized (taskLock) {
            if (cancel) {
                currentTask = null;
            }
            // After stop the reference is still cleared when asked, but nothing new is scheduled.
            if (!run) return;
            createNextLicensorTask();
            long firstDelay = 0; // run immediate
            if (recheckImmediately) {
                recheckImmediately = false; // set the flag for further scheduling
            } else {
                // Fractional seconds are truncated to whole milliseconds.
                firstDelay = (long) (1000 * delaySeconds);
            }
            // If the checker factory returned null, currentTask is null and Timer.schedule throws.
            timer.schedule(currentTask, firstDelay);
        }
    }

    /**
     * Method to create the next task and make it the current task
     */
    protected Licensor<T, U>.LicensorTask createNextLicensorTask() {
        synchronized (taskLock) {
            LicenseChecker<T, U> checker = makeLicenseChecker();
            if (checker == null) {
                Log.error("Licensor recieved null LicenseChecker");
                return null;
            }
            // The task takes a snapshot of state and config, so a later config change cannot mix
            // with this run.
            currentTask = new LicensorTask(getLicenseState(), getLicenseConfig(), checker);
            return currentTask;
        }
    }


    /**
     * The central task for checking licensing
     */
    protected class LicensorTask extends TimerTask {

        private ReentrantLock runLock = new ReentrantLock();

        // workflow to check the license periodically
        private LicenseChecker<T, U> checker;

        private final T localPreviousState;
        private final U localConfig;

        public LicensorTask(T previousState, U config, LicenseChecker<T, U> checker) {
            this.checker = checker;
            this.localPreviousState = previousState;
            this.localConfig = config;
        }

        @Override
        public void run() {
            // Serialises task runs across tasks, so two checks never run at once.
            synchronized (licensorRunLock) {
                runningThread = Thread.currentThread();
                // A task whose cancel already took runLock does nothing, which stops a cancelled
                // task from running and also rescheduling.
                if (runLock.tryLock()) {
                    try {
                        notifyActivity(LICENSE_CHECK_START);
                        T state = null;
                        try {
                            state = checker.run(localConfig, localPreviousState);
                            if (checker.isCancelled()) {
                                notifyActivity(CANCELLED_LICENSE_CHECK_COMPLETE);
                            } else {
                                notifyActivity(LICENSE_CHECK_COMPLETE);
                                setLicenseState(state, localConfig); // set the state & fire events
                            }
                        } catch (Throwable ex) {
                            notifyError(Licensor.LICENSE_CHECK_ERR, ex);
                        }
                    } catch (Throwable ex) {
                        Log.error("Error checking license: " + Log.stackTrace(ex));
                        notifyError(Licensor.LICENSE_CHECK_ERR, ex);
                    }
                    // schedule the next check
                    scheduleNext(true);
                }
            }
        }

        @Override
        public boolean cancel() {
            boolean result = super.cancel();
            // Timer cancellation does not stop a run already in progress, so the checker is
            // flagged too.
            checker.cancel();
            // tryLock only fails when run holds the lock, and run will then schedule the
            // successor; this avoids scheduling twice.
            if (runLock.tryLock()) {
                // we aren't trying to run this (anymore), clear and go
                scheduleNext(true);
            }
            return result;
        }
    }

    public void setLicenseConfig(U licenseConfig) {
        if (licenseConfig == null) {
            licenseConfig = makeEmptyConfig();
        }
        synchronized (taskLock) {
            // An unchanged config neither clears the state nor triggers a recheck.
            boolean change = !StringUtil.areEqual(this.licenseConfig, licenseConfig);
            this.licenseConfig = licenseConfig;
            if (change) {
                // Clearing to the unknown state fires no state event; the restart below supplies
                // the event.
                setLicenseState(null, this.licenseConfig);
                if (isRunning()) {
                    restart();  // restart the licensor to trigger a license event.
                }
            }
        }
    }

    public boolean isRunning() {
        synchronized (taskLock) {
            return run;
        }
    }

    protected boolean isCurrentTaskSet() {
        synchronized (taskLock) {
            return currentTask != null;
        }
    }

    protected boolean isRecheckImmediately() {
        // Read without taskLock; callers outside taskLock may see a stale value.
        return recheckImmediately;
    }

    protected Thread getRunningThread() {
        return runningThread;
    }

    public U getLicenseConfig() {
        return licenseConfig;
    }

    // override to create a checker
    protected abstract LicenseChecker<T, U> makeLicenseChecker();

    // override to create an "we don't know" state
    protected T makeUnknownState() {
        return null;
    }

    // override to create an empty config. Must not return null.
    protected abstract U makeEmptyConfig();

    // override to show info about the config
    public String getConfigInfoString() {
        U config = getLicenseConfig();
        return config == null ? "" : config.getInfoString();
    }


    /**
     * Allow other parties to register for notification when the license state changes
     */
    public EventDelegate<LicenseStateChangeEvent<T, U>> getStateDelegate() {
        return stateDelegate;
    }


    /**
     * Allow other parties to register for notification of licensor activity
     */
    public EventDelegate<LicensorActivityEvent> getActivityDelegate() {
        return this.activityDelegate;
    }

    /**
     * Set the current access license state to the specified object
     *
     * @param newState   the new licensing state
     * @param forLicense the license the new state is for
     */
    protected void setLicenseState(T newState, U forLicense) {
        boolean unknownState = false;
        // A null result becomes the unknown state, which is stored but fires no update event.
        if (newState == null) {
            newState = makeUnknownState();
            unknownState = true;
        }

        synchronized (stateLock) {
            // make sure the state we are setting is what we last saw
            if (!StringUtil.areEqual(forLicense, getLicenseConfig())) {
                Log.warn("license config mismatch");
                return;
            }

            T old = this.licenseState;
            this.licenseState = newState;

            if (!unknownState) {
                // Listeners are dispatched while stateLock is held, so a listener on another
                // thread calling getLicenseState blocks until dispatch ends.
                fireLicenseStateUpdated(old, this.licenseState, forLicense);
            }
        }
    }

    /**
     * get the license state
     *
     * @return the state
     */
    public T getLicenseState() {
        synchronized (stateLock) {
            return this.licenseState;
        }
    }

    /**
     * Signal that a license state has changed
     *
     * @param previousState the state before the change
     * @param newState      the new state
     * @param config        the configuration that all of this relates to
     */
    protected void fireLicenseStateUpdated(T previousState, T newState, U config) {
        LicenseStateChangeEvent<T, U> evt = new LicenseStateChangeEvent<T, U>(this, config, previousState, newState);
        getStateDelegate().dispatch(evt);
        notifyActivity(LICENSE_STATE_UPDATED);
    }

    /**
     * Signal that some activity occurred.
     *
     * @param activity the activity
     */
    protected void notifyActivity(DictKey activity) {
        notifyActivity(activity, null, Log.Level.INFO);
    }

    /**
     * Signal that an error occurred.
     *
     * @param activity the activity
     */
    protected void notifyError(DictKey activity, Throwable t) {
        Log.error("Licensor error: " + activity + " :: " + Log.stackTrace(t));
        notifyActivity(activity, t, Log.Level.ERROR);
    }


    /**
     * Signal that some activity occurred.
     *
     * @param activity the activity
     */
    protected void notifyActivity(DictKey activity, Object extraInfo, Log.Level severity) {
        LicensorActivityEvent activityEvent = new LicensorActivityEvent(this, activity, extraInfo, severity);
        // store the status
        this.latestActivity = activityEvent;
        getActivityDelegate().dispatch(activityEvent);
    }

    public LicensorActivityEvent getLatestActivity() {
        return latestActivity;
    }
}
