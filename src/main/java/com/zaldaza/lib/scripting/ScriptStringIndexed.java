package com.zaldaza.lib.scripting;

import com.zaldaza.lib.collections.StringIndexed;

import java.util.Collection;

/**
 * A string-indexed object whose keys scripts can list and delete, as in "for (k in obj)" and
 * "delete obj.k".
 */
public interface ScriptStringIndexed extends StringIndexed {
  Collection<String> getIndices();

  void remove(String index);
}
