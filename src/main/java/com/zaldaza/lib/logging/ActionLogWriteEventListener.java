package com.zaldaza.lib.logging;

import java.util.EventListener;

/**
 * Told each time an ActionLogger writes its log to disk.
 */
public interface ActionLogWriteEventListener extends EventListener {

    void actionLogWriteEventOccured(ActionLogger.ActionLogWriteEvent evt);
}
