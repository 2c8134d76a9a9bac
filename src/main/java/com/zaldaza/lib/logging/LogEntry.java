package com.zaldaza.lib.logging;

import com.zaldaza.lib.xml.SElement;

/**
 * A simple entry in an Action Log
 *
 */
public class LogEntry extends SElement {
    private static final long serialVersionUID = 1L;

    //XML tags
    private static final String NAME = "entry";
    private static final String TYPE = "entry_type"; //class
    private static final String COMMAND = "command"; //command
    private static final String EXTRA_INFO = "extended_info"; //extra info
    public static final String TIMESTAMP = "elapsed_time";

    /**
     * @param loggable the loggable to create this entry from
     */
    public LogEntry(Loggable loggable) {
        super(NAME);

        // These child tag names are what ActionLogger.logToJson reads back when it sorts entries
        // into crashed and envoy fields.
        appendChildElement(TYPE, loggable.getLoggableType());
        appendChildElement(COMMAND, loggable.getLoggableCommand());
        appendChildElement(EXTRA_INFO, loggable.getLoggableExtraInfo());
        // time stamp of the entry
        appendChildElement(TIMESTAMP, ActionLogUtil.timestamp());

    }

    /**
     * Helper function to facilitate making XML classes
     *
     * @param tagName     The node we want to append
     * @param textContent The info we want to go into this node
     * @return SElement of the constructed node
     */
    public SElement appendChildElement(String tagName, String textContent) {
        // A null textContent is passed to setText unchanged.
        SElement type = new SElement(tagName);
        type.setText(textContent);
        addContent(type);
        return type;
    }
}
