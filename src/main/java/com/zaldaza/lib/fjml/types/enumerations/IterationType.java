/*
 * Lists drawing iteration modes, each with a dictionary key for display and a short name that
 * toFCML writes. fromString accepts either form, ignoring case. getLEIterationTypes includes OFF,
 * getTEIterationTypes leaves it out, and each call builds a new array.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.xml.FCMLable;

/**
 * The IterationType enum represents a list of possible iteration types for drawing.
 */
public enum IterationType implements FCMLable {
    OFF("le.iteration.type.off", "Off"),
    SAMPLE("le.iteration.type.sample", "Sample"),
    PANEL("le.iteration.type.panel", "Panel"),
    KEYWORD("le.iteration.type.keyword", "Keyword"),
    ;

    IterationType(String key, String oldKey) {
        fKey = key;
        fFcmlKey = oldKey;
    }

    private String fKey = null;
    private String fFcmlKey = null;

    public final String getKey() { return fKey; }

    public final String getOldKey() { return fFcmlKey; }

    public final String getDisplayString() { return Intl.lookup(fKey); }

    public static IterationType[] getLEIterationTypes() {
        return new IterationType[] {OFF, SAMPLE, PANEL, KEYWORD};
    }

    public static  IterationType[] getTEIterationTypes() {
        return new IterationType[] {SAMPLE, PANEL, KEYWORD};
    }

    public static IterationType fromString(String s) {
        // Missing text means OFF, but non-empty text that matches nothing falls to KEYWORD. For
        // example, "panel" gives PANEL through the FCML name and "xyz" gives KEYWORD.
        if (s == null || s.length() == 0) return OFF;
        for (IterationType type : values()) {
            if (type.match(s)) return type;
        }
        return KEYWORD;
    }

    public boolean match(String s) {
        return fKey.equalsIgnoreCase(s) || fFcmlKey.equalsIgnoreCase(s);
    }

    public String toFCML() {
        return fFcmlKey;
    }

    public boolean isIterationOff() {
        // True only for OFF, since no other constant's key or FCML name matches OFF's.
        return OFF.match(fKey) || OFF.match(fFcmlKey);
    }

    public boolean isSampleIteration() {
        return SAMPLE.match(fKey) || SAMPLE.match(fFcmlKey);
    }

    public boolean isPanelIteration() {
        return PANEL.match(fKey) || PANEL.match(fFcmlKey);
    }

    public boolean isKeyIteration() {
        return KEYWORD.match(fKey) || KEYWORD.match(fFcmlKey);
    }
}
