/*
 * Parses version strings such as "10.0.7b2" or a bare major number into major, minor, patch,
 * release letter and revision, and flags strings that cannot be parsed. Versions are ordered field
 * by field. A separate upgrade-notice check can ignore differences in revision, except when this
 * version's revision is higher and even.
 */
package com.zaldaza.lib.application;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.numeric.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionInfo implements Comparable<VersionInfo> {
    public static final int MAX_BETA = Short.MAX_VALUE;
    public static final String BETA_RELEASE = "b";
    public static final String ALPHA_RELEASE = "a";
    public static final String RELEASE = "r";

    /**
     * Capture groups: 1 is major, 2 is minor, 4 is patch, 6 is the release letter and 7 is its
     * revision; a "Beta" suffix matches but sets nothing. "10.0.7b2" gives 10, 0, 7, "b", 2.
     */
    public static final Pattern VERSION_MATCHER =
            Pattern.compile("(\\d+)\\.(\\d+)(\\.(\\d+))?(([abr])(\\d+)|(Beta)?)?");

    private int major = 0;
    private int minor = 0;
    private int patch = 0;
    private int releaseTypeRevision = 0;
    private String releaseType = RELEASE;

    private boolean valid = false;

    public VersionInfo(String version) {
        try {
            // A string without a dot is taken as a bare major number, so "12" becomes 12.0.0r0 and
            // valid; a non-numeric one falls through to the pattern, which then fails.
            if (!version.contains(".")) {
                try {
                    major = Integer.parseInt(version);
                    valid = true;
                    return;
                } catch (Exception ex) {
                    // fall through to regex match and error below
                }
            }

            Matcher matcher = VERSION_MATCHER.matcher(version);

            // Unmatched strings stay invalid, with every field at its default of 0.0.0r0.
            if (!matcher.matches()) {
                Log.warn("Old version string " + version);
                return;
            }

            major = Integer.parseInt(matcher.group(1));
            minor = Integer.parseInt(matcher.group(2));
            if (!StringUtil.isEmpty(matcher.group(4))) {
                patch = Integer.parseInt(matcher.group(4));
            }
            if (!StringUtil.isEmpty(matcher.group(6))) {
                releaseType = matcher.group(6);
            }
            if (!StringUtil.isEmpty(matcher.group(7))) {
                releaseTypeRevision = Integer.parseInt(matcher.group(7));
            }
            valid = true;
        } catch (Exception ex) {
            Log.error("parsing version string " + version + " : " + ex);
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * For user notification, versions equal apart from revision count as newer only when this
     * revision is higher and even. So 10.0.7r2 is newer than r1, but r1 is not newer than r0.
     */
    public boolean isNewerThan(VersionInfo other, boolean forUserNotification) {
        int result = compareTo(other, forUserNotification);
        if (result == 0 && forUserNotification && releaseTypeRevision > other.releaseTypeRevision) {
            return releaseTypeRevision % 2 == 0;
        }
        return result > 0;
    }

    public int compareTo(VersionInfo other) {
        return compareTo(other, false);
    }

    public int compareTo(VersionInfo other, boolean ignoreReleaseTypeRevision) {
        if (major != other.major) {
            return MathUtil.compare(major, other.major);
        }

        if (minor != other.minor) {
            return MathUtil.compare(minor, other.minor);
        }

        if (patch != other.patch) {
            return MathUtil.compare(patch, other.patch);
        }

        // Release letters compare as strings, so "a" sorts before "b", which sorts before "r". An
        // unsuffixed "10.0.7" equals "10.0.7r0".
        if (!releaseType.equals(other.releaseType)) {
            return releaseType.compareTo(other.releaseType);
        }

        if (!ignoreReleaseTypeRevision && (releaseTypeRevision != other.releaseTypeRevision)) {
            return MathUtil.compare(releaseTypeRevision, other.releaseTypeRevision);
        }

        return 0;
    }

    public boolean isMajorEqual(VersionInfo other) {
        return MathUtil.compare(major, other.major) == 0;
    }

    /**
     * Compares every test version against every other, including itself, printing 23×23 = 529
     * lines and marking pairs that would trigger an upgrade notice.
     */
    public static void main(String[] argv) {
        String[] tests = {
                "10.0.7",
                "10.0.6",
                "10.0.8",
                "10.0.7r1",
                "10.0.7r0",
                "10.0.7r2",
                "10.0.7b2",
                "10.0.7b0",
                "10.0.7b30",
                "10.0.7a40",
                "10.0.7a1",
                "10.0.8",
                "10.0.8a3",
                "10.0.8b3",
                "10.0.8r0",
                "10.0.8r1",
                "10.0.8r2",
                "10.1.0",
                "10.1",
                "10.1b5",
                "10.1.0b5",
                "11.0.0b8",
                "0.1.0b91"

        };

        List<VersionInfo> versionTests = new ArrayList<>();
        for (String test : tests) {
            versionTests.add(new VersionInfo(test));
        }

        for (int i = 0; i < versionTests.size(); i++) {
            for (int j = 0; j < versionTests.size(); j++) {
                int result = versionTests.get(i).compareTo(versionTests.get(j));
                String msg = "version " + tests[i] + " ";
                if (result < 0) {
                    msg += "<";
                } else if (result > 0) {
                    msg += ">";
                } else {
                    msg += "=";
                }
                msg += " " + tests[j];
                if (versionTests.get(i).isNewerThan(versionTests.get(j), true))
                    msg += " (upgrade notice)";
                System.out.println(msg);
            }
        }
    }
}
