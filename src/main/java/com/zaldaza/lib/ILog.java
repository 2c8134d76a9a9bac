package com.zaldaza.lib;

/**
 * A log that messages and exceptions can be printed to (LogWindow).
 */
public interface ILog {

	void println(String msg);

	/**
	 * msg is printed together with the exception.
	 */
	void printException(String msg, Throwable ex);
}
