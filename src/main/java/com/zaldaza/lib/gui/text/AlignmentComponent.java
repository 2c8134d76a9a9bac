/*
 * A Swing strip that draws one rounded cell per text alignment, each with short line glyphs
 * showing that alignment, and lets a mouse release choose one. The constructor registers the
 * component as its own mouse listener. On release, mouseReleased turns the point into an alignment
 * through getAlignmentAtPoint and stores it with setSelectedAlignment, which repaints. paint draws
 * the selected cell with inverted colours. It also uses isPressing, which is set on press and
 * cleared on release, enter and exit, to find the cell under the pointer. When justified is hidden
 * the strip has three cells, not four.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class AlignmentComponent extends JComponent implements
		MouseListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Written only through setSelectedAlignment in this class, so it holds JUSTIFIED only while
	 * isJustifiedShown is true.
	 */
	protected Constants.Alignment selectedAlignment;
	/**
	 * Sets the cell count: four cells when true, three when false; both paint and
	 * getAlignmentAtPoint divide the width by it.
	 */
	protected boolean isJustifiedShown;
	private boolean isPressing = true;

	public AlignmentComponent() {
		this(Constants.DEF_ALIGNMENT, false);
	}

	public AlignmentComponent(boolean isJustifiedShown) {
		this(Constants.DEF_ALIGNMENT, isJustifiedShown);
	}

	public AlignmentComponent(Constants.Alignment selectedAlignment) {
		this(selectedAlignment, false);
	}

	public AlignmentComponent(Constants.Alignment selectedAlignment,
			boolean isJustifiedShown) {
		// Must be assigned before setSelectedAlignment runs, because that method reads it to
		// decide whether JUSTIFIED is allowed.
		this.isJustifiedShown = isJustifiedShown;
		addMouseListener(this);
		setSelectedAlignment(selectedAlignment);
	}

	public Constants.Alignment getSelectedAlignment() {
		return selectedAlignment;
	}

	public void setSelectedAlignment(Constants.Alignment selectedAlignment) {
		// A JUSTIFIED request with justified hidden falls back to DEF_ALIGNMENT, since no cell
		// would show it.
		if (!this.isJustifiedShown && selectedAlignment == Constants.Alignment.JUSTIFIED) {
			this.selectedAlignment = Constants.DEF_ALIGNMENT;
		} else {
			this.selectedAlignment = selectedAlignment;
		}
		repaint();
	}

	@Override
	public void paint(Graphics gfx) {
		Graphics2D g2 = (Graphics2D) gfx;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Only an opaque component paints its own background here; otherwise the parent's pixels
		// show through between cells.
		if (isOpaque()) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		int xOffset = 0;
		// Cell width is rounded: a width of 100 gives 25 with justified shown, or 33.33 rounded to
		// 33 with it hidden.
		int rectWidth = (int) Math
				.round(getWidth() / (isJustifiedShown ? 4.0 : 3.0));
		int lineWidth;
		int halfLineWidth;
		int quarterLineWidth;
		Color rectFillColor;
		Color rectBorderColor;
		Color lineColor;
		int[] lineStartX;
		int[] lineEndX;
		int lineYOffset;
		int lineXOffset;

		Constants.Alignment pressedAlignment = null;
		// paint receives no mouse event, so the live pointer location is read and converted from
		// screen to component coordinates to find the pressed cell.
		if (isPressing) {
			Point pressedPoint = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(pressedPoint, this);
			pressedAlignment = getAlignmentAtPoint(pressedPoint);
		}

		for (Constants.Alignment alignment : Constants.Alignment.values()) {
			if (alignment == Constants.Alignment.JUSTIFIED && !isJustifiedShown) {
				continue;
			}
			// Cells are placed by enum ordinal, so an alignment's cell starts at ordinal times
			// rectWidth.
			xOffset = alignment.ordinal() * rectWidth;
			rectFillColor = getBackground();
			// The selected cell swaps roles: its fill becomes the inverse of the background, and
			// its lines use the inverse of the foreground.
			if (alignment == selectedAlignment) {
				rectBorderColor = rectFillColor;
				rectFillColor = ColorUtil.createInverseColor(rectBorderColor);
				lineColor = ColorUtil.createInverseColor(getForeground());
			} else {
				rectBorderColor = ColorUtil.createInverseColor(rectFillColor);
				lineColor = getForeground();
			}
			if (isPressing && pressedAlignment != null
					&& alignment == pressedAlignment) {
				int avgColorValue = (rectFillColor.getBlue()
						+ rectFillColor.getRed() + rectFillColor.getGreen()) / 3;
				if (avgColorValue > 128) {
					if (avgColorValue < 240) {
						rectFillColor.darker();
					} else {
						rectFillColor.brighter();
					}
				} else {
					if (avgColorValue > 15) {
						rectFillColor.darker();
					} else {
						rectFillColor.brighter();
					}
				}
			}
			g2.setColor(rectFillColor);
			g2.fillRoundRect(xOffset, 0, rectWidth, getHeight(), 2, 2);
			g2.setColor(rectBorderColor);
			g2.drawRoundRect(xOffset, 0, rectWidth - 1, getHeight() - 1, 2, 2);

			// Too small to draw the alignment lines
			if (rectWidth < 7 || getHeight() < 7) {
				continue;
			}
			lineStartX = null;
			lineEndX = null;
			// Lines are inset 2 pixels on each side. For rectWidth 25, lineWidth is 21,
			// halfLineWidth rounds 10.5 to 11, and quarterLineWidth rounds 5.25 to 5.
			lineWidth = rectWidth - 4;
			halfLineWidth = (int) Math.round(lineWidth / 2.0);
			quarterLineWidth = (int) Math.round(lineWidth / 4.0);
			lineXOffset = xOffset + 2;
			lineYOffset = (int) Math.round(getHeight() / 4.0);
			// Each case fills start and end x values per line so the short lines hug the left
			// edge, the centre or the right edge, while justified lines span the full width.
			switch (alignment) {
			case LEFT:
				lineStartX = new int[] { lineXOffset, lineXOffset, lineXOffset };
				lineEndX = new int[] { lineXOffset + halfLineWidth,
						lineXOffset + lineWidth, lineXOffset + halfLineWidth };
				break;
			case CENTER:
				lineStartX = new int[] { lineXOffset + quarterLineWidth,
						lineXOffset, lineXOffset + quarterLineWidth };
				lineEndX = new int[] {
						lineXOffset + halfLineWidth + quarterLineWidth,
						lineXOffset + lineWidth,
						lineXOffset + halfLineWidth + quarterLineWidth };
				break;
			case RIGHT:
				lineStartX = new int[] { lineXOffset + halfLineWidth,
						lineXOffset, lineXOffset + halfLineWidth };
				lineEndX = new int[] { lineXOffset + lineWidth,
						lineXOffset + lineWidth, lineXOffset + lineWidth };
				break;
			case JUSTIFIED:
			default:
				lineStartX = new int[] { lineXOffset, lineXOffset, lineXOffset };
				lineEndX = new int[] { lineXOffset + lineWidth,
						lineXOffset + lineWidth, lineXOffset + lineWidth };
				break;
			}
			g2.setColor(lineColor);
			for (int i = 1; i < 3; i++) {
				g2.drawLine(lineStartX[i], (i + 1) * lineYOffset, lineEndX[i],
						(i + 1) * lineYOffset);
			}
		}
	}

	protected Constants.Alignment getAlignmentAtPoint(Point point) {
		// Uses integer division, unlike paint's rounding. With justified shown and width 100, the
		// cell width is 25, so x = 60 gives index 2.
		int selection = (int) (point.getX() / (getWidth() / (isJustifiedShown ? 4
				: 3)));
		// With justified hidden, a point in the trailing remainder pixels can give index 3, which
		// still maps to JUSTIFIED here; setSelectedAlignment then turns it into DEF_ALIGNMENT.
		if (selection >= 0
				&& selection < Constants.Alignment.values().length) {
			return Constants.Alignment.values()[selection];
		}
		return null;
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		Constants.Alignment newAlignment = getAlignmentAtPoint(evt.getPoint());
		// A null result from getAlignmentAtPoint leaves the current selection unchanged.
		if (newAlignment != null) {
			setSelectedAlignment(newAlignment);
		}
		isPressing = false;
	}

	@Override
	public void mouseEntered(MouseEvent evt) {
		isPressing = false;
	}

	@Override
	public void mouseExited(MouseEvent evt) {
		isPressing = false;
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		isPressing = true;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
	}
}
