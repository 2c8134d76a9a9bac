/*
 * A JCheckBox whose text and tooltip can come from dictionary keys, with optional fixed sizing and
 * an attached data object. Most constructors funnel into the DictKey or Icon constructors, which
 * apply sizes through GuiFactory only when a size is given; plain strings are wrapped in a DictKey
 * so they are looked up as well.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class FJCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	
	public FJCheckBox() {
        super();
    }

    public FJCheckBox(Icon icon) {
        super(icon);
    }

    public FJCheckBox(Action a) {
        super(a);
    }

    public FJCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
    }

    /**
     * Passes a null icon, so the box starts without an icon, unselected and at the given size.
     */
    public FJCheckBox(Dimension dim) {
        this(null, false, dim);
    }

    public FJCheckBox(String text) {
        this(text, null, false, null);
    }

    public FJCheckBox(String text, boolean selected) {
        this(text, null, selected, null);
    }

    public FJCheckBox(String text, Icon icon) {
        this(text, icon, false, null);
    }

    public FJCheckBox(String text, Dimension dim) {
        this(text, null, false, dim);
    }

    public FJCheckBox(DictKey key) {
        this(key, null, false, null);
    }

    public FJCheckBox(DictKey key, Font f) {
        this(key, null, false, null);
        setFont(f);
    }

    public FJCheckBox(DictKey key, Dimension dim) {
        this(key, null, false, dim);
    }

    public FJCheckBox(Icon icon, boolean selected, Dimension size) {
        super(icon, selected);
        if (size != null)
            GuiFactory.setSizes(this, size);
    }

    public FJCheckBox(DictKey key, Icon icon, boolean selected, Dimension size) {
        super(null, icon, selected);
        setText(key);

        if (size != null)
            GuiFactory.setSizes(this, size);
    }

    public FJCheckBox(String text, Icon icon, boolean selected, Dimension size) {
        this(new DictKey(text), icon, selected, size);
    }

    /**
     * Sets the looked-up text, then uses the key's looked-up tooltip, falling back to the text
     * itself when the tooltip is empty or only whitespace.
     */
    public void setText(DictKey key) {
        String text = key.lookup();
        super.setText(text);
        String tooltip = key.tooltip().lookup();

        if (StringUtil.isEmptyOrWhite(tooltip))
            setToolTipText(text);
        else
            setToolTipText(tooltip);
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        // Prefixes three flags, uppercase when true: selected, visible, enabled; e.g. an
        // unselected, visible, enabled box starts "sVE" before its text, bounds and default
        // description.
        b.append(isSelected() ? 'S' : 's').append(isVisible() ? 'V' : 'v').append(isEnabled() ? 'E' : 'e');
        b.append(getText());
        b.append(getBounds().toString()).append("  ").append(super.toString());
        return b.toString();
    }
    
    /**
     * Arbitrary caller-supplied value; this class only stores and returns it.
     */
    private Object fData;

	public void setData(Object o) {
		fData = o;
	}
	
	public Object getData() {
		return fData;
	}
}
