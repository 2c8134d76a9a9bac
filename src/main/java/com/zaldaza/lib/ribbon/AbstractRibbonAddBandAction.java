/*
 * Abstract action for adding a band to a ribbon task; it keeps the task and band commands so a
 * subclass's doAction can make the change.
 */
package com.zaldaza.lib.ribbon;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.actions.WSAction;

import java.awt.event.ActionEvent;

public abstract class AbstractRibbonAddBandAction<T,B> extends WSAction
{
	private static final long serialVersionUID = 1L;
	protected T fTaskCommand;
	protected B fBandCommand;

	public AbstractRibbonAddBandAction(T taskCmd, B bandCmd, SWorkspace ws)
	{
		// The action name joins both commands' toString values: band B and task T give B.T.add.
		super (bandCmd.toString() + "." + taskCmd.toString() + ".add", ws);
		fTaskCommand = taskCmd;
		fBandCommand = bandCmd;
	}

	@Override
	public abstract void doAction(ActionEvent event);
}
