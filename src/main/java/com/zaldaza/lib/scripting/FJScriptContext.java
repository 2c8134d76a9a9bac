package com.zaldaza.lib.scripting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;

/**
 * Context that limits scripts to the allowed package prefixes and lets another thread interrupt a
 * running script.
 */
public class FJScriptContext extends Context {
  public static final String RESULT_VARIABLE = "_";

  /**
   * Atomic because userInterrupt is called from another thread while the script thread polls it.
   */
  private AtomicBoolean userInterrupt = new AtomicBoolean(false);
  private Collection<String> allowedPackages = new ArrayList<String>();
  public FJScriptContext(FJScriptContextFactory factory, Collection<String> allowedPackages) {
    super(factory);
    // Copied so later additions to the factory list do not change a context that already exists.
    this.allowedPackages.addAll(allowedPackages);
    setClassShutter(new Shutter());
    setWrapFactory(new FJWrapFactory());
  }

  public void userInterrupt() {
    userInterrupt.set(true);
  }

  public Collection<String> getAllowedPackages() {
    return Collections.unmodifiableCollection(allowedPackages);
  }

  @Override
  protected void observeInstructionCount(int instructionCount) {
    // The flag is cleared as it is read, so one request stops only one running script.
    if (userInterrupt.getAndSet(false))
      throw new ScriptInterruptedError("User interrupt");
  }

  // Defines which classes can be used with javascript
  protected class Shutter implements ClassShutter {
    @Override
    public boolean visibleToScripts(String className) {
      // This is a plain prefix match, so an entry "com.a" also admits "com.abc".
      for (String pkg : allowedPackages)
        if (className.startsWith(pkg))
          return true;

      return false;
    }
  }

  protected class FJWrapFactory extends WrapFactory {
    @Override
    public Scriptable wrapAsJavaObject(Context cx, Scriptable scope, Object javaObject, Class staticType) {
      return new FJNativeJavaObject(scope, javaObject, staticType);
    }
  }

  /**
   * Same as java to JS in Context but returns NOT_FOUND
   * if the value passed in is NOT_FOUND
   * @param value to convert to js
   * @param scope to use to wrap
   * @return js
   */
  public static Object javaToJS(Object value, Scriptable scope) {
    // Context.javaToJS would wrap the NOT_FOUND sentinel like any other object, and callers could
    // then no longer compare it by identity.
    if (value == Scriptable.NOT_FOUND)
      return value;

    return Context.javaToJS(value, scope);
  }
}
