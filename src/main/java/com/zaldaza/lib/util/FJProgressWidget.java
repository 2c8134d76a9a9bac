/*
 * Shows one or more FJWorker jobs as a single line: an optional cancel button and a label with
 * text and a translucent green bar. Workers share the widget through addInstance and
 * removeInstance. Each change calls updateProgress, which recomputes the text and fProgress from
 * the list. The label's paint reads that shared fProgress, and the label's constructor sets the
 * widget's name and command from the first worker.
 */
package com.zaldaza.lib.util;

import com.zaldaza.lib.gui.Borders;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.icons.FJStopSign;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.EtchedBorder;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;

public class FJProgressWidget extends FJPanel
{
	private static final String REMAINING = " remaining";
	private static final String PENDING = " pending";

	private int fProgress;
	private ArrayList<FJWorker> fMultipleWorkers;
	private String fName;
	private FJWorkerCommand fCommand;
	private FJProgressLabel fLabel;

	public FJWorkerCommand getCommand()
	{
		return fCommand;
	}

	public FJProgressWidget(FJWorker worker)
	{
		super();
		// The label is built first because its constructor fills fName and fCommand, which
		// updateProgress then uses in the label text.
		fLabel = new FJProgressLabel(worker);
		fProgress = 0;
		fMultipleWorkers = new ArrayList<FJWorker>();
		fMultipleWorkers.add(worker);
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setBorder(Borders.black);
		// Whether a cancel button appears depends only on the first worker; later workers cannot
		// add one.
		if (worker.isCancelable())
			add(new CancelButton());
		add(fLabel);
	}

	public void addInstance(FJWorker worker)
	{
		fMultipleWorkers.add(worker);
		updateProgress();
	}

	/**
	 * Returns how many workers remain, so the caller can tell when the widget is empty. Removing a
	 * worker that is absent still triggers a refresh.
	 */
	public int removeInstance(FJWorker worker)
	{
		fMultipleWorkers.remove(worker);
		updateProgress();
		return fMultipleWorkers.size();
	}

	public void updateProgress()
	{
		if (fMultipleWorkers.size() == 1)
		{
			fProgress = fMultipleWorkers.get(0).getProgress();

			// Zero progress reads as pending, and 37 reads as "37%".
			String progressString = fProgress > 0?fProgress + "%": PENDING;

			fLabel.setText(fName + ": "
					+ progressString);
		}
		else
		{
			// With several workers only their count is shown. Zeroing fProgress stops the label
			// from painting a bar.
			fProgress = 0; //don't care
			fLabel.setText(fName + ": " + fMultipleWorkers.size() + REMAINING);
		}
		repaint();
	}

	private class CancelButton extends FJCommandButton
	{

		private static final long serialVersionUID = 1L;

		public CancelButton()
		{
			super(new FJAction("Cancel", null)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void doAction(ActionEvent e)
				{
					// Cancels every worker in the list with interruption, not only the first.
					for (FJWorker worker : fMultipleWorkers)
					{
						worker.cancel(true);
					}
				}
			});
			this.setDisplayState(CommandButtonDisplayState.SMALL);
			this.setFlat(false);
			setIcon(new FJStopSign());
		}
	}

	private class FJProgressLabel extends FJLabel
	{

		private static final long serialVersionUID = 1L;

		public FJProgressLabel(FJWorker worker)
		{
			super(worker.getPresentationName() + PENDING, FontUtil.dlog10);
			fName = worker.getPresentationName();
			fCommand = worker.getCommand();
			setToolTipText(worker.getPresentationName());
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), BorderFactory.createEmptyBorder(2, 5,
					2, 5)));
		}

		private void paintProgressBar(Graphics2D g2d)
		{
			int width = getWidth();
			int height = getHeight();
			// fProgress is a percent, so 40 on a 200-pixel-wide label fills 80 pixels.
			double progressCoef = (double) fProgress / 100.0;
			g2d.setColor(Color.GREEN.darker().darker());
			g2d.fillRect(0, 0, (int) (width * progressCoef), height);
		}

		@Override
		public void paint(Graphics g)
		{
			//No progress bar is painted while the progress is 0
			if (fProgress != 0)
			{
				// The old composite and colour are saved and restored so that super.paint draws
				// the text opaquely over the half-transparent bar.
				Graphics2D g2d = (Graphics2D) g;
				Composite oldComp = g2d.getComposite();
				Color oldColor = g2d.getColor();

				//Set transparency for the progress bar to be painted
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

				//Paint the GREEN progress bar
				paintProgressBar(g2d);

				//Restore the previous composite and color before the text is painted
				g2d.setComposite(oldComp);
				g2d.setColor(oldColor);
			}

			//Paint the label text
			super.paint(g);
		}
	}
}
