// A small working stand-in for an outside library (com.obberex.awt), written from its callers.
package com.obberex.awt;

import java.awt.Graphics2D;

/**
 * Something of a fixed size that can paint itself, to the screen or to a printer.
 */
public interface Paintable {

	int getWidth();

	int getHeight();

	void paint(Graphics2D g, boolean printing);
}
