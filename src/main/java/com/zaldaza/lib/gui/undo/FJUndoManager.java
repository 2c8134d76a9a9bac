package com.zaldaza.lib.gui.undo;

import javax.swing.undo.UndoManager;

/**
 * The undo manager of a workspace, collecting its FJEdits.
 */
public class FJUndoManager extends UndoManager {
	/**
	 * UndoManager is Serializable; the fixed id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;
}
