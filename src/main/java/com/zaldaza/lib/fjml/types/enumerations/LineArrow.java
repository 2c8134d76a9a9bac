/*
 * Lists line-end arrow styles, each identified by a dictionary key that toString looks up for
 * display.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.i18n.DictKey;

public enum LineArrow {
    NONE("line.arrow.none"),
    FORWARD("line.arrow.forward"),
    BACKWARD("line.arrow.backward"),
    DOUBLEARROW("line.arrow.double");

    private String displayName;

    public static LineArrow[] lineArrows = {NONE, FORWARD, BACKWARD, DOUBLEARROW};

    LineArrow(String name) {
        displayName = name;
    }

    public String toString() {
        return new DictKey(displayName).lookup();
    }

    public boolean match(String s) {
        // Compares the raw dictionary key exactly, not the looked-up text that toString returns.
        return displayName.equals(s);
    }

    public static String toString(LineArrow a) {
        return a.toString();
    }

}
