package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.actions.FJAction;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.CommandToggleButtonGroup;
import org.pushingpixels.flamingo.api.common.JCommandToggleButton;

/*  A Flamingo toggle button bound to an FJAction, which receives the button's action events
 *  and keeps track of the button as one of its targets.
 */
public class FJCommandToggleButton extends JCommandToggleButton {

    private static final long serialVersionUID = 1L;

    FJAction fAction;

    public FJAction getAction() {
        return fAction;
    }

    /**
     * The action must be non-null. It receives this button's action events and keeps the button as
     * one of its targets.
     */
    public FJCommandToggleButton(FJAction action) {
        super(action.getName(), action.getResizableIcon());
        getActionModel().setActionCommand(action.getActionCmd());
        addActionListener(action);
        action.addActionTarget(this);
        fAction = action;

        FJRibbonUtil.loadRichTooltip(action, this);

        setEnabled(action.isEnabled());
    }

    public FJCommandToggleButton(FJAction action, CommandButtonDisplayState buttonState, boolean enabled) {
        this(action);
        this.setDisplayState(buttonState);
        this.setEnabled(enabled);
    }

    /**
     * The group must be non-null.
     */
    public FJCommandToggleButton(FJAction action, CommandButtonDisplayState buttonState, boolean enabled, CommandToggleButtonGroup bg) {
        this(action, buttonState, enabled);
        bg.add(this);
    }

    /**
     * Toggle state without notifying action.
     */
    public void setToggled(boolean b) {
        getActionModel().setSelected(b);
    }
}
