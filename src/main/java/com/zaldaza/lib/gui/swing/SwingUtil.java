package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.data.IntRange;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.prefs.HomeEnv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;

/**
 * Static helpers for building, sizing and enabling Swing components, running code on the event
 * thread, and printing a table in page-sized sections.
 */
public final class SwingUtil {

	private SwingUtil() {}

	public static Box hbox(Component... components) {
		return GuiFactory.makeHBox(components);
	}

	public static Box vbox(Component... components) {
		return GuiFactory.makeVBox(components);
	}

	/**
	 * Sets an empty border, the insets given as in CSS: one value for all sides; two for vertical
	 * and horizontal; three for top, horizontal and bottom; four for top, right, bottom and left.
	 */
	public static void pad(JComponent c, double... insets) {
		// insets must hold at least one value; an empty array throws. Values are truncated to int.
		// pad(c, 4, 8) gives top and bottom 4, left and right 8; pad(c, 1, 2, 3) gives top 1, left
		// and right 2, bottom 3.
		double top = insets[0], right = top, bottom = top, left = top;
		if (insets.length > 1)
			right = left = insets[1];
		if (insets.length > 2)
			bottom = insets[2];
		if (insets.length > 3)
			left = insets[3];
		// EmptyBorder takes top, left, bottom, right, which is not the CSS order of the arguments.
		c.setBorder(new EmptyBorder((int) top, (int) left, (int) bottom, (int) right));
	}

	public static void setSizes(Dimension size, Component... components) {
		for (Component c : components)
			GuiFactory.setSizes(c, size);
	}

	/**
	 * Fixes the width (minimum, preferred and maximum), leaving the heights as they are.
	 */
	public static void setWidth(Component c, int width) {
		// Each current size is read before it is replaced, so only the width changes.
		c.setMinimumSize(new Dimension(width, c.getMinimumSize().height));
		c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
		c.setMaximumSize(new Dimension(width, c.getMaximumSize().height));
	}

	public static void setWidth(int width, List<? extends Component> components) {
		for (Component c : components)
			setWidth(c, width);
	}

	/**
	 * Fixes the height (minimum, preferred and maximum), leaving the widths as they are.
	 */
	public static void setHeight(Component c, int height) {
		c.setMinimumSize(new Dimension(c.getMinimumSize().width, height));
		c.setPreferredSize(new Dimension(c.getPreferredSize().width, height));
		c.setMaximumSize(new Dimension(c.getMaximumSize().width, height));
	}

	public static void setMaximumWidth(int width, Component... components) {
		for (Component c : components)
			c.setMaximumSize(new Dimension(width, c.getMaximumSize().height));
	}

	public static void setMaximumHeight(int height, Component... components) {
		for (Component c : components)
			c.setMaximumSize(new Dimension(c.getMaximumSize().width, height));
	}

	public static void setMinimumWidth(int width, Component... components) {
		for (Component c : components)
			c.setMinimumSize(new Dimension(width, c.getMinimumSize().height));
	}

	public static void setAlignmentXLeft(JComponent... components) {
		for (JComponent c : components)
			c.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	/**
	 * The widest preferred width of the components, 0 for none.
	 */
	public static int maxWidth(List<? extends Component> components) {
		int max = 0;
		for (Component c : components)
			max = Math.max(max, c.getPreferredSize().width);
		return max;
	}

	public static void addAll(Container parent, Component... components) {
		for (Component c : components)
			parent.add(c);
	}

	public static void addAll(Container parent, List<? extends Component> components) {
		for (Component c : components)
			parent.add(c);
	}

	public static void enable(boolean enabled, Component... components) {
		for (Component c : components)
			c.setEnabled(enabled);
	}

	public static boolean isDeleteKey(KeyEvent e) {
		return e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE;
	}

	/**
	 * The platform's menu-shortcut modifier: command on a Mac, control elsewhere.
	 */
	public static boolean isControlDown(InputEvent e) {
		return HomeEnv.isMac() ? e.isMetaDown() : e.isControlDown();
	}

	public static void invokeOnEDT(Runnable r) {
		invokeOnEDT(r, false);
	}

	/**
	 * Runs at once when already on the event thread; otherwise queues it, waiting for it to finish
	 * when wait is true.
	 */
	public static void invokeOnEDT(Runnable r, boolean wait) {
		// Running directly is required here, since invokeAndWait throws an Error when called on
		// the event thread.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else if (!wait) {
			SwingUtilities.invokeLater(r);
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller; r may not have run or finished.
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				// An exception thrown by r reaches the caller unchecked, with r's exception as the
				// cause.
				throw new RuntimeException(e.getCause());
			}
		}
	}

	public static void invokeLaterOnEDT(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}

	/**
	 * A one-shot timer, not started, that hides the window delay ms after it is (re)started.
	 */
	public static Timer makeAutoHideTimer(int delay, final Window window) {
		Timer timer = new Timer(delay, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				window.setVisible(false);
			}
		});
		// One-shot: each restart() pushes the hiding back by delay ms.
		timer.setRepeats(false);
		return timer;
	}

	public static int getColumnWidth(JTable table) {
		return table.getColumnModel().getTotalColumnWidth();
	}

	/**
	 * Splits the rows (or columns) of the table into inclusive index ranges that each fit in
	 * pageSize once scaled. The row pages leave room for the column header printed on each page;
	 * a single row or column larger than a page gets a range of its own.
	 */
	public static List<IntRange> getPageIndexRanges(JTable table, int pageSize, double scale, boolean columns) {
		int count = columns ? table.getColumnCount() : table.getRowCount();
		double available = pageSize;
		// Only row pages print the header, so only they lose its scaled height.
		if (!columns && table.getTableHeader() != null)
			available -= table.getTableHeader().getPreferredSize().height * scale;
		List<IntRange> ranges = new ArrayList<IntRange>();
		int start = 0;
		double used = 0;
		for (int i = 0; i < count; i++) {
			double size = scale * (columns ? table.getColumnModel().getColumn(i).getWidth() : table.getRowHeight(i));
			// i > start puts at least one item in every range, so an item larger than the page
			// still gets a range and the loop moves on. With rows 30 high, scale 1, pageSize 100
			// and a 20 high header, 80 remain: 30 + 30 fit, the third would make 90, so the ranges
			// are 0-1, 2-3, and so on.
			if (i > start && used + size > available) {
				ranges.add(new IntRange(start, i - 1));
				start = i;
				used = 0;
			}
			used += size;
		}
		// With no rows or columns, start is 0 and not below count, so the list stays empty.
		if (start < count)
			ranges.add(new IntRange(start, count - 1));
		return ranges;
	}

	/**
	 * Paints the given rows and columns (inclusive ranges) of the table at the origin, scaled,
	 * with the column header of those columns above them. A targetWidth above 0 shrinks the section
	 * further where needed so that it fits that width.
	 */
	public static void printTableSection(Graphics2D g, JTable table, IntRange rows, IntRange cols, int targetWidth, double scale) {
		// A table not yet shown has zero size; giving it its preferred size lets it lay out and
		// print.
		if (table.getWidth() == 0 || table.getHeight() == 0)
			table.setSize(table.getPreferredSize());
		// The union of the two corner cells, spacing included, covers the whole block of cells.
		Rectangle area = table.getCellRect(rows.getMin(), cols.getMin(), true)
				.union(table.getCellRect(rows.getMax(), cols.getMax(), true));
		// This only ever shrinks. An area 1000 wide with targetWidth 500 turns a scale of 0.8 into
		// 0.5.
		if (targetWidth > 0 && area.width > 0)
			scale = Math.min(scale, targetWidth / (double) area.width);

		// Drawing goes to a copy, so the caller's transform and clip stay as they were.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.scale(scale, scale);
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			int headerHeight = header.getPreferredSize().height;
			if (header.getWidth() == 0 || header.getHeight() == 0)
				header.setSize(getColumnWidth(table), headerHeight);
			Graphics2D hg = (Graphics2D) g2.create();
			// The clip is set before the shift, in section coordinates; the header is then moved
			// left by area.x so only this section's columns show.
			hg.clipRect(0, 0, area.width, headerHeight);
			hg.translate(-area.x, 0);
			header.print(hg);
			hg.dispose();
			// The rows are drawn below the header.
			g2.translate(0, headerHeight);
		}
		g2.clipRect(0, 0, area.width, area.height);
		g2.translate(-area.x, -area.y);
		table.print(g2);
		g2.dispose();
	}
}
