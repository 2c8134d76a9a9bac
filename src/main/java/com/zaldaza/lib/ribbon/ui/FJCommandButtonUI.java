/*
 * Command-button UI delegate that renders through a FJCustomRenderButton whose painter gets
 * rounded corners, a one-pixel shadow and the GLOW colour. A nested handler drives a tweener that
 * moves a highlight level between 0.0 and 1.0 and repaints the button on each step. The same
 * handler drops the cached state images when a property other than ancestor changes. A subclass
 * can force the text colour, and the base look can be captured into an offscreen image.
 */
package com.zaldaza.lib.ribbon.ui;

import com.zaldaza.lib.graphics.BasicButtonBodyPainter;
import com.zaldaza.lib.graphics.GraphicsUtil;
import com.zaldaza.lib.gui.animation.DoubleTweener;
import com.zaldaza.lib.gui.animation.Easing;
import com.zaldaza.lib.gui.animation.Tweener;
import com.zaldaza.lib.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.pushingpixels.flamingo.internal.ui.common.BasicCommandButtonUI;

/**
 * Command button UI delegate for the Office Ribbon look in Flamingo.
 */
public class FJCommandButtonUI extends BasicCommandButtonUI 
{
	/**
	 * Public and mutable, and read only when a renderer button is created, so a change affects
	 * only buttons made afterwards.
	 */
	public static Color GLOW = new Color( 0xffffff );
	
	private GraphicsUtil.ScreenGraphicsWrapper idleStateImg;
	private GraphicsUtil.ScreenGraphicsWrapper highlightStateImg;

	private Handler handler = new Handler();
	/**
	 * Starts at 0.0 and hands each step to the handler, which copies it into highlightLevel.
	 */
	private DoubleTweener highlightTweener = new DoubleTweener( handler, 0.0 );

	private float highlightLevel = 0.0f;

	private Color overrideForegroundColor;

	/**
	 * Creates a new UI delegate for the specified component.
	 *
	 * @param c
	 *            The component.
	 * @return A new UI delegate.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new FJCommandButtonUI();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
	}
	
	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
	}
	
	@Override
	protected FJCustomRenderButton createRendererButton() {
		FJCustomRenderButton btn = new FJCustomRenderButton();
		BasicButtonBodyPainter painter = btn.getPainter();
		painter.setCornerRadius(6.0);
		painter.setShadowRadius(1);
		painter.setGlowColor(GLOW);
		return btn;
	}

	@Override
	protected void updateBorder() {
		Border currBorder = commandButton.getBorder();
        // Only a missing border or one installed by the look and feel is replaced, so a border set
        // by the application stays.
        if ((currBorder == null) || (currBorder instanceof UIResource)) {
            SwingUtil.pad( commandButton, new double[]{4} );
        }
	}
	
    @Override
	protected Color getForegroundColor(boolean isTextPaintedEnabled) {
    	return overrideForegroundColor == null ? super.getForegroundColor(isTextPaintedEnabled) : overrideForegroundColor;
	}
    
    protected void setOverrideForegroundColor( Color c ) {
    	overrideForegroundColor = c;
    }

    /**
	 * Paints the default button look into an offscreen image.
	 */
	protected GraphicsUtil.ScreenGraphicsWrapper captureUnstyledLook( Graphics2D g, JComponent c, int width, int height, float scale ) {
		GraphicsUtil.ScreenGraphicsWrapper img = GraphicsUtil.createRasterImageForDisplay( g, width, height, scale );
		Graphics2D tmpGraphics = img.getGraphics();
		// Draws the base class look into the image's graphics and disposes them, leaving the
		// returned image to the caller.
		super.paint( tmpGraphics, c );
		tmpGraphics.dispose();
		return img;
	}
	
	protected class Handler extends MouseAdapter implements Tweener.TweenHandler<Double>, PropertyChangeListener {

		@Override
		public void mouseEntered( MouseEvent e ) {
			highlightTweener.tweenTo( 1.0, 200, new Easing.QuadraticOut() );
		}

		@Override
		public void mouseExited( MouseEvent e ) {
			highlightTweener.tweenTo( 0.0, 500, new Easing.CubicOut() );
		}

		@Override
		public void mousePressed( MouseEvent e ) {
			// A press dims the highlight to 0.3 over 60, and the release raises it back to 1.0
			// over 340, so a click shows as a brief dip.
			highlightTweener.tweenTo( 0.3, 60, new Easing.Linear() );
		}

		@Override
		public void mouseReleased( MouseEvent e ) {
			highlightTweener.tweenTo( 1.0, 340, new Easing.QuadraticOut() );
		}

		@Override
		public void setCurrentValue( Double value ) {
			highlightLevel = value.floatValue();
			commandButton.repaint();
		}

		@Override
		public void propertyChange( PropertyChangeEvent e ) {
			String property = e.getPropertyName();
			// Ancestor changes are ignored, so the cached images survive the button being moved in
			// the hierarchy.
			if ( "ancestor".equals( property ) )
				return;
			idleStateImg = highlightStateImg = null;
		}
	}
}
