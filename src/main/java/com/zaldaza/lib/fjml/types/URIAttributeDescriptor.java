/*
 * Reads and writes URI-valued attributes as strings and defaults to the user's home directory.
 */
package com.zaldaza.lib.fjml.types;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * TypedAttribute descriptor for attributes whose values are <code>URI</code>s, uses
 * type-specific <code>getTypeDefault()</code>
 */
public class URIAttributeDescriptor extends AttributeDescriptor<URI> {

    public URIAttributeDescriptor(String pathToParent, String name) {
        super (pathToParent, name);
    }

    public URIAttributeDescriptor(String pathToParent, String name, URI _default) {
        super(pathToParent, name, _default);
    }

    @Override
    protected URI valueOf(String strval) {
        // Text that fails URI syntax yields null rather than an exception. A null string is not
        // caught and throws NullPointerException.
        try {
            return new URI(strval);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    @Override
    protected String stringValue(URI value) {
        return value.toString();
    }

    @Override
    protected URI getTypeDefault() {
        // Falls back to the current working directory when the "user.home" system property is
        // absent. Either way File.toURI gives an absolute file: URI.
        String homeFolder = System.getProperty("user.home");
        if (homeFolder != null) {
            return new File(homeFolder).toURI();
        }
        return new File(".").toURI();
    }
}
