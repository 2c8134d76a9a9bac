/*
 * Runs one action when its keyboard accelerator is released. The caller passes each key event to
 * dispatchKeyEvent. If the key code and modifiers equal the accelerator's and the action is
 * active, a press is only consumed. A release clicks the bound button, or calls the action
 * directly when there is no button. The boolean result tells the caller whether the event was
 * handled and should be discarded.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;

/**
 * A global keyboard listener for action accelerators in the menu.
 */
public class ActionAcceleratorListener {
    private int fCode;
    private int fMods;
    private AbstractCommandButton fButton;

    private FJAction fAction;

    private long timeStamp = System.currentTimeMillis();
    /**
     * Minimum gap in milliseconds between two handled releases, read once from the diagnostics
     * preferences. Because timeStamp starts at construction, a release that comes sooner than this
     * after creation is ignored as well.
     */
    private int delay = SApplication.getInstance().getPrefs().get(PrefsFJML.Diagnostics.delay);

    public ActionAcceleratorListener(FJAction action, AbstractCommandButton btn) {
        KeyStroke ks = action.getAccelerator();
        fCode = ks.getKeyCode();
        fMods = ks.getModifiers();
        fAction = action;
        fButton = btn;
    }

    public FJAction getAction() {
        return fAction;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        boolean discardEvent = false;

        KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
        if (ks.getKeyCode() == fCode && ks.getModifiers() == fMods) {
            if (fAction.isActive()) {
                if (KeyEvent.KEY_PRESSED == e.getID()) {
                    // do nothing other than discard if we need to
                    e.consume();
                    discardEvent = true;
                } else if (KeyEvent.KEY_RELEASED == e.getID()) {
                    long diff = System.currentTimeMillis() - timeStamp;
                    // The stamp is reset even when the release is then ignored, so each gap is
                    // measured from the latest release. For example, with delay 300, a release 200
                    // ms after the last one is dropped.
                    timeStamp = System.currentTimeMillis();
                    if (diff < delay) {  // ignore releases that follow too closely on the previous one
                        return true;
                    }
                    if (fButton != null)
                        fButton.doActionClick();
                    else
                        fAction.doAction(new ActionEvent(e.getSource(), 0, fAction.getActionCmd()));
                    e.consume();
                    discardEvent = true;
                }
            }
        }

        return discardEvent;
    }
}
