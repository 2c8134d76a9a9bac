/*
 * Action tied to a workspace that registers itself with that workspace's action manager under its
 * command.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.application.workspace.SWorkspace;

/**
 * Action bound to a workspace and registered with its action manager.
 */

public class WSAction extends FJAction
{
   private static final long serialVersionUID = 1L;
   protected final SWorkspace fWorkspace;

   public SWorkspace getWorkspace()
   {
      return fWorkspace;
   }

   public WSAction(ActionCommand cmd, SWorkspace ws)
   {
      // The workspace must be non-null, as its action manager is read before the field is set.
      super(cmd, ws.getActionManager());
      fWorkspace = ws;
   }

   public WSAction(String cmd, SWorkspace ws)
   {
      super(cmd, ws.getActionManager());
      fWorkspace = ws;
   }
}
