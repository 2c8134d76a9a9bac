package com.zaldaza.lib.license;

import java.util.EventObject;

/**
 * Fired by a Licensor when a check gives a new license state.
 */
public class LicenseStateChangeEvent<T extends LicenseState, U extends LicenseConfig> extends EventObject {
    private final U config;
    private final T licenseState;

    public LicenseStateChangeEvent(Licensor<T, U> licensor, U config, T previousState, T newState) {
        // The licensor becomes the event source, so listeners reach it through getSource().
        super(licensor);
        this.config = config;
        this.licenseState = newState;
    }

    public U getConfig() {
        return config;
    }

    /**
     * The new state.
     */
    public T getLicenseState() {
        return licenseState;
    }
}
