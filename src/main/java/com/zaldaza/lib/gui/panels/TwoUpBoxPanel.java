/*
 * Lays out components in two side-by-side vertical columns with rigid gaps around and between
 * them. Each column is a Y-axis BoxLayout panel that ends in a vertical glue, and the private add
 * helper takes the glue out, appends a gap and the new item, then puts the glue back. This keeps
 * the glue last, so extra height collects below the stacked components rather than between them.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.gui.AntiAliasedPanel;
import com.zaldaza.lib.gui.BoxConstants;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel with 2 columns of components
 * <p/>
 * A component in a Box layout with 2 side-by-side columns;
 * a column can contain multiple components separated by rigid spacing, with glue kept at the bottom
 */
public class TwoUpBoxPanel extends AntiAliasedPanel {
    private static final long serialVersionUID = 1L;

    private JPanel fLeftPanel;
    private JPanel fRightPanel;
    private Component fLeftGlue;
    private Component fRightGlue;

    public TwoUpBoxPanel() {
        // The outer X-axis row is a gap, the left column, a gap, the right column and a final gap.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createRigidArea(BoxConstants.COMPONENT_SPACE));
        fLeftPanel = new JPanel();
        fLeftPanel.setLayout(new BoxLayout(fLeftPanel, BoxLayout.Y_AXIS));
        fLeftGlue = Box.createVerticalGlue();
        fLeftPanel.add(fLeftGlue);
        add(fLeftPanel);
        add(Box.createRigidArea(BoxConstants.COMPONENT_SPACE));
        fRightPanel = new JPanel();
        fRightPanel.setLayout(new BoxLayout(fRightPanel, BoxLayout.Y_AXIS));
        fRightGlue = Box.createVerticalGlue();
        fRightPanel.add(fRightGlue);
        add(fRightPanel);
        add(Box.createRigidArea(BoxConstants.COMPONENT_SPACE));
    }

    public void addLeft(JComponent component) {
        // Giving every item LEFT_ALIGNMENT lines up their left edges inside the column's
        // BoxLayout.
        component.setAlignmentX(LEFT_ALIGNMENT);
        add(fLeftPanel, fLeftGlue, component);
    }

    public void addRight(JComponent component) {
        component.setAlignmentX(LEFT_ALIGNMENT);
        add(fRightPanel, fRightGlue, component);
    }

    protected void addLeftSpacer() {
        // The helper already adds a gap before each item, so a spacer leaves two gaps of space.
        add(fLeftPanel, fLeftGlue, Box.createRigidArea(BoxConstants.COMPONENT_SPACE));
    }

    protected void addRightSpacer() {
        add(fRightPanel, fRightGlue, Box.createRigidArea(BoxConstants.COMPONENT_SPACE));
    }

    private void add(JPanel panel, Component glue, Component component) {
        // Removing the glue first and adding it back last keeps it at the bottom; added without
        // this, later components would land below the glue and be pushed apart.
        panel.remove(glue);
        panel.add(Box.createRigidArea(BoxConstants.COMPONENT_SPACE));
        panel.add(component);
        panel.add(glue);
    }
}
