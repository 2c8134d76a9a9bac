package com.zaldaza.lib.gui.actions;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * A command an action is built from: its action command string (also its dictionary key) and
 * its icon, which may be null.
 */
public interface ActionCommand {

	/**
	 * This is also the dictionary key, so renaming it changes the text that is looked up.
	 */
	String getActionCommand();

	/**
	 * Whether cmd is this command's action command.
	 */
	boolean match(String cmd);

	ResizableIcon getResizableIcon();
}
