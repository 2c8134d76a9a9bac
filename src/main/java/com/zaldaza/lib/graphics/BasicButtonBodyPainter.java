/*
 * Paints a rounded button body as a radial glow-to-fill gradient with a top highlight fade, plus
 * an optional blurred drop shadow, sized to the public size field. paint chooses between two
 * routes. When a shadow is visible, getCache lazily builds an off-screen raster by painting the
 * shadow, blurring it, then drawing the body and highlight on top. Otherwise the body and
 * highlight are drawn straight onto a copy of the caller's graphics. Every setter calls
 * clearCache, so the next paint rebuilds the raster and the body colours from the current state.
 */
package com.zaldaza.lib.graphics;

import com.jhlabs.image.BoxBlurFilter;
import com.zaldaza.lib.gui.FJFrame;
import com.zaldaza.lib.gui.color.ColorUtil;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class BasicButtonBodyPainter {

    public static final float[] GRADIENT_DOTS = new float[]{0f, 1f};

    /**
     * Drawing area in pixels. It is read by getBodyShape and when the cache raster is created, so
     * replace it through setSize rather than assigning it, or a stale cache survives.
     */
    public Dimension size = new Dimension(10, 10);
    /**
     * Used as both arc width and arc height of the body shape.
     */
    private float cornerRadius = 20;

    private Color highlightColor = new Color(0xffffff);
    private Color color = new Color(0xdddddd);
    /**
     * Null means the pressed fill is derived as color.darker(); see getPressedPaintColor.
     */
    private Color pressedColor = null;
    private Color selectedColor = null;
    private Color glowColor = new Color(0xf0f0f0);
    private Color shadowColor = new Color(0xdd000000, true);
    private Color selectedGlowColor = new Color(0xebebff);

    private int shadowRadius = 2;

    private boolean pressed = false;
    private boolean selected = false;

    /**
     * Two-stop gradient colours (glow at the centre, fill at the edge), built lazily by paintBody
     * and reset by clearCache.
     */
    private Color[] bodyColors;

    /**
     * Off-screen image holding shadow, body and highlight; null until getCache builds it.
     */
    private GraphicsUtil.ScreenGraphicsWrapper cache;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        clearCache();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        clearCache();
    }

    public void setColor(Color color) {
        this.color = color;
        clearCache();
    }

    public void setPressedColor(Color pressedColor) {
        this.pressedColor = pressedColor;
        clearCache();
    }

    public void setSelectedColor(Color selectedColor) {
        this.selectedColor = selectedColor;
        clearCache();
    }

    protected Color getPressedPaintColor() {
        return pressedColor == null ? color.darker() : pressedColor;
    }

    protected Color getSelectedPaintColor() {
        return selectedColor == null ? color.darker() : selectedColor;
    }

    /**
     * Pressed wins over selected: when both flags are set, the pressed colour is returned.
     */
    protected Color getPaintColor() {
        if (pressed)
            return getPressedPaintColor();
        else if (selected)
            return getSelectedPaintColor();

        return color;
    }

    protected Color getGlowPaintColor() {
        if (selected)
            return selectedGlowColor;

        return glowColor;
    }

    public void setGlowColor(Color glowColor) {
        this.glowColor = glowColor;
        clearCache();
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
        clearCache();
    }

    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
        clearCache();
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        clearCache();
    }

    public boolean isShadowVisible() {
        return shadowRadius > 0 && shadowColor != null;
    }

    /**
     * A raster is only needed for the shadow because the blur works on an image; without a shadow,
     * paint draws vectors directly.
     */
    public boolean isCachingRequired() {
        return isShadowVisible();
    }

    public void setCornerRadius(double cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
        clearCache();
    }

    public void setSelectedGlowColor(Color selectedGlowColor) {
        this.selectedGlowColor = selectedGlowColor;
        clearCache();
    }

    /**
     * Synchronized so two painters cannot both see a null cache and build it twice. On an empty
     * body shape the raster is returned blank.
     */
    protected synchronized GraphicsUtil.ScreenGraphicsWrapper getCache() {
        if (cache == null) {
            cache = GraphicsUtil.createRasterImageForDisplay(size.width, size.height);

            RoundRectangle2D shape = getBodyShape();
            Rectangle2D bounds = shape.getBounds2D();

            if (!bounds.isEmpty()) {
                // paintShadow returns the result of the blur filter, and the body is then painted
                // onto that returned wrapper, not onto the original raster.
                cache = paintShadow(cache, shape, bounds);

                Graphics2D g = cache.getGraphics();
                try {
                    paintBody(g, shape, bounds);
                    paintHighlight(g, shape, bounds);
                } finally {
                    g.dispose();
                }
            }
        }

        return cache;
    }


    protected void clearCache() {
        cache = null;
        bodyColors = null;
    }

    public void setSize(Dimension dim) {
        this.size = dim;
        clearCache();
    }

    public RoundRectangle2D getBodyShape() {
        double inset = shadowRadius;

        // The inset is dropped when the shadow margin would not fit on both sides. For example,
        // shadowRadius 2 with size 3x10 gives 4 > 3, so inset becomes 0.
        if ((inset * 2) > size.getWidth() || (inset * 2) > size.getHeight())
            inset = 0;

        // Example: size 40x20 with shadowRadius 2 gives x=2, y=2, width 40-4-1=35, height
        // 20-4-1=15, arcs 20.
        return new RoundRectangle2D.Double(inset, inset, size.getWidth() - (inset * 2) - 1, size.getHeight() - (inset * 2) - 1, cornerRadius, cornerRadius);
    }


    /**
     * Fills the body shape in the shadow colour, lightened when pressed, then box-blurs it with
     * horizontal and vertical radius shadowRadius over 2 iterations. The graphics is disposed
     * before filtering.
     */
    protected GraphicsUtil.ScreenGraphicsWrapper paintShadow(GraphicsUtil.ScreenGraphicsWrapper sgw, RoundRectangle2D shape, Rectangle2D bounds) {
        Graphics2D g = sgw.getGraphics();

        Color c = shadowColor;
        if (pressed)
            c = ColorUtil.lighten(c);

        g.setColor(c);
        g.fill(shape);

        g.dispose();

        return sgw.filter(new BoxBlurFilter(shadowRadius, shadowRadius, 2));
    }


    /**
     * Expands the rectangle by grow on every side and keeps the arcs. For example, grow 2 turns
     * (2,2,35,15) into (0,0,39,19).
     */
    public RoundRectangle2D getGrownShape(RoundRectangle2D r, double grow) {
        return new RoundRectangle2D.Double(r.getX() - grow, r.getY() - grow, r.getWidth() + (grow * 2), r.getHeight() + (grow * 2), r.getArcWidth(), r.getArcHeight());
    }


    public void paintBody(Graphics2D g, RoundRectangle2D shape, Rectangle2D bounds) {

        if (bodyColors == null)
            bodyColors = new Color[]{getGlowPaintColor(), getPaintColor()};

        // Gradient ellipse bounds span twice the shape's width and height, centred at x = w/2 and
        // y = bounds.y + h. For bounds (2,2,35,15) that gives rect (-17.5,2,70,30) with centre
        // (17.5,17): the glow sits at the bottom middle and reaches the fill colour at the top
        // edge.
        Rectangle2D grow = new Rectangle2D.Double(-bounds.getWidth() * 0.5, bounds.getY(), bounds.getWidth() * 2, bounds.getHeight() * 2);
        Paint paint = new RadialGradientPaint(grow, GRADIENT_DOTS, bodyColors, MultipleGradientPaint.CycleMethod.NO_CYCLE);

        g.setPaint(paint);

        g.fill(shape);

    }

    public void paintHighlight(Graphics2D g, RoundRectangle2D shape, Rectangle2D bounds) {

        // Vertical gradient from opaque highlightColor at the top of the bounds to
        // ColorUtil.withAlpha(highlightColor, 0) two thirds of the way down. For example, y=2 and
        // h=15 ends at y=12. GradientPaint is acyclic by default, so everything below keeps the
        // end colour.
        Paint paint = new GradientPaint(0, (float) bounds.getY(), highlightColor, 0, (float) (bounds.getY() + bounds.getHeight() / 1.5), ColorUtil.withAlpha(highlightColor, 0));

        g.setPaint(paint);

        g.fill(shape);

    }


    public void paint(Graphics2D g) {

        if (isCachingRequired()) {
            GraphicsUtil.ScreenGraphicsWrapper cache = getCache();

            // The cached image is drawn between the wrapper's scaleInverse(g) and scale(g) calls
            // on g, in that order.
            cache.scaleInverse(g);

            GraphicsUtil.paintImage(g, cache);

            cache.scale(g);
        } else {

            RoundRectangle2D shape = getBodyShape();
            Rectangle2D bounds = shape.getBounds2D();

            if (!bounds.isEmpty()) {

                // Draws on a copy so the paints set by paintBody and paintHighlight do not remain
                // on the caller's graphics.
                Graphics2D gg = (Graphics2D) g.create();

                try {
                    paintBody(gg, shape, bounds);
                    paintHighlight(gg, shape, bounds);
                } finally {
                    gg.dispose();
                }
            }
        }
    }


    /**
     * Demo window showing one 40x20 painted panel inside 30-pixel padding.
     */
    public static void main(String[] args) {
        FJFrame frame = new FJFrame();

        JPanel content = new FJPanel();
        SwingUtil.pad(content, new double[]{30.0});
        frame.setContentPane(content);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        ButtonPaintTestPanel test1 = new ButtonPaintTestPanel();
        test1.setPreferredSize(new Dimension(40, 20));
        content.add(test1);

        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }


    /**
     * Test component that resizes the painter to the panel on every paint. Because setSize always
     * clears the cache, the shadow raster is rebuilt on each repaint.
     */
    private static class ButtonPaintTestPanel extends JPanel {
        public BasicButtonBodyPainter painter = new BasicButtonBodyPainter();

        @Override
        public void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;

            painter.setSize(getSize());
            painter.paint(g2d);
        }
    }
}
