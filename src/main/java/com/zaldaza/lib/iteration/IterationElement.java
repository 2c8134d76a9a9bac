/*
 * A template that also carries iteration settings and a batch flag. The constructor has the
 * subclass build the concrete SIteration with type OFF, so fIteration exists before any other
 * method uses it. readProperties and writeProperties store the flag as the isBatch attribute and
 * the iteration as an "Iteration" child element, next to the base template's properties.
 */
package com.zaldaza.lib.iteration;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.explorer.IterativeExplorer;
import com.zaldaza.lib.explorer.Template;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.xml.SElement;

public abstract class IterationElement extends Template
{
    protected SIteration fIteration;
    private boolean fIsBatch;

    public IterationElement(SWorkspace ws)
    {
        super(ws);
        // This virtual call runs during the superclass part of construction, before subclass field
        // initializers, so an override must not rely on its own fields.
        makeIteration(IterationType.OFF, fWorkspace);
    }

    protected abstract void makeIteration(IterationType type, SWorkspace ws);

    public IterativeExplorer<IterationElement> getExplorer()
    {
        return (IterativeExplorer<IterationElement>) fExplorer;
    }

    public SWorkspace getWorkspace()
    {
        return fWorkspace;
    }


    public boolean isPanelIteration()
    {
        return fIteration.isPanelIteration();
    }

    public SIteration getIteration()
    {
        return fIteration;
    }

    public void set(SIteration i)
    {
        fIteration.set(i);
    }

    public void setIteration(SElement iterElem)
    {
        fIteration.setElement(iterElem);
        IterationType iterationType = fIteration.getIterationType();
        // setElement leaves all fields unchanged for a null or non-"Iteration" element, so a type
        // that is still null afterwards falls back to OFF.
        if (iterationType == null)
            fIteration.setIterationType(IterationType.OFF);
    }

    public boolean isBatch()
    {
        return fIsBatch;
    }

    public void setBatch(boolean isBatch)
    {
        fIsBatch = isBatch;
    }

    @Override
    protected void readProperties(SElement e)
    {
        super.readProperties(e);

        // The current flag serves as the default when the attribute is missing.
        fIsBatch = e.getBool("isBatch", fIsBatch);
        SElement iterElem = e.getChild("Iteration");
        // Without an Iteration child, the iteration keeps its current settings.
        if (iterElem != null)
        {
            fIteration.setElement(iterElem);
        }

    }

    @Override
    protected void writeProperties(SElement e)
    {
        super.writeProperties(e);
        e.setBool("isBatch", fIsBatch);
        // Passing false writes the current iteration value too, which a template save would leave
        // out.
        e.addContent(fIteration.getElement(false));
    }
}
