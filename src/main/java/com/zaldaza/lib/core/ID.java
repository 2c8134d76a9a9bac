/*
 * A string identifier compared without regard to case, plus a set of shared instances. get()
 * returns the text localised through DictKey, while toString returns the raw string.
 */
package com.zaldaza.lib.core;

import com.zaldaza.lib.i18n.DictKey;

public class ID {
    private String fString;

    public ID(String s) {
        fString = s;
    }

    public boolean match(String s) {
        // Ignores case, so FILE.match("file") is true; a null argument gives false.
        return fString.equalsIgnoreCase(s);
    }

    public boolean match(ID id) {
        return match(id.fString);
    }

    public String get() {
        return (new DictKey(fString)).lookup();
    }

    @Override
    public String toString() {
        return fString;
    }

    /**
     * Shared instances are meant to be compared with match, which compares text, not identity.
     */
    public static ID FILE = new ID("File");
    public static ID EDIT = new ID("Edit");
    public static ID PLATE = new ID("Plate");
    public static ID HELP = new ID("Help");
    public static ID NULL = new ID("null");
    public static ID X = new ID("X");
    public static ID Y = new ID("Y");

    public static final ID regression = new ID("regression");
    public static final ID discrim = new ID("discrim");
    public static final ID output = new ID("output");
    public static final ID ribbonFensaZa = new ID("ribbonFensaZa");
    public static final ID SingleSelection = new ID("SingleSelection");
    public static final ID Selection = new ID("Selection");
    public static final ID DoubleItem = new ID("DoubleItem");
    public static final ID LETools = new ID("LETools");

    /**
     * A dotted key is stored exactly as written; match still ignores case.
     */
    public static final ID GraphSpecStr = new ID("fj.graph.graphspecstr");
}
