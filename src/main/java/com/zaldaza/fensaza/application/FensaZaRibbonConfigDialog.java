/*
 * Lists every Band value in the ribbon dialog. Labels whose text matches a band's display string
 * get a double-click listener that adds that band to the ribbon's selected task through
 * AddBandAction. A band's icon is taken from the action of its first command. The reset action
 * rebuilds each workspace's ribbons with reset set, then saves the prefs.
 */
package com.zaldaza.fensaza.application;

import com.zaldaza.fensaza.application.FensaZaRibbonStructure.Band;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.ribbon.view.FJRibbonBandTransferable;
import com.zaldaza.lib.ribbon.view.FJRibbonConfigDialog;
import com.zaldaza.lib.ribbon.view.FJRibbonTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;

/**
 * The ribbon dialog: every band, to drag onto the ribbon or double-click to add to the shown
 * task; closing it saves the ribbon.
 */
public class FensaZaRibbonConfigDialog extends FJRibbonConfigDialog<Band> {
    private static final long serialVersionUID = 1L;

    public FensaZaRibbonConfigDialog(FensaZaWorkspace ws, FensaZaFrame parent) {
        super(ws, parent);
        // The content pane is walked after the base dialog has built it.
        listenForDoubleClicks(getContentPane());
    }

    /**
     * A label that matches a band is not searched further; any other container is searched
     * recursively.
     */
    private void listenForDoubleClicks(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && findBand(((JLabel) child).getText()) != null)
                child.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // Only double clicks add a band, and the band is looked up again from the
                        // label text at click time.
                        if (e.getClickCount() == 2)
                            addToShownTask(findBand(((JLabel) child).getText()));
                    }
                });
            else if (child instanceof Container)
                listenForDoubleClicks((Container) child);
        }
    }

    /**
     * A linear search in enum order; if two bands share a display string, the first one wins. It
     * returns null when none matches.
     */
    private Band findBand(String displayString) {
        for (Band b : Band.values())
            if (getDisplayString(b).equals(displayString))
                return b;
        return null;
    }

    public void addToShownTask(Band band) {
        // The selected ribbon task is cast without a check to the program's task and band types.
        @SuppressWarnings("unchecked")
        FJRibbonTask<FensaZaRibbonStructure.Task, Band> task = (FJRibbonTask<FensaZaRibbonStructure.Task, Band>) getRibbon().getSelectedTask();
        // Passes a null event; on success the action saves the prefs and rebuilds the ribbons.
        new FensaZaRibbonBand.AddBandAction(task.getCommand(), band, fWorkspace).doAction(null);
    }

    private FensaZaFrame getFrame() {
        return (FensaZaFrame) getOwner();
    }

    @Override
    protected FJAction getSetDefaultsAction() {
        // Each open workspace rebuilds its ribbons with reset set; the prefs are then saved once.
        return new FJAction(FJCommand.PrefsReset, e -> {
            for (SWorkspace ws : ApplicationInfo.getApplication().getWorkspaces())
                ws.rebuildRibbons(true);
            ApplicationInfo.getApplication().savePrefs();
        });
    }

    @Override
    protected void populateBandList(List<Band> bands) {
        // Every band is listed, in enum order.
        bands.addAll(Arrays.asList(Band.values()));
    }

    @Override
    protected FJRibbonBandTransferable<?, ?> getBandTransferable(Band bandCmd) {
        // A band dragged from the dialog carries no task.
        return new FensaZaRibbonBand.Transfer(null, bandCmd);
    }

    @Override
    protected void reloadRibbonTasks() {
        FJRibbonUtil.rebuildRibbons(false);
    }

    /**
     * The icon of the band's first button.
     */
    @Override
    protected ResizableIcon getIcon(Band band) {
        // The icon comes from the band's first command. The dummy icon is used when that action is
        // missing or has no icon.
        FJAction first = getFrame().getActions().get(band.getCommands()[0]);
        ResizableIcon icon = first == null ? null : first.getResizableIcon();
        return icon == null ? IconUtil.dummyIcon : icon;
    }

    @Override
    protected String getDisplayString(Band band) {
        // A band's display string is the dictionary text looked up under its enum name.
        return DictKey.lookup(band.toString());
    }

    @Override
    protected JRibbon getRibbon() {
        return getFrame().getRibbon();
    }

    @Override
    protected int getConfigHeight() {
        return getPreferredSize().height;
    }

    @Override
    protected void writeStructureToPrefs() {
        getFrame().writeStructureToPrefs();
    }
}
