/*
 * Static helpers that print diagnostics, stack traces and memory figures to standard output or
 * error. Most printing is gated by one of two flags: diagnose by the public isDiagnostic, and
 * println, both p(String) overloads, p(String, Throwable), printStack and showMemory's output by
 * the private silent, which starts true. p(Throwable) and reportUnexpectedException always write
 * to standard error. startLogging instead redirects the active Log's streams into a log window.
 */
package com.zaldaza.lib;

import com.zaldaza.lib.dialogs.panels.LogWindow;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.xml.SElement;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Debug {
    /**
     * Run-time flag which triggers diagnostic output.
     * <p>
     * Note: Be careful to not print sensitive information.
     */
    public static boolean isDiagnostic = false;

    /**
     * Appends each argument after a space; diagnose("x", 1, "y") prints "DIAGNOSTIC:    x 1 y". A
     * null message prints nothing.
     */
    public static void diagnose(String msg, Object... args) {
        if (!isDiagnostic || msg == null)
            return;
        for (int i = 0; i < args.length; i++) {
            msg = msg + " " + args[i];
        }
        System.out.println("DIAGNOSTIC:    " + msg);
    }

    /**
     * Return a human-friendly representation of the incoming value.
     *
     * @param ov Object to describe.
     * @return Debug string for object.
     */
    public static String describe(Object ov) {
        // For example describe(5) gives "'5' // class java.lang.Integer".
        return (ov == null) ? "null" : "'" + ov + "' // " + ov.getClass();
    }

    public static void p(String msg, Throwable ex) {
        if (silent) return;
        System.err.println(msg);
        ex.printStackTrace();
    }

    /**
     * Not gated by silent, so this always writes to standard error.
     */
    public static void p(Throwable ex) {
        System.err.println(ex.getLocalizedMessage());
        ex.printStackTrace();
    }

    /**
     * While silent is true, println and the methods that call it return without output.
     */
    private static boolean silent = true;
    private static final boolean DO_TRACE = true;
    private static final boolean DO_TIME = false;

    public static void p(String msg) {
        println(msg);
    }

    public static void p(String msg, Object... args) {
        println(msg, args);
    }

    public static void println(String msg, Object... args) {
        if (silent) return;
        // String.format runs only when arguments are given, so a message containing % with no
        // arguments is printed literally; ("%d of %d", 1, 2) prints "1 of 2".
        String output = args.length > 0 ? String.format(msg, args) : msg;
        System.out.println(output);
    }

    public static String exceptionToString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public static void printStackTrace(Throwable ex) {
        println(exceptionToString(ex));
    }

    public static void reportUnexpectedException(Exception e, String msg) {
        // Prefers the cause's text, so a wrapper around an IOException reports the IOException.
        String msg2 = (e.getCause() != null) ? e.getCause().toString() : e.toString();
        System.err.println(msg + ": " + msg2);
    }

    public static void printStack(String msg) {
        if (silent) return;
        System.err.println(msg);
        new Throwable().printStackTrace();
    }

    public static void st(String msg) {
        printStack(msg);
    }

    private static long startTime = System.currentTimeMillis();

    public static void trace(String msg) {
        showTime(msg);
    }

    // Start logging when needed: from then on the active log's lines go to the log window
    public static void startLogging() {
        final ILog window = LogWindow.pop();
        // With autoflush on, each println flushes. The overridden flush sends the buffered text,
        // trimmed, to the window as one line, and reset keeps that text from being sent again on
        // the next flush.
        PrintStream toWindow = new PrintStream(new ByteArrayOutputStream() {
            @Override
            public synchronized void flush() {
                window.println(toString().trim());
                reset();
            }
        }, true);
        // Info and error output share the same window stream.
        Log.getActiveLog().setInfoStream(toWindow);
        Log.getActiveLog().setErrStream(toWindow);
    }

    public static void showTime(String msg) {
    }

    private static long lastUsed = 0;

    public static void showMemory(String msg) {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        // Values are printed in thousands of bytes, and DU is the change since the previous call.
        // On the first call DU equals U because lastUsed starts at 0, and lastUsed is updated even
        // when silent suppresses the output.
        long used = rt.totalMemory() - rt.freeMemory();
        long diff = used - lastUsed;
        println(msg + " T: " + (total / 1000.0) + " U: " + (used / 1000.0) + " DU: " + (diff / 1000.0));
        lastUsed = used;
    }

    public static void println(SElement elem) {
        println(elem.getXMLString());
    }
}
