/*
 * A file-chooser action that asks for an iteration output file. It takes its dialog title and
 * message from dictionary keys, centres the dialog on the explorer's frame, and passes the chosen
 * file to the explorer.
 */
package com.zaldaza.lib.iteration;

import com.zaldaza.lib.explorer.IterativeExplorer;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.ribbon.view.FJFileChooserAction;

import java.awt.Component;
import java.io.File;

public class IterOutputFileAction extends FJFileChooserAction
{
    private static final long serialVersionUID = 1L;
    private DictKey ITERATION_OUTPUT_DEST_TITLE = new DictKey("le.iteration.output.chooser.title");
    private DictKey ITERATION_OUTPUT_DEST_MSG = new DictKey("le.iteration.output.chooser.message");
    private IterativeExplorer<?> fExplorer;

    public IterOutputFileAction(ActionCommand cmd, IterativeExplorer<?> expl)
    {
        super(cmd, expl.getActionManager());
        fExplorer = expl;
    }

    /**
     * Only forwards the chosen file; what is stored and when is decided by the explorer's
     * setOutputFile.
     */
    protected void doFileChosen(File file)
    {
        fExplorer.setOutputFile(file);
    }

    protected String getMessage()
    {
        return ITERATION_OUTPUT_DEST_MSG.lookup();
    }

    protected String getTitle()
    {
        return ITERATION_OUTPUT_DEST_TITLE.lookup();
    }

    protected Component getParentComponent()
    {
        return fExplorer.getExplorerFrame();
    }

}
