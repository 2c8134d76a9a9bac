package com.zaldaza.lib.net;

import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Desktop;
import java.io.File;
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

    /**
     * Root of the online documentation; relative help links resolve against it.
     */
    public static final String sOnlineHelpRoot = "http://docs.example/";

    /**
     * Opens a help page: an absolute link as given, a relative one under the documentation root.
     * Null or empty links open nothing; a malformed one plays the clunk sound.
     */
    public static void help(String page) {
        if (page == null || page.length() == 0)
            return;
        try {
            help(new URI(page));
        } catch (URISyntaxException e) {
            SoundUtil.clunk();
        }
    }

    /**
     * A relative link goes to the offline documents when the prefs ask for them, otherwise to the
     * online help; a browser that cannot open the page brings the offline notice.
     */
    public static void help(URI uri) {
        if (uri == null)
            return;
        if (!uri.isAbsolute()) {
            String offlineRoot = getOfflineDocsRoot();
            if (offlineRoot != null && !offlineRoot.contains("://")) {
                File page = new File(offlineRoot, uri.getPath());
                if (page.isDirectory())
                    page = new File(page, "index.html");
                if (!page.exists()) {
                    SDialogs.notify(MAN_MISSING.lookup());
                    return;
                }
                uri = page.toURI();
            } else {
                String root = offlineRoot != null ? offlineRoot : sOnlineHelpRoot;
                uri = URI.create(root.endsWith("/") ? root : root + "/").resolve(uri);
            }
        }
        if (!launchExternalDocument(uri.toString()))
            SDialogs.notify(OFFLINE.lookup());
    }

    /**
     * The offline documentation root from the prefs, or null when online help is used.
     */
    private static String getOfflineDocsRoot() {
        SApplication<?> app = ApplicationInfo.getApplication();
        Prefs prefs = app == null ? null : app.getPrefs();
        if (prefs == null || !prefs.getUseOfflineDocs())
            return null;
        String root = prefs.getOfflineDocsPath();
        return root == null || root.length() == 0 ? null : root;
    }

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
