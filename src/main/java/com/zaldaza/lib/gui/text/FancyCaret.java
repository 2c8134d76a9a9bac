package com.zaldaza.lib.gui.text;

import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.text.DefaultCaret;

/**
 Caret that additionally notifies a blink handler at the blink rate,
  restarting the timer whenever the caret state changes.
  */
public class FancyCaret extends DefaultCaret
{
    private static final long serialVersionUID = 1L;

    // notifies the blink handler at the blink rate
    javax.swing.Timer blinker;
    private ActionListener handler;

    public FancyCaret(int rate, ActionListener blinkHandler)
    {
        handler = blinkHandler;
        setBlinkRate(rate);
    }

    public void setBlinkRate(int rate)
    {
        super.setBlinkRate(rate);
        // A rate of 0 stops the timer and drops it, so the handler is never notified.
        if (rate != 0) {
            if (blinker == null) {
                blinker = new javax.swing.Timer(rate, handler);
            } else {
                blinker.setDelay(rate);
            }
            // Stopping before start applies the new delay right away.
            if ( blinker.isRunning() ) {
                blinker.stop();
            }
            blinker.start();
        } else {
            if (blinker != null) {
                blinker.stop();
                blinker.removeActionListener(handler);
                blinker = null;
            }
        }
    }

    protected void fireStateChanged()
    {
        super.fireStateChanged();
        // Restart delays the next blink a full period after each caret change.
        if (blinker != null)
            blinker.restart();
    }
}
