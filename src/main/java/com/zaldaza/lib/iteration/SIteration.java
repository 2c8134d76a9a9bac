/*
 * Holds one iteration setting (type, current value, keyword, discriminator, panel size, group
 * name) and steps the current value through the list that a subclass returns from getIterVals.
 * Settings arrive either by copying another SIteration or by reading an "Iteration" XML element,
 * and both routes end in the six-argument set. next, prev, first and last move the value within
 * that list, and isFirst and isLast compare it against the list's ends. adjust only fires an
 * "Iteration" property change on the workspace it is given.
 */
package com.zaldaza.lib.iteration;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.fjml.FJML;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.xml.SElement;

public abstract class SIteration implements FJML
{
    private IterationType type;
    protected String keyword;
    protected String value;
    protected String discriminator;
    /**
     * Starts at 1. set(SIteration) clamps copied sizes to at least 1, but setPanelSize and
     * setElement accept any int.
     */
    protected int panelSize;
    protected String groupName;

    private SWorkspace fWorkspace;

    public abstract java.util.List<String> getIterVals();

    public SWorkspace getWorkspace()
    {
        return fWorkspace;
    }

    public SIteration(SWorkspace ws)
    {
        this(ws, IterationType.OFF);
    }

    public SIteration(SWorkspace ws, IterationType inType)
    {
        type = inType;
        fWorkspace = ws;

        // A null value means no current position; isFirst and isLast both return true in that
        // state.
        value = null;
        discriminator = "";
        panelSize = 1;
        groupName = "workspaceSelection";
    }

    public SIteration(SElement e, SWorkspace ws)
    {
        // Defaults are set first, so a null or non-"Iteration" element leaves an OFF iteration.
        this(ws);
        setElement(e);
    }


    /**
     * Copies the source's explicit-current flag as well as its six settings.
     */
    public SIteration(SIteration i, SWorkspace ws)
    {
        this(ws);
        set(i);
    }

    /**
     * Restores the constructor defaults except keyword and explicitCurrent, which keep their
     * values.
     */
    public void reset()
    {
        type = IterationType.OFF;
        value = null;
        discriminator = "";
        panelSize = 1;
        groupName = "workspaceSelection";
    }

    public SElement getElement(boolean saveAsTemplate)
    {
        SElement elem = new SElement("Iteration");
        elem.setString("iterationType", type.toString());
        // It's ok to save and restore the iterationValue in personal data, but not templates.
        if (!saveAsTemplate)
        {
            elem.setAttribute("iterationValue", value);
        }
        elem.setString("iterationKeyword", keyword);
        elem.setString("discriminator", discriminator);
        elem.setInt("panelSize", panelSize);
        elem.setString("groupName", groupName);
        return elem;
    }

    // Reads the settings from an "Iteration" element; an unknown type is read as a keyword iteration.
    public void setElement(SElement elem)
    {
        if (elem != null && "Iteration".equals(elem.getName()))
        {
            String type = elem.getString("iterationType");
            IterationType iType = IterationType.fromString(type);
            if (iType == null)
                iType = IterationType.KEYWORD;
            set(iType, elem.getString("iterationValue"), elem.getString("iterationKeyword"),
                    elem.getString("discriminator"), elem.getInt("panelSize"), elem.getString("groupName"));
        }
    }

    public void set(SIteration i)
    {
        // A null source gives OFF with empty value, keyword and discriminator. This differs from
        // reset, which sets the value to null, and explicitCurrent is left unchanged.
        if (i == null)
        {
            set(IterationType.OFF, "", "", "", 1, "workspaceSelection");
        }
        else
        {
            set(i.getIterationType(), i.getIterationValue(), i.getIterationKeyword(), i.getDiscriminator(), Math.max(1,
                    i.getPanelSize()), i.getGroupName());
            setExplicitCurrent(i.explicitCurrent());
        }
    }

    // convenience method
    public void set(IterationType iterationType, String iterationVal, String iterKeyword, String discriminator,
            int panelSize, String groupName)
    {
        setIterationType(iterationType);
        setIterationKeyword(iterKeyword);
        setIterationValue(iterationVal);
        // The literal string "null" is stored as a null discriminator; any other text, including
        // empty, is kept.
        setDiscriminator("null".equals(discriminator) ? null : discriminator);
        setPanelSize(panelSize);
        setGroupName(groupName);
    }

    public boolean isFirst()
    {
        // A null value counts as first, and an empty or missing list gives false. Example: list
        // [a, b, c] with value a returns true; value b returns false.
        if (value == null)
            return true;
        java.util.List<String> iterVals = getIterVals();
        if (iterVals == null || iterVals.isEmpty())
            return false;
        return value.equals(iterVals.get(0));
    }

    public boolean isLast()
    {
        if (value == null)
            return true;
        java.util.List<String> iterVals = getIterVals();
        if (iterVals == null || iterVals.isEmpty())
            return false;
        return value.equals(getIterVals().get(getIterVals().size() - 1));
    }

    public boolean isIterationOff()
    {
        // A null type is not off, yet isSampleIteration counts a null type as a sample iteration.
        return type != null && type.isIterationOff();
    }

    public void turnIterationOff()
    {
        type = IterationType.OFF;
    }

    public boolean isSampleIteration()
    {
        return type == null || type.isSampleIteration();
    }

    public boolean isPanelIteration()
    {
        return type != null && type.isPanelIteration();
    }

    public boolean isKeyIteration()
    {
        return type != null && type.isKeyIteration();
    }

    public IterationType getIterationType()
    {
        return type;
    }

    public void setIterationType(IterationType inType)
    {
        type = inType;
    }

    public String getIterationValue()
    {
        return value;
    }

    public void setIterationValue(String v)
    {
        value = v;
    }

    public String getIterationKeyword()
    {
        return keyword;
    }

    public void setIterationKeyword(String inKey)
    {
        keyword = inKey;
    }

    public String getDiscriminator()
    {
        return discriminator;
    }

    public void setDiscriminator(String d)
    {
        discriminator = d;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String s)
    {
        groupName = s;
    }

    /**
     * Whether the current iteration value was set explicitly.
     */
    private boolean explicitCurrent = false;

    public boolean explicitCurrent()
    {
        return explicitCurrent;
    }

    public void setExplicitCurrent(boolean b)
    {
        explicitCurrent = b;
    }

    public int getPanelSize()
    {
        return panelSize;
    }

    public void setPanelSize(int inSize)
    {
        panelSize = inSize;
    }

    public void checkIterVal()
    {

    }

    public void adjust(SWorkspace ws)
    {
        // Fire a property change event on "Iteration"
        ws.firePropertyChange("Iteration", null, null);
    }

    @Override
    public String toString()
    {
        // Four formats, checked in order: OFF shows the localized word, sample types show type and
        // value, panel types add the size, and the rest show type@discriminator. Example: a panel
        // type with value 3, size 5 and group g gives "<type> = 3 of (5) in g".
        if (IterationType.OFF == getIterationType())
        {
            return Intl.getInstance().lookup(StringDefs.Off);
        }
        String groupStr = getGroupName();
        // A null or empty group name adds no " in" suffix.
        groupStr = (groupStr != null && groupStr.length() != 0) ? " in " + groupStr : "";

        if (isSampleIteration())
            return getIterationType() + " = " + getIterationValue() + groupStr;

        String panelInfo = "(" + getPanelSize() + ")";
        if (isPanelIteration())
        {
            return getIterationType() + " = " + getIterationValue()
                    + " of " + panelInfo + groupStr;
        }
        return getIterationType() + "@" + getDiscriminator() + " Value= " + getIterationValue() + groupStr;
    }

    /**
     * Moves to the next iteration value, or clunks if already at the last one.
     */
    public void next()
    {
        String cur = getIterationValue();
        java.util.List<String> iterVals = getIterVals();
        // indexOf returns -1 when the value is null or not in the list, so next jumps to the first
        // entry. Example: with [a, b, c], value b becomes c, value c clunks, and a missing value
        // becomes a. An empty list always clunks.
        int idx = iterVals.indexOf(cur);

        if (idx < iterVals.size() - 1)
        {
            setIterationValue(iterVals.get(1 + idx));
        }
        else
        {
            SoundUtil.clunk();
        }
    }

    /**
     * Moves to the previous iteration value, or clunks if already at the first one.
     */
    public void prev()
    {
        int idx;
        String cur = getIterationValue();
        java.util.List<String> iterVals = getIterVals();
        idx = iterVals.indexOf(cur);

        // A missing value gives -1 and falls through to the clunk, so prev never enters the list
        // from outside, unlike next.
        if (idx > 0)
        {
            idx--;
            String s = iterVals.get(idx);
            setIterationValue(s);
        }
        else
            SoundUtil.clunk();
    }

    public void first()
    {
        java.util.List<String> iterVals = getIterVals();
        // An empty list leaves the value unchanged and plays no sound, unlike next and prev.
        if (iterVals.size() > 0)
        {
            String s = iterVals.get(0);
            setIterationValue(s);
        }
    }

    public void last()
    {
        java.util.List<String> iterVals = getIterVals();
        // The same rule as first: only a non-empty list moves the value, here to its final entry.
        if (iterVals.size() > 0)
        {
            String s = iterVals.get(iterVals.size() - 1);
            setIterationValue(s);
        }
    }

}
