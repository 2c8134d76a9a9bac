/*
 * Popup menu of action-backed buttons. The factory walks an array of actions, turning null entries
 * into separators and each other action into a medium, left-aligned menu button owned by this
 * menu. Buttons are appended straight into the inherited component list, and listeners are then
 * told the menu changed.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.actions.FJAction;

import javax.swing.SwingConstants;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;
import org.pushingpixels.flamingo.api.common.popup.JCommandPopupMenu;

public class FJCommandPopupMenu extends JCommandPopupMenu {
    private static final long serialVersionUID = 1L;

    public FJCommandPopupMenu() {
    }

    private FJCommandPopupMenu(SWorkspace ws, FJAction[] menuActions) {
        // Entries are added in array order, so a null between two actions puts a separator at that
        // spot.
        for (FJAction action : menuActions) {
            if (action == null) {
                addMenuSeparator();
                continue;
            }
            // Replaces the action's own icon with an empty 16-pixel one before the button reads
            // it.
            action.setResizableIcon(new EmptyResizableIcon(16));
            FJCommandMenuButton menuItem = new FJCommandMenuButton(action, this);
            addMenuButton(menuItem);
        }
    }

    public void addMenuButton(FJCommandMenuButton menuButton) {
        menuButton.setDisplayState(CommandButtonDisplayState.MEDIUM);
        menuButton.setHorizontalAlignment(SwingConstants.LEFT);
        // Appends to the inherited component list, then fires a state change so listeners pick up
        // the new entry.
        menuComponents.add(menuButton);
        fireStateChanged();
    }

    /**
     * The workspace argument is passed to the private constructor, which does not use it.
     */
    public static FJCommandPopupMenu makeDefaultPopupMenu(SWorkspace ws, FJAction[] menuActions) {
        return new FJCommandPopupMenu(ws, menuActions);
    }
}
