/*
 * Builds the workspace's frame and ties its close button to closing the workspace, quitting once
 * no workspaces remain; repaints and revalidates the window on request.
 */
package com.zaldaza.fensaza.application;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.manager.SViewMgr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.WindowConstants;

/**
 * Makes and keeps the workspace window. Closing the window closes the workspace, and closing
 * the last one quits.
 */
public class FensaZaViewMgr extends SViewMgr {

    public FensaZaViewMgr(FensaZaWorkspace ws) {
        super(ws);
    }

    /**
     * Makes the window, unless the workspace has none.
     */
    @Override
    public void init(boolean inGlobalQueue, String inQueueName) {
        // A headless workspace gets no frame, so fWindow stays null and inval and adjust do
        // nothing.
        if (fWorkspace.isHeadless())
            return;
        FensaZaFrame frame = new FensaZaFrame((FensaZaWorkspace) fWorkspace);
        frame.initFrame();
        // The frame never closes itself; only a successful workspace close removes it, so a
        // declined close keeps it open.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Quits only when this close succeeded and it left the application with no
                // workspaces.
                if (fWorkspace.close() && ApplicationInfo.getApplication().getWorkspaces().isEmpty())
                    ApplicationInfo.getApplication().quit();
            }
        });
        frame.pack();
        setWindow(frame);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change only repaints.
        inval();
    }

    @Override
    public void inval() {
        if (fWindow != null)
            fWindow.repaint();
    }

    @Override
    public void adjust() {
        if (fWindow != null)
            fWindow.validate();
    }
}
