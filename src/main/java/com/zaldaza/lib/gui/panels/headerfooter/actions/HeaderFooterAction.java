/*
 * Saves the header/footer dialog when an action's command matches SAVE, then persists the
 * application preferences; any other command is ignored. The dialog is fixed at construction and
 * used on each save.
 */
package com.zaldaza.lib.gui.panels.headerfooter.actions;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.panels.headerfooter.HeaderFooterDialog;

import java.awt.event.ActionEvent;

public class HeaderFooterAction extends FJAction {

    private static final long serialVersionUID = 1L;

    private HeaderFooterDialog fDlog;

    public HeaderFooterAction(FJCommand cmd, HeaderFooterDialog dlog) {
        super(cmd);
        fDlog = dlog;
    }

    @Override
    public final void doAction(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (FJCommand.SAVE.match(cmd)) {
            fDlog.save();
            ApplicationInfo.getApplication().savePrefs();
        }
    }

}
