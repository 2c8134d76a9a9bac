/*
 * Customizes the Flamingo ribbon look and the small command buttons placed on the ribbon itself.
 * On each state sync it drops the buttons from the last sync and re-adds them. New, config and
 * prefs buttons depend on frame actions and workspace preferences; the go button needs only its
 * frame action, and help has a fallback. Painting fills a white-to-grey vertical gradient and
 * draws engraved lines under the task toggle row and along the bottom. It adds a two-pixel divider
 * after each band of the selected task. The library's taskbar panel is replaced by one that
 * outlines its children, and host panels are made non-opaque so this background shows through
 * them.
 */
package com.zaldaza.lib.ribbon.ui;

import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.color.ColorUtil;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

import org.apache.batik.ext.awt.LinearGradientPaint;
import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonFrame;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.internal.ui.ribbon.BasicRibbonUI;
import org.pushingpixels.flamingo.internal.utils.RenderingUtils;

public class FJRibbonUI extends BasicRibbonUI {

	/**
	 * Swing's UI lookup calls this static factory per component; a fresh instance is returned
	 * because each one keeps its own ribbon buttons between syncs.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new FJRibbonUI();
	}

	/**
	 * Colors built from packed ARGB ints with the alpha flag set; they are public and non-final,
	 * so reassigning one changes what later paints use.
	 */
	public static Color DIVIDER_GRAD_1 = new Color(294160520, true);
	public static Color DIVIDER_GRAD_2 = new Color(-10066330, true);
	public static Color DIVIDER_HL_GRAD_1 = new Color(184549375, true);
	public static Color DIVIDER_HL_GRAD_2 = new Color(-1, true);
	public static Color BG_GRAD_1 = new Color(255, 255, 255);
	public static Color BG_GRAD_2 = new Color(217, 217, 217);
	public static Color MID_LINE_HL = new Color(255, 255, 255);
	public static Color BOTTOM_LINE_HL = new Color(248, 248, 248);

	public static Color ENGRAVE_LINE_GRAD_1 = new Color(128, 170, 221);
	public static Color ENGRAVE_LINE_GRAD_2 = new Color(198, 147, 126);

	/**
	 * Client property key on the ribbon; a Boolean true value suppresses the two bottom lines
	 * drawn in paintBackground, and a missing value counts as false.
	 */
	public static final String NO_BOTTOM_OUTLINE = "noBottomOutline";

	/**
	 * Kept across syncs so the next sync can remove exactly what this one added.
	 */
	protected JCommandButton ribNewButton, ribConfigButton, prefsButton, goButton;
	protected String username;

	@Override
	protected void syncRibbonState() {

		// If the frame is not an FJRibbonFrame, only the base sync and the revalidate/repaint run,
		// and none of the custom buttons are added.
		JRibbonFrame frame = ribbon.getRibbonFrame();

		// Buttons added by an earlier sync are taken off before they are created again.
		removeFromRibbon(ribNewButton);
		removeFromRibbon(ribConfigButton);
		removeFromRibbon(prefsButton);
		removeFromRibbon(goButton);
		removeFromRibbon(helpButton);

		super.syncRibbonState();

		FJAction aNew = null;
		FJAction aConfig = null;
		FJAction aPrefs = null;
		FJAction aHelp = null;
		FJAction aGo = null;
		if (frame instanceof FJRibbonFrame<?, ?, ?>) {
			FJRibbonFrame<?, ?, ?> ribFrame = (FJRibbonFrame<?, ?, ?>) frame;

			SWorkspace ws = ribFrame.getWorkspace();

			aNew = ribFrame.getNewAction();
			aConfig = ribFrame.getConfigButtonAction();
			aHelp = ribFrame.getHelpAction();
			aGo = ribFrame.getGoAction();
			aPrefs = ribFrame.getPrefsAction();

			Prefs prefs = ws.getPrefs();

			// Each optional button needs both its action from the frame and, for new, config and
			// prefs, the matching workspace permission; otherwise the field keeps whatever the
			// previous sync left.
			if (aNew != null && prefs.canAddReports()) {
				ribNewButton = new FJCommandButton(aNew);
				username = ApplicationInfo.getApplication().getUserName();
				ribNewButton.setDisplayState(CommandButtonDisplayState.SMALL);
				ribNewButton.setCommandButtonKind(JCommandButton.CommandButtonKind.ACTION_ONLY);

				ribbon.add(ribNewButton);
				IconUtil.reinstantiateCommandButtonIcon(ribNewButton);
			}
			if (aConfig != null && prefs.canEditRibbons()) {
				ribConfigButton = new FJCommandButton(aConfig);
				ribFrame.addAcceleratorToFrame(aConfig, ribConfigButton);

				ribConfigButton.setDisplayState(CommandButtonDisplayState.SMALL);
				ribConfigButton.setCommandButtonKind(JCommandButton.CommandButtonKind.ACTION_ONLY);

				ribbon.add(ribConfigButton);
				IconUtil.reinstantiateCommandButtonIcon(ribConfigButton);
			}
			if (prefs.canSetPrefs() && aPrefs != null) {
				prefsButton = new FJCommandButton(aPrefs);
				prefsButton.setDisplayState(CommandButtonDisplayState.SMALL);
				prefsButton.setCommandButtonKind(JCommandButton.CommandButtonKind.ACTION_ONLY);
				ribFrame.addAcceleratorToFrame(aPrefs, prefsButton);

				ribbon.add(prefsButton);
				IconUtil.reinstantiateCommandButtonIcon(prefsButton);
			}
			if (aGo != null) {
				goButton = new FJCommandButton(aGo);
				goButton.setDisplayState(CommandButtonDisplayState.SMALL);
				goButton.setCommandButtonKind(JCommandButton.CommandButtonKind.ACTION_ONLY);
				ribFrame.addAcceleratorToFrame(aGo, goButton);
				ribbon.add(goButton);
				IconUtil.reinstantiateCommandButtonIcon(goButton);
			}
			// Help always gets a button: the frame's action if it has one, else the ribbon's own
			// help icon and listener wired to the button's action model.
			if (aHelp != null) {
				helpButton = new FJCommandButton(aHelp);
				ribFrame.addAcceleratorToFrame(aHelp, helpButton);
			} else {
				helpButton = new JCommandButton("", ribbon.getHelpIcon());
				ActionListener listen = ribbon.getHelpActionListener();
				helpButton.getActionModel().addActionListener(listen);
			}
			// Display state, kind, adding and icon setup are shared by both help branches.
			helpButton.setDisplayState(CommandButtonDisplayState.SMALL);
			helpButton.setCommandButtonKind(JCommandButton.CommandButtonKind.ACTION_ONLY);
			ribbon.add(helpButton);
			IconUtil.reinstantiateCommandButtonIcon(helpButton);
		}
		// Buttons were removed and added, so layout must be redone before the repaint.
		ribbon.revalidate();
		ribbon.repaint();
	}

	/**
	 * Fields are null before the first sync or when a button was never created, so null is
	 * skipped.
	 */
	private void removeFromRibbon(JComponent c) {
		if (c != null)
			ribbon.remove(c);
	}

	protected void paintBackground(Graphics g) {
		Graphics2D g2d = (Graphics2D) g.create();
		try {
			Rectangle r = ribbon.getBounds();
			// Vertical gradient from the top to the ribbon's bottom edge, filling the whole ribbon
			// area.
			Paint p = new GradientPaint(0, 0, BG_GRAD_1, 0, (float) r.getMaxY(), BG_GRAD_2);
			g2d.setPaint(p);
			g2d.fillRect(0, 0, r.width, r.height);

			Boolean noBottomOutline = (Boolean) ribbon.getClientProperty(NO_BOTTOM_OUTLINE);
			if (noBottomOutline == null)
				noBottomOutline = false;

			Insets ins = ribbon.getInsets();
			// The engraved line sits just below the task toggle buttons: with a zero top inset and
			// no title pane it is at 0 + 26 + 22 = 48, with its white highlight at 49.
			int taskToggleTop = ins.top;

			if (!isUsingTitlePane()) {
				taskToggleTop += getTaskbarHeight();
			}
			int taskToggleBottom = taskToggleTop + getTaskToggleButtonHeight();

			g2d.setStroke(new BasicStroke(1f));

			// The upper line blends left to right; the bottom line uses the same two colors
			// reversed.
			p = new GradientPaint(r.x, 0, ENGRAVE_LINE_GRAD_1, (int) r.getMaxX(), 0, ENGRAVE_LINE_GRAD_2);
			g2d.setPaint(p);
			g2d.drawLine(r.x, taskToggleBottom, (int) r.getMaxX(), taskToggleBottom);
			p = new GradientPaint(r.x, 0, ENGRAVE_LINE_GRAD_2, (int) r.getMaxX(), 0, ENGRAVE_LINE_GRAD_1);
			g2d.setPaint(p);
			// The bottom line and its highlight occupy the last two pixel rows, maxY - 2 and maxY
			// - 1.
			if (!noBottomOutline)
				g2d.drawLine(r.x, (int) r.getMaxY() - 2, (int) r.getMaxX(), (int) r.getMaxY() - 2);

			g2d.setColor(MID_LINE_HL);
			g2d.drawLine(r.x, taskToggleBottom + 1, (int) r.getMaxX(), taskToggleBottom + 1);
			if (!noBottomOutline) {
				g2d.setColor(BOTTOM_LINE_HL);
				g2d.drawLine(r.x, (int) r.getMaxY() - 1, (int) r.getMaxX(), (int) r.getMaxY() - 1);
			}
		} finally {
			g2d.dispose();
		}
	}

	protected void paintTaskArea(Graphics g, int x, int y, int width, int height) {
		if (ribbon.getTaskCount() == 0) {
			// nothing to paint
			return;
		}
		// A copy of the graphics is used so changes made while painting dividers do not leak to
		// the caller.
		Graphics2D g2d = (Graphics2D) g.create();

		paintBandDividers(g2d, x, y, width, height);
		g2d.dispose();
	}

	protected void paintBandDividers(Graphics2D g2d, int x, int y, int width, int height) {
		RibbonTask currentTask = ribbon.getSelectedTask();
		if (currentTask == null)
			return;

		g2d.setColor(Color.black);

		Rectangle r;
		// Each band's right edge, shifted by the task area's x, marks where its divider goes, so
		// every band, including the last, gets one.
		for (AbstractRibbonBand<?> band : currentTask.getBands()) {
			r = band.getBounds();
			paintBandDivider(g2d, x + (int) r.getMaxX(), y, 2, height);
		}
	}

	/**
	 * Draws a dark line at x and a light line at x + 1, both with vertical gradients over the
	 * given height and stopping two pixels short of the bottom.
	 */
	protected void paintBandDivider(Graphics2D g2d, int x, int y, int width, int height) {
		Paint p = new GradientPaint(0, y, DIVIDER_GRAD_1, 0, y + height, DIVIDER_GRAD_2);
		g2d.setPaint(p);
		g2d.drawLine(x, y, x, y + height - 2);
		p = new GradientPaint(0, y, DIVIDER_HL_GRAD_1, 0, y + height, DIVIDER_HL_GRAD_2);
		g2d.setPaint(p);
		g2d.drawLine(x + 1, y, x + 1, y + height - 2);
	}

	protected void installComponents() {
		// The base class must run first so taskBarPanel exists before it is swapped.
		super.installComponents();

		JPanel flamingoTaskBar = taskBarPanel;
		ribbon.remove(flamingoTaskBar);
		// The replacement takes the old panel's name and border and is inserted at index 0,
		// keeping its place as the ribbon's first child.
		taskBarPanel = createTaskBarPanel();
		taskBarPanel.setName(flamingoTaskBar.getName());
		taskBarPanel.setBorder(flamingoTaskBar.getBorder());
		taskBarPanel.setLayout(createTaskbarLayoutManager());
		ribbon.add(taskBarPanel, 0);

		taskToggleButtonsScrollablePanel.setOpaque(false);
		bandScrollablePanel.setOpaque(false);
	}

	@Override
	public int getTaskbarHeight() {
		// Fixed heights; paintBackground adds them to place the engraved line under the task
		// toggles.
		return 26;
	}

	@Override
	public int getTaskToggleButtonHeight() {
		return 22;
	}

	@Override
	protected BandHostPanel createBandHostPanel() {
		FJBandHostPanel panel = new FJBandHostPanel();
		panel.setOpaque(false);
		return panel;
	}

	protected JPanel createTaskBarPanel() {
		FJTaskbarPanel panel = new FJTaskbarPanel();
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * Paints nothing, so with setOpaque(false) the ribbon background shows through the bands.
	 */
	protected static class FJBandHostPanel extends BandHostPanel {
		@Override
		public void paintComponent(Graphics g) {

		}
	}

	// draws its own engraved line above the bands
	protected class FJTaskbarPanel extends JPanel {
		protected FJTaskbarPanel() {
			super();
		}

		/**
		 * Returns null for an empty panel; otherwise the union of all child bounds, widened 3 px
		 * per side with 6 px rounded corners and the panel's height less one. Children spanning x
		 * 10 to 50 give a shape at x 7, width 46.
		 */
		protected Shape getOutline(JPanel panel) {
			if (panel.getComponentCount() == 0)
				return null;
			Rectangle r = panel.getComponent(0).getBounds();
			for (Component c : panel.getComponents())
				r = r.union(c.getBounds());
			return new RoundRectangle2D.Double(r.x - 3, 0, r.width + 6, panel.getHeight() - 1, 6, 6);
		}

		@Override
		public void paintComponent(Graphics g) {
			Rectangle r = getBounds();
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			RenderingUtils.installDesktopHints(g2d);
			try {

				Shape contour = getOutline(this);

				if (contour != null) {
					// Vertical gradient from the first engrave color to a fully transparent copy,
					// so the outline fades out downward; it is drawn one pixel higher, then the
					// shift is undone.
					Paint p = new GradientPaint(0, r.y, ENGRAVE_LINE_GRAD_1, 0, (float) r.getMaxY(),
							ColorUtil.withAlpha(ENGRAVE_LINE_GRAD_1, 0));
					g2d.setPaint(p);
					g2d.translate(0, -1);
					g2d.draw(contour);
					g2d.translate(0, 1);
				}

				// The first tenth of the line stays the first color, then blends into the second.
				Color[] lineColors = { ENGRAVE_LINE_GRAD_1, ENGRAVE_LINE_GRAD_1, ENGRAVE_LINE_GRAD_2 };
				float[] fractions = { 0f, 0.1f, 1f };

				// With the application menu button visible the line starts at its right edge and
				// its first stop is transparent, so the line fades in after the button.
				int startX = applicationMenuButton.isVisible() ? (int) applicationMenuButton.getBounds().getMaxX() : 0;

				if (applicationMenuButton.isVisible()) {
					lineColors[0] = ColorUtil.withAlpha(lineColors[0], 0);
				}
				Paint p = new LinearGradientPaint(startX, 0, (int) r.getMaxX(), 0, fractions, lineColors);
				g2d.setPaint(p);
				g2d.drawLine(startX, (int) r.getMaxY() - 1, (int) r.getMaxX(), (int) r.getMaxY() - 1);

			} finally {
				g2d.dispose();
			}
		}
	}


    @Override
    protected TaskToggleButtonsHostPanel createTaskToggleButtonsHostPanel(){
        // Swaps in a host panel that is non-opaque so the ribbon background shows behind the task
        // toggle buttons.
        return new FJTaskToggleButtonsHostPanel( );
    }

    protected class FJTaskToggleButtonsHostPanel extends TaskToggleButtonsHostPanel {
        public FJTaskToggleButtonsHostPanel() {
            super();
            setOpaque(false);
        }
    }


}
