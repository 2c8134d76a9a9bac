/*
 * Action for folder-chooser buttons. It opens a directory dialog at the button's folder, or at the
 * recent directory stored for the descriptor when that folder does not exist. A chosen folder goes
 * to the button and then the subclass. The folder is also saved as the descriptor's recent
 * directory, and the preferences are written at once.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.Prefs;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.fjml.types.FJFileAttributeDescriptor;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * A convenient default action for the FJ folder-chooser buttons.
 */
public abstract class FJFolderChooserAction extends FJAction {
    private static final long serialVersionUID = 1L;
    /**
     * Key under which the recent directory is read and saved in the preferences.
     */
    private FJFileAttributeDescriptor descriptor;

    public FJFolderChooserAction(ActionCommand cmd, AbstractActionManager am, FJFileAttributeDescriptor descriptor) {
        super(cmd, am);
        this.descriptor = descriptor;
    }

    @Override
    public final void doAction(ActionEvent ae) {
        Object src = ae.getSource();
        if (src instanceof FJFolderChooserButton) {
            FJFolderChooserButton btn = (FJFolderChooserButton) src;
            Prefs prefs = Prefs.getPrefs();
            File inFolder = btn.getFile();
            // The fallback applies whenever the button's folder is missing.
            // FJFolderChooserButton.getFile also returns null for a path that is no longer a
            // directory.
            if (!FileUtil.exists(inFolder)) {
                inFolder = prefs.getRecentDirectory(descriptor).getLocalFile(); 
            }
            // The title string from the subclass is wrapped as a dictionary key for the dialog.
            File folder = SDialogs.askUserDirectory(inFolder, new DictKey(getTitle()), false);
            if (folder == null)
                return;

            btn.setFile(folder);
            btn.updateText();
            btn.repaint();
            doFolderChosen(folder);
            // The recent directory is recorded only after the subclass has handled the folder.
            prefs.saveRecentDirectory(descriptor, new LocalFile(folder), false);
            Prefs.getPrefs().savePrefs(); // save immediately
        }
    }

    protected abstract String getMessage();

    protected abstract String getTitle();

    /**
     * Override this method to handle the case that the folder has been selected.
     */
    protected abstract void doFolderChosen(File folder);
}
