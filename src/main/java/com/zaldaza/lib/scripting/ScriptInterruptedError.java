package com.zaldaza.lib.scripting;

/**
 * An Error, not an Exception, so ordinary catch blocks for Exception inside script-called Java
 * code do not swallow the interrupt.
 */
public class ScriptInterruptedError extends Error {
  /**
   * Creates a new ScriptInterruptedError with msg.
   * @param msg the error message
   */
  ScriptInterruptedError(String msg) {
    super(msg);
  }
}
