package com.zaldaza.lib.logging;

/**
 * Something that can be written to the action log as one entry.
 */
public interface Loggable {

    /**
     * Type, command and extra info together make up the one logged entry.
     */
    String getLoggableType();

    String getLoggableCommand();

    String getLoggableExtraInfo();
}
