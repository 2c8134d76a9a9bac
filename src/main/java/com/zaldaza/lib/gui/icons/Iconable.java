package com.zaldaza.lib.gui.icons;

import javax.swing.Icon;

/**
 * Something that shows itself with an icon in lists and combo popups.
 */
public interface Iconable {
	/**
	 * A ResizableIcon is also a Swing Icon, so it can be returned here.
	 */
	Icon getIcon();
}
