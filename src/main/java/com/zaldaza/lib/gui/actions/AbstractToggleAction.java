/*
 * Base for on/off actions whose state lives in the Swing SELECTED_KEY property. Both constructors
 * start the action unselected, so isSelected always finds a value to unbox, and each default
 * doAction simply flips that state.
 */
package com.zaldaza.lib.gui.actions;

import java.awt.event.ActionEvent;

public abstract class AbstractToggleAction extends FJAction
{
	private static final long serialVersionUID = 1L;

	@Deprecated
	public AbstractToggleAction(String cmd, AbstractActionManager actionManager)
   {
      super(cmd, actionManager);
      setSelected(false);
   }

   public AbstractToggleAction(ActionCommand cmd, AbstractActionManager actionManager)
   {
      super(cmd, actionManager);
      setSelected(false);
   }

	@Override
	public void doAction(ActionEvent e)
	{
	   toggle();
	}

	public void setSelected(boolean b)
	{
	   putValue(SELECTED_KEY, b);
	}

	public boolean isSelected()
	{
	   // Cast and unboxing rely on the constructors having stored false; a null here would throw.
	   return (Boolean) getValue(SELECTED_KEY);
	}

   public void toggle()
   {
      boolean wasSelected = isSelected();
      setSelected(!wasSelected);
   }

   @Override
   public boolean isToggleAction()
   {
      return true;
   }

}
