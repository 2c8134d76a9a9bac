package com.zaldaza.lib.print;

import com.obberex.awt.Paintable;

import java.awt.Component;
import java.awt.Graphics2D;

/**
 * A Paintable that represents the given root Component. 
 *
 */
public class ComponentPaintable implements Paintable {

	private final Component source;

	public ComponentPaintable(Component src) {
		this.source = src;
	}

	@Override
	public int getWidth() {
		return source.getWidth();
	}

	@Override
	public int getHeight() {
		return source.getHeight();
	}

	@Override
	public void paint(Graphics2D g, boolean print) {
		// A component paints with its top-left corner at the graphics origin.
		if (print)
			source.print(g);
		else
			source.paint(g);
	}

}
