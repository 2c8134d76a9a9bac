/*
 * Defines the program's ribbon as two tasks, each holding bands, where each band lists the action
 * commands of its buttons. Each constant's toString gives its dictionary key, and findTask and
 * findBand map a key back to its constant by that same text. loadDefaults builds the layout used
 * when no saved ribbon element is given. The workspace task gets the file, edit, templates, page
 * and batch bands, and the help task gets the settings and help bands.
 */
package com.zaldaza.fensaza.application;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.ribbon.AbstractRibbonStructure;
import com.zaldaza.lib.ribbon.AbstractRibbonTaskStructure;
import com.zaldaza.lib.xml.SElement;

/**
 * The program's ribbon: its tasks, its bands (each naming the actions of its buttons) and the
 * default layout. Tasks and bands are named by their dictionary keys.
 */
public class FensaZaRibbonStructure extends AbstractRibbonStructure<FensaZaRibbonStructure.Task, FensaZaRibbonStructure.Band> {
    public static final String ELEMENT_NAME = "Ribbon";

    public enum Task implements AbstractRibbonTaskStructure.ITask {
        /**
         * The HELP task's key "string.help" is also a command of Band.HELP; the two live in
         * separate enums, so findTask and findBand never confuse them.
         */
        WORKSPACE("fj.action.workspace"), HELP("string.help");

        private final String fKey;

        Task(String key) {
            fKey = key;
        }

        @Override
        public String toString() {
            return fKey;
        }
    }

    public enum Band implements AbstractRibbonTaskStructure.IBand {
        /**
         * Commands mix literal action keys with FensaZaActionManager constants; both are matched
         * as plain strings.
         */
        FILE("ws.ribbon.band.file", "fj.action.new", "fj.action.open", FensaZaActionManager.OPEN_URL, "fj.action.openlabarchives",
                "fj.action.save", "fj.action.saveas", "fj.action.close", "fj.action.quit", FensaZaActionManager.DOWNLOADS),
        EDIT("ws.ribbon.band.edit", "fj.action.undo", "fj.action.redo"),
        TEMPLATES("ws.ribbon.band.templates", FensaZaActionManager.TEMPLATES, "fj.action.add", "fj.action.duplicate",
                "fj.action.delete"),
        PAGE("ws.ribbon.band.page", "fj.action.print", FensaZaActionManager.HEADER_FOOTER, FensaZaActionManager.SHOW_HEADER,
                FensaZaActionManager.SHOW_FOOTER),
        BATCH("ws.ribbon.band.batch", FensaZaActionManager.ITER_TYPE, FensaZaActionManager.ITER_PREV,
                FensaZaActionManager.ITER_NEXT, "ws.action.iter.output"),
        SETTINGS("ws.ribbon.band.settings", "ws.settings.prefs", "toolbar.customized.customize"),
        HELP("ws.ribbon.band.help", "string.help", "fj.action.about", "dlog.about.window.notes", FensaZaActionManager.CONTACT),
        DEBUG("ws.ribbon.band.debug", FensaZaActionManager.LOG_WINDOW, FensaZaActionManager.XML_WINDOW, FensaZaActionManager.ICONS);

        private final String fKey;
        private final String[] fCommands;

        /**
         * The varargs array is stored as is and getCommands hands back that same array.
         */
        Band(String key, String... commands) {
            fKey = key;
            fCommands = commands;
        }

        /**
         * The action commands of the band's buttons.
         */
        public String[] getCommands() {
            return fCommands;
        }

        @Override
        public String toString() {
            return fKey;
        }
    }

    public FensaZaRibbonStructure() {
    }

    public FensaZaRibbonStructure(SElement e) {
        super(e);
    }

    /**
     * Developers also get the debug band.
     */
    @Override
    protected void loadDefaults() {
        // Bands are added to each task before the task is appended to fTasks, so WORKSPACE comes
        // first and HELP second.
        AbstractRibbonTaskStructure<Task, Band> ws = new AbstractRibbonTaskStructure<>(Task.WORKSPACE);
        ws.addBand(Band.FILE);
        ws.addBand(Band.EDIT);
        ws.addBand(Band.TEMPLATES);
        ws.addBand(Band.PAGE);
        ws.addBand(Band.BATCH);
        AbstractRibbonTaskStructure<Task, Band> help = new AbstractRibbonTaskStructure<>(Task.HELP);
        help.addBand(Band.SETTINGS);
        help.addBand(Band.HELP);
        // DEBUG goes last in the help task, after SETTINGS and HELP, and only when the developer
        // system property is true.
        if (ApplicationInfo.isDeveloper())
            help.addBand(Band.DEBUG);
        fTasks.add(ws);
        fTasks.add(help);
    }

    @Override
    protected String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    protected Band findBand(String name) {
        // Linear search on the key: "ws.ribbon.band.edit" gives EDIT, and an unknown key gives
        // null.
        for (Band b : Band.values())
            if (b.toString().equals(name))
                return b;
        return null;
    }

    @Override
    protected Task findTask(String name) {
        // "fj.action.workspace" gives WORKSPACE and "string.help" gives Task.HELP; any other name
        // gives null.
        for (Task t : Task.values())
            if (t.toString().equals(name))
                return t;
        return null;
    }
}
