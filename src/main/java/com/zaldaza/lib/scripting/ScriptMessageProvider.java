/*
 * Wraps Rhino's global message provider so that a missing Java member gets a shorter message,
 * while every other message comes from the provider that was there before.
 */
package com.zaldaza.lib.scripting;

import com.zaldaza.lib.i18n.ErrorKey;

import org.mozilla.javascript.ScriptRuntime;

public class ScriptMessageProvider implements ScriptRuntime.MessageProvider {
  private final ScriptRuntime.MessageProvider original; // The original message provider

  public static void install() {
    ScriptRuntime.MessageProvider current = ScriptRuntime.messageProvider;
    // Calling install more than once does nothing, which keeps the provider from wrapping itself
    // in layers.
    if (current instanceof ScriptMessageProvider)
      return;

    ScriptRuntime.messageProvider = new ScriptMessageProvider(current);
  }

  ScriptMessageProvider(ScriptRuntime.MessageProvider original) {
    this.original = original;
  }

  /* (non-Javadoc)
   * @see org.mozilla.javascript.ScriptRuntime.MessageProvider#getMessage(java.lang.String, java.lang.Object[])
   */
  @Override
  public String getMessage(String messageId, Object[] arguments) {
    // The second argument of this message is the member name, so a missing member such as foo
    // reads "Object does not have member 'foo'".
    if (("msg.java.member.not.found".equals(messageId)) && (arguments.length == 2)) {
      return new ErrorKey("Object does not have member '%s'").format(arguments[1]);
    } else {
      return original.getMessage(messageId, arguments);
    }
  }
}
