package com.zaldaza.lib.application.engine;

import com.zaldaza.lib.xml.SElement;

/**
 * A server (or plug-in) a workspace names under its Servers element: it opens and saves the
 * workspace with it and ends its session when the workspace closes.
 */
public interface FensaZaServerInterface {

	String getServerUrl();

	/**
	 * @return the element that is stored with the workspace for this server
	 */
	SElement getElement();

	/**
	 * @return true if the workspace could be opened through this server
	 */
	boolean openWorkspace(SElement wspElem);

	/**
	 * Writes this server's part into the workspace element when the workspace is saved.
	 */
	void save(SElement wspElem);

	/**
	 * Called when the workspace closes.
	 */
	void endSession();

	/**
	 * The version text of the server or plug-in.
	 */
	String getVersion();
}
