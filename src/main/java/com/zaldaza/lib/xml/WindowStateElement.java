package com.zaldaza.lib.xml;

/**
 * The element form of a WindowState, read back by WindowState(SElement).
 */
public class WindowStateElement extends SElement {

	private static final long serialVersionUID = 1L;

	public WindowStateElement(WindowState state) {
		super("WindowPosition");
		setInt("x", state.getX());
		setInt("y", state.getY());
		setInt("width", state.getWidth());
		setInt("height", state.getHeight());
		setString("panelState", state.getPanelState());
		setBool("displayed", state.isDisplayed());
	}

}
