package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A panel laying out its components in a column.
 */
public class VBox extends FJPanel {
	private static final long serialVersionUID = 1L;

	public VBox() {
		// The layout must be built with this panel as its target, since BoxLayout refuses to lay
		// out any other container.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}

	public VBox(Component[] components) {
		this();
		for (Component c : components)
			add(c);
	}

	/**
	 * A column under a titled border; glue, when true, is added below the components.
	 */
	public VBox(DictKey title, boolean glue, Component... components) {
		// The glue is added after the components, so it takes the spare height below them rather
		// than above.
		this(components);
		setBorder(makeSubpanelBorder2(title));
		if (glue)
			add(Box.createVerticalGlue());
	}
}
