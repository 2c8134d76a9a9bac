/*
 * Edits a template's header and footer. save replaces any DefaultHeader and DefaultFooter elements
 * in the workspace's prefs with the dialog's current HTML, so the prefs keep one of each.
 */
package com.zaldaza.fensaza.application;

import com.zaldaza.Prefs;
import com.zaldaza.lib.gui.panels.headerfooter.HeaderFooterContainer;
import com.zaldaza.lib.gui.panels.headerfooter.HeaderFooterDialog;
import com.zaldaza.lib.xml.SElement;

/**
 * Edits a template's header and footer; Save keeps them in the prefs as the default of new
 * templates.
 */
public class FensaZaHeaderFooterDialog extends HeaderFooterDialog {
    private static final long serialVersionUID = 1L;
    public static final String DEFAULT_HEADER = "DefaultHeader";
    public static final String DEFAULT_FOOTER = "DefaultFooter";

    public FensaZaHeaderFooterDialog(HeaderFooterContainer container, FensaZaWorkspace ws) {
        super(container, ws);
    }

    @Override
    public void save() {
        Prefs prefs = fWorkspace.getPrefs();
        // Removing the old elements before adding the new ones keeps a single element for each
        // name.
        prefs.removeChild(DEFAULT_HEADER);
        prefs.removeChild(DEFAULT_FOOTER);
        prefs.addContent(new SElement(DEFAULT_HEADER, hf.getHeaderHTML()));
        prefs.addContent(new SElement(DEFAULT_FOOTER, hf.getFooterHTML()));
    }
}
