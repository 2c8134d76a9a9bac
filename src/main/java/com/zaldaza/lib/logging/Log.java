/*
 * Filters messages by level and prints them with a level prefix: TRACE, DEBUG and INFO go to the
 * info stream, and WARN and above go to the error stream. The static helpers send messages to the
 * current application's Log when it has one, otherwise to a shared global Log that is created
 * lazily.
 */
package com.zaldaza.lib.logging;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.i18n.ErrorKey;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Used to handle logging messages within an application
 */
public class Log {

    public enum Level {
        ALL(-1),
        TRACE(0),
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4),
        FATAL(5);

        /**
         * Used to order the levels; ALL is -1, so a threshold of ALL lets every level through.
         */
        private final int index;

        Level(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private PrintStream infoStream = System.out;
    private PrintStream errStream = System.err;
    private Level logLevel = Level.ALL;
    private boolean enabled = true;

    public void log(Level level, String message) {
        if (level == null || message == null) return;
        // A message passes when its index is at least the threshold's; with the threshold at INFO
        // (2), DEBUG (1) is dropped and INFO, WARN and ERROR pass.
        if (!enabled || logLevel.getIndex() > level.getIndex()) return;
        String displayMessage = level + ": " + message;
        // The split is at WARN (3); a null stream for a level silently drops that message.
        if (level.getIndex() < Level.WARN.getIndex()) {
            if (infoStream != null)
                infoStream.println(displayMessage);
        } else if (errStream != null)
            errStream.println(displayMessage);
    }

    public void setInfoStream(PrintStream stream) {
        infoStream = stream;
    }

    public void setErrStream(PrintStream stream) {
        errStream = stream;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setLogLevel(Level level) {
        // A null level is ignored and the old threshold stays.
        if (level != null) logLevel = level;
    }

    private static Log globalLog;

    private static Log getGlobalLog() {
        if (globalLog == null)
            globalLog = new Log();
        return globalLog;
    }

    public static Log getActiveLog() {
        // use the application's log if there is one, otherwise the global log
        SApplication app = ApplicationInfo.getApplication();
        Log appLog = app == null ? null : app.getLog();
        // The choice is made on every call, so registering an application log later sends messages
        // there from then on.
        return appLog == null ? getGlobalLog() : appLog;
    }

    public static void appLog(Level level, String msg) {
        getActiveLog().log(level, msg);
    }

    public static void debug(String msg) {
        appLog(Level.DEBUG, msg);
    }

    public static void info(String msg) {
        appLog(Level.INFO, msg);
    }

    public static void warn(String msg) {
        appLog(Level.WARN, msg);
    }

    public static void error(String msg) {
        appLog(Level.ERROR, msg);
    }

    public static void error(Exception ex) {
        // If the exception has no message, getMessage is null and log drops it without printing
        // anything.
        appLog(Level.ERROR, ex.getMessage());
    }

    public static void error(ErrorKey err) {
        appLog(Level.ERROR, err.lookup());
    }

    public static void fatal(String msg) {
        appLog(Level.FATAL, msg);
    }

    public static String stackTrace(Throwable e) {
        StringWriter str = new StringWriter();
        PrintWriter writer = new PrintWriter(str);
        e.printStackTrace(writer);
        return str.toString();
    }

    /**
     * @param e the throwable to log
     * @return the first line of the stack trace including the throwable class and stack trace location
     */
    public static String briefMessage(Throwable e) {
        StackTraceElement[] stack = e.getStackTrace();
        String msg = e.toString();
        // Adds only the top frame; an exception with an empty stack trace gives just its toString.
        if (stack.length > 0) msg += " :: " + stack[0];
        return msg;
    }

}
