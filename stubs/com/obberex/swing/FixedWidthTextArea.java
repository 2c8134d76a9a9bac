// A small working stand-in for an outside library (com.obberex.swing), written from its callers.
package com.obberex.swing;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.text.View;

/**
 * A word-wrapping text area whose preferred width is fixed; its preferred height is whatever the
 * wrapped text needs at that width.
 */
public class FixedWidthTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	private final int fixedWidth;

	public FixedWidthTextArea(int width) {
		fixedWidth = width;
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	@Override
	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		View root = getUI().getRootView(this);
		root.setSize(Math.max(1, fixedWidth - insets.left - insets.right), Integer.MAX_VALUE);
		int height = (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS));
		return new Dimension(fixedWidth, height + insets.top + insets.bottom);
	}
}
