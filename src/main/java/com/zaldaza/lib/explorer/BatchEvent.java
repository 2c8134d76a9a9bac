/*
 * Carries which of the two batch transitions happened, fixed at construction, with the EventObject
 * source that raised it.
 */
package com.zaldaza.lib.explorer;

import java.util.EventObject;

/**
 * Tells that a batch run has started or ended.
 */
public class BatchEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum BatchEventType {
        BATCH_STARTED, BATCH_ENDED
    }

    private final BatchEventType fType;

    public BatchEvent(Object source, BatchEventType type) {
        super(source);
        fType = type;
    }

    public BatchEventType getType() {
        return fType;
    }
}
