/*
 * An action for the About window's buttons that picks its behavior from the event's action
 * command. NOTES and NEWINVX open help topics, CLOSE disposes the window, JVMPROPERTIES shows
 * system properties, and any other command does nothing.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.net.Help;

import java.awt.event.ActionEvent;

public class AboutWindowAction extends FJAction
{
  private static final long serialVersionUID = 1L;
  /**
   * The window that the CLOSE and JVMPROPERTIES commands act on.
   */
  private final AboutWindow fWin;

  public AboutWindowAction(FJCommand cmd, AboutWindow inWin) {
    super(cmd);
    fWin = inWin;
  }

  @Override
  public final void doAction(ActionEvent e)
  {
    String cmd= e.getActionCommand();
    if(FJCommand.NOTES.match(cmd))
      Help.help("getting-acquainted/10-1-release-notes/");
    else if(FJCommand.NEWINVX.match(cmd))
      Help.help("getting-acquainted/fj-newfeatures/");
    else if(FJCommand.CLOSE.match(cmd))
      fWin.dispose();
    else if (FJCommand.JVMPROPERTIES.match(cmd))
      fWin.showSystemProperties();
  }
}
