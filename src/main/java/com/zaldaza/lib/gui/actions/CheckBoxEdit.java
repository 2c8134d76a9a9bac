/*
 * Undoable record of one checkbox change. It stores the state being set, the owning window's hash
 * and whether it is a domain edit. Undo applies the opposite state to the action, and redo
 * reapplies the stored one.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.i18n.DictKey;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A class to provide Undo/Redo behavior for a checkbox action.
 */
public class CheckBoxEdit extends AbstractUndoableEdit implements FJEdit
{
   private static final long serialVersionUID = 1L;

   AbstractCheckBoxAction action;
   boolean settingChecked;
   int windowHashCode;
   boolean isDomainEdit;

   public CheckBoxEdit(AbstractCheckBoxAction inAction, boolean inSettingChecked, int inWindowHashCode, boolean inIsDomainEdit)
   {
      super();
      action = inAction;
      settingChecked = inSettingChecked;
      windowHashCode = inWindowHashCode;
      isDomainEdit = inIsDomainEdit;
   }

   @Override
   public void undo()
   {
      super.undo();
      // The selection is set before setChecked, so the action already shows the restored state
      // when the subclass applies it.
      action.setSelected(!settingChecked);
      action.setChecked(!settingChecked);
   }

   @Override
   public void redo()
   {
      super.redo();
      action.setSelected(settingChecked);
      action.setChecked(settingChecked);
   }

   @Override
   public String getPresentationName()
   {
      // Example: settingChecked true looks up the key ending ".check", and the action name is
      // appended after a space.
      String prefix = settingChecked ? "check" : "uncheck";
      String baseText = new DictKey("plat.cc.menubar.editmenu.undoredo.checkboxedit." + prefix).lookup();
      return baseText + " " + action.getName();
   }

   @Override
   public int getWindowHashCode()
   {
      return windowHashCode;
   }

   @Override
   public boolean isDomainModelEdit()
   {
      return isDomainEdit;
   }

}
