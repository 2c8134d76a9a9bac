package com.zaldaza.fensaza.application;

import com.zaldaza.Prefs;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.gui.numberfields.IntlFormatter;
import com.zaldaza.lib.network.ProxyConfig;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.JdomUtil;
import com.zaldaza.lib.xml.JdomWriteFailed;
import com.zaldaza.lib.xml.SElement;

import java.io.File;

/**
 * The program's prefs, kept as XML in the user's prefs folder. Every user may edit the ribbon,
 * set prefs and add templates.
 */
public class FensaZaPrefs extends Prefs {
    public static final String FILE_NAME = "FensaZaPrefs.xml";

    /**
     * The saved prefs, or the defaults when there are none yet.
     */
    public static FensaZaPrefs load() {
        FensaZaPrefs prefs = new FensaZaPrefs();
        File file = prefs.getPrefsFile();
        // A missing or unreadable file leaves the defaults, and nothing is reported.
        SElement saved = file.exists() ? JdomUtil.read(file, false) : null;
        if (saved != null)
            prefs.copy(saved);
        return prefs;
    }

    @Override
    public void savePrefs() {
        try {
            JdomUtil.write(this, getPrefsFile());
        } catch (JdomWriteFailed e) {
            // A failed write is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public File getPrefsFile() {
        return new File(HomeEnv.getInstance().getUserPrefsFolder(), FILE_NAME);
    }

    @Override
    public ProxyConfig getProxy() {
        ProxyConfig p = get(PrefsFJML.License.proxy);
        // Never returns null; an unset proxy gives a new default config.
        return p == null ? new ProxyConfig() : p;
    }

    @Override
    public void setProxyConfig(ProxyConfig p) {
        set(PrefsFJML.License.proxy, p);
    }

    /**
     * Numbers in the language chosen in the prefs.
     */
    @Override
    public IntlFormatter getFormatter() {
        // Made anew on each call, so a change of locale in the prefs applies at once.
        return new IntlFormatter(false, 0, 3, true, getLocale());
    }

    /**
     * The header or footer saved as default in the header and footer dialog, if any.
     */
    @Override
    public SElement getDefaultPageSection(boolean landscape, String pg) {
        // A saved default applies in both orientations; landscape matters only for the base
        // class's fallback.
        SElement saved = getChild(pg);
        return saved == null ? super.getDefaultPageSection(landscape, pg) : saved;
    }

    @Override
    public boolean canEditRibbons() {
        return true;
    }

    @Override
    public boolean canSetPrefs() {
        return true;
    }

    @Override
    public boolean canAddReports() {
        return true;
    }

    @Override
    public boolean getUseOfflineDocs() {
        return get(PrefsFJML.Formats.useOfflineDocs);
    }

    @Override
    public String getOfflineDocsPath() {
        return get(PrefsFJML.Formats.offlineDocsPath);
    }
}
