package com.zaldaza.lib.explorer;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.iteration.IterationElement;

import java.io.File;

/**
 * An explorer whose templates iterate and write output files.
 */
public abstract class IterativeExplorer<T extends IterationElement> extends SExplorer<T> {

    public IterativeExplorer(SWorkspace inWorkspace) {
        super(inWorkspace);
    }

    /**
     * The current template, whose iteration settings apply.
     */
    public T getIterElement() {
        // Null while no template is current.
        return getCurTemplate();
    }

    /**
     * Gives the current template a new output file and tells the template change listeners, so
     * views of the output file follow.
     */
    public void setOutputFile(File file) {
        T template = getCurTemplate();
        // Without a current template the file is dropped and no event is fired.
        if (template == null)
            return;
        template.setOutputFile(file);
        setTitleDirty();
        // Fired after the file is set, so listeners read the new file.
        fireTemplateChanged(new TemplateChangeEvent(this, template));
    }
}
