/*
 * Supplies credentials for network authentication challenges from a map keyed by host and port,
 * filled through set. install makes the lazily created single instance the JVM-wide default
 * Authenticator.
 */
package com.zaldaza.lib.auth;

import com.zaldaza.lib.file.uri.UriUtil;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Map;

public class HttpAuthenticator extends Authenticator {

	public static HttpAuthenticator instance;

	public static HttpAuthenticator getInstance() {
		if (instance == null)
			instance = new HttpAuthenticator();
		return instance;
	}

	public static void install() {
		Authenticator.setDefault(getInstance());
	}

	private Map<String, PasswordAuthentication> authMap = new HashMap<String, PasswordAuthentication>();

	/**
	 * The key has to be in the form UriUtil.hostPortString produces, or getPasswordAuthentication
	 * will not find it; a repeated key replaces the earlier credentials.
	 */
	public void set(String hostString, String username, String password) {
		PasswordAuthentication auth = new PasswordAuthentication(username, password.toCharArray());
		authMap.put(hostString, auth);
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		String host = getRequestingHost();
		int port = getRequestingPort();
		// Returns null when no entry matches the requesting host and port, so no credentials are
		// offered for that challenge.
		return authMap.get(UriUtil.hostPortString(host, port));
	}
}
