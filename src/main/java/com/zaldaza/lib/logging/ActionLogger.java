/*
 * Collects log entries for one type of log in memory as an XML action log, rewrites that log to a
 * numbered file on a timer, and sends queued log files to a server. The constructor starts the
 * flow: it picks the log folder, sends any files already queued there in the background, creates
 * the next free log file and schedules periodic writes of this task. Callers then add entries
 * through logLoggable, while each write refreshes the user and session details first.
 * shutDownAndSend ends the cycle: it records the shutdown, stops the timer, writes once more and
 * sends synchronously. Listeners are notified after each entry is added and after each successful
 * file write.
 */
package com.zaldaza.lib.logging;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.swing.SwingWorker;
import javax.swing.event.EventListenerList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply extra session data; the instance itself is the TimerTask that the constructor
 * schedules, so each instance can be scheduled only once.
 */
public abstract class ActionLogger extends TimerTask {

    // Global switch controlling whether action logging takes place.
    private static boolean sLogActions = true;

    public static void turnLoggingOff() {
        sLogActions = false;
    }

    protected static final String XML_DECLARATION
            = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    private static final boolean DEFAULT_SEND_LOGS = true;


    private static final boolean DEFAULT_WRITE_LOGS = true;
    private static final int DEFAULT_SAVE_DURATION = 30;
    private static final int DEFAULT_SAVE_COUNT = 255;
    private static final String DEFAULT_POST_URL = "https://logs.vendor.example/log/new";

    public boolean getSendLogs() {
        return DEFAULT_SEND_LOGS;
    }

    public boolean getWriteLogs() {
        return DEFAULT_WRITE_LOGS;
    }

    public int getSaveDuration() {
        return DEFAULT_SAVE_DURATION;
    }

    public int getSaveCount() {
        return DEFAULT_SAVE_COUNT;
    }


    /**
     * Reads the static ELK_URL, which starts empty; setAppProperties must run before a logger is
     * built, because the constructor passes this value to the ActionLog.
     */
    public String getPostURL() {
        return getELK_URL();
    }

    protected ActionLog actionLog;
    private EventListenerList listenerList = new EventListenerList();
    private Timer timer;
    /**
     * The file that writeLog overwrites; createLogFile sets it, and it stays null if the log
     * folder could not be created.
     */
    private File writeLog;
    protected URI fLogPath;
    protected File fFolder;
    /**
     * One event object is reused for every write notification.
     */
    private ActionLogWriteEvent writeEvent = new ActionLogWriteEvent(this);

    protected SApplication fApplication;

    /**
     * Instantiates a new logger
     */
    protected ActionLogger(SApplication theApp, int secondsInterval, ActionLogType type) {
        fApplication = theApp;

        // The folder below takes its name from the enum constant's toString, which is its name
        // (such as FENSAZA), not getKey.
        actionLog = new ActionLog(type, getPostURL());

        fLogPath = HomeEnv.getInstance().getUserPrefsURI();

        // one log folder per log type
        fFolder = new File(fLogPath.getPath()
                + File.separator + "actionlogs" + File.separator + type + File.separator);

        timer = ActionLogTimer.getTimer();

        // send any pending logs in the background
        sendLog(true);

        // If the folder cannot be made, no file is chosen and nothing is scheduled, but entries
        // are still kept in memory.
        if (init()) {
            startLogging(secondsInterval);
        }
    }


    /**
     * logs a line in the current log
     *
     * @param loggable the loggable to log
     */
    public void logLoggable(Loggable loggable) {
        logLoggable(new LogEntry(loggable));
    }

    /**
     * logs a line in the current log
     *
     * @param logEntry the LogEntry to log
     */
    public synchronized void logLoggable(LogEntry logEntry) {
        // The entry is dropped before any listener hears of it.
        if (!sLogActions) return;

        actionLog.getEventsElement().addContent(logEntry);
        // Listeners run on the caller's thread while this logger's lock is held.
        fireLoggedEvent(new ActionLogLoggedEvent(logEntry));
    }

    // Cached so the host lookups run only once.
    private String fHostAddress = null;
    private String fHostName = null;
    /**
     * Updates the Session
     */
    public synchronized void updateSession() {
        //MEMORY INFO
        OperatingSystemMXBean mxbean = ManagementFactory.getOperatingSystemMXBean();
        // The cast needs the JVM's com.sun.management bean; on a JVM without it, this throws
        // ClassCastException.
        com.sun.management.OperatingSystemMXBean sunmxbean = (com.sun.management.OperatingSystemMXBean) mxbean;
        // Total physical memory in bytes, later shown in MB; for example 17179869184 / 1024 / 1024
        // = 16384.
        long availableMemory = sunmxbean.getTotalPhysicalMemorySize();
        String user = System.getProperty("user.name");//for local user name

        String lang = System.getProperty("user.language");
        String country = System.getProperty("user.country", "");
        String jrun = System.getProperty("java.runtime.version");
        String jvm = System.getProperty("java.vm.version");
        // The lookup is done only on the first call; a failure stores "offline", and that fallback
        // is also cached.
        if(fHostAddress == null){
            try {
                fHostAddress = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) {
                fHostAddress = "offline";
            }
        }

        if(fHostName == null){
            try {
                fHostName = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                fHostName = "badhostname";
            }
        }

        String os = System.getProperty("os.name") + System.getProperty("os.version");
        int numProcessors = Runtime.getRuntime().availableProcessors();
        String jvmBitness = System.getProperty("sun.arch.data.model");

        //update user element
        SElement userElem = actionLog.getUserElement();

        // updateSession runs before every write, so these elements are replaced on each call
        // rather than added again.
        userElem.addOrReplace(new SElement("name", user));
        userElem.addOrReplace(new SElement("hostname", fHostName));

        //update session
        SElement sessionElem = actionLog.getSessionElement();
        sessionElem.addOrReplace(new SElement("duration", ActionLogUtil.timestamp()));

        // Session tracks both system and application locales
        sessionElem.addOrReplace(new SElement("system_locale", new Locale(lang, country).toString()));
        sessionElem.addOrReplace(new SElement("current_locale", Intl.getInstance()
                .getCurrentLocale().toString()));

        sessionElem.addOrReplace(new SElement("jrun", jrun));
        sessionElem.addOrReplace(new SElement("jvm", jvm));
        sessionElem.addOrReplace(new SElement("jvm_bitness", jvmBitness));
        sessionElem.addOrReplace(new SElement("private_ip", fHostAddress));

        sessionElem.addOrReplace(new SElement("os", os));
        sessionElem.addOrReplace(new SElement("os_bitness", "" + HomeEnv.getBitness()));
        sessionElem.addOrReplace(new SElement("num_processors", "" + numProcessors));
        sessionElem.addOrReplace(new SElement("mem_max_jvm", ""
                + Runtime.getRuntime().maxMemory() / 1024 / 1024));
        // Both memory figures use integer division, so they are rounded down to whole megabytes.
        sessionElem.addOrReplace(new SElement("mem_max_os", "" + availableMemory / 1024 / 1024));


        //let child add additional information to the session
        updateSpecificSessionSegment();
    }

    /**
     * The logger may want to log additional session information when performing
     * updateSession.  If yes, fill out that information here.
     */
    protected abstract void updateSpecificSessionSegment();

    /**
     * Logs the free JVM and OS memory.
     * @param logPoint where in the program the measurement is taken
     */
    public void logMemUsage(MemUsageLoggable.LogPoint logPoint) {
        //Log MEMORY USAGE
        logLoggable(new MemUsageLoggable(logPoint, MemUsageLoggable.MemType.MEM_FREE_JVM));
        // Each call adds two entries, JVM free memory first and then OS free memory, both at the
        // same log point.
        logLoggable(new MemUsageLoggable(logPoint, MemUsageLoggable.MemType.MEM_FREE_OS));
    }

    /**
     * schedules periodic writing of the log to disk
     */
    public void startLogging(int intervalSeconds) {
        // The first write happens at once, then every intervalSeconds seconds; a value of 0 or
        // less gives a non-positive period, which Timer rejects.
        timer.scheduleAtFixedRate(this, 0, intervalSeconds * 1000);
    }

    public void shutDownAndSend() {
        // "GRACEFUL" becomes the entry type of the shutdown entry, and logToJson reads a GRACEFUL
        // entry whose command is SHUTDOWN as a clean exit.
        this.shutDownAndSend("GRACEFUL");
    }

    public void shutDownAndSend(String shutdownReason) {

        //get the caller
        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
        // Element 0 is getStackTrace and element 1 is this method, so element 2 is its caller;
        // when entered through the no-argument overload, that caller is the overload.
        String caller = e.getClassName() + ":" + e.getMethodName() + "()";
        logLoggable(new SimpleLoggable(shutdownReason, "SHUTDOWN", caller));

        // Cancelling first stops the periodic run from writing at the same time as the final write
        // below.
        timer.cancel();
        writeLog();

        // send synchronously on shutdown
        sendLog(false);
    }

    /*
     * (non-Javadoc)
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {
        // Each periodic tick runs on the timer's thread, which is why writeLog is synchronized.
        writeLog();
    }

    /**
     * initializes stuff for the logger
     *
     * @return true if the log folder exists or was created
     */
    protected boolean init() {
        // Only a usable folder leads to a log file; the caller starts the timer only when this
        // returns true.
        if (createDirectory()) {
            createLogFile();
            return true;
        }
        return false;
    }

    /**
     * creates the folder where logs will be saved
     *
     * @return true if the folder exists or was created
     */
    private boolean createDirectory() {

        if (fFolder.exists()) return true;
        // mkdirs also creates any missing parent folders, such as the actionlogs folder.
        if (fFolder.mkdirs()) return true;
        else return false;
    }


    /**
     * Called when we're creating our log file, used to know how to number this log
     */
    private void createLogFile() {

        int logNum = 0;
        writeLog = new File(fFolder + File.separator + "log" + logNum + ".xml");
        while (writeLog.exists()) {
            // The body repeats the check for the starting number before moving on; if log0.xml and
            // log1.xml exist, the loop ends on log2.xml.
            writeLog = new File(fFolder + File.separator + "log" + logNum + ".xml");
            logNum++;
        }
        // Writes the file at once so it exists on disk straight away.
        writeLog();
    }

    // Reformat the XML log to JSON and send it.
    private boolean logToJson(SElement actionLogElement) {
        SElement logUserElement = actionLogElement.getChild("user");
        SElement logSessionElement = actionLogElement.getChild("session");
        SElement logEntriesElement = actionLogElement.getChild("entries");



        JSONObject containerJson = new JSONObject();
        JSONObject userInfoJson = new JSONObject();
        JSONObject sessionInfoJson = new JSONObject();

        // iterate over children to get actual data
        try{
            // user
            for (SElement child : logUserElement.getChildren()) {
                // A license child becomes one license_info_<name> key for each grandchild, and it
                // is also stored under its own name with its text.
                if( child.getName().equals("license") ){
                    // this is a special container, so we need to get grandkids
                    for (SElement licenseTypeChild : child.getChildren()) {
                        userInfoJson.put("license_info_" + licenseTypeChild.getName(), licenseTypeChild.getText() );
                    }
                }
                userInfoJson.put(child.getName(), child.getText());
            }
            // session
            for (SElement child : logSessionElement.getChildren()) {
                sessionInfoJson.put(child.getName(), child.getText() );
            }

            // entries. look for specific hallmarks of a graceful 'exit'
            boolean crashed = true;
            boolean envoyAPIuser = false;
            String _UUID = "";
            for (SElement child : logEntriesElement.getChildren()) {
                String command = child.getChild("command").getText();
                String entryType = child.getChild("entry_type").getText();
                // Matches the entry that shutDownAndSend writes, whose type is the shutdown reason
                // and whose command is SHUTDOWN.
                if( entryType.equals("GRACEFUL") &&
                        (command.equals("SHUTDOWN") || command.equals("SOCKET")) ){
                    crashed = false;
                }

                if (entryType.equals("envoyAuth") &&
                        command.equals("true")) {
                    envoyAPIuser = true;
                }

                if (entryType.equals("envoyUUID")){
                    // If several UUID entries exist, the last one wins; an empty value leaves the
                    // key out of the JSON.
                    _UUID = command;
                }
            }

            // And, finally, assemble our actual JSON
            if( !_UUID.isEmpty())
                containerJson.put("envoyUUID", _UUID);
            containerJson.put("crashed", crashed);
            containerJson.put("envoyAPIuser", envoyAPIuser);
            containerJson.put("user", userInfoJson);
            containerJson.put("session", sessionInfoJson);

            // send the request
            return sendHttpsPUT(containerJson.toString());
        }catch (JSONException e){
            e.printStackTrace();
            return false;
        }

    }


    private static String ELK_URL = "";

    public String getELK_URL() {
        return ELK_URL;
    }

    /**
     * Static and shared by all loggers; it sets both the send URL and the PUT URL.
     */
    public static void setAppProperties(String elkURL) {
        ELK_URL = elkURL;
    }


    /**
     * The length of the last written log text, used as a cheap check for changes.
     */
    private int length = 0;

    /**
     * Write the log to disk
     */
    private synchronized void writeLog() {

        if (!getWriteLogs()) return;

        Writer output = null;
        // Refreshing the session comes before the length check, so session changes count as
        // changes.
        updateSession();

        // check if file is written to and update file length if written
        int newlength = actionLog.toString().length();
        // Only the length is compared, so an edit that leaves the length the same is not written
        // until some later change alters it.
        if (length == newlength) return; // no changes to write to disk
        length = newlength;

        if (actionLog != null) {
            String logText = ActionLogger.XML_DECLARATION + "\n" + actionLog.getXMLString();
            try {

                // FileWriter truncates the file, so each write replaces the whole log with the
                // current state.
                output = new BufferedWriter(new FileWriter(writeLog));
                output.write(logText);
                // Listeners are told only after the text has been written; an IOException skips
                // the event.
                fireWriteEvent(writeEvent);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil.close(output);
            }
        }
    }


    private boolean debug = false;


    private boolean sendHttpsPUT(String msgBody){
        boolean success =  false;
        String url = getELK_URL();
        try {
            HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
            // The header value carries the scheme word and no token.
            con.setRequestProperty("Authorization", "Bearer ");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Cache-Control", "no-cache");

            con.setRequestMethod("PUT");
            // Only the connect timeout is set; reading the response uses the connection's default.
            con.setConnectTimeout(5000);
            con.setDoOutput(true);
            con.setUseCaches(false);


            //Send request
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(msgBody);
            out.flush();
            out.close();

            // Dev debug
            if (debug){
                System.out.println("Debug from ActionLog Json submit response:");
                System.out.println(con.getResponseMessage());
            }

            // Success depends on the response reason phrase being exactly "OK", not on the status
            // code.
            if( con.getResponseMessage().equals("OK")) {
                success = true;
            }

            con.disconnect();


        } catch(SSLHandshakeException e){
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // offline: silently ignored
        } catch (IOException ioe) {
            // Stack traces are printed for non-developers only.
            if (!ApplicationInfo.isDeveloper())
                ioe.printStackTrace();
        }
        return success;
    }


    /**
     * Accesses the location of the current writing log
     *
     * @return the current log file
     */
    public File getLogFile() {
        return writeLog;
    }

    /**
     * Returns 0 when no log file is found.
     */
    public long getFirstLogFileDate() {
        File f = getFirstLogFile();
        if (f != null && f.exists()) return f.lastModified();
        return 0;
    }

    public File getFirstLogFile() {
        // Picks the queued log with the oldest modification time; on a tie the first one listed
        // wins, and the result is null when none matches.
        String[] files = fFolder.list(new FilterLog());
        File minFile = null;
        long minDate = Long.MAX_VALUE;
        for (String s : files) {
            File f = new File(fFolder + File.separator + s);
            if (f.exists()) {
                long currDate = f.lastModified();
                if (currDate < minDate) {
                    minDate = currDate;
                    minFile = f;
                }
            }

        }
        return minFile;
    }

    /**
     * Sends the queued logs to the server
     *
     * @return the worker doing the sending, or null if the log folder is unavailable
     */
    public SwingWorker<Boolean, Boolean> sendLog(boolean doInBackground) {
        // Also creates the folder if it is missing, so this works before init runs.
        if (!createDirectory()) {
            System.out.println("Unable to locate log folder: no logs sent");
            return null;
        }

        SwingWorker<Boolean, Boolean> worker = new SwingWorker<Boolean, Boolean>() {
            @Override
            public Boolean doInBackground() throws IOException {
                File fReadLog;
                boolean sent = false;

                File[] sendQueue = fFolder.listFiles(new FilterLog());
                // Old and surplus files are pruned even when sending is turned off.
                reduceFilesToSaveCount(sendQueue);

                if (!getSendLogs()) return false;
                String displayPath = "";
                int logNum = 0;
                // several queued logs are only sent in the background
                if (sendQueue.length > 1 && !doInBackground) return false;
                while (logNum < sendQueue.length) {
                    BufferedReader br = null;
                    //change to the next log file in the list in case we need to try sending again
                    fReadLog = sendQueue[logNum];

                    try {
                        StringBuffer data = new StringBuffer();
                        displayPath = fReadLog.getCanonicalPath();
                        br = new BufferedReader(new FileReader(fReadLog));
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine strips line endings, so the lines are joined into one
                            // string.
                            data.append(line);
                        }
                        if (data != null) {
                            sent = new ActionLogPHPConnection().openPHPConnection(data.toString(), new URL(getPostURL()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        FileUtil.close(br);
                    }

                    if (sent) {
                        System.out.println("ActionLog " + displayPath + " succesfully sent");
                        // A file is deleted only after it is sent, so a failed file stays queued
                        // for a later run.
                        boolean success = fReadLog.delete();
                        System.out.println(success ? "and deleted" : "Error deleting ActionLog " + displayPath);
                    }

                    logNum++;
                }
                return sent;
            }
        };

        if (doInBackground)
            worker.execute();
        else
            worker.run();

        return worker;
    }

    private class FilterLog implements FilenameFilter {
        public FilterLog() {
        }

        @Override
        public boolean accept(File dir, String name) {
            // Matches names such as log0.xml and log12.xml, the same pattern createLogFile uses.
            return name.startsWith("log") && name.endsWith(".xml");
        }
    }

    /**
     * Deletes logs beyond the save count and logs older than the save duration.
     */
    public void reduceFilesToSaveCount(File[] files) {
        if (files == null) return;
        if (files.length < 1) return;
        // The order depends on FileUtil's comparator; the count step keeps the first getSaveCount
        // entries in that order and deletes the rest.
        Arrays.sort(files, FileUtil.getFileLastModifiedComparable());
        for (int i = getSaveCount(); i < files.length; i++) {
            files[i].delete();
            // Deleted entries are set to null so that the age check below skips them.
            files[i] = null;
        }

        // The long cast keeps the product from overflowing int: 86400000 × 30 = 2592000000, which
        // is above Integer.MAX_VALUE.
        long maxAge = (long) 86400000 * (long) getSaveDuration(); // a day's worth of milliseconds
        // Scans from the end toward index 1 and stops at the first file no older than maxAge;
        // index 0 is never removed by age.
        for (int i = files.length - 1; i > 0; i--) {
            if (files[i] != null) {
                long diff = System.currentTimeMillis() - files[i].lastModified();
                if (diff <= maxAge) return;
                files[i].delete();
                files[i] = null;
            }
        }
    }


    public void addActionLogWriteEventListener(ActionLogWriteEventListener listener) {
        listenerList.add(ActionLogWriteEventListener.class, listener);
    }

    public void removeActionLogWriteEventListener(ActionLogWriteEventListener listener) {
        listenerList.remove(ActionLogWriteEventListener.class, listener);
    }

    void fireWriteEvent(ActionLogWriteEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores pairs of class and listener, so the loop steps by 2 and reads
        // the listener from the odd slot.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == ActionLogWriteEventListener.class) {
                ((ActionLogWriteEventListener) listeners[i + 1]).actionLogWriteEventOccured(evt);
            }
        }
    }

    /**
     * Its source is the logger that wrote the file.
     */
    public class ActionLogWriteEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        public ActionLogWriteEvent(Object source) {
            super(source);
        }


    }

    /**
     * Event fired every time a LogEntry is logged.
     */
    public class ActionLogLoggedEvent extends EventObject {

        private static final long serialVersionUID = 1L;
        private LogEntry logEntry;

        /**
         * The entry is both the event source and the value returned by getLogEntry.
         */
        public ActionLogLoggedEvent(LogEntry source) {
            super(source);
            logEntry = source;
        }

        public LogEntry getLogEntry(){
            return logEntry;
        }
    }

    public void addActionLogLoggedEventListener(ActionLogLoggedEventListener listener) {
        listenerList.add(ActionLogLoggedEventListener.class, listener);
    }

    public void removeActionLogLoggedEventListener(ActionLogLoggedEventListener listener) {
        listenerList.remove(ActionLogLoggedEventListener.class, listener);
    }

    void fireLoggedEvent(ActionLogLoggedEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == ActionLogLoggedEventListener.class) {
                ((ActionLogLoggedEventListener) listeners[i + 1]).actionLogLoggedEventOccured(evt);
            }
        }
    }

    /**
     * Each constant carries a short key, which getKey returns.
     */
    public enum ActionLogType {
        FENSAZA("fensaza"),
        FLOWDX("flowdx"),
        FJ_ENTERPRISE("fje"),
        SNGEN("sngen"),
        DIAG("diag");

        private String fKey;

        ActionLogType(String s) {
            fKey = s;
        }

        public String getKey() {
            return fKey;
        }

    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void incrementResetEngineHits(int hits){}

}
