package com.zaldaza.lib.parsing.murlen.util.fscript;

/**
 * An error found while parsing or evaluating an expression.
 */
public class FSException extends Exception {
	private static final long serialVersionUID = 1L;

	public FSException(String message) {
		super(message);
	}
}
