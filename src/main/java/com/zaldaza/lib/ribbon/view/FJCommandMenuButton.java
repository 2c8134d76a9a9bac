/*
 * Menu button built from an action, with a reference to the popup menu that contains it. A null
 * action gives an empty, unbound button.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.actions.FJAction;

import org.pushingpixels.flamingo.api.common.JCommandMenuButton;

public class FJCommandMenuButton extends JCommandMenuButton {
    private static final long serialVersionUID = 1L;

    private FJCommandPopupMenu fMenu;

    public FJCommandPopupMenu getMenu() {
        return fMenu;
    }

    public FJCommandMenuButton(FJAction action) {
        this(action, null);
    }

    public FJCommandMenuButton(FJAction action, FJCommandPopupMenu menu) {
        // A null action yields empty text and no icon. The constructor then returns before
        // binding, so fMenu stays null.
        super(action == null ? "" : action.getName(), action == null ? null : action.getResizableIcon());
        if (action == null)
            return;

        // Binding goes through the shared ribbon helper, the same one the toggle menu button uses.
        FJRibbonUtil.setActionToButton(action, this);
        fMenu = menu;
    }
}
