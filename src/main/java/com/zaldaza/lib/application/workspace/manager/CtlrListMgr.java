/*
 * Tracks the controllers whose windows belong to one workspace, and ties each one to the
 * workspace's property-change events while it is tracked. Controllers are added once and removed
 * singly or all together. The list supports lookup of the controller with the active frame and a
 * re-evaluation pass over every entry.
 */
package com.zaldaza.lib.application.workspace.manager;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.mvc.AbstractController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CtlrListMgr implements PropertyChangeListener {
    /**
     * Controllers make Windows that persist while the workspace is in memory
     */
    protected final List<AbstractController> fControllerList = new CopyOnWriteArrayList<>();

    private final SWorkspace fWorkspace;

    public CtlrListMgr(SWorkspace inWS) {
        fWorkspace = inWS;
    }

    public List<AbstractController> getControllerList() {
        return fControllerList;
    }

    public void addCtlr(AbstractController c) {
        // A repeat add is logged and ignored, so a controller is never registered twice as a
        // workspace listener; null is skipped silently.
        if (fControllerList.contains(c)) {
            Debug.p("second add of Controller attempted " + c);
        } else if (c != null) {
            fControllerList.add(c);
            fWorkspace.addPropertyChangeListener(c);
        }
    }

    public final void removeCtlr(AbstractController c) {
        fControllerList.remove(c);
        fWorkspace.removePropertyChangeListener(c);
    }

    public AbstractController getActiveController() {
        for (AbstractController c : fControllerList) {
            // Returns the first controller whose frame is active, or null when no tracked frame
            // has focus.
            if (c != null && c.getJFrame() != null && c.getJFrame().isActive()) {
                return c;
            }
        }
        return null;
    }

    public void refreshAll() {
        for (AbstractController c : fControllerList) {
            if (c != null)
                c.eval();
        }
    }

    public void disposeAll() {
        int siz = fControllerList.size();
        // Walks from the end so each remove(i) leaves the remaining lower indexes valid; each
        // controller leaves the list before close() runs.
        for (int i = siz - 1; i >= 0; i--) {
            AbstractController c = fControllerList.get(i);
            fControllerList.remove(i);
            if (c != null)
                c.close();
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (AbstractController c : fControllerList) {
            buffer.append(c).append(' ');
        }
        return buffer.toString();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void resetToPrefs() {
    }
}
