package com.zaldaza.lib.application.engine;

import com.zaldaza.lib.xml.SElement;

/**
 * The server connection that executes a workspace's protocol or template.
 */
public interface FensaZaServerClientInterface {

	/**
	 * @return true if the workspace came from a protocol or template of the server
	 */
	boolean fromProtocolOrTemplate();

	/**
	 * @return the server element
	 */
	SElement getElement();
}
