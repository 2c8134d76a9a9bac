package com.zaldaza.lib.mvc;

import com.zaldaza.lib.util.FJPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model base that notifies property change listeners. Events fired while listeners of an earlier
 * event are still running are suppressed: silent() turns firing off and returns whether it was
 * on, and restore() puts that back.
 */
public abstract class AbstractModel {

    private final FJPropertyChangeSupport fSupport = new FJPropertyChangeSupport(this, false);

    /**
     * Read and changed only inside the synchronized silent and restore.
     */
    private boolean fNoisy = true;

    public PropertyChangeSupport getSupport() {
        return fSupport;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        fSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        fSupport.removePropertyChangeListener(l);
    }

    /**
     * Turns firing off and returns whether it was on before.
     */
    public synchronized boolean silent() {
        boolean noisy = fNoisy;
        fNoisy = false;
        return noisy;
    }

    /**
     * Takes the value returned by silent().
     */
    public synchronized void restore(boolean noisy) {
        fNoisy = noisy;
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(this, propertyName, oldValue, newValue);
    }

    public void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        // Silencing first means any event a listener fires while this one runs is dropped.
        boolean noisy = silent();
        try {
            if (noisy)
                fSupport.firePropertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
        } finally {
            // Restoring in finally keeps a throwing listener from leaving the model silent for
            // good.
            restore(noisy);
        }
    }
}
