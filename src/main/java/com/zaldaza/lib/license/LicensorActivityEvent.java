/*
 * Holds one licensor activity report: a message key, optional extra detail such as a throwable,
 * and a log severity, and renders them as text prefixed with the licensor's name; Licensor's
 * notifyActivity builds one per call and dispatches it to activity listeners.
 */
package com.zaldaza.lib.license;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.logging.Log;

import java.util.EventObject;

/**
 * Event object describing licensor activity
 */
public class LicensorActivityEvent extends EventObject {
    private DictKey activity;
    private Object extraInfo;
    private Log.Level severity;
    /**
     * Kept as a typed reference beside the EventObject source so toString can call getName without
     * a cast.
     */
    private Licensor<?, ?> licensor;

    public LicensorActivityEvent(Licensor<?, ?> licensor, DictKey activity, Object extraInfo, Log.Level severity) {
        super(licensor);
        this.licensor = licensor;
        this.activity = activity;
        this.extraInfo = extraInfo;
        this.severity = severity;
    }


    public DictKey getActivityKey() {
        return activity;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public Log.Level getSeverity() {
        return severity;
    }


    public String getInfoString() {
        StringBuilder b = new StringBuilder();
        // Only ERROR severity gets the prefix; extra info follows " :: " only when non-null.
        if (isError()) {
            b.append("Error: ");
        }
        b.append(getActivityKey());
        Object info = getExtraInfo();
        if (info != null) {
            b.append(" :: ").append(info);
        }
        return b.toString();
    }

    public boolean isError() {
        return getSeverity() == Log.Level.ERROR;
    }

    @Override
    public String toString() {
        return licensor.getName() + ": " + getInfoString();
    }
}
