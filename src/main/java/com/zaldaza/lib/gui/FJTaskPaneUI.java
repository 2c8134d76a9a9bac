/*
 * Paints and lays out an FJXTaskPane whose title bar can sit on any of its four sides. installUI
 * caches the pane in group, and the layout, hit-test and paint methods read that field, so
 * installUI must run before them. FJPaneBorder reserves titleHeight pixels of inset on the chosen
 * side. paintBorder moves and rotates the Graphics so that paintUntransformedBorder can always
 * draw a horizontal bar starting at the origin, then restores the transform. isSideTitle tells the
 * size and repaint code when width and height swap roles.
 */
package com.zaldaza.lib.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.plaf.nimbus.NimbusTaskPaneUI;

public class FJTaskPaneUI extends NimbusTaskPaneUI {

    private FJXTaskPane group;

    public FJTaskPaneUI() {
        // Thickness of the title bar, shared by the insets, the hit test, the repaint rectangle
        // and the painting.
        titleHeight = 20;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // The cast means this UI can only be installed on an FJXTaskPane.
        group = (FJXTaskPane) c;
    }

    public static ComponentUI createUI(JComponent c) {
        // Each call returns a new instance, because every instance holds its own group.
        return new FJTaskPaneUI();
    }

    protected Border createPaneBorder() {
        return new FJPaneBorder();
    }

    /**
     * Repaints only the title strip; for example, RIGHT on a 200x100 pane gives the rectangle
     * (180, 0, 20, 100), while TOP and LEFT keep x and y at 0.
     */
    public void repaintTitleArea() {
        int titleHeight = getTitleHeight(group);
        boolean sideTitle = isSideTitle();
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        switch (group.getTitlePlacement()) {
        case RIGHT:
            x = group.getWidth() - titleHeight;
            break;
        case BOTTOM:
            y = group.getHeight() - titleHeight;
            break;
        }

        width = sideTitle ? titleHeight : group.getWidth();
        height = sideTitle ? group.getHeight() : titleHeight;

        group.repaint(x, y, width, height);
    }

    /**
     * Tests the mouse position against the strip on the placement side, e.g. RIGHT means x > width
     * - titleHeight; after the switch it falls back to the top-strip test.
     */
    protected boolean isInBorder(MouseEvent event) {
        int titleHeight = getTitleHeight(event.getComponent());
        switch (group.getTitlePlacement()) {
        case TOP:
            return event.getY() < titleHeight;
        case BOTTOM:
            return event.getY() > group.getHeight() - titleHeight;
        case LEFT:
            return event.getX() < titleHeight;
        case RIGHT:
            return event.getX() > group.getWidth() - titleHeight;

        }
        return event.getY() < titleHeight;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Before installUI runs, group is still null, so the superclass computes the size.
        if (group == null) {
            return super.getPreferredSize(c);
        }
        // Only the case where child 0 is the collapsible content pane is handled here.
        if (!(group.getComponent(0) instanceof JXCollapsiblePane)) {
            return super.getPreferredSize(c);
        }

        JXCollapsiblePane collapsible = (JXCollapsiblePane) group.getComponent(0);
        Dimension dim = collapsible.getPreferredSize();
        Border groupBorder = group.getBorder();

        if (groupBorder instanceof FJPaneBorder) {
            FJPaneBorder border = (FJPaneBorder) groupBorder;
            if (border.getLabel() != null) {
                // The mnemonic is copied to the label before the border is measured.
                border.getLabel().setDisplayedMnemonic(group.getMnemonic());
            }
            Dimension borderDim = border.getPreferredSize(group);
            // The border is measured as if horizontal, so for a side title its width limits the
            // height and its height adds to the width; content 150x80 with a border of 120x20
            // gives 170x120.
            if (isSideTitle()) {
                dim.height = Math.max(dim.height, borderDim.width);
                dim.width += borderDim.height;
            } else {
                dim.width = Math.max(dim.width, borderDim.width);
                dim.height += borderDim.height;
            }
        } else {
            // Without FJPaneBorder, only the bar thickness is added, along the axis that the
            // placement uses.
            if (isSideTitle()) {
                dim.width += getTitleHeight(c);
            } else {
                dim.height += getTitleHeight(c);
            }
        }
        return dim;
    }

    public boolean isSideTitle() {
        switch (group.getTitlePlacement()) {
        case TOP:
        case BOTTOM:
            return false;
        case LEFT:
        case RIGHT:
            return true;
        }
        return false;
    }

    /**
     * Inner class, so it can read the outer group and isSideTitle.
     */
    class FJPaneBorder extends PaneBorder {

        public JLabel getLabel() {
            return label;
        }

        public Insets getBorderInsets(Component c) {
            int titleHeight = getTitleHeight(c);
            // With no pane or no placement yet, the inset defaults to the top.
            if (group == null || group.getTitlePlacement() == null) {
                return new Insets(titleHeight, 0, 0, 0);
            }
            switch (group.getTitlePlacement()) {
            case TOP:
                return new Insets(titleHeight, 0, 0, 0);
            case BOTTOM:
                return new Insets(0, 0, titleHeight, 0);
            case LEFT:
                return new Insets(0, titleHeight, 0, 0);
            case RIGHT:
                return new Insets(0, 0, 0, titleHeight);
            }
            return new Insets(titleHeight, 0, 0, 0);
        }

        /**
         * Length of the bar along its edge: the pane height for side titles, otherwise the width.
         */
        public int getBarWidth() {
            return isSideTitle() ? group.getHeight() : group.getWidth();
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

            FJXTaskPane group = (FJXTaskPane) c;

            Graphics2D g2d = (Graphics2D) g;
            // The saved transform is restored after painting, so the rotation does not leak into
            // later painting with this Graphics.
            AffineTransform saveTransform = g2d.getTransform();

            int titleHeight = getTitleHeight(c);
            titleOver = new Color(7936281);
            switch (group.getTitlePlacement()) {
            // Rotating by +90 degrees points the bar's x axis downward and its y axis leftward, so
            // from the right edge the bar runs top to bottom and extends inward.
            case RIGHT:
                g2d.translate(group.getWidth() - 1, 0);
                g2d.rotate(Math.PI / 2);
                break;
            case BOTTOM:
                g2d.translate(0, group.getHeight() - titleHeight);
                break;
            case LEFT:
                // Rotating by -90 degrees from the bottom-left corner makes the bar run bottom to
                // top along the left edge and extend rightward.
                g2d.translate(0, group.getHeight() - 1);
                g2d.rotate(-Math.PI / 2);
                break;
            }
            paintUntransformedBorder(group, g2d);

            g2d.setTransform(saveTransform);

        }

        public void paintUntransformedBorder(FJXTaskPane group, Graphics2D g) {
            // Places a square control at the far end of the bar and the title before it; with
            // barWidth 200, barHeight 20 and round height 7 this gives controlWidth 6, controlX
            // 180, controlY 6 and titleWidth 177.
            int barWidth = getBarWidth();
            int barHeight = getTitleHeight(group);
            int controlWidth = barHeight - 2 * getRoundHeight();
            int controlX = barWidth - barHeight;
            int controlY = getRoundHeight() - 1;
            int titleX = 3;
            int titleY = 0;
            int titleWidth = barWidth - barHeight - 3;

            // Mirrors positions for right-to-left orientation: in the same example controlX
            // becomes 14 and titleX becomes 20.
            if (!group.getComponentOrientation().isLeftToRight()) {
                controlX = barWidth - controlX - controlWidth;
                titleX = barWidth - titleX - titleWidth;
            }

            paintTitleBackground(group, g);
            paintExpandedControls(group, g, controlX, controlY, controlWidth, controlWidth);
            Color paintColor = getPaintColor(group);
            if (group.hasFocus()) {
                // The focus rectangle is inset by 3 pixels on every side of the bar.
                paintFocus(g, paintColor, 3, 3, barWidth - 6, barHeight - 6);
            }
            paintTitle(group, g, paintColor, titleX, titleY, titleWidth, barHeight);

        }

        protected void paintTitleBackground(JXTaskPane group, Graphics g) {
            Paint oldPaint = ((Graphics2D) g).getPaint();

            int barWidth = getBarWidth();
            int barHeight = getTitleHeight(group);

            roundHeight = 7;
            // Special panes get a solid fill; other panes get a three-stop vertical gradient
            // across the bar's height.
            if (group.isSpecial()) {
                g.setColor(specialTitleBackground);
                g.fillRoundRect(0, 0, barWidth, getRoundHeight() * 2, getRoundHeight(), getRoundHeight());
                g.fillRect(0, getRoundHeight(), barWidth, barHeight - getRoundHeight());
            } else {
                Color[] colors = { new Color(14935011), new Color(15724527), new Color(16119285) };
                float[] fractions = { 0f, .5f, 1f };
                LinearGradientPaint gradient = new LinearGradientPaint(barWidth / 2, 0, barWidth / 2, barHeight,
                        fractions, colors);
                ((Graphics2D) g).setPaint(gradient);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // A rounded rectangle over the top part plus a plain rectangle from roundHeight
                // downward keeps the top corners round and the bottom corners square.
                g.fillRoundRect(0, 0, barWidth, barHeight / 2, getRoundHeight(), getRoundHeight());
                g.fillRect(0, getRoundHeight(), barWidth, barHeight - getRoundHeight());
            }
            g.setColor(new Color(10066329));
            // The outline is drawn roundHeight taller than the bar, so its lower rounded corners
            // fall past the bar; within the bar it shows round top corners and straight sides.
            g.drawRoundRect(0, 0, barWidth - 1, barHeight + getRoundHeight(), getRoundHeight(), getRoundHeight());
            // Draws a dividing line on the bar's last row, a line just above it and a line one
            // pixel below the top.
            g.drawLine(0, barHeight - 1, barWidth, barHeight - 1);

            g.setColor(new Color(14679038));
            g.drawLine(1, barHeight - 2, barWidth - 2, barHeight - 2);

            g.setColor(new Color(16777215));
            g.drawLine(getRoundHeight() / 2, 1, barWidth - getRoundHeight() / 2, 1);

            ((Graphics2D) g).setPaint(oldPaint);
        }

        protected void paintTitle(JXTaskPane group, Graphics g, Color textColor, int x, int y, int width, int height) {
            configureLabel(group);
            // The alignment comes from the cached outer pane's titleLabelPosition, not from the
            // group parameter.
            label.setHorizontalAlignment(FJTaskPaneUI.this.group.getTitleLabelPosition());
            super.paintTitle(group, g, textColor, x, y, width, height);
        }

        protected void paintChevronControls(JXTaskPane group, Graphics g, int x, int y, int width, int height) {
            // For side titles, two chevrons pointing the way the collapsed state selects are drawn
            // one above the other, centred in the control box; top and bottom titles use the
            // superclass chevrons.
            if (isSideTitle()) {
                ChevronIcon chevron = group.isCollapsed() ? new ChevronIcon(true) : new ChevronIcon(false);
                x += width / 2 - chevron.getIconWidth() / 2;
                y += (height / 2 - chevron.getIconHeight());
                chevron.paintIcon(group, g, x, y);
                chevron.paintIcon(group, g, x, y + chevron.getIconHeight() + 1);
            } else {
                super.paintChevronControls(group, g, x, y, width, height);
            }
        }

    }
}
