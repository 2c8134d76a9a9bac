/*
 * Action for file-chooser buttons. When the event comes from an FJFileChooserButton, it asks for a
 * file to save, starting from the button's current file. If one is picked, it stores the file on
 * the button, refreshes the label and hands the file to the subclass. Events from other sources do
 * nothing.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * A convenient default action for the FJ file-chooser buttons.
 */
public abstract class FJFileChooserAction extends FJAction {
    private static final long serialVersionUID = 1L;
    /**
     * Dictionary key passed to the save dialog with the starting folder and name.
     */
    private static final DictKey ITER_OUTPUT_LOCATION = new DictKey("te.batch.outputlocation");

    public FJFileChooserAction(ActionCommand cmd, AbstractActionManager am) {
        super(cmd, am);
    }

    @Override
    public final void doAction(ActionEvent ae) {
        Object src = ae.getSource();
        if (src instanceof FJFileChooserButton) {
            FJFileChooserButton btn = (FJFileChooserButton) src;
            File path = btn.getFile();
            // Starts in the current file's folder with its name prefilled, or with no start when
            // the button has no file.
            File selected = SDialogs.askUserSaveFile(path == null ? null : path.getParentFile(), path == null ? null : path.getName(), null, ITER_OUTPUT_LOCATION, getParentComponent());
            // A null result means the user cancelled, so the button and subclass are left
            // untouched.
            if (selected == null)
                return;

            // The file is stored before updateText, because setFile alone does not refresh the
            // label.
            btn.setFile(selected);
            btn.updateText();
            btn.repaint();
            doFileChosen(selected);
            return;
        }
    }

    protected abstract String getMessage();

    protected abstract Component getParentComponent();
    
    protected abstract String getTitle();

    /**
     * Override this method to handle the case that the file has been selected.
     */
    protected abstract void doFileChosen(File file);
}
