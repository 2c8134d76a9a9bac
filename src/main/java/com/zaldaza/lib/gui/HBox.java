package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.panels.FJPanel;

import java.awt.Component;

import javax.swing.BoxLayout;

/**
 * A panel laying out its components in a row.
 */
public class HBox extends FJPanel {
	private static final long serialVersionUID = 1L;

	public HBox() {
		// LINE_AXIS follows component orientation, so right-to-left layouts start from the right.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
	}

	public HBox(Component[] components) {
		this();
		for (Component c : components)
			add(c);
	}
}
