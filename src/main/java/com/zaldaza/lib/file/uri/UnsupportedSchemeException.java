/*
 * Checked exception that records the URI scheme a caller could not handle and builds its message
 * from that scheme plus an optional detail.
 */
package com.zaldaza.lib.file.uri;

public class UnsupportedSchemeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String scheme;

    public UnsupportedSchemeException (String uriScheme) {
        super("URI scheme " + uriScheme + " not supported.");
        scheme = uriScheme;
    }

    public UnsupportedSchemeException (String uriScheme, String msg) {
        super("URI scheme " + uriScheme + " not supported: " + msg);
        scheme = uriScheme;
    }

    public String getScheme () {
        return scheme;
    }
}
