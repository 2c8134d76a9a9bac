/*
 * Ties one workspace to the ribbon frame window that shows it, and gives subclasses the setup,
 * property-change handling, invalidation and adjustment hooks to fill in. The constructor
 * registers the manager as a property-change listener on its workspace, and dispose undoes that
 * after closing the window. The window is attached later through setWindow, and the title, front
 * and position helpers act on it. The last-dragged workspace is held in one static field shared by
 * every view manager.
 */
package com.zaldaza.lib.application.workspace.manager;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class SViewMgr implements PropertyChangeListener {

	/** The program window */
	protected FJRibbonFrame<?,?,?> fWindow = null;
	/**
	 * Fixed for the life of the manager; property changes from it arrive from construction until
	 * dispose.
	 */
	protected final SWorkspace fWorkspace;
	/**
	 * Static, so one value is shared across all view managers; setLastDragWorkspace replaces it
	 * and cleardrag resets it to null.
	 */
	protected static SWorkspace sLastDragWorkspace;
	private static final DictKey CALCULATING = new DictKey("le.fig.factory.makecalculatingfigs2"); //$NON-NLS-1$

	public SViewMgr(SWorkspace inWS) {
		fWorkspace = inWS;
		// The registration stays in place until dispose removes it.
		fWorkspace.addPropertyChangeListener(this);
	}

	/**
	 * The window is nulled after disposal, so a repeated call skips it; the listener removal runs
	 * on every call.
	 */
	public void dispose() {
		if (fWindow != null) {
			fWindow.dispose();
			fWindow = null;
		}
		fWorkspace.removePropertyChangeListener(this);
	}

	public void setWindow(FJRibbonFrame<?,?,?> window) {
		fWindow = window;
	}

	public abstract void init(boolean inGlobalQueue, String inQueueName);

	public SWorkspace getWorkspace() {
		return fWorkspace;
	}

	public abstract void propertyChange(PropertyChangeEvent evt);

	public void setRowHeightToFont() {
		fWorkspace.repaint();
	}

	public abstract void inval();

	public abstract void adjust();

	public void setLastDragWorkspace(SWorkspace inWorkspace) {
		sLastDragWorkspace = inWorkspace;
	}

	public final static void cleardrag() {
		sLastDragWorkspace = null;
	}

	public final static SWorkspace getLastDragWorkspace() {
		return sLastDragWorkspace;
	}

	public void clear() {

	}

	public FJRibbonFrame<?,?,?> getWindow() {
		return fWindow;
	}

	public FJRibbonFrame<?,?,?> getWorkspaceFrame() {
		return (fWindow instanceof FJRibbonFrame<?,?,?>) ? (FJRibbonFrame<?,?,?>) fWindow : null;
	}

	public void setWindowTitle(String title) {
		// A null title is treated as empty, and nothing is set while no window is attached.
		if (title == null)
			title = ""; //$NON-NLS-1$

		if (fWindow != null) {
			String remote = "";
			// Remote documents get the remote label appended in parentheses after the title.
			if (fWorkspace.getDoc().isRemote()) {
				remote = " (" + new DictKey("string.remote") + ")";
			}
			fWindow.setTitle(title + remote);
		}
	}

	public void bringToFront() {
		fWindow.setState(Frame.NORMAL);
		fWindow.bringToFront();
	}

	public void pasteText(String txt) {

	}

	static boolean clicked = false;

	public static void resetClicked() {
		clicked = false;
	}

	public Point getShoulderLocation() {
		return WindowManager.getShoulderLocation(fWindow);
	}

	/**
	 * The window's top-left corner is moved down by its own height only if the window's bottom
	 * plus 250 pixels still fits the display. For example, with y=100, height 400 and a display
	 * 1000 high, 750 < 1000, so the point returned has y=500. On a display 700 high it stays at
	 * y=100.
	 */
	public Point getFootLocation() {
		Point location = fWindow.getLocation();
		Dimension size = fWindow.getSize();
		int extra = 250;
		if (location.getY() + size.height + extra < WindowManager.getDisplayBounds().getHeight()) {
			location.translate(0, size.height); // move down a window length
		}
		return location;
	}
}
