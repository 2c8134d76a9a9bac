/*
 * Wraps a Swing ProgressMonitor for a task of n steps. startProgress builds the monitor and a 300
 * ms timer, stepProgress advances the count on the event thread, and endProgress closes the
 * monitor and drops it. The timer's listener closes the monitor and plays a sound once the user
 * cancels; otherwise it refreshes the note.
 */
package com.zaldaza.lib.util;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class FJProgress {

	protected ProgressMonitor fProgress;
	protected int progressSteps;
	protected Timer timer;

	public Timer getTimer() {
		return timer;
	}

	public void startProgress(
			Component parent,
			DictKey msg,
			int n)
	{
		Debug.trace("start progress " + n);
		// The count starts at 1, so for n=4 the four stepProgress calls set 1, 2, 3 and 4 and
		// reach the maximum.
		progressSteps = 1;
		fProgress = new ProgressMonitor(parent, msg.lookup(), null, 0, n);
		// Halves the default popup delay and decides at once, so short tasks still show the
		// dialog.
		fProgress.setMillisToPopup(fProgress.getMillisToPopup() / 2);
		fProgress.setMillisToDecideToPopup(0);
		timer = new Timer(300, new TimerListener());   // every .3 seconds
		fProgress.setProgress(0);
	}

	class TimerListener
			implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent evt) {
			if (fProgress.isCanceled())
			{
				fProgress.close();
				SoundUtil.clunk();
			}
			else
			{
				fProgress.setNote(StringDefs.Working.lookup());
			}
		}
	}


	public void stepProgress()
	{
		if (fProgress != null)
		{
			Debug.trace("step progress");
			// The increment runs inside the task, so progressSteps only changes on the event
			// thread. fProgress is checked again there because endProgress may have cleared it
			// before the task runs.
			Runnable task = new Runnable() {

				@Override
				public void run() {
					if (fProgress != null)
						fProgress.setProgress(progressSteps++);
				}
			};
			SwingUtil.invokeLaterOnEDT(task);
		}
	}

	public void endProgress()
	{
		if (fProgress != null)
		{
			Debug.trace("end progress ");
			fProgress.close();
			fProgress = null;
		}
	}

	public boolean isDuringProgress()
	{
		// False both after endProgress and after a cancel, whereas progressIsCancelled is true
		// only while a cancelled monitor has not been ended.
		return fProgress != null && !fProgress.isCanceled();
	}

	public boolean progressIsCancelled()
	{
		return fProgress != null && fProgress.isCanceled();
	}
}
