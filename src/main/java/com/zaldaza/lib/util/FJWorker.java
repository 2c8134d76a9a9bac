package com.zaldaza.lib.util;

import com.zaldaza.lib.gui.swing.SwingUtil;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

/**
 * A simplification of SwingWorker which reports its progress and state
 * changes to an FJProgressMonitor.
 */
public abstract class FJWorker<T, V> extends SwingWorker<T, V>
{

	/**
	 * equals is overridden without hashCode, so equal versions may hash differently.
	 */
	private FJWorkerCommand fCommand;
	private double fEndProgressBoundary;
	private double fAbsoluteProgress;
	private boolean isCancelable = true;

	public FJWorker(FJWorkerCommand cmd, FJProgressMonitor listener,
			int endProgress)
	{
		this(cmd);
		fEndProgressBoundary = endProgress;
		if (listener != null)
			addListener(listener);
	}

	public FJWorker()
	{
		this(FJWorkerCommand.DEFAULT);
	}

	public FJWorker(FJWorkerCommand cmd)
	{
		fCommand = cmd;
	}

	/**
	 * this calculates the percent from the progress and sets it to the
	 * property. For example, if 100 samples need to be added so progress will
	 * be set to some x between 0-100 with 100 as the endProgressBoundary. then
	 * an then addSample method gets called a 100 times with the incrementing
	 * progress number. This keeps th percentage and informs listeners what the
	 * new percentage is for updating the progress bar
	 */
	public void setAbsoluteProgress(double inProgress)
	{
		fAbsoluteProgress = inProgress;
		// With no boundary set it is 0, giving Infinity or NaN; setProgress rejects values outside
		// 0 to 100, e.g. 150 of 100 throws.
		int percentComplete = (int) (fAbsoluteProgress / fEndProgressBoundary * 100);
		setProgress(percentComplete);
	}

	public double getAbsoluteProgress()
	{
		return fAbsoluteProgress;
	}

	public void incrementProgress(double inc)
	{
		setAbsoluteProgress(fAbsoluteProgress + inc);
	}

	public void setEndProgressBoundary(double i)
	{
		fEndProgressBoundary = i;
	}

	public double getEndProgressBoundary()
	{
		return fEndProgressBoundary;
	}

	public void setCancelable(boolean b)
	{
		isCancelable = b;
	}

	public boolean isCancelable()
	{
		return isCancelable;
	}

	public String getPresentationName()
	{
		return getCommand().getPresentationString();
	}

	public FJWorkerCommand getCommand()
	{
		return fCommand;
	}

	public void addListener(final FJProgressMonitor listener)
	{
		if (listener == null)
		{
			if (!SwingUtil.isHeadless())
				System.err.println("Null listeneer associated with "
						+ getPresentationName());
			return;
		}
		addPropertyChangeListener(new PropertyChangeListener()
		{

			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				// Listener callbacks are always re-posted to the EDT, even when the event already
				// arrives there.
				if (evt.getSource() instanceof FJWorker<?, ?>)
				{
					EventQueue.invokeLater(new Runnable()
					{

						@Override
						public void run()
						{
							if (evt.getPropertyName().equals("progress"))
							{
								listener.updateProgress(FJWorker.this);
							}
							else if (evt.getPropertyName().equals("state"))
							{
								// Only STARTED and DONE reach the listener; PENDING is ignored.
								if (evt.getNewValue().equals(
										javax.swing.SwingWorker.StateValue.STARTED))// started
								{
									listener.started(FJWorker.this);
								}
								else if (evt.getNewValue().equals(
										javax.swing.SwingWorker.StateValue.DONE))
								{
									listener.finished(FJWorker.this);
								}
							}
						}
					});
				}
			}

		});
	}
}
