/*
 * Extends PropertyChangeSupport so that each fired event is delivered either later on the Swing
 * event thread or at once on the caller's thread, as chosen at construction. A listener exception
 * is printed with the event's name, source and values instead of reaching the caller.
 */
package com.zaldaza.lib.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

/** 
 * This a wrapper around PropertyChangeSupport which allows
 * for transmission of events on the Swing thread.
 * */
public class FJPropertyChangeSupport extends PropertyChangeSupport
{
    private boolean fireLaterOnEDT = false;

    public FJPropertyChangeSupport(Object sourceBean, boolean fireLaterOnEDT)
    {
        super(sourceBean);
        this.fireLaterOnEDT = fireLaterOnEDT;
    }

    @Override
    public void firePropertyChange(final PropertyChangeEvent e)
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The qualified super call reaches the base dispatch from inside the Runnable;
                    // an unqualified call would recurse into this override.
                    FJPropertyChangeSupport.super.firePropertyChange(e);
                }
                catch (Exception ex)
                {
                    System.err.println("Error handling property change: " + e.getPropertyName());
                    System.err.println("Source: " + e.getSource());
                    System.err.println("Old value: " + e.getOldValue());
                    System.err.println("New value: " + e.getNewValue());
                    ex.printStackTrace();
                }
            }

        };

        // With invokeLater the method returns before any listener runs, so callers must not expect
        // listeners to have seen the change yet.
        if (fireLaterOnEDT)
            SwingUtilities.invokeLater(r);
        else
            r.run();
    }
}
