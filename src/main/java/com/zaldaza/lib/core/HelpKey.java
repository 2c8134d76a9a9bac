/*
 * Wraps a dictionary key as an action command that also points to a help page. The URI text is
 * either passed in or looked up as the key plus ".url". It is parsed into a URI on the first
 * getHelpURI call and cached after that.
 */
package com.zaldaza.lib.core;

import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.i18n.TextPresentable;

import java.net.URI;
import java.net.URISyntaxException;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class HelpKey implements ActionCommand, TextPresentable {
    private DictKey fKey;
    private String fUriFrag;
    private URI uri;

    public HelpKey(ActionCommand cmd) {
        this(cmd.getActionCommand());
    }

    public HelpKey(String inString) {
        this(inString, null);
    }

    public HelpKey(String inString, String uriFrag) {
        fKey = new DictKey(inString);
        fUriFrag = uriFrag;
        // For example, key "Open" looks up "Open.url" when no fragment is given.
        if (fUriFrag == null) {
            fUriFrag = Intl.lookup(inString + ".url");
        }
    }

    @Override
    public String getPresentationString() {
        return fKey.lookup();
    }

    public URI getHelpURI() {
        // If parsing fails, uri stays null, so the next call tries to parse again and null is
        // returned meanwhile.
        if (uri == null) {
            try {
                uri = new URI(fUriFrag);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    @Override
    public String getActionCommand() {
        return fKey.getKeyString();
    }

    @Override
    public ResizableIcon getResizableIcon() {
        return null;
    }

    @Override
    public boolean match(String cmd) {
        // Delegates to DictKey.equals with the raw command string.
        return fKey.equals(cmd);
    }
}
