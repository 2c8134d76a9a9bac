package com.zaldaza.lib.application.workspace.manager;

import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.FJFileRef;

import java.util.ArrayList;

/**
 * List of open workspaces with lookup helpers. Every lookup returns the first match or null.
 */
public class WorkspaceList<T extends SWorkspace> extends ArrayList<T> {

	public T first() {
		if (size() < 1)
			return null;
		return get(0);
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Finds named item in list.
	 *
	 * @param name
	 *            String object name to find
	 * @return null if name not in list
	 */
	public T find(String name) {
		if (name == null)
			return null;
		for (T ws : this) {
			String wsName = ws.getName();
			if (name.equals(wsName))
				return ws;
		}
		return null;
	}

	public T findByUUID(String uuid) {
		if (uuid == null)
			return null;
		for (T ws : this) {
			String wsName = ws.getUUID();
			if (uuid.equals(wsName))
				return ws;
		}
		return null;
	}

	/**
	 * Find an open workspace for the given file reference.
	 *
	 * @return null if no open workspace for the given file reference.
	 */
	public T findOpenWorkspace(FJFileRef inFileRef) {
		if (inFileRef == null)
			return null;
		for (T ws : this) {
			FJFileRef fr = ws.getDoc().getFileRef();
			if (inFileRef.equals(fr)) {
				return ws;
			}
		}
		return null;
	}

	/**
	 * Closes all the open workspaces in the list.
	 *
	 * @return true if all workspaces are successfully closed, false otherwise.
	 *         If return is false, {@link SApplication#unquit()} has already
	 *         been called.
	 */
	public boolean closeAll() {
		// Server sessions are ended for every workspace before any of them is closed.
		for (T wsp : this) {
			wsp.endServerSessions();
		}

		// close() is expected to remove the workspace from this list. If it reports success
		// without removing it, this loop never ends.
		while (size() > 0) {
			boolean closed = get(0).close(false);
			if (!closed) {
				System.out.println("Quit command was cancelled or not all workspaces were closed during quit."); //$NON-NLS-1$
				SApplication.getInstance().unquit();
				// release quit flag because the quit was cancelled.
				return false;
			}
		}
		return true;
	}

	public String getDefaultWSName(T ws) {
		// Name the workspace.
		String name = StringUtil.getDateFileName();
		name = uniqueWSName(name, ws);
		return name;
	}

	/**
	 * Keeps the proposed name when it is free or already belongs to inWS. Otherwise it tries "-1",
	 * "-2" and so on. For example, "a" is taken, "a-1" is taken, so "a-2" is returned.
	 */
	public String uniqueWSName(String proposedName, T inWS) {
		if (find(proposedName) == null)
			return proposedName;
		if (find(proposedName) == inWS)
			return proposedName;
		int i = 1;
		while (true) {
			String name = proposedName + '-' + i;
			if (find(name) == null)
				return name;
			if (find(name) == inWS)
				return name;
			i++;
		}
	}
}
