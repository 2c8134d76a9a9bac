/*
 * Builds ribbon bands for FensaZaFrame. The constructor turns each command of the band into a
 * button from the frame's actions. The iteration output-file action gets a chooser button that
 * follows the current template. Drag and drop uses Transfer under FLAVOR, and DropListener reads
 * and writes the frame's layout. AddBandAction and RemoveBandAction change that layout and, only
 * when the change succeeds, call ribbonChanged, which writes the layout into the prefs, saves them
 * and rebuilds every ribbon. The FILE band is locked.
 */
package com.zaldaza.fensaza.application;

import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Band;
import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Task;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.iteration.IterOutputFileAction;
import com.zaldaza.lib.iteration.IterOutputFolderChooserButton;
import com.zaldaza.lib.ribbon.AbstractRibbonAddBandAction;
import com.zaldaza.lib.ribbon.AbstractRibbonRemoveBandAction;
import com.zaldaza.lib.ribbon.AbstractRibbonStructure;
import com.zaldaza.lib.ribbon.view.FJRibbonBand;
import com.zaldaza.lib.ribbon.view.FJRibbonBandTransferable;
import com.zaldaza.lib.ribbon.view.FJRibbonDropTargetListener;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

/**
 * A band of the program's ribbon with the buttons of its actions. Bands are dragged to other
 * places of the ribbon, or out of it to remove them; the file band stays.
 */
public class FensaZaRibbonBand extends FJRibbonBand<Task, Band> {
    private static final long serialVersionUID = 1L;
    /**
     * Transfer and DropListener share this flavor, so the drop listener is given only this flavor.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(Transfer.class, "Ribbon band");

    public FensaZaRibbonBand(Band bandCmd, Task taskCmd, SWorkspace ws, FensaZaFrame frame) {
        super(bandCmd, taskCmd, IconUtil.dummyIcon, ws, frame);
        // Each command is looked up in the frame's actions. The output-file action is recognised
        // by its type, not by its command name.
        for (String cmd : bandCmd.getCommands())
            if (frame.getActions().get(cmd) instanceof IterOutputFileAction)
                addOutputButton((IterOutputFileAction) frame.getActions().get(cmd), ((FensaZaWorkspace) ws).getExplorer(), frame);
            else
                addCommandButtonAction(frame.getActions().get(cmd), this);
    }

    /**
     * The batch output file's button shows the current template's output file; it is laid out at
     * the top size in every resize policy, as its text changes its width.
     */
    private void addOutputButton(IterOutputFileAction action, FensaZaExplorer explorer, FensaZaFrame frame) {
        // When no template is current, the button starts from the output-folder pref turned into a
        // File.
        FensaZaTemplate t = explorer.getCurTemplate();
        IterOutputFolderChooserButton btn = new IterOutputFolderChooserButton(action, frame.getActions(),
                t != null ? t.getOutputFile() : UriUtil.toFile(fWorkspace.getPrefs().get(FensaZaTemplate.OUTPUT_FOLDER)), explorer);
        // Registered as a template-change listener, so events such as iterationChanged reach the
        // button.
        explorer.addTemplateChangeListener(btn);
        // RibbonElementPriority.TOP keeps the button at its largest display in every resize
        // policy.
        addCommandButton(btn, RibbonElementPriority.TOP);
    }

    private FensaZaFrame getFrame() {
        return (FensaZaFrame) getParentFrame();
    }

    @Override
    protected boolean isLocked() {
        // Only the FILE band is locked.
        return fBandCommand == Band.FILE;
    }

    @Override
    protected void reloadRibbonTasks() {
        // Rebuilds the ribbons of every window, not only this band's frame.
        FJRibbonUtil.rebuildRibbons(false);
    }

    @Override
    protected FJRibbonDropTargetListener<Task, Band> getDropTargetListener() {
        return new DropListener(getFrame(), this);
    }

    @Override
    protected JRibbon getRibbon() {
        return getFrame().getRibbon();
    }

    @Override
    protected FJRibbonFrame<?, ?, ?> getParentRibbonFrame() {
        return getFrame();
    }

    @Override
    protected FJAction getRemoveAction() {
        // A new action is made on each call, bound to this band's task and band.
        return new RemoveBandAction(fTaskCommand, fBandCommand, fWorkspace);
    }

    @Override
    protected Transferable getRibbonBandTransferable() {
        return new Transfer(fTaskCommand, fBandCommand);
    }

    /**
     * The copy shown in the popup of a collapsed band.
     */
    @Override
    public FJRibbonBand<Task, Band> cloneBand() {
        // The copy is built from the same band, task, workspace and frame, so it gets the same
        // buttons.
        return new FensaZaRibbonBand(fBandCommand, fTaskCommand, fWorkspace, getFrame());
    }

    /**
     * Keeps a changed ribbon in the prefs and lays out every window's ribbon again.
     */
    static void ribbonChanged(SWorkspace ws) {
        ((FensaZaFrame) ws.getFrame()).writeStructureToPrefs();
        // The layout is first written into the prefs, then the prefs are saved, then all ribbons
        // are rebuilt from the saved layout.
        ApplicationInfo.getApplication().savePrefs();
        FJRibbonUtil.rebuildRibbons(false);
    }

    /**
     * A band dragged from the ribbon (with its task) or from the ribbon dialog (without).
     */
    public static class Transfer extends FJRibbonBandTransferable<Task, Band> {
        /**
         * task is null when the drag starts in the ribbon dialog.
         */
        public Transfer(Task task, Band band) {
            super(task, band);
        }

        @Override
        public DataFlavor[] getSupportedFlavors() {
            // FLAVOR is the only flavor offered.
            return new DataFlavor[] { FLAVOR };
        }

        @Override
        public DataFlavor getFlavor() {
            return FLAVOR;
        }
    }

    /**
     * Puts bands dropped on the ribbon where they were dropped.
     */
    public static class DropListener extends FJRibbonDropTargetListener<Task, Band> {
        private final FensaZaFrame fFrame;

        public DropListener(FensaZaFrame frame, FensaZaRibbonBand band) {
            super(frame.getWorkspace(), band, FLAVOR);
            fFrame = frame;
        }

        @Override
        protected AbstractRibbonStructure<Task, Band> getRibbonStructure() {
            return fFrame.getRibbonStructure();
        }

        @Override
        protected JRibbon getRibbon() {
            return fFrame.getRibbon();
        }

        @Override
        protected void setRibbonStructure(AbstractRibbonStructure<Task, Band> ribbonStructure) {
            // The cast holds because the frame's structure is always a FensaZaRibbonStructure; the
            // frame then writes it into the prefs.
            fFrame.setRibbonStructure((FensaZaRibbonStructure) ribbonStructure);
        }
    }

    public static class AddBandAction extends AbstractRibbonAddBandAction<Task, Band> {
        private static final long serialVersionUID = 1L;

        public AddBandAction(Task taskCmd, Band bandCmd, SWorkspace ws) {
            super(taskCmd, bandCmd, ws);
        }

        @Override
        public void doAction(ActionEvent event) {
            // If addBand returns false, nothing is saved or rebuilt.
            if (((FensaZaFrame) fWorkspace.getFrame()).getRibbonStructure().addBand(fBandCommand, fTaskCommand, fWorkspace))
                ribbonChanged(fWorkspace);
        }
    }

    public static class RemoveBandAction extends AbstractRibbonRemoveBandAction<Task, Band> {
        private static final long serialVersionUID = 1L;

        public RemoveBandAction(Task taskCmd, Band bandCmd, SWorkspace ws) {
            super(taskCmd, bandCmd, ws);
        }

        @Override
        public void doAction(ActionEvent event) {
            // If removeBand returns false, the ribbon and prefs are left unchanged.
            if (((FensaZaFrame) fWorkspace.getFrame()).getRibbonStructure().removeBand(fBandCommand, fTaskCommand, fWorkspace))
                ribbonChanged(fWorkspace);
        }
    }
}
