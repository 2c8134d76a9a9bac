package com.zaldaza.lib.gui.panels.headerfooter;

import com.zaldaza.lib.application.workspace.SWorkspace;

/**
 * Something that keeps a page header and footer as HTML.
 */
public interface HeaderFooterContainer {

    /**
     * The HTML of the named section ("header" or "footer"), or null when there is none.
     */
    String getSectionHtmlString(String sectionName);

    /**
     * Sets both sections; null removes one.
     */
    void setHeaderFooter(String header, String footer);

    SWorkspace getWorkspace();
}
