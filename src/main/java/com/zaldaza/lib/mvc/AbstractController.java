package com.zaldaza.lib.mvc;

import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
 * A controller owns a window over a model and listens to the model's property changes.
 */
public abstract class AbstractController implements PropertyChangeListener {

    /**
     * The controller's window, or null when it has none.
     */
    public abstract JFrame getJFrame();

    /**
     * Brings the controller's view up to date with the model.
     */
    public abstract void eval();

    /**
     * Closes the controller's window and releases what it holds.
     */
    public abstract void close();
}
