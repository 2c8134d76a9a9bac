package com.zaldaza.lib.gui.color;

import com.zaldaza.lib.gui.panels.FJPopupMenu;
import com.zaldaza.lib.ribbon.view.FJSquareColorIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The shared color popup: a grid of swatches (with a "no fill" swatch above it when allowed).
 * Clicking a swatch makes it the current color, hides the popup and tells the owner.
 */
public class ColorMenu extends FJPopupMenu {
	private static final long serialVersionUID = 1L;
	private static final Dimension SWATCH = new Dimension(14, 14);
	private static final float[] HUES = {0f, 30f, 60f, 120f, 180f, 210f, 270f, 300f};

	public interface ColorMenuListener {
		void colorSelected();
	}

	/**
	 * One popup is shared by all buttons, and each opening resets its owner, color and no-fill
	 * row.
	 */
	private static ColorMenu instance;

	public static ColorMenu getInstance() {
		if (instance == null)
			instance = new ColorMenu();
		return instance;
	}

	private Color fColor;
	private ColorMenuListener fOwner;
	private final JPanel fNoFillRow;

	private ColorMenu() {
		fNoFillRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
		fNoFillRow.add(makeSwatch(ColorUtil.kColorOfNoFill));
		add(fNoFillRow);

		// Zero rows with HUES.length columns lets the grid grow by rows of eight swatches.
		JPanel grid = new JPanel(new GridLayout(0, HUES.length, 2, 2));
		grid.setBorder(new EmptyBorder(4, 4, 4, 4));
		// A row of greys from black to white, then each hue plain, light and dark.
		for (int i = 0; i < HUES.length; i++) {
			// The greys are evenly spaced over 0..255: with 8 hues, i=1 gives round(255/7)=36 and
			// i=7 gives 255.
			int v = Math.round(255f * i / (HUES.length - 1));
			grid.add(makeSwatch(new Color(v, v, v)));
		}
		// Each pair is a saturation and a brightness: full color, a light tint, then a darker
		// shade.
		float[][] satBright = {{1f, 1f}, {0.4f, 1f}, {1f, 0.55f}};
		// getHSBColor takes hue as 0..1, so degrees are divided by 360: 120 becomes 0.333.
		for (float[] sb : satBright)
			for (float hue : HUES)
				grid.add(makeSwatch(Color.getHSBColor(hue / 360f, sb[0], sb[1])));
		add(grid);
	}

	private JLabel makeSwatch(final Color c) {
		FJSquareColorIcon icon = new FJSquareColorIcon(c);
		icon.setDimension(SWATCH);
		JLabel swatch = new JLabel(icon);
		swatch.setToolTipText(ColorUtil.colorToString(c));
		swatch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				select(c);
			}
		});
		return swatch;
	}

	private void select(Color c) {
		fColor = c;
		// The popup closes before the owner runs, and fColor is already set for the owner to read.
		setVisible(false);
		// With no owner set, the choice is only stored.
		if (fOwner != null)
			fOwner.colorSelected();
	}

	public Color getColor() {
		return fColor;
	}

	public void setColor(Color c) {
		fColor = c;
	}

	/**
	 * The listener told of the next selection.
	 */
	public void setOwner(ColorMenuListener owner) {
		// Only one owner is held at a time; a replaced owner is not told of later choices.
		fOwner = owner;
	}

	public void setNoFillAllowed(boolean allowed) {
		fNoFillRow.setVisible(allowed);
	}
}
