/*
 * A JTabbedPane whose getForegroundAt reports gray for any disabled tab, whatever colour that tab
 * was given, and the stored colour otherwise.
 */
package com.zaldaza.lib.gui;

import java.awt.Color;

import javax.swing.JTabbedPane;

public class FJTabbedPane extends JTabbedPane {
	
	public FJTabbedPane() {
		super();
	}
	
	public FJTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}
	
	public FJTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}
	
	@Override
	public Color getForegroundAt(int index) {
		Color c = super.getForegroundAt(index);
		if (!this.isEnabledAt(index)) {
			// if disabled, return gray
			c = Color.gray;
		} 
		return c;
	}
}
