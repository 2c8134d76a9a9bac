package com.zaldaza.lib.gui;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * DeferredUpdater lets you schedule a re-render or other update a short time in the future. If a previously scheduled update hasn't fired yet when scheduleUpdate() is called,
 * it's ignored. You can optionally change the delay used for later refreshes with setRefreshDelay().
 */

public class DeferredUpdater {
    /**
     * Single-shot timer, so each scheduled update fires the listener once.
     */
    private Timer t;

    public DeferredUpdater(ActionListener l, int ms) {
        t = new Timer(ms, l);
		t.setRepeats(false);
    }

    public void setRefreshDelay(int ms) {
        // Only the initial delay is changed; that delay is the only one used because the timer
        // does not repeat.
        t.setInitialDelay(ms);
    }
    
    public void scheduleUpdate() {
        // While an update is pending, further calls are dropped rather than pushing the firing
        // time back.
        if (t.isRunning())
            return;
		t.restart();
    }
}
