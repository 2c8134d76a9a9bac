/*
 * Plain JButton whose look comes entirely from a BasicButtonBodyPainter. A private UI delegate
 * passes the model's pressed and selected state and the visible size to the painter before each
 * paint.
 */
package com.zaldaza.lib.ribbon.ui;

import com.zaldaza.lib.graphics.BasicButtonBodyPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class FJCustomRenderButton
	extends JButton
{
	private BasicButtonBodyPainter painter = new BasicButtonBodyPainter();
	
	public FJCustomRenderButton() {
		this.setBorder( BorderFactory.createEmptyBorder() );
		this.setUI( new CustomRenderButtonUI() );
	}
	
	public BasicButtonBodyPainter getPainter() {
		return painter;
	}
	
	protected class CustomRenderButtonUI extends ComponentUI {
		
	    @Override
		public void paint(Graphics g, JComponent c) {
	    	// paint the button body over the visible area using the painter
	    	Rectangle r = c.getVisibleRect();
	    	// The copy is clipped and translated to the visible rectangle, so the painter draws
	    	// from its own origin. The finally block disposes it even if painting throws.
	    	Graphics2D g2d = (Graphics2D)g.create( r.x, r.y, r.width, r.height );
	    	try {
	    		FJCustomRenderButton.this.painter.setPressed( getModel().isPressed() );
	    		FJCustomRenderButton.this.painter.setSelected( getModel().isSelected() );
	    		FJCustomRenderButton.this.painter.setSize( r.getSize() );
	    		FJCustomRenderButton.this.painter.paint( g2d );
	    	} finally {
	    		g2d.dispose();
	    	}
	    }
    }
}
