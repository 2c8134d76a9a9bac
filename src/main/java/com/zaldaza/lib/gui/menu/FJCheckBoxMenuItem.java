/*
 * A checkbox menu item that paints with antialiasing switched on and can carry an attached object.
 * It can be built from text plus a listener, from an action, or from a dictionary key; with a key,
 * the looked-up text becomes the label and the key's tooltip entry supplies the tooltip.
 */
package com.zaldaza.lib.gui.menu;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class FJCheckBoxMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	public FJCheckBoxMenuItem(String text, ActionListener listener)
	{
		super(text);
		addActionListener(listener);
	}
	public FJCheckBoxMenuItem(FJAction action) {
		super(action);
	}

	public FJCheckBoxMenuItem(DictKey key) {
		super(key.lookup());
		setToolTipText(key.tooltip().lookup());
	}
	
	public FJCheckBoxMenuItem(Action action) {
		super(action);
	}

    @Override
	public void paint(Graphics g) {
		// The cast expects Swing to pass a Graphics2D. The hint is set before super.paint so the
		// label and the check mark are drawn antialiased.
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		super.paint(g);
	}

     /**
      * Holds any caller object. It starts as null and is never read or changed by the item itself.
      */
     private Object data= null;

     public void setData(Object o)
     {
           data = o;
     }
     
     public Object getData()
     {
           return data;
     }
    
}
