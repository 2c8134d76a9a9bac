package com.zaldaza.lib.logging;

import java.util.EventListener;

/**
 * Told each time an ActionLogger logs an entry.
 */
public interface ActionLogLoggedEventListener extends EventListener {

    void actionLogLoggedEventOccured(ActionLogger.ActionLogLoggedEvent evt);
}
