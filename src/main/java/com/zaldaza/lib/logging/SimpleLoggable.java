/*
 * Holds a log entry's type, command and extra info exactly as given, with no checks, and returns
 * them unchanged.
 */
package com.zaldaza.lib.logging;

/**
 * Simple implementation of a Loggable
 *
 */
public class SimpleLoggable implements Loggable {

    /**
     * shutDownAndSend puts the shutdown reason here and "SHUTDOWN" in the command.
     */
    private String fType;
    private String fCommand;
    private String fExtra;

    public SimpleLoggable(String type, String command, String extraInfo) {
        fType = type;
        fCommand = command;
        fExtra = extraInfo;
    }

    @Override
    public String getLoggableType() {
        return fType;
    }

    @Override
    public String getLoggableCommand() {
        return fCommand;
    }

    @Override
    public String getLoggableExtraInfo() {
        return fExtra;
    }
}
