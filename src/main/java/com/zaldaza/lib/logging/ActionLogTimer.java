package com.zaldaza.lib.logging;

import java.util.Timer;

/**
 * The timer shared by the action loggers. It runs on a daemon thread, so scheduled log writes
 * never keep the program alive.
 */
public class ActionLogTimer {

    /**
     * Made on first use; getTimer is synchronized so only one timer is ever created.
     */
    private static Timer gTimer;

    public static synchronized Timer getTimer() {
        if (gTimer == null)
            gTimer = new Timer("ActionLogTimer", true);
        return gTimer;
    }
}
