/*
 * Counterpart of the add-band action: it stores the task and band commands for a subclass and
 * names itself band.task.remove.
 */
package com.zaldaza.lib.ribbon;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.actions.WSAction;

public abstract class AbstractRibbonRemoveBandAction<T,B> extends WSAction
{
	private static final long serialVersionUID = 1L;
	protected T fTaskCommand;
	protected B fBandCommand;

	public AbstractRibbonRemoveBandAction(T taskCmd, B bandCmd, SWorkspace ws)
	{
		super (bandCmd.toString() + "." + taskCmd.toString() + ".remove", ws);
		fTaskCommand = taskCmd;
		fBandCommand = bandCmd;
	}
}
