/*
 * Places components into containers that use GridBagLayout and builds small buttons. Every addpane
 * overload fills in defaults (fill NONE, a north-west anchor, zero weights or no insets, as that
 * overload allows) and passes everything to the fourteen-argument form. That form builds the
 * constraints, registers them with the parent's layout and then adds the component. The button
 * builders each return a new button wired to an action command or listener and sized in one of
 * three ways: a fixed height, the size of its icon, or shrunk to just its icon with pressed and
 * disabled variants. No state is kept between calls.
 */
package com.zaldaza.lib.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Utility functions for gridbag layout.
 */
public final class GBUtil {
    /**
     * Add a component to the parent container using some simple assumptions
     */
    public static void addpane(Container parent, Component comp,
                               int x, int y, int gridwidth, int gridheight,
                               int fill, int anchor, double weightx, double weighty,
                               int top, int left, int bot, int right) {
        // Fresh constraints are built on every call, and GridBagLayout.setConstraints stores its
        // own copy, so no constraints object is shared between components.
        GridBagConstraints con = new GridBagConstraints();
        con.gridx = x;
        con.gridy = y;
        con.gridwidth = gridwidth;
        con.gridheight = gridheight;
        con.fill = fill;
        con.anchor = anchor;
        con.weightx = weightx;
        con.weighty = weighty;
        // Insets stay at the default of zero unless the four values add up to more than zero; for
        // example 0,0,0,0 keeps the default while 4,8,4,8 applies them in top, left, bottom, right
        // order.
        if (top + bot + left + right > 0)
            con.insets = new Insets(top, left, bot, right);
        ((GridBagLayout) parent.getLayout()).setConstraints(comp, con);
        // Constraints are registered before the component is added, and the cast just above throws
        // ClassCastException unless the parent already uses a GridBagLayout.
        parent.add(comp);
    } // addpane

    /** Add a component to the parent container, and set up leftJust weights */
    public static void addpane(Container parent, Component comp,
                               int x, int y, int gridwidth, int gridheight,
                               double weightx, double weighty) {
        // Fill 0 is GridBagConstraints.NONE, so the component keeps its preferred size at the
        // north-west corner of its cell while the given weights still share out spare space among
        // the columns and rows.
        addpane(parent, comp, x, y, gridwidth, gridheight,
                0, GridBagConstraints.NORTHWEST, weightx, weighty,
                0, 0, 0, 0);
    } // addpane


    /** Add a component to the parent container, and set up leftJust weights */
    public static void addpane(Container parent, Component comp,
                               int x, int y, int gridwidth, int gridheight) {
        // Same defaults with both weights zero, so these cells take no share of extra space when
        // the container grows.
        addpane(parent, comp, x, y, gridwidth, gridheight,
                0, GridBagConstraints.NORTHWEST, 0.0, 0.0,
                0, 0, 0, 0);
    } // addpane

    /**
     * Lets the caller pick the anchor while keeping fill NONE, zero weights and no insets.
     */
    public static void addpane(Container parent, Component comp,
                               int x, int y, int gridwidth, int gridheight, int anchor) {
        addpane(parent, comp, x, y, gridwidth, gridheight,
                0, anchor, 0.0, 0.0,
                0, 0, 0, 0);
    }

    /**
     * Insets-only variant with a north-west anchor, fill NONE and zero weights; the four values
     * follow the top, left, bottom, right order that Insets uses.
     */
    public static void addpane(Container parent, Component comp,
                               int x, int y, int gridwidth, int gridheight,
                               int top, int left, int bot, int right) {
        addpane(parent, comp, x, y, gridwidth, gridheight,
                0, GridBagConstraints.NORTHWEST, 0.0, 0.0,
                top, left, bot, right);
    } // addpane


    // Create text button with a fixed preferred width and height 20
    public static FJButton textButton(String name,
                                      String inCommand,
                                      int width, ActionListener inListener) {
        FJButton btn = new FJButton(name);
        // Only the height is fixed at 20; the width comes from the caller, and the minimum and
        // maximum sizes are left alone.
        btn.setPreferredSize(new Dimension(width, 20));
        btn.setActionCommand(inCommand);
        btn.addActionListener(inListener);
        return btn;
    } // textButton


    //-------------------------------------------------------------------
    public static JButton addIconButton(Icon inIcon,
                                        String inCommand,
                                        ActionListener inListener) {
        JButton btn = new JButton(inIcon);
        // Preferred size equals the icon's own dimensions, so a 16x16 icon gives a 16x16 preferred
        // button size.
        btn.setPreferredSize(new Dimension(inIcon.getIconWidth(), inIcon.getIconHeight()));
        btn.setActionCommand(inCommand);
        btn.addActionListener(inListener);
        return btn;
    } // addIconButton


    //-------------------------------------------------------------------
    public static JButton makeButton(ImageIcon[] inIcons,
                                     ActionListener inListener,
                                     String tip) {
        // Expects at least three icons in the order normal, pressed, disabled; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        return makeButton(inIcons[0], inIcons[1], inIcons[2], inListener, tip);
    } // makeButton


    //-------------------------------------------------------------------
    public static JButton makeButton(ImageIcon inIcon,
                                     ImageIcon pressedIcon, ImageIcon grayIcon,
                                     ActionListener inListener,
                                     String tip) {
        JButton btn = new JButton(inIcon);
        btn.setToolTipText(tip);
        // Zero margin here and the null border set below leave only the icon visible, and the
        // button swaps in the pressed and disabled icons itself.
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setPressedIcon(pressedIcon);
        btn.setDisabledIcon(grayIcon);
        // A null listener is allowed and skipped, for buttons that are wired up later.
        if (inListener != null)
            btn.addActionListener(inListener);
        btn.setBorder(null);
        return btn;
    } // makeButton

} // GBUtil
