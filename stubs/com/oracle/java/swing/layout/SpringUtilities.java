// A small working stand-in for an outside library (com.oracle.java.swing.layout), written from its callers.
package com.oracle.java.swing.layout;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the children of a container that uses SpringLayout as a grid.
 */
public class SpringUtilities
{
	/**
	 * Puts the first rows * cols children in a grid, row by row: each column as wide as its widest
	 * cell, each row as tall as its tallest, starting at (initialX, initialY) with xPad and yPad
	 * between cells, and sizes the container to hold them.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad)
	{
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++)
		{
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			for (int r = 0; r < rows; r++)
			{
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setX(x);
				cons.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++)
		{
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			for (int c = 0; c < cols; c++)
			{
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}
}
