/*
 * File-chooser button that keeps any file it is given, with no checks. Its tooltip is titled by
 * the file-path dictionary key.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;

import java.io.File;

/**
 * A button to allow user to select a file.
 */
public class FJFileChooserButton extends FJAbstractChooserButton {

    private static final long serialVersionUID = 1L;

    private static final DictKey FILEPATHTIP = new DictKey("fj.filechooser.description");


    public FJFileChooserButton(FJAction action, AbstractActionManager am, File file) {
        super(action, am, file);
    }


    /**
     * Returns the stored value as is, which may be null or a file that does not exist.
     */
    @Override
    public File getFile() {
        return fFile;
    }

    @Override
    public void setFile(File file) {
        // Does not refresh the label, so callers follow with updateText, as the chooser action
        // does.
        fFile = file;
    }

    @Override
    public DictKey getTooltip() {
        return FILEPATHTIP;
    }
}
