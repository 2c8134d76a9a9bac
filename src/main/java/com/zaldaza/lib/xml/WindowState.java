/*
 * Holds a window's bounds, a panel-state string and whether the window is shown. It converts to
 * SElement form through WindowStateElement, and is built from an element's rect, panelState and
 * displayed values. Rectangles are copied on the way in and out, so callers cannot change the
 * stored bounds through a shared Rectangle.
 */
package com.zaldaza.lib.xml;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;

public class WindowState {

	public WindowState() {
		this(new Rectangle(), false, "");
	}

	public WindowState(Rectangle r) {
		this(r,false, "");
	}

	public WindowState(JFrame f) {
		this(f.getBounds(),true,"");
	}

	public WindowState(SElement inElem) 
	{
		// Defaults are set first, so a null element yields an empty, hidden state.
		this();
		if (inElem == null)
			return;
		r = new Rectangle(inElem.getRect());
		panelState = inElem.getString("panelState");
		displayed = inElem.getBool("displayed");
	}

	public WindowState(Rectangle inR, boolean inDisplay, String inPanelState)
	{
		r = new Rectangle(inR);
		panelState = inPanelState;
		displayed = inDisplay;
	}

	public WindowStateElement getElement() {
		return new WindowStateElement(this);
	}

	private Rectangle r = new Rectangle();
	private String panelState = "";
	private boolean displayed= false;

	public int getX()				{ return r.x; }
	public int getY()				{ return r.y; }
	public int getWidth()			{ return r.width; }
	public int getHeight()			{ return r.height; }
	public Rectangle getBounds()	{ return new Rectangle(r); }
	public Point getLocation()		{ return r.getLocation(); }

	@Override
	public String toString() {
		return (displayed ? "Open ": "Closed ") + panelState +
			r.toString();
	}



	public void setBounds(Rectangle bounds)
	{
		r = new Rectangle(bounds);
	}

	public void setSize(Dimension size)
	{
		r.width = size.width;
		r.height = size.height;
	}
	public boolean isDisplayed()
	{
		return displayed;
	}
	public void setDisplayed(boolean display)
	{
		displayed = display;
	}


	public void setPanelState(String panelStateValue)
	{
		panelState = panelStateValue;

	}
	public String getPanelState()
	{
		return panelState;
	}

	/**
	 * Shifts the stored origin by subtracting pt; for example, (300,200) with pt (100,50) becomes
	 * (200,150).
	 */
	public void setRelativePosition(Point pt)
	{
		r.x -= pt.x;
		r.y -= pt.y;
	}
}
