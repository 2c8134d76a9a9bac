package com.zaldaza.lib.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

/**
 * A class to provide Undo/Redo behavior for a checkbox action (where settingChecked becomes the boolean
 * indicating this is a checkbox and whether it is checking or unchecking the box).
 */
public abstract class AbstractCheckBoxAction extends AbstractToggleAction
{
   private static final long serialVersionUID = 1L;
   UndoManager undoManager;
   int windowHashCode;
   boolean isDomainEdit;

   /**
    * Pass a null undoManager to apply the check state without recording an undoable edit.
    */
   public AbstractCheckBoxAction(final String cmd, UndoManager undoManager, AbstractActionManager inActionManager, int inWindowHashCode)
   {
      super(cmd, inActionManager);
      this.undoManager = undoManager;
      windowHashCode = inWindowHashCode;
      isDomainEdit = false;
   }

   @Override
   public void doAction(ActionEvent e)
   {
      boolean checked;
      if (undoManager != null)
      {
         // The edit records the state the box holds at this moment; undo restores its opposite.
         undoManager.addEdit(new CheckBoxEdit(this, isSelected(), windowHashCode, isDomainEdit));
      }
      checked = isSelected();
      // setChecked applies the state to the model first, then the action's selected value is
      // written back.
      setChecked(checked);
      setSelected(checked);
   }

   public abstract void setChecked(boolean checked);
}
