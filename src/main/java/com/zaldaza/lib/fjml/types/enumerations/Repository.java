/*
 * Lists repository kinds, each tied to a DictKey. toFCML writes the raw key, toString shows the
 * looked-up text, and fromString accepts either.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.FCMLable;

/**
 * An enum to group the possible repository types in one place.
 */
public enum Repository implements FCMLable {
    LOCAL_FILESYSTEM("fj.repo.filesystem"),
    LABARCHIVES("fj.repo.labarchives"),
    CYTOBANK("fj.repo.cytobank"),
    FJSERVER("fj.repo.fjserver"),
    ASK("fj.repo.ask"),
    ;

    private DictKey fKey;

    Repository(String key) {
        fKey = new DictKey(key);
    }

    boolean match(String s) {
        // The raw key must match exactly, but the localized text is compared ignoring case.
        return s != null && (s.equals(fKey.getKeyString()) || s.equalsIgnoreCase(fKey.lookup()));
    }

    public String toFCML() {
        return fKey.getKeyString();
    }

    public String toString() {
        return fKey.lookup();
    }

    public static Repository fromString(String s) {
        // Null, empty and unmatched text all give ASK.
        if (s == null || s.isEmpty()) return ASK;

        for (Repository r : values()) {
            if (r.match(s)) return r;
        }
        return ASK;
    }

    /**
     * This and the openable list both return LOCAL_FILESYSTEM and FJSERVER, in a new array on each
     * call.
     */
    public static Repository[] getSaveableRepositories() {
        return new Repository[]{LOCAL_FILESYSTEM, FJSERVER};
    }

    public static Repository[] getOpenableRepositories() {
        return new Repository[]{LOCAL_FILESYSTEM, FJSERVER};
    }
}
