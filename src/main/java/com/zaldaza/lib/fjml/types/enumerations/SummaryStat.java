/*
 * Lists summary statistic choices, each carrying an action command string that match compares by
 * exact equality.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public enum SummaryStat {
    NONE("fj.string.equals"),
    VALUE("fj.string.notequals"),
    STDDEV("fj.string.isgt");

    SummaryStat(String cmd) {
        fActionCommand = cmd;
    }

    private String fActionCommand;

    /**
     * Holds the same constants in declaration order, in a public array.
     */
    public static final SummaryStat choices[] = {NONE, VALUE, STDDEV};

    public String getActionCommand() {
        return fActionCommand;
    }

    public ResizableIcon getResizableIcon() {
        return null;
    }

    public boolean match(String cmd) {
        return fActionCommand.equals(cmd);
    }
}
