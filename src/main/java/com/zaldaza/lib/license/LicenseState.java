package com.zaldaza.lib.license;

import java.text.DateFormat;
import java.util.Date;

/**
 * Base of the results of a license check; it records when the check produced it.
 */
public abstract class LicenseState {

    private final Date time;

    public LicenseState() {
        // Stamped at construction, so the time shown is when the check made this state.
        time = new Date();
    }

    /**
     * The time the state was made, e.g. "3:07:12 PM".
     */
    public String getTimeString() {
        return DateFormat.getTimeInstance(DateFormat.MEDIUM).format(time);
    }
}
