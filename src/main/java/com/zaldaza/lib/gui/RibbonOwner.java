package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.actions.AbstractActionManager;

/**
 * Owner of a ribbon, holding the actions its commands run.
 */
public interface RibbonOwner {

	/**
	 * The ribbon's commands take their actions from this manager.
	 */
	AbstractActionManager getActionManager();
}
