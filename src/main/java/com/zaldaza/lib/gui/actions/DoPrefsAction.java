/*
 * Action bound to the preferences command that opens the preferences dialog of the workspace it
 * was built with.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.workspace.SWorkspace;

import java.awt.event.ActionEvent;

public class DoPrefsAction extends FJAction
{
   private static final long serialVersionUID = 1L;

   /*
    * The workspace we were initialized with.
    */
   SWorkspace fWorkspace;

   public DoPrefsAction(SWorkspace inWS)
   {
      super(FJCommand.PREFS);
      fWorkspace = inWS;
   }

   @Override
   public void doAction(ActionEvent e)
   {
      doDlog();
   }

   private void doDlog()
   {
      // A null workspace makes the action do nothing rather than fail.
      if (fWorkspace != null)
      {
         fWorkspace.doPrefsDlog();
      }
   }
}
