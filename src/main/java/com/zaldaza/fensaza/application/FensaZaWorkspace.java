package com.zaldaza.fensaza.application;

import com.obberex.swing.QDialog;
import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.CtlrListMgr;
import com.zaldaza.lib.application.workspace.manager.SClipboard;
import com.zaldaza.lib.application.workspace.manager.SDocument;
import com.zaldaza.lib.file.Zipper;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.BooleanAttributeDescriptor;
import com.zaldaza.lib.gui.undo.FJUndoManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.mvc.AbstractController;
import com.zaldaza.lib.xml.JdomUtil;
import com.zaldaza.lib.xml.JdomWriteFailed;
import com.zaldaza.lib.xml.SElement;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * A workspace of the program: its templates (in the template explorer), its save history and its
 * undo manager. A workspace made with a window shows it through its FensaZaViewMgr.
 */
public class FensaZaWorkspace extends SWorkspace {
    /**
     * This attribute holds the version of the program that saved the workspace. setElement reads
     * it back for checkVersionInfo.
     */
    public static final String PROGRAM_VERSION = "programVersion";
    private static final DictKey PREFS_TITLE = new DictKey("gw.nav.prefs");
    /**
     * The on/off prefs of the prefs dialog; each is labelled by the key "prefs." + its name.
     */
    private static final BooleanAttributeDescriptor[] SWITCHES = { PrefsFJML.skipSplash,
            PrefsFJML.Diagnostics.openRibbonMinimized, PrefsFJML.Workspace.muteSounds,
            PrefsFJML.License.allowMultipleFensaZaPrograms, PrefsFJML.Formats.useOfflineDocs };

    private final FJUndoManager fUndoMgr = new FJUndoManager();
    private final FensaZaExplorer fExplorer;
    private SElement fHistory;
    private SElement fSamples;

    public FensaZaWorkspace(boolean openWindow) {
        // fExplorer is final and assigned only after init(). Anything init() reaches through
        // getExplorer sees null.
        super(openWindow);
        init();
        fExplorer = new FensaZaExplorer(this);
        // The view manager is made and initialised only once the explorer exists.
        makeViewMgr();
        fViewMgr.init(false, null);
    }

    public FensaZaExplorer getExplorer() {
        return fExplorer;
    }

    @Override
    public SElement getElement(boolean saveAsTemplate) {
        SElement ws = super.getElement(saveAsTemplate);
        ws.setString(PROGRAM_VERSION, ApplicationInfo.getVersion());
        ws.addContent(fExplorer.getElement());
        // The sample list is written only if setElement read one.
        if (fSamples != null)
            ws.addContent(new SElement(fSamples));
        return ws;
    }

    /**
     * The values the samples' keyword takes, in sample order, each once.
     */
    public List<String> getSampleValues(String keyword) {
        // LinkedHashSet keeps the first-seen order and drops repeats. For example, samples with
        // values A, B, A give [A, B].
        Set<String> values = new LinkedHashSet<>();
        // Without a sample list, or when no sample has the keyword, this returns an empty list.
        for (SElement k : sampleKeywords())
            if (keyword.equals(k.getString("name")))
                values.add(k.getString("value"));
        return new ArrayList<>(values);
    }

    /**
     * The names of the samples' keywords, each once.
     */
    public Set<String> getKeywordNames() {
        Set<String> names = new LinkedHashSet<>();
        for (SElement k : sampleKeywords())
            names.add(k.getString("name"));
        return names;
    }

    /**
     * Samples without a Keywords child add nothing. With no sample list the result is empty.
     */
    private List<SElement> sampleKeywords() {
        List<SElement> keywords = new ArrayList<>();
        if (fSamples != null)
            for (SElement sample : fSamples.getChildren("Sample"))
                if (sample.getChild("Keywords") != null)
                    keywords.addAll(sample.getChild("Keywords").getChildren("Keyword"));
        return keywords;
    }

    /**
     * Takes in a saved workspace element; the servers it names are opened first, as a plug-in
     * may replace the element's content.
     *
     * @return false when the user declines a workspace saved by a newer version
     */
    public boolean setElement(SElement ws) {
        // The version defaults to -1 when the attribute is absent. Both version fields are set
        // even when the load is then declined.
        fDocumentsWorkspaceVersion = ws.getDouble("version", -1);
        fDocumentsProgramVersion = ws.getString(PROGRAM_VERSION);
        if (checkVersionInfo(fDocumentsWorkspaceVersion, fDocumentsProgramVersion))
            return false;
        // History, samples and explorer are read only after this call, so they see the element's
        // content as it leaves it.
        openFensaZaServers(ws);
        fHistory = ws.getChild("History");
        fSamples = ws.getChild("SampleList");
        fExplorer.setElement(ws.getChild(FensaZaExplorer.ELEMENT_NAME));
        return true;
    }

    /**
     * Writes the workspace to the file, with its servers' parts and the earlier saves' history
     * and this one.
     */
    public void write(File file) throws JdomWriteFailed {
        // The steps run in order: servers' parts, then earlier history, then this save's entry,
        // then the file write.
        SElement ws = getElement(false);
        saveFensaZaServers(ws);
        mergeHistory(fHistory, ws);
        addWorkspaceHistory(ws);
        JdomUtil.write(ws, file);
        // This runs only after the write succeeds. A failed write throws and leaves fHistory as
        // before.
        fHistory = ws.getChild("History");
    }

    @Override
    public boolean close(boolean shouldSpawnLaunchDialog) {
        // The explorer is disposed only when the close actually happened.
        boolean closed = super.close(shouldSpawnLaunchDialog);
        if (closed)
            fExplorer.dispose();
        return closed;
    }

    @Override
    protected void makeActionManager() {
        fActionMgr = new FensaZaActionManager(this);
        fActionMgr.createActions();
    }

    /**
     * The workspace window's controller, kept in the window list.
     */
    @Override
    protected void makeController() {
        // The controller repaints through inval, and closing it closes the workspace.
        fController = new AbstractController() {
            public JFrame getJFrame() {
                return getFrame();
            }

            public void eval() {
                inval();
            }

            public void close() {
                // The call is qualified so that it closes the workspace. An unqualified close()
                // would call this method itself without end.
                FensaZaWorkspace.this.close();
            }

            public void propertyChange(PropertyChangeEvent evt) {
                eval();
            }
        };
        fWinlistMgr.addCtlr(fController);
    }

    @Override
    protected void makeWinListMgr() {
        fWinlistMgr = new CtlrListMgr(this);
    }

    @Override
    protected void makeViewMgr() {
        fViewMgr = new FensaZaViewMgr(this);
    }

    @Override
    protected void makeClipboard() {
        fClipboard = new SClipboard(this);
    }

    @Override
    protected SDocument makeDocument() {
        return new FensaZaDocument(this);
    }

    /**
     * Rebuilds the ribbons of the workspace window and the explorer window; reset brings back
     * the default ribbon.
     */
    @Override
    public void rebuildRibbons(boolean reset) {
        // Either frame may be null: the workspace has no window, or the explorer window is not
        // open.
        if (getFrame() != null)
            ((FensaZaFrame) getFrame()).rebuildRibbon(reset);
        if (fExplorer.getExplorerFrame() != null)
            ((FensaZaFrame) fExplorer.getExplorerFrame()).rebuildRibbon(reset);
    }

    @Override
    public Zipper createZipper(File wsFile, boolean queryUser, JProgressBar progressBar) {
        return new Zipper(true);
    }

    @Override
    public FJUndoManager getUndoMgr() {
        return fUndoMgr;
    }

    @Override
    public boolean undoEnabled() {
        return true;
    }

    /**
     * Shows the prefs dialog; OK stores and saves the prefs.
     */
    @Override
    public void doPrefsDlog() {
        Prefs prefs = getPrefs();
        // The grid has one column and as many rows as components.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        JCheckBox[] boxes = new JCheckBox[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            // Each box shows the pref's stored value and is labelled by "prefs." + its name.
            boxes[i] = new JCheckBox(DictKey.lookup("prefs." + SWITCHES[i].getName()), prefs.get(SWITCHES[i]));
            panel.add(boxes[i]);
        }
        JTextField docs = new JTextField(prefs.get(PrefsFJML.Formats.offlineDocsPath), 30);
        panel.add(new JLabel(DictKey.lookup("prefs." + PrefsFJML.Formats.offlineDocsPath.getName())));
        panel.add(docs);
        // Anything but OK, including Cancel or closing the dialog, leaves every pref unchanged.
        if (QDialog.showDialog(getFrame(), PREFS_TITLE.lookup(), QDialog.PLAIN_MESSAGE, null, null, panel, null, null,
                QDialog.OK_CANCEL_OPTION, QDialog.OK_OPTION, null, null) != QDialog.OK_OPTION)
            return;
        for (int i = 0; i < SWITCHES.length; i++)
            prefs.set(SWITCHES[i], boxes[i].isSelected());
        prefs.set(PrefsFJML.Formats.offlineDocsPath, docs.getText());
        // The prefs are stored, then saved, then listeners are told.
        ApplicationInfo.getApplication().savePrefs();
        ApplicationInfo.getApplication().notifyPrefsChanged();
    }
}
