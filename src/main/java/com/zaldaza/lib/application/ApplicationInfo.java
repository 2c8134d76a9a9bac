package com.zaldaza.lib.application;

import java.awt.GraphicsEnvironment;
import java.util.regex.Matcher;

/**
 * Static registry of the running application. The program's start registers its SApplication
 * with setApplication; the other methods answer from it.
 */
public class ApplicationInfo {

    /**
     * System property that marks a developer run.
     */
    public static final String DEVELOPER_PROPERTY = "fensaza.developer";

    private static SApplication<?> gApplication;

    public static void setApplication(SApplication<?> app) {
        gApplication = app;
    }

    /**
     * Null until an application has been registered.
     */
    public static SApplication<?> getApplication() {
        return gApplication;
    }

    /**
     * Without an application only the graphics environment decides.
     */
    public static boolean isHeadless() {
        // The field is read once, so a concurrent setApplication cannot change it between the
        // check and the call.
        SApplication<?> app = gApplication;
        return app == null ? GraphicsEnvironment.isHeadless() : app.isHeadless();
    }

    public static boolean isDeveloper() {
        // This is true only when the property is set to "true" in any case. An absent property or
        // any other value is false.
        return Boolean.getBoolean(DEVELOPER_PROPERTY);
    }

    /**
     * The application's version, or "" when none is registered.
     */
    public static String getVersion() {
        SApplication<?> app = gApplication;
        String version = app == null ? null : app.getVersion();
        // The result is "" when no application is registered or it has no version.
        return version == null ? "" : version;
    }

    /**
     * Alpha ("a"), beta ("b") and "Beta" versions are prereleases, e.g. "10.1.0b5" or "10.1Beta".
     */
    public static boolean isPrerelease() {
        Matcher m = VersionInfo.VERSION_MATCHER.matcher(getVersion());
        // A version that does not match, including "", is not a prerelease.
        if (!m.matches())
            return false;
        return VersionInfo.ALPHA_RELEASE.equals(m.group(6)) || VersionInfo.BETA_RELEASE.equals(m.group(6))
                || m.group(8) != null;
    }
}
