/*
 * Shows a centred text message over wrapped content by using an FJLabel as the OverlayPanel's
 * overlay component. The label is transparent, so its background colour serves only as the fill
 * that paintOverlay draws behind the text, with an alpha set through setBackgroundOpacity.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.color.ColorUtil;
import com.zaldaza.lib.gui.panels.FJLabel;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class MessageOverlayPanel extends OverlayPanel {
    private FJLabel label;

    public MessageOverlayPanel() {
        this(null);
    }

    public MessageOverlayPanel(JComponent content) {
        super(content, new FJLabel());
        label = (FJLabel) getOverlayComponent();
        label.setOpaque(false);
        label.setForeground(Color.gray.darker());
        label.scaleFont(1.5);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        setBackgroundOpacity(0);
    }

    public void setMessage(String msg) {
        label.setText(msg);
    }

    public void setColor(Color c) {
        label.setForeground(c);
    }

    public void setBackgroundOpacity(double o) {
        label.setBackground(ColorUtil.withAlpha(label.getBackground(), (float) o));
    }

    public FJLabel getLabel() {
        return label;
    }

    /**
     * The backdrop fill is drawn before the superclass paints the label, so the text sits on top
     * of it.
     */
    protected void paintOverlay(Graphics2D g2d) {
        g2d.setColor(label.getBackground());
        g2d.fillRect(getX(), getY(), getWidth(), getHeight());
        super.paintOverlay(g2d);
    }
}
