package com.zaldaza.lib.gui.actions;

import javax.swing.undo.UndoableEdit;

/**
 * An undoable edit that knows the window it was made in and whether it changed the domain model
 * (rather than only the view).
 */
public interface FJEdit extends UndoableEdit {

	/**
	 * Only the window's hash code is exposed, never the window itself.
	 */
	int getWindowHashCode();

	boolean isDomainModelEdit();
}
