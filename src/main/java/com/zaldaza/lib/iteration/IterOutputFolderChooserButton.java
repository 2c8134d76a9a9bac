/*
 * A file-chooser button that shows the iteration output file and follows template changes. When
 * the explorer switches templates, it takes the new template's output file and refreshes its text.
 */
package com.zaldaza.lib.iteration;

import com.zaldaza.lib.explorer.IterativeExplorer;
import com.zaldaza.lib.explorer.TemplateChangeEvent;
import com.zaldaza.lib.explorer.TemplateChangeListener;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.ribbon.view.FJFileChooserButton;

import java.io.File;

public class IterOutputFolderChooserButton extends FJFileChooserButton implements TemplateChangeListener
{
    private static final long serialVersionUID = 1L;
    private final IterativeExplorer<?> fExplorer;

    public IterOutputFolderChooserButton(FJAction action, AbstractActionManager am, File file,
            IterativeExplorer<?> expl)
    {
        super(action, am, file);
        fExplorer = expl;
    }

    public void templateChanged(TemplateChangeEvent e)
    {
        // With no current template, fFile keeps its previous value, but the text is still
        // refreshed.
        if (fExplorer.getCurTemplate() != null)
            fFile = fExplorer.getCurTemplate().getOutputFile();
        updateText();
    }

}
