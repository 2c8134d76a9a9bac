/*
 * Captures what VersionInfo.main prints and checks sample lines of its version comparison table,
 * including which results carry an upgrade notice.
 */
package com.zaldaza.lib.application;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * VersionInfo's main: its table of version comparisons, with the upgrade notices.
 */
class ProgramVersionInfoTest {

    @Test
    void mainPrintsTheComparisonsAndUpgradeNotices() {
        // The real System.out is restored in finally, even when main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            VersionInfo.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Splitting on \R accepts any line break the platform writes.
        List<String> lines = Arrays.asList(buf.toString().split("\\R"));
        assertTrue(lines.contains("version 10.0.7 > 10.0.7b2 (upgrade notice)"));
        assertTrue(lines.contains("version 10.0.7r2 > 10.0.7r1 (upgrade notice)"));
        assertTrue(lines.contains("version 10.0.7r1 > 10.0.7r0"));
        assertTrue(lines.contains("version 10.1 = 10.1.0"));
        assertTrue(lines.contains("version 10.0.8a3 < 10.0.8b3"));
    }
}
