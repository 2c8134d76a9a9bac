package com.zaldaza.lib.ribbon;

import java.util.EventListener;

/**
 * Told when an explorer's ribbon frame has been made.
 */
public interface FJRibbonFrameListener extends EventListener {

    void ribbonFrameInitialized(FJRibbonFrameEvent event);
}
