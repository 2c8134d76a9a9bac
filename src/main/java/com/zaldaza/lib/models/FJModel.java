/*
 * Base for models persisted as SElement trees. Subclasses name the element and read or write their
 * properties, while getElement and getEngineElement build a fresh element and let the subclass
 * fill it.
 */
package com.zaldaza.lib.models;

import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.List;

public abstract class FJModel implements FJElementable
{
    public void setElement(SElement e)
    {
        // A null element leaves the current property values untouched.
        if (e == null) return;
        readProperties(e);
    }

    public final SElement getElement()
    {
        SElement e = new SElement(getElementName());
        writeProperties(e);
        return e;
    }

    public final SElement getEngineElement()
    {
        SElement e = new SElement(getElementName());
        writeEngineProperties(e);
        return e;
    }

    protected abstract void readProperties(SElement e);

    abstract public String getElementName();

    protected abstract void writeProperties(SElement e);

    protected void writeEngineProperties(SElement e)
    {
    }

    public static List<SElement> toElementList(List<? extends FJElementable> models)
    {
        // Converts each model in list order; the result list is presized to the model count.
        List<SElement> elements = new ArrayList<>(models.size());

        for (FJElementable model : models)
        {
            elements.add(model.getElement());
        }
        return elements;
    }

}
