package com.zaldaza.lib.explorer;

import java.util.EventListener;

/**
 * Told when an explorer shows another template.
 */
public interface TemplateChangeListener extends EventListener {

    /**
     * Also called from IterativeExplorer.setOutputFile when the current template's output file
     * changes.
     */
    void templateChanged(TemplateChangeEvent event);
}
