/*
 * Mouse adapter that builds and shows a fresh popup menu at the cursor. It checks both presses and
 * releases, because isPopupTrigger may be true on either, depending on the platform.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.gui.panels.FJPopupMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An adapter to deal with those pesky popup triggers.
 * 
 */
public abstract class PopupAdapter extends MouseAdapter {
	
	protected void maybeDoPopup(final MouseEvent e){
		if(e.isPopupTrigger()){
			FJPopupMenu menu = makePopup();
			menu.show(e.getComponent(),e.getX(),e.getY());
		}
	}

	/**
	 * Each trigger gets a new menu, so configurePopup can reflect the current state.
	 */
	protected FJPopupMenu makePopup(){
		FJPopupMenu menu = new FJPopupMenu();
		configurePopup(menu);
		return menu;
	}
	
	protected abstract void configurePopup(FJPopupMenu menu);
	
	@Override
	public void mousePressed(final MouseEvent e) {
		maybeDoPopup(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		maybeDoPopup(e);
	}
}
