/*
 * Toggle menu button built from an action, with a reference to its popup menu. A null action gives
 * an empty, unbound button and leaves the menu reference null.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.actions.FJAction;

import org.pushingpixels.flamingo.api.common.JCommandToggleMenuButton;

public class FJCommandToggleMenuButton extends JCommandToggleMenuButton {
    private static final long serialVersionUID = 1L;

    private FJCommandPopupMenu fMenu;

    public FJCommandPopupMenu getMenu() {
        return fMenu;
    }

    public FJCommandToggleMenuButton(FJAction action, FJCommandPopupMenu menu) {
        // A null action yields empty text and no icon, and the constructor returns before binding,
        // so getMenu returns null.
        super(action == null ? "" : action.getName(), action == null ? null : action.getResizableIcon());
        if (action == null)
            return;
        
        FJRibbonUtil.setActionToButton(action, this);
        fMenu = menu;
    }
}
