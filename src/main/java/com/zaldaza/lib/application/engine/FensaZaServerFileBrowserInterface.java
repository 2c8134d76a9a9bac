package com.zaldaza.lib.application.engine;

import com.zaldaza.lib.xml.SElement;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Lists and reads the files a FensaZa server holds.
 */
public interface FensaZaServerFileBrowserInterface {

	/**
	 * @param path	the server folder or file, relative to its data root
	 * @param check	the error detection to report per file (e.g. "SHA2"), or null
	 * @return the response holding a ServerFiles element, or null
	 */
	SElement getRemoteFiles(String path, String check);

	/**
	 * The server's base address as text; getRemoteFiles paths are relative to its data root.
	 */
	String getServerUrl();

	/**
	 * Throws IOException when no connection to url can be opened.
	 */
	URLConnection getConnection(String url) throws IOException;
}
