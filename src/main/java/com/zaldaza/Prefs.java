/*
 * Holds the user's preferences as an SElement tree whose values are read and written through typed
 * descriptor objects with the inherited get and set. The current instance is reached through the
 * running application. Subclasses supply the proxy, number formatter, prefs file, permission and
 * offline-docs answers, and may override the empty print-layout and save hooks. The sync methods
 * move one value between a Swing control and the prefs, in the direction picked by their boolean
 * flag. getElement uses reflection over a descriptor class to build a temporary tree and return
 * the part named by that class's PATH, and the server methods keep a "Servers" child whose
 * "current" attribute names the active URL.
 */
package com.zaldaza;

import com.obberex.print.PrintLayout;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.AttributeDescriptor;
import com.zaldaza.lib.fjml.types.BaseDescriptor;
import com.zaldaza.lib.fjml.types.ColorAttributeDescriptor;
import com.zaldaza.lib.fjml.types.FJFileAttributeDescriptor;
import com.zaldaza.lib.fjml.types.ListElementDescriptor;
import com.zaldaza.lib.fjml.types.OverwritePolicyAttributeDescriptor;
import com.zaldaza.lib.fjml.types.StringAttributeDescriptor;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.fjml.types.enumerations.OverWritePolicy;
import com.zaldaza.lib.gui.TypedComboBox;
import com.zaldaza.lib.gui.color.ColorMenuButton;
import com.zaldaza.lib.gui.numberfields.IntlFormatter;
import com.zaldaza.lib.gui.swing.FJComboBox;
import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.network.ProxyConfig;
import com.zaldaza.lib.xml.IterationTypeAttributeDescriptor;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.SimpleFindExpression;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * Manage user prefs.
 */
public abstract class Prefs extends SElement {
	/**
	 * Key names for the last workspace directory, the last samples directory and the
	 * exception-emailing choice; nothing in this class reads them.
	 */
	public static final String LAST_WORKSPACE_DIR = "lastWorkspaceDirectory";
    public static final String LAST_SAMPLES_DIR = "lastSamplesDirectory";
    public static final String PREFS_EMAIL_EXCEPTIONS_TO_FENSAZA = "emailExceptionsToFensaZa";

    /**
     * Uses "Prefs" as the element tag.
     */
    public Prefs() {
        this("Prefs");
    }

    public Prefs(String tag) {
        super(tag);
    }

    /**
     * Builds the prefs from an existing element through the SElement copy constructor.
     */
    public Prefs(SElement src) {
        super(src);
    }

    /**
     * Asks the application each time instead of caching, so callers always get whatever prefs the
     * application currently holds.
     */
    public static Prefs getPrefs() {
        return ApplicationInfo.getApplication().getPrefs();
    }

    /**
     * Appends the dialog name to the stored dontAsk list and writes the list back. Calling this
     * twice with the same name stores it twice, which is harmless because isDialogDontAsk only
     * tests membership.
     */
    public void setDialogDontAsk(String dialog, int opt) {
        List<String> da = get(PrefsFJML.DialogsDontAsk.dontAsk);
        da.add(dialog);
        set(PrefsFJML.DialogsDontAsk.dontAsk, da);

    }

    public boolean isDialogDontAsk(String dialog) {
        List<String> da = get(PrefsFJML.DialogsDontAsk.dontAsk);
        return da.contains(dialog);
    }

    /**
     * The stored value is a country string, which Intl maps to a Locale.
     */
    public Locale getLocale() {
        String country = get(PrefsFJML.Language.country);
        return Intl.getInstance().resolveLanguage(country);
    }

    /**
     * Drops all child content and all attributes, leaving only the tag, so every stored preference
     * is gone.
     */
    public void resetDefaults() {
        removeContent();
        clearAttributes();
    }

    /**
     * A null value is stored as an empty string. The attribute goes on the named child when one
     * exists, otherwise on this element itself; for example setString("Logging", "x", "1") with no
     * Logging child writes x="1" on the root.
     */
    public void setString(String element, String name, String value) {
        if (value == null) value = "";
        Element elem = getChild(element);
        if (elem != null) {
            elem.setAttribute(name, value);
        } else setAttribute(name, value);
    }

    // Logging request parameters
    public boolean getLoggingShouldSend() {
        // Each logging getter reads one attribute of the Logging group through its descriptor and
        // returns it as the declared primitive or String.
        return get(PrefsFJML.Logging.sendLogs);
    }

    public boolean getLoggingShouldWrite() {
        return get(PrefsFJML.Logging.writeLogs);
    }

    public int getLoggingSaveDuration() {
        return get(PrefsFJML.Logging.saveDuration);
    }

    public int getLoggingSaveCount() {
        return get(PrefsFJML.Logging.saveCount);
    }

    public String getLoggingPostURL() {
        return get(PrefsFJML.Logging.postURL);
    }

    /**
     * The base body stores nothing; saveServerURL calls it after changing values, so writing to
     * disk happens only where a subclass overrides it.
     */
    public void savePrefs() {
    }

    public abstract ProxyConfig getProxy();

    public abstract void setProxyConfig(ProxyConfig p);

    /**
     * Both parts are needed: host "proxy" with port 0 gives false, and an empty host with port
     * 8080 also gives false.
     */
    public boolean isProxyConfigured() {
        ProxyConfig p = getProxy();
        return !StringUtil.isEmpty(p.getHost()) && p.getPortInt() > 0;
    }

    /**
     * Return the value to show in display when the underlying value is not applicable.
     *
     */
    public static String getNAString() {
        return "n/a";
    }

    /**
     * Values to show in a list of NVPs when there is no value.
     *
     */
    public static String getNoValueString() {
        return "-";
    }

    public abstract IntlFormatter getFormatter();

    public abstract File getPrefsFile();

    public abstract boolean canEditRibbons();

    public abstract boolean canSetPrefs();

    public abstract boolean canAddReports();

    /**
     * Whether to use offline documentation.
     *
     * See also <#getOfflineDocsPath()>.
     *
     */
    public abstract boolean getUseOfflineDocs();

    /**
     * Filesystem (or Web) path to the documentation root.
     *
     */
    public abstract String getOfflineDocsPath();

    /**
     * The base class has no layout, so callers of getPrintLayout must accept null; the matching
     * setter discards its argument.
     */
    public PrintLayout getPrintLayout() {
        return null;
    }

    public void setPrintLayout(PrintLayout pLayout) {
    }

    /**
     * Returns a new empty element tagged with pg on every call, so changes made to it are not kept
     * in these prefs.
     */
    public SElement getDefaultPageSection(boolean landscape, String pg) {
        return new SElement(pg);
    }

    //---------------------------------------------------
    // These methods set up a API for synchronizing prefs stored as properties (or text in prefs pane) with elements in an fjml page
    //---------------------------------------------------

    //---------------------------------------------------
    // This rifles through the static fields of a class to pull out fields of type BaseDescriptor
    // then uses those descriptors to populate the returned element with the values from get
    //---------------------------------------------------
    public SElement getElement(Class<?> descr) {
        // Scratch root that receives a copy of every descriptor's value; it is thrown away unless
        // PATH finds something in it.
        SElement root = new SElement("Root");
        List<BaseDescriptor<?>> fdescrs = new LinkedList<BaseDescriptor<?>>();
        SimpleFindExpression findExpr = null;
        for (Field f : descr.getDeclaredFields()) {
            String fname = f.getName();
            Object fval;
            try {
                // The Class object is passed as the receiver, which works for static fields;
                // fields that cannot be accessed are skipped.
                fval = f.get(descr);
            } catch (IllegalAccessException ex) {
                continue;
            }
            // Descriptor-valued fields are collected, and a String field named exactly PATH
            // becomes the find expression. A PATH that fails to parse only prints its stack trace
            // and leaves the expression unset.
            if (fval instanceof BaseDescriptor) {
                fdescrs.add((BaseDescriptor<?>) fval);
            } else if (fval instanceof String && "PATH".equals(fname))
                try {
                    findExpr = new SimpleFindExpression((String) fval);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
        }
        for (BaseDescriptor<?> fdescr : fdescrs) {
            // Values are copied only after all fields have been scanned, so the order of fields in
            // the class does not matter.
            root.set(fdescr, get(fdescr), true);
        }
        // Without a usable PATH the method returns null, even though root was filled.
        if (findExpr != null)
            return findExpr.find(root);
        else
            return null;
    }

    public void saveRecentDirectory(FJFileAttributeDescriptor d, FJFileRef fileref) {
        saveRecentDirectory(d, fileref, true);
    }

    /**
     * A null reference or a non-local file is ignored. With useParent the containing directory is
     * saved, for example /data/run.wsp stores /data. When the file has no parent, as with a root
     * directory, the file itself is stored.
     */
    public void saveRecentDirectory(FJFileAttributeDescriptor d, FJFileRef fileref, boolean useParent) {
        if (fileref == null) return;
        if (fileref instanceof LocalFile) {
            // Currently we don't save network file paths in prefs.

            File f = fileref.getLocalFile();
            File parent = useParent ? f.getParentFile() : null;
            set(d, parent == null ? f : parent);
            Debug.println("Saving " + d.getName() + " as " + (parent == null ? f.getAbsolutePath() : parent.getAbsolutePath()));
        }
    }

    public FJFileRef getRecentDirectory(FJFileAttributeDescriptor d) {
        // Wraps the stored value in a LocalFile without checking that the path still exists.
        return new LocalFile(get(d));
    }

    /**
     * URI variant: it always stores the parent and skips the save entirely when there is none, for
     * example a bare relative name like "run.wsp".
     */
    public void saveRecentDirectory(BaseDescriptor<URI> d, File f) {
        if (f == null) return;
        File parent = f.getParentFile();
        if (parent == null) return;
        set(d, parent.toURI());
    }

    /**
     * For every sync overload, setting=true copies the stored value into the control and false
     * reads the control back into the prefs. Here the combo text is converted with
     * IterationType.fromString.
     */
    public void sync(FJComboBox b, IterationTypeAttributeDescriptor id, boolean setting) {

        if (setting) {
            b.setSelectedItem(get(id));
        } else {
            set(id, IterationType.fromString(b.getString()));
        }
    }

    public void sync(FJTextField t, ListElementDescriptor<String> id, boolean setting) {
        if (setting) {
            // The stored list is shown as its toString form, for example "[a, b]". Each loop pass
            // strips the first and last character, so "[a, b]" becomes "a, b" and "[[a]]" becomes
            // "a". Runs of spaces are then collapsed to one, and the reverse direction re-splits
            // the text with getTextAsList.
            String s = get(id).toString();
            // remove brackets if string is of form: [item1, item2, etc]
            while (s.startsWith("[")) {
                s = s.substring(1, s.length() - 1);
            }
            // collapse double spaces
            while (s.contains("  ")) {
                s = s.replaceAll("  ", " ");
            }
            t.setText(s);
        } else {
            set(id, t.getTextAsList());
        }
    }

    public void sync(FJComboBox b, OverwritePolicyAttributeDescriptor id, boolean setting) {
        if (setting) {
            b.setSelectedItem(get(id));
        } else {
            set(id, OverWritePolicy.fromString(b.getString()));
        }
    }

    public void sync(FJComboBox b, StringAttributeDescriptor id, boolean setting) {
        if (setting) {
            b.setSelectedItem(get(id));
        } else {
            set(id, b.getString());
        }
    }

    public void sync(ColorMenuButton b, ColorAttributeDescriptor id, boolean setting) {
        if (setting) {
            b.setColor(get(id));
        } else
            set(id, b.getColor());
    }

    public <T extends TextPresentable> void sync(TypedComboBox<T> b, AttributeDescriptor<T> id, boolean setting) {
        if (setting) {
            // The typed combo keeps items as T, so the selection is stored as-is with no string
            // conversion.
            b.setSelectedItem(get(id));
        } else
            set(id, b.getSelectedItem());
    }

    //---------------------------------------------------
    // Server settings
    //---------------------------------------------------

    public String getCurrentServer() {
        SElement servers = getChild("Servers");
        // Returns an empty string rather than null when no Servers child exists yet.
        return (servers == null) ? "" : servers.getString("current");
    }

    /**
     * Saves the server described by the given element and marks its URL as current.
     * @param server element holding the server attributes, including "serverURL"
     * @return the saved server element
     */
    public SElement saveServerURL(SElement server) {
        String url = server.getString("serverURL");
        // Finds the stored server entry for this URL or creates one. The URL is marked current
        // only if a Servers child exists after that call.
        SElement s = HttpUtil.getOrCreateServerElement(this, url);
        // Then mark it as current
        SElement servers = getChild("Servers");
        if (servers != null)
            servers.setString("current", url);

        // Now copy into the saved servers
        s.copyAttributes(server);
        savePrefs();
        return s;
    }

}
