/*
 * Holds a filter text that is normalised from null to empty and lower-cased when case is ignored,
 * and calls notifyChanged only on a real change.
 */
package com.zaldaza.lib.misc;

public abstract class TextFilter<T> implements Filter<T>
{
    private String text = "";
    private boolean icase = true;

    public TextFilter()
    {
    }

    public void setIgnoreCase(boolean b)
    {
        icase = b;
    }

    public boolean isIgnoreCase()
    {
        return icase;
    }

    public void setText(String s)
    {
        if (s == null)
        {
            s = "";
        }
        // Lower-casing happens before the comparison, so setting ABC after abc counts as no
        // change.
        s = icase ? s.toLowerCase() : s;
        if (s.equals(text))
        {
            return;
        }
        text = s;
        notifyChanged();
    }

    public String getText()
    {
        return text;
    }

    protected void notifyChanged()
    {
    }
}
