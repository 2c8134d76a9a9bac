package com.zaldaza.lib.gui.window;

import com.zaldaza.lib.application.workspace.SWorkspace;

/**
 * A window that belongs to a workspace.
 */
public interface SWorkspaceOwner {
	SWorkspace getWorkspace();
}
