/*
 * Button that takes its text from dictionary-key lookups or from a presentable target object's
 * string, and carries an integer index for callers. Highlighting wraps an optional highlight
 * border around the button's current border and restores that border when highlighting is turned
 * off.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class FJButton extends JButton {
	
	private static final long serialVersionUID = 1L;
	private TextPresentable targetObject;

	public FJButton() {
		super();
	}

	public FJButton(String in) {
		super(in);
		// The name is the raw text here, while the action constructors name the button after the
		// action.
		setName(in);
	}

	public FJButton(DictKey key) {
		super(key.lookup());
	}

	public FJButton(FJAction fjAction) {
		super(fjAction);
		if (fjAction != null)
			setName(fjAction.getName());
	}

	public FJButton(FJAction fjAction, Font f) {
		this(fjAction);
		this.setFont(f);
	}
	
	public FJButton(FJAction fjAction, Dimension inSize) {
		this(fjAction);
		GuiFactory.setSizes(this, inSize);
	}

	public FJButton(FJAction inAction, String imagePath, int width) {
		this(inAction);
		ImageIcon icon = IconUtil.getFullyNamedIcon(imagePath);
		Image img = icon.getImage();
		// The icon is resized to the given width and a fixed height of 40, using smooth scaling.
		Image newimg = img.getScaledInstance(width, 40, Image.SCALE_SMOOTH);
		icon = new ImageIcon( newimg );
		this.setIcon(icon);
	}
	
	public void setText(DictKey in) {
		// A null key clears the text.
		super.setText(in == null ? null : in.lookup());
	}
	
	public void setTargetObject(TextPresentable o) {
		targetObject = o;
		// A null target gives empty text.
		setText(o != null ? o.getPresentationString() : "");
	}

	public TextPresentable getTargetObject() {
		return targetObject;
	}
	
	/**
	 * -1 is the value until setIndex is called.
	 */
	private int idx = -1;
	public void setIndex(int i) { idx = i; }
	public int getIndex() { return idx; }
	
	private Border normalBorder = null;
	private Border highlightBorder = null;
	private boolean highlighted = false;
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	public void setHighlighted(boolean on) {
		// Returning early on an unchanged state keeps a second "on" call from saving the compound
		// border as the normal one.
		if (on == isHighlighted())
			return;
		highlighted = on;
		// With no highlight border set, turning the highlight on only flips the flag.
		if (on) {
			// capture the existing border
			if (null != highlightBorder) {
				normalBorder = getBorder();
				// and apply the highlight border *in addition*
				setBorder(new CompoundBorder(highlightBorder, normalBorder));
			}
		}
		else {
			// Restores the border saved when the highlight went on.
			setBorder(normalBorder);
		}
	}
	
	public void setHighlightBorder(Border b) {
		highlightBorder = b;
	}

	@Override
	public String toString() {
		return "FJButton: " + this.getName();
	}

	public void setDictKey(DictKey buttonText) {
		// Unlike setText(DictKey), this requires a non-null key.
		setText(buttonText.lookup());
	}
	
	public static void setMacHelpButtonProperties(JButton button) {
        // The macOS Aqua look and feel reads this client property to draw its round help button.
        button.putClientProperty("JButton.buttonType", "help");
        button.setText("?");
	}
}
