package com.zaldaza.lib.auth;

import com.zaldaza.lib.crypto.SimpleCryptographer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/// The user's account information concerning a remote service.
public class AuthorizationModel implements Serializable {

	private static final long serialVersionUID = 6946836836662850579L;

	/**
	 * static, so it is never serialized.
	 */
	private static transient SimpleCryptographer crypto = new SimpleCryptographer();

	private String username;
	private String password;
	private String host;

	/** A list of listeners that want to know when this model changes */
	private transient Vector<ActionListener> listeners = new Vector<ActionListener>();

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		listeners = new Vector<ActionListener>();
	}

	/**
	 * Creates a new model, storing the password as given.
	 *
	 * @param username
	 * @param password
	 * @param host
	 */
	public AuthorizationModel(String username, String password, String host) {
		this.username = username;
		this.password = password;
		this.host = host;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AuthorizationModel) {
			AuthorizationModel otherModel = (AuthorizationModel) obj;
			// A null username or host on either model throws a NullPointerException here. Only the
			// password comparison handles null.
			if (otherModel.getUsername().equals(getUsername())) {
				if (otherModel.getHost().equals(getHost())) {
					if (getPassword() == null) {
						return otherModel.getPassword() == null;
					} else {
						return getPassword().equals(otherModel.getPassword());
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return the username matching a key held at {@link #getHost()}
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param name
	 *            the username to set. Note that if the value you are setting
	 *            contains a colon, the text to the left of the colon is
	 *            considered an updated username, and the text to the right is
	 *            the new password. This is a backdoor for setting usernames and
	 *            passwords at the command line.
	 */
	public void setUsername(String name) {
		assert name != null && name.trim().length() > 0;
		// The split happens only when the colon comes after the first character, and it splits at
		// the first colon. For example, "bob:pw:x" gives the user "bob" and the password "pw:x".
		// The password set this way is not encrypted, and listeners receive both setPassword and
		// setUsername.
		if (name.indexOf(":") > 0) {
			String[] arr = name.split(":", 2);
			username = arr[0];
			password = arr[1];
			broadcastChange("setPassword");
		} else {
			username = name;
		}
		broadcastChange("setUsername");
	}

	/**
	 * @return the site to which this username is keyed.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param h
	 *            the site to set
	 */
	public void setHost(String h) {
		assert h != null && h.trim().length() > 0;
		host = h;
		broadcastChange("setHost");
	}

	/**
	 * @return the password keyed to {@link #getUsername()} and
	 *         {@link #getHost()}.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param pw
	 *            the password to set (in plain text format)
	 */
	public void setPassword(String pw) {
		// The value is stored encrypted, unlike the constructor and setTo, which store the
		// password as given. A failed encryption stores null.
		password = encrypt(pw);
		broadcastChange("setPassword");
	}

	/**
	 * Copies the otherModel's data to this model.
	 *
	 * @param otherModel
	 */
	public void setTo(AuthorizationModel otherModel) {
		assert otherModel != null;
		username = otherModel.getUsername();
		password = otherModel.getPassword();
		host = otherModel.getHost();
		broadcastChange("setTo");
	}

	/**
	 * Registers the input listener. Whenever changes to this model occur, this
	 * listener will be notified so it can update itself in response.
	 *
	 * @param listener
	 */
	public void addActionListener(ActionListener listener) {
		assert listener != null;
		listeners.add(listener);
	}

	/**
	 * @param listener
	 */
	public void removeActionListener(ActionListener listener) {
		assert listener != null;
		// This has the desired effect of removing the listener even if it is
		// registered multiple times.
		while (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Loops through {@link #listeners} and notifies them of the change,
	 * identified by the input command String.
	 *
	 * @param command
	 *            a String describing change to this model
	 */
	protected void broadcastChange(String command) {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		// Uses an index loop so that a listener removed during notification does not throw. It
		// can, however, cause the next listener to be skipped.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).actionPerformed(event);
		}
	}

	private String encrypt(String input) {
		if (input != null) {
			try {
				return crypto.encryptString(input);
			} catch (Exception ex) {
				ex.printStackTrace(System.err);
				return null;
			}
		}
		return null;
	}

}
