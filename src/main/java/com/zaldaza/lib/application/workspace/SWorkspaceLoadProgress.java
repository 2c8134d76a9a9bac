/*
 * Shows the progress of loading a workspace in a ProgressMonitor over the workspace window; as a
 * Thread, its run does nothing. Callers use startProgress, then stepProgress per item, then
 * endProgress. Without a visible window no monitor is created and the other two calls do nothing.
 */
package com.zaldaza.lib.application.workspace;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.xml.SElement;

import java.awt.Component;

import javax.swing.ProgressMonitor;

public class SWorkspaceLoadProgress extends Thread implements StringDefs {

	public static ErrorKey err1 = new ErrorKey("ws.loadprogress.error");
	private static DictKey title = AddingSampleFiles;
	private static DictKey initializing = new DictKey("ws.loadprogress.initializing");
	private static DictKey OF = new DictKey("ws.loadprogress.of");
	private ProgressMonitor fProgress;
	private Component progressComponent = null;
	private int progressSteps;
	protected int size = 0;
	protected SWorkspace fWorkspace;
	protected SElement workspaceElement;
	protected boolean addfile = true;
	protected boolean openWindow = true;

	/**
	 * The window is read again in startProgress, so a window created after construction is still
	 * used.
	 */
	public SWorkspaceLoadProgress(SElement inElement, int count, SWorkspace inWorkspace) {
		this.size = count;
		this.fWorkspace = inWorkspace;
		workspaceElement = inElement;
		progressComponent = fWorkspace.getWindow();
	}

	public SWorkspaceLoadProgress(SElement inElement, int count, SWorkspace inWorkspace, boolean inOpenWindow) {
		this(inElement, count, inWorkspace);
		openWindow = inOpenWindow;
	}

	@Override
	public void run() {
	}

	public void startProgress(int steps) {
		progressComponent = fWorkspace.getWindow();
		if (progressComponent != null) {
			progressComponent.setName(title.lookup());
		}
		if (progressComponent != null && progressComponent.isVisible()) {
			progressSteps = 1;
			// The monitor pops up sooner: there is no decision delay and the popup delay is
			// halved.
			fProgress = new ProgressMonitor(progressComponent, title, null, 0, steps);
			progressComponent.setVisible(true);
			fProgress.setProgress(0);
			fProgress.setNote(initializing.lookup());
			fProgress.setMillisToPopup(fProgress.getMillisToPopup() / 2);
			fProgress.setMillisToDecideToPopup(0);
		}
	}

	public void stepProgress() {
		if (fProgress != null) {
			// The note shows the step number, the localized separator and the total from the
			// constructor; for a count of 3 the steps read 1, 2, 3 of 3, and each value is sent to
			// setProgress before the increment.
			fProgress.setNote((progressSteps) + OF.lookup() + size);
			fProgress.setProgress(progressSteps++);
			if (progressComponent != null && progressComponent.getGraphics() != null) {
				// Paints the component directly, so progress shows even while events are not being
				// processed.
				progressComponent.paint(progressComponent.getGraphics());
			}
		}
	}

	public void endProgress() {
		if (fProgress != null) {
			fProgress.close();
			fProgress = null;
		}
	}

}
