/*
 * A JLabel whose text usually comes from dictionary lookups. Constructors accept a DictKey or a
 * key string, look it up for the text and, in many variants, also look up the key's tooltip entry;
 * some also apply a font or call GuiFactory.setSizes. Many constructors chain into others, so an
 * overload can gain a tooltip it does not mention. Other methods set the text from keys or
 * messages, read and write the text as numbers, and change the font in place, returning this for
 * chaining.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.FJMessage;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.i18n.StatKey;
import com.zaldaza.lib.parsing.ParseUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.Icon;
import javax.swing.JLabel;

public class FJLabel extends JLabel {

	public Object data;
	
	public FJLabel() {
		super();
	}

	/**
	 * Tooltip lookup is on by default for a DictKey.
	 */
	public FJLabel(DictKey key) {
		this(key, true);
	}

	public FJLabel(DictKey key, int align) {
		super(Intl.getInstance().lookup(key), align);
	}

	public FJLabel(StatKey stat) {
		super(stat.getStat());
	}
	
	public FJLabel(Font font) {
		super();
		setFont(font);
	}

    public FJLabel(FJLabel other)
    {
            // Copies only the text, size and font; the tooltip, icon, colours and data are not
            // carried over.
            super(other.getText());
            setSize(other.getSize());
            setFont(other.getFont());
    }

	public FJLabel(Dimension dim, Font font) {
		this(font);
		GuiFactory.setSizes(this, dim);
	}

	public FJLabel(String key)
	{
		// Unlike the DictKey form, this sets no tooltip.
		super(new DictKey(key).lookup());
	}
	
	public FJLabel(String key, boolean tip)
	{
		super(new DictKey(key).lookup());
		setToolTipText(tip ? new DictKey(key + ".tooltip").lookup() : null);
	}
	
	public FJLabel(DictKey key, boolean tip) {
		// A null key gives empty text and no tooltip instead of failing.
		super(key == null ? "" : key.lookup());
		setToolTipText(tip && key != null ? key.tooltip().lookup() : null);
	}
	
	public FJLabel(String key, Font font) {
		// Resolves to the String, Dimension, Font constructor, which always sets the ".tooltip"
		// lookup as the tooltip.
		this(key, null, font);
	}

	public FJLabel(DictKey key, Font font) {
		// Resolves to the DictKey, Dimension, Font constructor, which chains through this(key) and
		// so also sets the key's tooltip.
		this(key, null, font);
	}

	public FJLabel(String key, Font font, boolean setTip) {
		super(new DictKey(key).lookup());
		setToolTipText(setTip ? new DictKey(key + ".tooltip").lookup() : null);
		setFont(font);
	}
	
	public FJLabel(DictKey key, Font font, boolean setTip) {
		this(key, setTip);
		setFont(font);
	}

	public FJLabel(String key, Dimension dim)
	{
		this(key, dim, null);
	}
	
	public FJLabel(DictKey key, Dimension dim)
	{
		this(key);
		if (dim != null)
			GuiFactory.setSizes(this, dim);
	}

    public FJLabel(DictKey key, Dimension dim, boolean setTip)
    {
            this(key, setTip);
            if (dim != null)
                    GuiFactory.setSizes(this, dim);
    }
	public FJLabel(DictKey key, Dimension dim, Font font)
	{
		this(key, dim);
		setFont(font);
	}

    public FJLabel(Icon icon)
    {
            this();
            setIcon(icon);
    }
    
	public FJLabel(DictKey key, Icon icon)
	{
		this(key);
		setIcon(icon);
	}

	public FJLabel(String key, Dimension dim, Font font) {
		super(new DictKey(key).lookup());
		setToolTipText(new DictKey(key + ".tooltip").lookup());
		if (dim != null)
			GuiFactory.setSizes(this, dim);
		if (font != null)
			setFont(font);
	}

	public void setDictKey(DictKey key) {
		setText(key == null ? "" : key.lookup());
	}

	public double getDouble() {
		// Both number getters parse whatever text is currently shown, using ParseUtil.
		return ParseUtil.getDouble(getText());
	}

	public void setDouble(double value) {
		// Uses the default locale's number format, which adds grouping and rounds to three
		// fraction digits; 1234.5678 shows as "1,234.568" in an English locale.
		setText(DecimalFormat.getInstance().format(value));
	}

	public int getInt() {
		return ParseUtil.getInteger(getText());
	}

	public void setInt(int value) {
		setText(value + "");
	}

	@Override
	public String toString() {
		// Text comes first so the label is easy to spot in logs and debuggers.
		return getText() + " " + super.toString();
	}

	public void setText(DictKey key) {
		setText(key == null ? "" : key.lookup());
	}
	
	public void setAllText(String value)
	{
		// Null becomes empty text, and the tooltip repeats the same text.
		if (value == null)
			value = "";
		setText(value);
		setToolTipText(value);
	}
	
	public void setMessage(FJMessage message)
	{
		// Clearing keeps the current foreground colour; only a message sets a new one.
		if (message == null)
		{
			setText("");
			setToolTipText(null);
		} else {
			setText(message.getShortText());
			setToolTipText(message.getText().lookup());
			setForeground(message.getColor());
		}
	}
	
	/**
	 * Returns this so font changes can chain onto construction.
	 */
	public FJLabel scaleFont(double scale)
	{
		setFont(FontUtil.scale(getFont(), scale));
        return this;
	}
	
	public FJLabel setFontStyle(int fontStyle) {
		setFont(FontUtil.withStyle(getFont(), fontStyle));
		return this;
	}
}
