/*
 * Event whose source is the explorer and which carries the template that became current, read back
 * through getNewTemplate.
 */
package com.zaldaza.lib.explorer;

import java.util.EventObject;

public class TemplateChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    Template fCurr;

    public <T extends Template> TemplateChangeEvent(SExplorer<T> expl, T currTemplate) {
        super(expl);
        fCurr = currTemplate;
    }

    public Template getNewTemplate() {
        return fCurr;
    }
}
