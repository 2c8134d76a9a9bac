/*
 * Lists fixed zoom steps, each with percentage text and a scale factor. Text and doubles convert
 * to a step, and anything unrecognised or out of range becomes z100.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.xml.FCMLable;

public enum ZoomLevel implements FCMLable {
    z25("25%", 0.25),
    z50("50%", 0.5),
    z66("66%", 0.66),
    z75("75%", 0.75),
    z100("100%", 1.0),
    z150("150%", 1.5),
    z200("200%", 2.0),
    z400("400%", 4.0),
    ;

    private String fKey = null;
    private double fScale;

    ZoomLevel(String key, double inScale) {
        fKey = key;
        fScale = inScale;
    }

    public final String getKey() {
        return fKey;
    }

    public static ZoomLevel fromString(String s) {
        for (ZoomLevel level : values()) {
            // Comparison ignores case, and null or unknown text gives z100.
            if (level.getKey().equalsIgnoreCase(s)) return level;
        }
        return z100;
    }

    public static ZoomLevel fromDouble(double d) {
        // Rounds up to the next step: 0.3 gives z50, 0.9 gives z100 and 3.0 gives z400. Values
        // above 4.0, and NaN, give z100.
        if (d <= 0.25) return z25;
        if (d <= 0.50) return z50;
        if (d <= 0.66) return z66;
        if (d <= 0.75) return z75;
        if (d <= 1.00) return z100;
        if (d <= 1.50) return z150;
        if (d <= 2.00) return z200;
        if (d <= 4.00) return z400;
        return z100;
    }

    public double toDouble() {
        return fScale;
    }

    /**
     * Gives the same text as each constant's key. Null gives "100%".
     */
    public static String toString(ZoomLevel z) {
        if (z == z25) return "25%";
        if (z == z50) return "50%";
        if (z == z66) return "66%";
        if (z == z75) return "75%";
        if (z == z150) return "150%";
        if (z == z200) return "200%";
        if (z == z400) return "400%";
        return "100%";
    }

    public String toFCML() {
        return fKey;
    }
}
