/*
 * Wraps a Flamingo RibbonTask so it also carries a task command of type T, the ribbon and the
 * workspace. When a band arrives from another task, the drop listener casts the selected task to
 * this class and reads its command through getCommand.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.ribbon.AbstractRibbonTaskStructure;

import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

/**
 * Class to implement ribbon tasks with an underlying ITask
 */
public class FJRibbonTask<T extends AbstractRibbonTaskStructure.ITask,B extends AbstractRibbonTaskStructure.IBand> extends RibbonTask
{
	private SWorkspace fWorkspace;
	private T fTaskCommand;
	private JRibbon fRibbon;

	public FJRibbonTask(T cmd,String title, JRibbon rib,FJRibbonBand<T,B>[] bands,SWorkspace ws)
	{
		super(title, bands);
		fWorkspace=ws;
		fTaskCommand=cmd;
		fRibbon=rib;
	}
	
	/**
	 * Leaves the task command unset, so getCommand returns null for tasks built this way.
	 */
	public FJRibbonTask(String title, JRibbon rib,FJRibbonBand<T,B>[] bands,SWorkspace ws)
	{
		super(title, bands);
		fWorkspace=ws;
		fRibbon=rib;
	}
	public SWorkspace getWorkspace(){return fWorkspace;}
	public T getCommand(){return fTaskCommand;}
	public JRibbon getRibbon(){return fRibbon;}
}
