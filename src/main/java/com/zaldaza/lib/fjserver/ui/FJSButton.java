/*
 * Draws a fixed-size square button itself instead of using the inherited look. The image is loaded
 * from a class resource and painted on white. Mouse events toggle a hover flag that adds a gray
 * rounded border while enabled. A disabled button paints at half opacity.
 */
package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
/*
 * Button with rolled over border appearance.
 */
public class FJSButton extends FJButton implements MouseListener {
    private int fButtonSize = 32;
    private String fName;
    private Image fImage;
    /**
     * 1 while the pointer is over the button, 0 otherwise; only paint reads it.
     */
    private int fMouseState = 0;

    public FJSButton(FJAction action, String name) {
        this(action, name, 32);
    }

    public FJSButton(FJAction action, String name, int buttonSize) {
        super(action);
        fButtonSize = buttonSize;
        fName = name;

        // Resolved relative to this class's package; if it is not found, fImage stays null.
        URL imageURL = getClass().getResource(name);
        if (imageURL != null) {
            fImage = new ImageIcon(imageURL).getImage();
        }

        addMouseListener(this);
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        Rectangle clip = new Rectangle(fButtonSize, fButtonSize);
        g2.setClip(clip);

        g.setColor(Color.white);
        g.fillRect(0, 0, fButtonSize, fButtonSize);

        if (isEnabled() && fMouseState == 1) {
            g.setColor(Color.gray);
            // Drawn one pixel inside the clip, so a size-32 outline spans pixels 0 to 31.
            g.drawRoundRect(0, 0, fButtonSize - 1, fButtonSize - 1, 6, 6);
            g.setColor(Color.white);
        }

        if (!isEnabled()) {
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
            g2.setComposite(ac);
        }

        g2.drawImage(fImage, 0, 0, this);
    }

    public void mouseClicked(MouseEvent event) {}

    public void mouseEntered(MouseEvent event) {
        fMouseState = 1;
        repaint();
    }

    public void mouseExited(MouseEvent event) {
        fMouseState = 0;
        repaint();
    }

    public void mousePressed(MouseEvent event) {}

    /**
     * Releasing clears hover, so after a click the border stays hidden until the pointer enters
     * again.
     */
    public void mouseReleased(MouseEvent event) {
        fMouseState = 0;
        repaint();
    }

    public static FJSButton makeButton(FJAction ta, String initialImage) {
        return makeButton(ta, initialImage, 32);
    }

    public static FJSButton makeButton(FJAction ta, String initialImage, int buttonSize) {
        // A null action yields null instead of a button.
        if (ta == null)
            return null;
        FJSButton b = new FJSButton(ta, initialImage, buttonSize);
        Dimension d = new Dimension(buttonSize, buttonSize);
        GuiFactory.setSizes(b, d);
        b.setBorder(null);
        return b;
    }
}
