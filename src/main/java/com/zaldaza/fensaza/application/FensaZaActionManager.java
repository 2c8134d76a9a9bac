package com.zaldaza.fensaza.application;

import com.obberex.print.PrintLayout;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.dialogs.ContactDialog;
import com.zaldaza.lib.dialogs.ListSelectDialog;
import com.zaldaza.lib.dialogs.ListSelectPanel;
import com.zaldaza.lib.dialogs.ReleaseNotesDialog;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.dialogs.panels.XmlWindow;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileChooserRequest;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.AbstractCheckBoxAction;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.DoPrefsAction;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.actions.HelpAction;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.iteration.SIteration;
import com.zaldaza.lib.labarchives.LabArchivesFile;
import com.zaldaza.lib.labarchives.ui.EntryChooserDialog;
import com.zaldaza.lib.print.TablePrintService;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoManager;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * The actions of a workspace's windows, each handing on to the library code that does it.
 */
public class FensaZaActionManager extends AbstractActionManager {
    public static final String TEMPLATES = "ws.action.templates";
    public static final String HEADER_FOOTER = "ws.action.headerfooter";
    public static final String SHOW_HEADER = "ws.action.showheader";
    public static final String SHOW_FOOTER = "ws.action.showfooter";
    public static final String LOG_WINDOW = "ws.action.debug.log";
    public static final String XML_WINDOW = "ws.action.debug.xml";
    public static final String ICONS = "ws.action.debug.icons";
    public static final String OPEN_URL = "ws.action.openurl";
    public static final String DOWNLOADS = "downloadmgr.title";
    public static final String CONTACT = "dlog.contact.title";
    public static final String ITER_TYPE = "ws.action.iter.type";
    public static final String ITER_PREV = "ws.action.iter.prev";
    public static final String ITER_NEXT = "ws.action.iter.next";
    private static final DictKey ITER_INTRO = new DictKey("ws.action.iter.type.intro");
    private static final DictKey URL_PROMPT = new DictKey("ws.action.openurl.prompt");
    public static final String RELEASE_NOTES = "com/zaldaza/fensaza/application/release-notes.html";

    private final FensaZaWorkspace fWorkspace;

    public FensaZaActionManager(FensaZaWorkspace ws) {
        fWorkspace = ws;
    }

    @Override
    public void createActions() {
        final UndoManager undo = fWorkspace.getUndoMgr();
        new FJAction(FJCommand.NEW, this, e -> ApplicationInfo.getApplication().newWorkspace());
        new FJAction(FJCommand.OPEN, this, e -> openFile());
        new FJAction(OPEN_URL, this, e -> openURL());
        new FJAction(FJCommand.OpenLA, this, e -> openFromLabArchives());
        new FJAction(DOWNLOADS, this, e -> DownloadManager.getInstance().setVisible(true));
        new FJAction(FJCommand.SAVE, this, e -> fWorkspace.getDoc().save());
        new FJAction(FJCommand.SaveAs, this, e -> fWorkspace.getDoc().saveAs());
        new FJAction(FJCommand.CLOSE, this, e -> fWorkspace.close());
        new FJAction(FJCommand.QUIT, this, e -> ApplicationInfo.getApplication().quit());
        new FJAction(FJCommand.UNDO, this, e -> {
            if (undo.canUndo())
                undo.undo();
        });
        new FJAction(FJCommand.REDO, this, e -> {
            if (undo.canRedo())
                undo.redo();
        });
        new FJAction(FJCommand.PRINT, this, e -> TablePrintService.printTable(fWorkspace.getExplorer().getWorkspaceTable(), false));
        new FJAction(TEMPLATES, this, e -> fWorkspace.getExplorer().show());
        new FJAction(FJCommand.ADD, this, e -> fWorkspace.getExplorer().doNewTemplate());
        new FJAction(FJCommand.DUPLICATE, this, e -> fWorkspace.getExplorer().doDuplicateTemplate());
        new FJAction(FJCommand.DELETE, this, e -> fWorkspace.getExplorer().doDeleteTemplate());
        new FJAction(ITER_TYPE, this, e -> chooseIteration());
        new FJAction(ITER_PREV, this, e -> step(false));
        new FJAction(ITER_NEXT, this, e -> step(true));
        new FJAction(HEADER_FOOTER, this, e -> new FensaZaHeaderFooterDialog(fWorkspace.getExplorer().getOrMakeCurTemplate(), fWorkspace).pop(fWorkspace.getFrame()));
        new PageSectionAction(SHOW_HEADER, true);
        new PageSectionAction(SHOW_FOOTER, false);
        add(new DoPrefsAction(fWorkspace));
        new FJAction(FJCommand.CUSTOMIZE, this, e -> new FensaZaRibbonConfigDialog(fWorkspace, (FensaZaFrame) fWorkspace.getFrame()));
        new FJAction(FJCommand.ABOUT, this, e -> ApplicationInfo.getApplication().about());
        new FJAction(FJCommand.NOTES, this, e -> ReleaseNotesDialog.showReleaseNotes(RELEASE_NOTES));
        new FJAction(CONTACT, this, e -> new ContactDialog(true, null));
        HelpAction help = new HelpAction(FensaZaFrame.HELP_LINK);
        help.setResizableIcon(FJCommand.HELP.getResizableIcon());
        add(help);
        new FJAction(LOG_WINDOW, this, e -> Debug.startLogging());
        new FJAction(XML_WINDOW, this, e -> XmlWindow.pop(fWorkspace.getElement(false)));
        new FJAction(ICONS, this, e -> IconUtil.popIconDialog());
    }

    private void openFile() {
        File dir = fWorkspace.getDoc().getWorkspaceDirectory();
        FJFileRef fref = fWorkspace.askUserFindFile(FileChooserRequest.open(fWorkspace.getFrame(), FensaZa.WSOpen, null,
                dir == null ? null : new LocalFile(dir), FensaZa.WSFiles, FensaZaDocument.EXTENSION));
        if (fref != null)
            ApplicationInfo.getApplication().openWorkspace(fref);
    }

    private void openURL() {
        String address = SDialogs.ask(URL_PROMPT, "", fWorkspace.getFrame());
        if (address != null && !address.isBlank())
            ((FensaZa) ApplicationInfo.getApplication()).openURI(fWorkspace.getFrame(), address);
    }

    /**
     * The chosen attachment is fetched by the download manager (its window shows the transfer)
     * and opened when it has arrived.
     */
    private void openFromLabArchives() {
        List<LabArchivesFile> files = EntryChooserDialog.chooseFiles(FileChooserRequest.open(fWorkspace.getFrame(), FensaZa.WSOpen,
                null, null, FensaZa.WSFiles, FensaZaDocument.EXTENSION));
        if (files == null || files.isEmpty())
            return;
        DownloadManager.getInstance().submitJob(new DownloadManager.DownloadJob(1, new DictKey(files.get(0).getName()), files.get(0), new DownloadManager.DownloadAdapter() {
            @Override
            public void downloadFinished(DownloadManager.DownloadJob job) {
                if (!job.getSuccessfulFiles().isEmpty())
                    ApplicationInfo.getApplication().openWorkspace(job.getFile());
            }

            @Override
            public void downloadFailed(DownloadManager.DownloadJob job, FJFileRef file, Exception err) {
                SDialogs.notify(FensaZa.DownloadErr, err.getMessage());
            }
        }));
    }

    /**
     * The current template iterates over nothing, the samples or the values of the chosen keyword
     * of the samples.
     */
    private void chooseIteration() {
        FensaZaTemplate t = fWorkspace.getExplorer().getOrMakeCurTemplate();
        List<String> items = new ArrayList<>();
        items.add(IterationType.OFF.getDisplayString());
        items.add(IterationType.SAMPLE.getDisplayString());
        items.addAll(fWorkspace.getKeywordNames());
        ListSelectPanel<String> panel = new ListSelectPanel<>(items);
        panel.setIntroText(ITER_INTRO);
        panel.asDialog(fWorkspace.getFrame(), new DictKey(ITER_TYPE), true, true, new ListSelectDialog.Listener<String>() {
            @Override
            public void itemsSelected(List<String> selected) {
                int i = items.indexOf(selected.get(0));
                t.getIteration().set(i == 0 ? IterationType.OFF : i == 1 ? IterationType.SAMPLE : IterationType.KEYWORD, null,
                        i > 1 ? items.get(i) : null, "", 1, t.getIteration().getGroupName());
                t.getIteration().first();
                fWorkspace.getExplorer().iterationChanged(t);
            }

            @Override
            public void finished() {
            }
        }).setVisible(true);
    }

    /**
     * Moves the current template's iteration to the next (or previous) value.
     */
    private void step(boolean next) {
        FensaZaTemplate t = fWorkspace.getExplorer().getOrMakeCurTemplate();
        SIteration it = t.getIteration();
        if (it.isIterationOff()) {
            SoundUtil.clunk();
            return;
        }
        if (next)
            it.next();
        else
            it.prev();
        fWorkspace.getExplorer().iterationChanged(t);
    }

    /**
     * The command of the batch output file's chooser button.
     */
    public enum IterCommand implements ActionCommand {
        OUTPUT("ws.action.iter.output");

        private final String fCmd;

        IterCommand(String cmd) {
            fCmd = cmd;
        }

        @Override
        public String getActionCommand() {
            return fCmd;
        }

        @Override
        public boolean match(String cmd) {
            return fCmd.equals(cmd);
        }

        @Override
        public ResizableIcon getResizableIcon() {
            return FJCommand.SaveAs.getResizableIcon();
        }
    }

    @Override
    public FJAction getAddTemplateAction() {
        return get(FJCommand.ADD);
    }

    @Override
    public FJAction getDuplicateTemplateAction() {
        return get(FJCommand.DUPLICATE);
    }

    @Override
    public FJAction getDeleteTemplateAction() {
        return get(FJCommand.DELETE);
    }

    /**
     * Turns the current template's printed header (or footer) on or off; an undoable edit.
     */
    private class PageSectionAction extends AbstractCheckBoxAction {
        private static final long serialVersionUID = 1L;
        private final boolean fHeader;

        PageSectionAction(String cmd, boolean header) {
            super(cmd, fWorkspace.getUndoMgr(), FensaZaActionManager.this, fWorkspace.hashCode());
            fHeader = header;
        }

        @Override
        public void doAction(ActionEvent e) {
            PrintLayout layout = fWorkspace.getExplorer().getOrMakeCurTemplate().getPrintLayout();
            setSelected(!(fHeader ? layout.isHeaderActive() : layout.isFooterActive()));
            super.doAction(e);
        }

        @Override
        public void setChecked(boolean checked) {
            PrintLayout layout = fWorkspace.getExplorer().getOrMakeCurTemplate().getPrintLayout();
            if (fHeader)
                layout.setHeaderActive(checked);
            else
                layout.setFooterActive(checked);
        }
    }
}
