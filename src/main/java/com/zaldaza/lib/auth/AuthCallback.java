/*
 * Defines how credentials are requested. query gets a request and a verifier to call with host,
 * user and password. The verifier answers with an AuthResult carrying a success flag and a
 * message. statusUpdate passes progress text to the user.
 */
package com.zaldaza.lib.auth;

import com.zaldaza.lib.i18n.DictKey;

public interface AuthCallback {

	public void query(AuthRequest request, AuthVerificationCallback callback);

	public void statusUpdate(String msg);

	public static class AuthResult {

		private String msg;
		private boolean success;

		/**
		 * The DictKey is resolved to text once, at construction.
		 */
		public AuthResult(boolean success, DictKey msg) {
			this(success, msg.lookup());
		}

		public AuthResult(boolean success, String msg) {
			this.success = success;
			this.msg = msg;
		}

		public boolean isSuccess() {
			return success;
		}

		public String getMessage() {
			return msg;
		}
	}

	public interface AuthVerificationCallback {
		AuthResult verify(String host, String user, String pw);
	}

}
