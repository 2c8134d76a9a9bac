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
		int dx = source.getX();
		int dy = source.getY();
		// The component is shifted by its own position so that its top-left corner lands at the
		// graphics origin. The translation is undone afterward so the caller's graphics state is
		// left unchanged.
		g.translate(-dx, -dy);
		if (print)
			source.print(g);
		else
			source.paint(g);
		g.translate(dx, dy);
	}

}
