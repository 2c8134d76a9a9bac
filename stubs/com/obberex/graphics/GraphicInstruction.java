// A small working stand-in for an outside library (com.obberex.graphics), written from its callers.
package com.obberex.graphics;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One recorded drawing step of a GraphicsWriter (or a whole nested writer).
 */
public interface GraphicInstruction {

	/**
	 * The device-space bounds of what this step puts on the page, or null when it puts nothing.
	 */
	Rectangle2D getBounds();

	/**
	 * Draws this step again onto g, in g's current user space.
	 */
	void paint(Graphics2D g);
}
