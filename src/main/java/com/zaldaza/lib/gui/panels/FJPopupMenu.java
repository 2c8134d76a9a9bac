package com.zaldaza.lib.gui.panels;

import javax.swing.JPopupMenu;

/**
 * The popup menu type of the toolkit (GuiFactory.buildPopup, PopupAdapter, MenuScroller).
 */
public class FJPopupMenu extends JPopupMenu {
	/**
	 * Swing components are Serializable; a fixed id keeps the serialized form stable across
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
}
