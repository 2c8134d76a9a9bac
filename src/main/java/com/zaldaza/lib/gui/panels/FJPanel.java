/*
 * A transparent panel that uses a vertical BoxLayout when no layout is given. Other constructors
 * add double buffering, a titled border from a dictionary key, or fixed sizes. When the static
 * debug flag is set, paint draws the class name and size over the panel. getContentBounds returns
 * the area inside the border insets, and stateChanged and adjust are empty hooks.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.event.ChangeEvent;

/**
 * 
 * It is a box layout panel using BoxLayout.PAGE_AXIS by default.
 * 
 */

public class FJPanel extends JPanel {

	static boolean debug = false;
	
	public FJPanel(boolean doubleBuffered)
	{
		this();
		setDoubleBuffered(doubleBuffered);
	}
	
	public FJPanel()
	{
		this((LayoutManager)null);
	}

	public FJPanel(LayoutManager layout) {
		if (layout == null)
		{
			// BoxLayout needs its target container, so it can only be created here, once this
			// exists, rather than passed in from the no-argument constructor.
			layout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		}
		setLayout(layout);
		setOpaque(false);
	}

	public FJPanel(DictKey key) {
		this();
		setBorder(makeSubpanelBorder2(key));
		// The component name is set to the looked-up title text, not to the key.
		setName(key.lookup());
	}
		
	public FJPanel(Dimension dim)
	{
		this();
		GuiFactory.setSizes(this, dim);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (debug)
		{
			// Drawn after super.paint so the text sits on top of the children.
			g.drawString(getClass().toString(), 4, 12);
			g.drawString(getSize().toString(), 4, 45);
		}
	}

	public static AbstractBorder makeSubpanelBorder2(DictKey pname) {
		FJTitledBorder title = new FJTitledBorder(pname);
		title.setTitleColor(Color.blue);
		title.setTitleFont(new Font("Dialog", Font.BOLD, 10));
		return title;
	}

	/**
	 * listen for changes on this panel
	 */
	public void stateChanged(ChangeEvent evt) {
	}

	/**
	 * hook for subclasses to update their display
	 */
	public void adjust() {
	}

    public Rectangle getContentBounds()
    {
        Insets insets = getInsets();
    	Dimension totalSize = getSize();
    	// Example: a 200×100 panel with 5-pixel insets on every side gives Rectangle(5, 5, 190,
    	// 90).
    	return new Rectangle(insets.left, insets.top, 
    			totalSize.width-insets.left-insets.right, 
    			totalSize.height-insets.top-insets.bottom);
    }
    
}
