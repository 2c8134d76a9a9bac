/*
 * An error-message key whose withArgs keeps the ErrorKey type, so getErrorMessage gives the
 * formatted, looked-up text.
 */
package com.zaldaza.lib.i18n;

/**
 * A FormatKey for an error message.
 */
public class ErrorKey extends FormatKey {

	public ErrorKey(String key) {
		super(key);
	}

	protected ErrorKey(String key, Object[] args) {
		super(key, args);
	}

	@Override
	public ErrorKey withArgs(Object... args) {
		return new ErrorKey(getKeyString(), args);
	}

	public String getErrorMessage() {
		return lookup();
	}
}
