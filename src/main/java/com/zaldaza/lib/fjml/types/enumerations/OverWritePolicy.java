/*
 * Maps the three overwrite choices to and from their localized display strings. The static
 * initializer looks these strings up once, when the enum is first used.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.i18n.DictKey;

/**
 * Intl values for enumerated preference of what to do for an over write issue.
 */

public enum OverWritePolicy {
    ASK,
    UNIQUE,
    OVERWRITE;

    private static String ASK_INTL = null;
    private static String UNIQUE_INTL = null;
    private static String OVERW_INTL = null;

    static {
        ASK_INTL = new DictKey("types.enum.ask").lookup();
        UNIQUE_INTL = new DictKey("types.enum.unique").lookup();
        OVERW_INTL = new DictKey("types.enum.overwrite").lookup();
    }

    public static OverWritePolicy fromString(String s) {
        // Text matching neither the unique nor the overwrite string, including null, gives ASK.
        if (UNIQUE_INTL.equals(s)) return UNIQUE;
        if (OVERW_INTL.equals(s)) return OVERWRITE;
        return ASK;
    }

    public static String toString(OverWritePolicy owp) {
        if (owp == ASK) return ASK_INTL;
        if (owp == UNIQUE) return UNIQUE_INTL;
        if (owp == OVERWRITE) return OVERW_INTL;
        return ASK_INTL;
    }

    public static String[] getStrings() {
        // Order follows declaration order, so an index into this array equals the ordinal of its
        // constant.
        return new String[]{ASK_INTL, UNIQUE_INTL, OVERW_INTL};
    }
}
