/*
 * Lazily created shared factory that collects package-name prefixes visible to scripts. Each
 * context it makes copies the current list, so packages added afterwards affect only contexts made
 * later.
 */
package com.zaldaza.lib.scripting;

import java.util.ArrayList;
import java.util.Collection;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

public class FJScriptContextFactory extends ContextFactory {
  private static FJScriptContextFactory instance = null;
  public static FJScriptContextFactory getInstance() {
    if (instance == null)
      instance = new FJScriptContextFactory();

    return instance;
  }

  private Collection<String> allowedPackages = new ArrayList<String>();

  public void addAllowedPackages(String... packageNames) {
    for (String pkg : packageNames)
      allowedPackages.add(pkg);
  }

  /**
   * Adds the package of the given class, and since the shutter matches by prefix, its subpackages
   * are allowed too.
   */
  public void addAllowedPackage(Class<?> klass) {
    allowedPackages.add(klass.getPackage().getName());
  }

  @Override
  protected Context makeContext() {
    return new FJScriptContext(this, allowedPackages);
  }
}
