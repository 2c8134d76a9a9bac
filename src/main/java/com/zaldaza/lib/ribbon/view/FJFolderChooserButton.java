/*
 * Folder-chooser button that only ever keeps a directory. Its tooltip is titled by the folder-path
 * dictionary key.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;

import java.io.File;

/**
 * A button to allow user to select a folder.
 */
public class FJFolderChooserButton extends FJAbstractChooserButton {
    private static final long serialVersionUID = 1L;
    private static final DictKey FOLDERPATHTIP = new DictKey("fj.folderchooser.description");

    public FJFolderChooserButton(FJAction action, AbstractActionManager am, File file) {
        super(action, am, file);
    }

    /**
     * Checks the disk on each call. If the stored path is no longer a directory, the field is
     * cleared and null is returned.
     */
    @Override
    public File getFile() {
        if (fFile != null && fFile.isDirectory())
            return fFile;
        fFile = null;
        return null;
    }

    @Override
    public void setFile(File file) {
        // A non-directory is ignored and keeps the previous value. The argument must be non-null
        // because isDirectory is called on it.
        if (file.isDirectory())
            fFile = file;
    }

    @Override
    public DictKey getTooltip() {
        return FOLDERPATHTIP;
    }
}
