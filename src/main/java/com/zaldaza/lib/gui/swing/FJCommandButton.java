/*
 * A Flamingo command button built from an FJAction. The constructor takes the text and icon from
 * the action, then setAction stores it and leaves the wiring to FJRibbonUtil. The button also
 * reads Flamingo's private rich tooltip by reflection and can let a listener take over repainting.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;

public class FJCommandButton extends JCommandButton {
	private static final long serialVersionUID = 1L;
	/**
	 * Read by subclasses; stays null when built with a null action.
	 */
	protected FJAction fAction;
	protected int fIndex;
	private ActionListener fRepaintHook;

	public void setIndex(final int i){
		fIndex = i;
	}
	
	public int getIndex(){
		return fIndex;
	}
	public FJAction getAction(){
		return fAction;
	}
	/**
	 * With a null action the button gets empty text and no icon, and setAction is skipped.
	 */
	public FJCommandButton(final FJAction action) {
		super(action == null ? "" : action.getName(), action == null ? null : action.getResizableIcon());
		if(action == null){
			return;
		}
		setAction(action);
		
	}

	public void setAction(final FJAction action) {
		fAction = action;
		FJRibbonUtil.setActionToButton(action, this);
	}
	
	public FJCommandButton(final FJAction action, final CommandButtonDisplayState state) {
		this(action);
		setDisplayState(state);
	}

	public FJCommandButton(final FJAction action, final CommandButtonDisplayState state, boolean enabled) {
		this(action,state);
		setEnabled(enabled);
	}
	/**
	 * Reads AbstractCommandButton's private actionRichTooltip field; if reflection fails, prints
	 * the stack trace and returns null.
	 */
	public RichTooltip getRichTooltip() {
        Field privateStringField;
        RichTooltip fieldValue = null;
        try {
            privateStringField = AbstractCommandButton.class.getDeclaredField("actionRichTooltip");
            privateStringField.setAccessible(true);
            fieldValue = (RichTooltip)privateStringField.get(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return fieldValue;
	}

	public void setRepaintHook(final ActionListener l){
		fRepaintHook = l;
	}
	@Override
	public void repaint(){
		if(fRepaintHook != null){
			fRepaintHook.actionPerformed(new ActionEvent(this, 0, "repaint"));
		} else {
			super.repaint();
		}
	}

}
