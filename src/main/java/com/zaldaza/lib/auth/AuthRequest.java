package com.zaldaza.lib.auth;

import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;

/**
 * What an AuthCallback is asked for: the host and user to sign in with, which of them the user may
 * see and change, and how the dialog is labelled and placed.
 */
public class AuthRequest {
	public String host;
	public String username;

	/**
	 * Identifies who asks, e.g. a URI scheme or a chooser's key.
	 */
	public String requesterKey;

	/**
	 * When set, the user may not change the host; fixedUser does the same for the user.
	 */
	public boolean fixedHost = false;
	public boolean fixedUser = false;
	public boolean displayHost = true;
	public boolean displayUser = true;

	public DictKey hostLabel = new DictKey("fj.net.auth.host");
	public DictKey userLabel = new DictKey("prefs.license.userlabeltext");
	public DictKey passLabel = new DictKey("prefs.license.passlabeltext");

	/**
	 * Null unless the requester sets one.
	 */
	public DictKey title;

	/**
	 * The component the dialog is placed over; null for none.
	 */
	public Component dialogParent;
}
