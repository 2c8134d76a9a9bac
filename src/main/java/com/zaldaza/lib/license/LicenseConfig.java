package com.zaldaza.lib.license;

/**
 * Base of the settings a license is checked against. The Licensor compares configs with equals
 * to decide whether a new check is needed, so every config defines it.
 */
public abstract class LicenseConfig {

    /**
     * Describes the config for display.
     */
    public abstract String getInfoString();

    /**
     * Redeclared abstract so no subclass can fall back on Object's identity equality.
     */
    @Override
    public abstract boolean equals(Object o);
}
