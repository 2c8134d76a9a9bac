/*
 * Serves as two kinds of window. When fExplorer is null it is a workspace window showing the
 * workspace's template table; otherwise it is the explorer's window showing the explorer panel.
 * getActions picks the matching action manager, and the ribbon bands, taskbar buttons and help,
 * new, prefs and customize actions all come from it. The ribbon layout is read lazily from the
 * prefs into fStructure and written back by writeStructureToPrefs and setRibbonStructure.
 * rebuildRibbon clears the cache so that the next read comes from the prefs again.
 */
package com.zaldaza.fensaza.application;

import com.obberex.xmlzip.OfficeDoc;
import com.zaldaza.Prefs;
import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Band;
import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Task;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.ribbon.AbstractRibbonStructure;
import com.zaldaza.lib.ribbon.view.FJRibbonTask;
import com.zaldaza.lib.util.SProgressPanel;
import com.zaldaza.lib.xml.SElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;

/**
 * A window of the program: a workspace's window showing its templates, or the template
 * explorer's window. Both carry the ribbon laid out by the FensaZaRibbonStructure kept in the
 * prefs.
 */
public class FensaZaFrame extends FJRibbonFrame<Task, Band, FensaZaRibbonBand> {
    private static final long serialVersionUID = 1L;
    /**
     * Path returned by getHelpLink.
     */
    public static final String HELP_LINK = "workspaces/";

    /**
     * Null in a workspace window; it decides both the actions and the main container.
     */
    private final FensaZaExplorer fExplorer;
    /**
     * A cached layout; null means the next getRibbonStructure reads the prefs.
     */
    private FensaZaRibbonStructure fStructure;

    public FensaZaFrame(FensaZaWorkspace ws) {
        super(ws.getDoc().getWindowTitle(true), ws);
        fExplorer = null;
        setIconImages(ApplicationInfo.getApplication().getCornerIconImages());
    }

    public FensaZaFrame(FensaZaExplorer explorer, FensaZaWorkspace ws) {
        super(explorer, ws);
        fExplorer = explorer;
        setIconImages(ApplicationInfo.getApplication().getCornerIconImages());
    }

    @Override
    public void initFrame() {
        // The progress panel is made before the base set-up. The preferred size is set after it,
        // and that size is the one pack later uses.
        makeProgressPanel();
        super.initFrame();
        setPreferredSize(new Dimension(1000, 500));
    }

    /**
     * The actions of this window's buttons.
     */
    public AbstractActionManager getActions() {
        // In the explorer window this is the explorer's fActions, which stays null until its
        // makeActionManager has run.
        return fExplorer != null ? fExplorer.getActionManager() : fWorkspace.getActionManager();
    }

    /**
     * Lays the ribbon out again from the prefs; reset first drops the saved layout.
     */
    public void rebuildRibbon(boolean reset) {
        // With the saved element gone, getRibbonStructure falls back to a new default
        // FensaZaRibbonStructure.
        if (reset)
            Prefs.getPrefs().removeChild(FensaZaRibbonStructure.ELEMENT_NAME);
        // Clearing the cache makes the next getRibbonStructure read the prefs again rather than
        // keep the old layout.
        fStructure = null;
        reloadRibbonTasks(fWorkspace);
    }

    /**
     * Keeps the ribbon layout in the prefs.
     */
    public void writeStructureToPrefs() {
        Prefs prefs = Prefs.getPrefs();
        // The old element is removed first, so the prefs hold only one ribbon layout.
        prefs.removeChild(FensaZaRibbonStructure.ELEMENT_NAME);
        prefs.addContent(getRibbonStructure().getElement());
    }

    public void setRibbonStructure(FensaZaRibbonStructure structure) {
        // The new layout is written into the prefs object at once. Saving the prefs to disk is a
        // separate step, as ribbonChanged does.
        fStructure = structure;
        writeStructureToPrefs();
    }

    @Override
    public FensaZaRibbonStructure getRibbonStructure() {
        if (fStructure == null) {
            SElement saved = Prefs.getPrefs().getChild(FensaZaRibbonStructure.ELEMENT_NAME);
            // A missing saved element gives the default layout.
            fStructure = saved == null ? new FensaZaRibbonStructure() : new FensaZaRibbonStructure(saved);
        }
        return fStructure;
    }

    @Override
    protected String getHelpLink() {
        return HELP_LINK;
    }

    @Override
    public FJAction getHelpAction() {
        return getActions().get(FJCommand.HELP);
    }

    /**
     * The program sends its data nowhere.
     */
    @Override
    public FJAction getGoAction() {
        // Returns null.
        return null;
    }

    @Override
    public FJAction getNewAction() {
        return getActions().get(FJCommand.NEW);
    }

    @Override
    public FJAction getPrefsAction() {
        return getActions().get(FJCommand.PREFS);
    }

    @Override
    public FJAction getConfigButtonAction() {
        return getActions().get(FJCommand.CUSTOMIZE);
    }

    /**
     * The explorer's panel, or the workspace's list of templates, whose context menu appends its
     * picture to a PowerPoint file.
     */
    @Override
    protected Container makeMainContainer() {
        // The explorer window shows the explorer panel. The workspace window instead wraps its
        // template table in a scroll pane, with the context menu installed on the table.
        if (fExplorer != null)
            return fExplorer.makeExplorerPanel();
        Component table = ((FensaZaWorkspace) fWorkspace).getExplorer().getWorkspaceTable();
        OfficeDoc.installContextualMenu(table);
        return new JScrollPane(table);
    }

    @Override
    protected FensaZaRibbonBand makeBand(Band bandCmd, Task taskCmd, SWorkspace ws) {
        return new FensaZaRibbonBand(bandCmd, taskCmd, ws, this);
    }

    @Override
    protected FJRibbonTask<Task, Band> newTask(Task taskCmd, String taskName, JRibbon ribbon, FensaZaRibbonBand[] bands, SWorkspace ws) {
        return new FJRibbonTask<>(taskCmd, taskName, ribbon, bands, ws);
    }

    @Override
    protected FensaZaRibbonBand[] newBandArray(int count) {
        return new FensaZaRibbonBand[count];
    }

    /**
     * Save, undo and redo above the tasks.
     */
    @Override
    protected void addTaskbarComponents(JRibbon ribbon) {
        // Each of Save, Undo and Redo gets a small button on the taskbar, and its accelerator is
        // registered on the frame.
        for (FJAction action : getActions().getAll(FJCommand.SAVE, FJCommand.UNDO, FJCommand.REDO)) {
            FJCommandButton btn = new FJCommandButton(action, CommandButtonDisplayState.SMALL);
            addAcceleratorToFrame(action, btn);
            ribbon.addTaskbarComponent(btn);
        }
    }

    @Override
    protected void makeProgressPanel() {
        // An anonymous subclass that adds only a serialVersionUID.
        fProgressPanel = new SProgressPanel(fWorkspace) {
            private static final long serialVersionUID = 1L;
        };
    }
}
