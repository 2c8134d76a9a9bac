/*
 * Lists the graphics export formats, each with a dictionary key for display, a full name written
 * to FCML, and a file suffix. fromString accepts any of the three forms, ignoring case, and falls
 * back to PNG. Text produced by toFCML therefore reads back to the same constant.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.xml.FCMLable;

/**
 * The GraphicsOutputFormat enum represents a list of possible file formats for graphics output.
 */
public enum GraphicsOutputFormat implements FCMLable {
    PNG("graphics.filetype.png", "Portable Graphics", "png"),
    GIF("graphics.filetype.fig", "Legacy GIF format", "gif"),
    JPG("graphics.filetype.jpg", "JPEG with high compression", "jpg"),
    EMF("graphics.filetype.emf", "PowerPoint transfer files", "emf"),
    HTML("graphics.filetype.html", "Hypertext Markup Language", "html"),
    SVG("graphics.filetype.svg", "Scalable Vector Graphics", "svg"),
    ;

    GraphicsOutputFormat(String key, String fullName, String suffix) {
        fKey = key;
        fFullKey = fullName;
        fSuffix = suffix;
    }

    /**
     * fKey is looked up through Intl for display, fFullKey is what toFCML writes, and fSuffix is
     * the bare extension without a dot.
     */
    private String fKey = null;
    private String fFullKey = null;
    private String fSuffix;

    public final String getKey() { return fKey; }

    public final String getFullKey() {return fFullKey;}

    public final String getSuffixKey() {return fSuffix;}

    public final String getDisplayString() { return Intl.lookup(fKey); }

    public static GraphicsOutputFormat fromString(String s) {
        // Null, empty and unmatched text all give PNG.
        if (s == null || s.length() == 0) return PNG;
        for (GraphicsOutputFormat type : values()) {
            if (type.match(s)) return type;
        }
        return PNG;
    }

    /**
     * Matches the dictionary key, the file suffix or the full name that toFCML writes, ignoring
     * case.
     */
    public boolean match(String s) {
        return fKey.equalsIgnoreCase(s) || fSuffix.equalsIgnoreCase(s) || fFullKey.equalsIgnoreCase(s);
    }

    public String toFCML() {
        return fFullKey;
    }

    /**
     * Each isX test asks the named constant whether this constant's key matches it. The keys all
     * differ, so the test is true only for that constant itself.
     */
    public boolean isPNG() { return PNG.match(fKey); }

    public boolean isJPG() { return JPG.match(fKey); }

    public boolean isGIF() { return GIF.match(fKey); }

    public boolean isSVG() { return SVG.match(fKey); }

    public boolean isEMF() { return EMF.match(fKey); }

    public boolean isHTML() { return HTML.match(fKey); }
}
