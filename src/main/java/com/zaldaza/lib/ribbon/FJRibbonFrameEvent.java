package com.zaldaza.lib.ribbon;

import java.util.EventObject;

/**
 * Event whose only data is its source.
 */
public class FJRibbonFrameEvent extends EventObject {
    /**
     * Creates the event.
     *
     * @param source the source of the event.
     */
    public FJRibbonFrameEvent(Object source) {
        super(source);
    }
}
