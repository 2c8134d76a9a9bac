package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.mvc.AbstractController;
import com.zaldaza.lib.xml.SElement;

import java.awt.Component;

import javax.swing.BoxLayout;

/**
 * Base for panels that stack their children top to bottom and hold a controller; the lifecycle
 * hooks do nothing unless overridden.
 */
public abstract class FJPerspective extends FJPanel {
    /**
     * controller of this perspective
     */
    protected AbstractController fController;

    /**
     * Constructs perspective
     *
     * @param ctrl controller of this perspective
     */
    public FJPerspective(AbstractController ctrl) {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        fController = ctrl;
    }

    /**
     * Adds the given components; null components are skipped.
     *
     * @param subs components to add
     */
    protected void add(Component... subs) {
        // Null entries are skipped, so callers may pass optional components directly without
        // checking them first.
        for (Component p : subs)
            if (p != null)
                super.add(p);
    }

    /**
     * Gets the controller of this perspective
     */
    public AbstractController getController() {
        return fController;
    }

    /**
     * Initialization
     */
    public void init() {
    }

    /**
     * Model extraction
     *
     * @return extracted data
     */
    public SElement extract() {
        // Subclasses with no model to extract return null, so callers must handle a null result.
        return null;
    }

    /**
     * Data invalidation, will need to update
     */
    public void inval() {
    }

    /*
     * called on closing so that stuff can be cleaned up
     */
    public void notifyClosing() {
    }

    /**
     * reset gui fonts, colors
     */
    @Override
    public void adjust() {
    }

}
