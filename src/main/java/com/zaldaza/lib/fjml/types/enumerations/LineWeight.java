/*
 * Lists line thicknesses and converts them between three forms: the dictionary key used as action
 * command and FCML text, a short English label from the static toString, and a numeric weight from
 * 0 to 4. find and fromString read the labels back ignoring case, accepting both "Thick" and "Very
 * Heavy" for VERY_HEAVY. They differ only in what unmatched text gives.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.xml.FCMLable;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public enum LineWeight implements ActionCommand, FCMLable {
    NOLINE("le.lineweight.noline"),
    HAIRLINE("le.lineweight.hairline"),
    NORMAL("le.lineweight.normal"),
    HEAVY("le.lineweight.heavy"),
    VERY_HEAVY("le.lineweight.veryheavy"),
    ;

    public String getActionCommand() {
        return actionCommand;
    }

    public String toFCML() {
        return getActionCommand();
    }

    /**
     * Returns the English label, not the dictionary key, so toString and toFCML give different
     * text.
     */
    public String toString() {
        return toString(this);
    }

    ;

    private String actionCommand;

    public static LineWeight[] lineWeights = {NOLINE, HAIRLINE, NORMAL, HEAVY, VERY_HEAVY};
    /**
     * Same as lineWeights without NOLINE, for choices where a line must be drawn.
     */
    public static LineWeight[] nonNullLineWeights = {HAIRLINE, NORMAL, HEAVY, VERY_HEAVY};

    LineWeight(String name) {
        actionCommand = name;
    }

    public static String toString(LineWeight lineWeight) {
        if (lineWeight == LineWeight.NOLINE) {
            return "NoLine";
        } else if (lineWeight == LineWeight.HAIRLINE) {
            return "Hairline";
        } else if (lineWeight == LineWeight.NORMAL) {
            return "Normal";
        } else if (lineWeight == LineWeight.HEAVY) {
            return "Heavy";
        } else if (lineWeight == LineWeight.VERY_HEAVY) {
            return "Thick";
        } else {
            // Only reached for null, which is labelled "Hairline".
            return "Hairline";
        }
    }

    public boolean match(String s) {
        return actionCommand.equalsIgnoreCase(s);
    }

    public static LineWeight lookUpLineWeight(double inValue) {
        // Each band includes its upper bound. 0 or less gives NOLINE, 0.5 or 1 gives HAIRLINE, 1.5
        // gives NORMAL, 3 gives HEAVY and 3.2 gives VERY_HEAVY.
        if (inValue <= 0) {
            return LineWeight.NOLINE;
        } else if (inValue <= 1) {
            return LineWeight.HAIRLINE;
        } else if (inValue <= 2) {
            return LineWeight.NORMAL;
        } else if (inValue <= 3) {
            return LineWeight.HEAVY;
        } else
            return LineWeight.VERY_HEAVY;
    }

    /**
     * Inverse of the double lookup for whole numbers: feeding the result back, such as 2 for
     * NORMAL, returns the same constant. Null gives 1.
     */
    public static int lookUpLineWeight(LineWeight s) {
        if (s == LineWeight.NOLINE) {
            return 0;
        } else if (s == LineWeight.HAIRLINE) {
            return 1;
        } else if (s == LineWeight.NORMAL) {
            return 2;
        } else if (s == LineWeight.HEAVY) {
            return 3;
        } else if (s == LineWeight.VERY_HEAVY) {
            return 4;
        } else
            return 1;
    }

    public static LineWeight find(String s) {
        // A null s throws NullPointerException here. Unmatched text gives null, so callers can
        // tell it apart from a real weight.
        String upper = s.toUpperCase();
        if ("NOLINE".equals(upper)) {
            return LineWeight.NOLINE;
        } else if ("HAIRLINE".equals(upper)) {
            return LineWeight.HAIRLINE;
        } else if ("NORMAL".equals(upper)) {
            return LineWeight.NORMAL;
        } else if ("HEAVY".equals(upper)) {
            return LineWeight.HEAVY;
        } else if ("VERY HEAVY".equals(upper)) {
            return LineWeight.VERY_HEAVY;
        } else if ("THICK".equals(upper)) {
            return LineWeight.VERY_HEAVY;
        } else
            return null;
    }

    public static LineWeight fromString(String lineWeight) {
        // Same matching as find, but unmatched text gives HAIRLINE. A label from toString, such as
        // "Thick", reads back to its constant.
        String upper = lineWeight.toUpperCase();
        if ("NOLINE".equals(upper)) {
            return LineWeight.NOLINE;
        } else if ("HAIRLINE".equals(upper)) {
            return LineWeight.HAIRLINE;
        } else if ("NORMAL".equals(upper)) {
            return LineWeight.NORMAL;
        } else if ("HEAVY".equals(upper)) {
            return LineWeight.HEAVY;
        } else if ("VERY HEAVY".equals(upper)) {
            return LineWeight.VERY_HEAVY;
        } else if ("THICK".equals(upper)) {
            return LineWeight.VERY_HEAVY;
        } else
            return LineWeight.HAIRLINE;
    }

    @Override
    public ResizableIcon getResizableIcon() {
        // No icon is supplied for any weight.
        return null;
    }
}
