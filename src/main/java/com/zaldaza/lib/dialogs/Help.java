package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.event.HyperlinkEvent;

public class Help {
    public static final DictKey OFFLINE = new DictKey("te.help.string.offline");
    public static final DictKey MAN_MISSING = new DictKey("te.help.string.manualmissing");
    private static final DictKey SORRY = new DictKey("te.help.string.sorry");
    private static final DictKey DoesNotExist = new DictKey("te.help.string.doesnotexist");

    public static final String sPrintHelpURL = "printing.html";

    public static void openBrowserWindow(String inURL) {
        Help.launchExternalDocument(inURL);
    }

    public static void helpFromAbsoluteURL(String inURL) {
        launchExternalDocument(inURL);
    }

    /**
     * Returns false if the string is not a valid URI, if desktop browsing is unsupported, or if
     * browse throws; every exception is caught.
     */
    public static boolean launchExternalDocument(String documentName) {
        boolean success = false;
        try {
            URI uri = new URI(documentName);
            System.out.println(uri);
            Desktop.getDesktop().browse(uri);
            success = true;
        } catch (Exception e) {
            return false;
        }

        return success;
    }

    /**
     * Reacts only to ACTIVATED events; enter and exit events are ignored. On a bad URI or a browse
     * failure it plays the clunk sound instead of throwing.
     */
    public static void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URI uri = null;
            try {
                uri = event.getURL().toURI();
            } catch (URISyntaxException e1) {
                SoundUtil.clunk();
            }

            try {
                // uri stays null when the conversion above failed; that case was already
                // signalled, so nothing is opened.
                if (uri != null)
                    Desktop.getDesktop().browse(uri);
            } catch (IOException e) {
                SoundUtil.clunk();
            }

        }
    }
}
