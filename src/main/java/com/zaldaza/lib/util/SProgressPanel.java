/*
 * Lays out a row of progress widgets on the left and a status label on the right, with glue
 * between them. Workers that share a command share one widget, which takes each as an instance.
 * activeWidgets maps each worker to its widget so updateProgressWidget finds it without searching
 * the panel. The status text can clear itself through a one-shot Swing timer.
 */
package com.zaldaza.lib.util;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Timer;

/**
 * Panel showing progress widgets for running workers and a status label.
 */

public abstract class SProgressPanel extends FJPanel {
	private static DictKey STATUS = new DictKey("fj.progress.statusarea");
	private static DictKey LICENSE = new DictKey("fj.progress.licensebutton");

	private static final long serialVersionUID = 1L;

	Box fStatusPanel;
	protected Box fWidgetPanel;
	protected FJLabel fStatusLabel;
	/**
	 * Worker to the widget that shows it; several workers may map to the same widget.
	 */
	ConcurrentHashMap<FJWorker, FJProgressWidget> activeWidgets;
	protected SWorkspace fWorkspace;

	protected SWorkspace getWorkspace() {
		return fWorkspace;
	}

	public SProgressPanel(SWorkspace ws) {
		fWorkspace = ws;

		activeWidgets = new ConcurrentHashMap<>();

		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		fWidgetPanel = Box.createHorizontalBox();

		fStatusPanel = Box.createHorizontalBox();
		fStatusPanel.add(Box.createHorizontalGlue());
		fStatusLabel = new FJLabel("", FontUtil.dlog10);
		fStatusPanel.add(fStatusLabel);
		fStatusPanel.add(Box.createRigidArea(BoxConstants.LINE35));

		add(fWidgetPanel);
		add(Box.createHorizontalGlue());
		if (fStatusPanel != null) {
			add(fStatusPanel);
		}

	}

	/**
	 * A widget whose command equals the worker's takes it as another instance; only when none
	 * matches is the widget built up front added to the panel.
	 */
	public void addProgressWidget(FJWorker worker) {
		FJProgressWidget widget = new FJProgressWidget(worker);
		for (Component c : fWidgetPanel.getComponents()) {
			if (c instanceof FJProgressWidget) {
				if (worker.getCommand().equals(((FJProgressWidget) c).getCommand())) {
					widget = (FJProgressWidget) c;
					widget.addInstance(worker);
					fWidgetPanel.repaint();
					activeWidgets.put(worker, widget);
					return;
				}
			}
		}
		fWidgetPanel.add(widget);
		activeWidgets.put(worker, widget);
		fWidgetPanel.revalidate();
	}

	public void removeProgressWidget(FJWorker worker) {
			for (Component c : fWidgetPanel.getComponents()) {
				if (c instanceof FJProgressWidget) {
					if (worker.getCommand().equals(((FJProgressWidget) c).getCommand())) {
						FJProgressWidget widget = (FJProgressWidget) c;
						// The widget stays while removeInstance returns nonzero; at zero it is
						// taken off the panel and revalidated so the layout shrinks.
						if (widget.removeInstance(worker) != 0) {
							fWidgetPanel.repaint();
						} else {
							fWidgetPanel.remove(widget);
							fWidgetPanel.revalidate();
							activeWidgets.remove(worker);
						}
					}
				}
			}
	}

	public void updateProgressWidget(FJWorker worker) {
		FJProgressWidget widget = activeWidgets.get(worker);
		// A worker with no recorded widget is ignored.
		if (widget == null) {
			return;
		}

		widget.updateProgress();
		widget.repaint();
	}

	public void addDockWidget(Object o) {
		
	}
	public void removeDockWidget() {
		
	}
	public void updateDockWidget() {
	}

	// Status bar

	public void clearStatus() {
		fStatusLabel.setText("");
	}

	public void setStatus(final String s, final int clearTimeout) {
		fStatusLabel.setText(s);
		// clearTimeout is in milliseconds, as Swing Timer takes it; zero or less leaves the text
		// until clearStatus or another setStatus call. Each call starts its own one-shot timer,
		// which fires on the event dispatch thread, so an earlier timer can clear a later message.
		if (clearTimeout > 0) {
			Timer fStatusTimer = new Timer(clearTimeout, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					clearStatus();
				}
			});
			fStatusTimer.setRepeats(false);
			fStatusTimer.start();
		}
	}

}
